// Stand-in for the Umeng share SDK's sign-in entry: the chosen platform signs the device's account in (setting "umeng.account").
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    /** The system property naming the device's account on every platform; unset, it is {@link #DEFAULT_ACCOUNT}. */
    public static final String SETTING = "umeng.account";
    public static final String DEFAULT_ACCOUNT = "user1";
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Answers onComplete on the main thread with the platform's account id, e.g. "qq_user1", under
     * both "openid" and "uid".
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // No platform login runs, unlike Umeng: the id is built from the system property.
        String id = platform.name().toLowerCase(Locale.US) + "_" + System.getProperty(SETTING, DEFAULT_ACCOUNT);
        final Map<String, String> data = new HashMap<String, String>();
        data.put("openid", id);
        data.put("uid", id);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
