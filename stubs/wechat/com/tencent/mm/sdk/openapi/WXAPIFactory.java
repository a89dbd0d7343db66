// Stand-in for the old WeChat SDK's factory: its API handle reaches no WeChat app, so a request is refused and nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            /** No WeChat app is installed: the request is not sent (unpaid). */
            @Override
            public boolean sendReq(BaseReq req) {
                // The request is ignored; the WeChat SDK would hand it to the WeChat app.
                return false;
            }
        };
    }
}
