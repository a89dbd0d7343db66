// Stand-in for the ping++ payment screen: answers at once with RESULT_OK and pay_result "fail" (unpaid); only a test's answerNext("success") makes one payment succeed.
package com.obveria.zhongshengpreferred.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
    private static String nextAnswer;

    /** Test hook: the next payment answers this pay_result ("success", "cancel" or "fail"). */
    public static void answerNext(String payResult) {
        nextAnswer = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = nextAnswer != null ? nextAnswer : "fail";
        nextAnswer = null;
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", "success".equals(result) ? "" : "payment channel not available");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
