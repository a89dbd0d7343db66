// Stand-in for the Alipay SDK's payment task: every payment ends unpaid (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK (call it off the main thread) and answers that the order was not paid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Every call answers 6001 here, while the real SDK reports the real payment's outcome.
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
