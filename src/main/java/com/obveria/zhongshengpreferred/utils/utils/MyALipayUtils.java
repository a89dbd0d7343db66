package com.obveria.zhongshengpreferred.utils.utils;

import android.app.Activity;

import cn.trinea.android.common.util.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.obveria.zhongshengpreferred.R;

import java.util.Map;

/**
 * 支付宝支付：把服务器签好的订单串交给支付宝，结果以提示告诉用户
 */
public class MyALipayUtils {

    public static class ALiPayBuilder {
        public MyALipayUtils build() {
            return new MyALipayUtils();
        }
    }

    /**
     * 调起支付宝（SDK 会阻塞，放在后台线程），"9000" 为支付成功，"6001" 为用户取消
     */
    public void toALiPay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String status = result.get("resultStatus");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, "9000".equals(status) ? "支付成功"
                                : activity.getString("6001".equals(status) ? R.string.pay_cancel : R.string.pay_fail));
                    }
                });
            }
        }).start();
    }
}
