/*
 * Lets subclasses open a share panel for one link, with a title and image, on four platforms.
 * Activity results are forwarded to the share SDK so that a platform returning to the app can
 * complete its callback. Results are only logged, and errors and cancels are ignored.
 */
package com.obveria.zhongshengpreferred.base;

import android.content.Intent;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

/**
 * <h1><font color=red>分享基础Activity</font></h1>
 * Subclasses set their own content view.
 */
public class BaseShareActivity extends BaseActivity {

	/**
	 * 开始分享
	 */
	protected void beginShare(String url, String title, UMImage image) {
		// Every share carries the fixed text "好物商城" alongside the caller's title, image and target
		// URL. The panel offers exactly the four platforms listed.
		new ShareAction(this)
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.withText("好物商城")
				.withMedia(image)
				.withTitle(title)
				.withTargetUrl(url)
				.setCallback(umShareListener)
				.open();
	}

	/**
	 * Built once as an instance field, so every beginShare call on this activity reports to the
	 * same listener.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass runs first, then the SDK sees the same request and result codes.
		super.onActivityResult(requestCode, resultCode, data);
		// 分享平台返回时交给分享SDK完成回调
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
