/*
 * Adds nothing of its own; all behavior comes from WXCallbackActivity.
 */
package com.obveria.zhongshengpreferred.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
