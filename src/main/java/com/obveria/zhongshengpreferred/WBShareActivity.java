package com.obveria.zhongshengpreferred;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 分享到新浪微博
 */
public class WBShareActivity extends WBShareCallBackActivity
{

}
