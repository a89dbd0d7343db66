/*
 * Payment base activity. ping sends charge data to a payment activity inside this app and starts
 * it for a result, and showMsg shows a one-button alert. A null charge shows an error dialog
 * instead of starting anything.
 */
package com.obveria.zhongshengpreferred.base;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;

/**
 * ping++支付基础Activity
 *
 */
public class BasePingActivity extends BaseActivity {
    /**
     * The payment result comes back to onActivityResult with this request code.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    /**
     * 调起ping++支付方式
     *
     * @param data 支付凭据
     */
    protected void ping(String data) {
        if (data == null) {
            showMsg("请求出错");
            return;
        }
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The class name is built from this app's own package, so package a.b gives
        // a.b.wxapi.WXPayEntryActivity, and that activity must be declared in this app.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    protected void showMsg(String string) {
        String msg = "";
        // Null or empty input leaves the message empty, and the null OK listener just dismisses
        // the dialog.
        if (string != null && string.length() != 0)
            msg = string;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }
}
