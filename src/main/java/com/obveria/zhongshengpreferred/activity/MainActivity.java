/*
 * Splash screen that routes to TabMainActivity or GuideActivity. If the stored welcome flag is "0"
 * it jumps straight to the tabs. Otherwise it shows a welcome image and, on the first launch after
 * the version code grows, opens the guide after one second. In all other cases it loads an
 * advertisement image, counts down on the skip button and opens the tabs after three seconds.
 * Navigation runs through delayed messages on mHandler, so the skip button and onDestroy remove
 * any pending ones. bindPush starts or resumes JPush before any routing.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.utils.Base64Util;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.fragment.TabMainActivity;
import com.obveria.zhongshengpreferred.utils.JPushUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends FragmentActivity {
	private Context context=this;
	/**
	 * The home delay matches the three-step countdown in djs; the guide delay is shorter.
	 */
	private static final long SPLASH_DELAY_MILLIS = 3000;
	private static final long FIRST_SPLASH_DELAY_MILLIS = 1000;
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 123;
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
	private static final String[] permissionsArray = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.CALL_PHONE", "android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.READ_PHONE_STATE"};
	private List<String> permissionsList = new ArrayList<>();
	private int width;
	private ViewGroup.LayoutParams layoutParams;
	private ImageView splash_img;
	private ImageView iv_guanggao;
	private LinearLayout ll_jump;
	private String resultStr;
	private Button btn_jump;
	/**
	 * Countdown shown on the skip button, decremented once a second while above zero. It displays
	 * " 3", " 2", " 1" and then stays at " 1".
	 */
	int djs=3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bindPush();

		// When "0" skips the splash, no views are looked up, so code that touches them must stay
		// in the else branch.
		if(BaseApplication.BASE_SHAREPREFERENCE.readIsShowWelcome().equals("0")){
			goHome();
		}else{
			splash_img = (ImageView) findViewById(R.id.splash_img);
			btn_jump= (Button) findViewById(R.id.btn_jump);
			ll_jump= (LinearLayout) findViewById(R.id.ll_jump);
			iv_guanggao= (ImageView) findViewById(R.id.iv_guanggao);
			initView();
			init();
		}

	}


	private void initHttp() {
		String url = "https://www.shop-server.example/action/Ac_base/advertisement_html";

		x.http().get(new RequestParams(com.obveria.network.utils.BaseHttpUtil.server(url)), new Callback.CommonCallback<String>() {

			public JSONObject jsonArray;

			@Override
			public void onSuccess(String s) {
				// The response body is Base64-decoded, and the image URL is read from
				// obj.advertisement_img in the decoded JSON.
				resultStr = Base64Util.decryptBASE64(s);
				System.out.println("resultStr"+resultStr);

				WindowManager windowManager = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
				width = windowManager.getDefaultDisplay().getWidth();
				layoutParams = iv_guanggao.getLayoutParams();
				layoutParams.width=width;
				// The ad is sized to the full screen width and 1.47 times that in height. For
				// example, 1080 px wide gives 1587 px tall, because the cast truncates 1587.6.
				layoutParams.height= (int) (width*1.47);
				iv_guanggao.setLayoutParams(layoutParams);

				ImageLoader.getInstance().displayImage(FastJsonUtils.getStr(FastJsonUtils.getStr(resultStr,"obj"),"advertisement_img"),iv_guanggao);
				}

			@Override
			public void onError(Throwable throwable, boolean b) {
			}
			@Override
			public void onCancelled(Callback.CancelledException e) {
				Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {

			}
		});

	}

	private void init() {
		long thisTime = new Date().getTime();
		// A custom welcome image is kept only when the welcome type is not "0" and the current
		// time in milliseconds lies strictly between the stored begin and end times. Otherwise the
		// default splash drawable path is saved and shown.
		if(!BaseApplication.BASE_SHAREPREFERENCE.readWelcomeType().equals("0")&&BaseApplication.BASE_SHAREPREFERENCE.readWelcomeBeginTime()<thisTime && thisTime <BaseApplication.BASE_SHAREPREFERENCE.readWelcomeEndTime()){
			initLis();
		}else {
			BaseApplication.BASE_SHAREPREFERENCE.saveWelcomePath("drawable://" + R.mipmap.splash_default);
		}
		ImageLoader.getInstance().displayImage(BaseApplication.BASE_SHAREPREFERENCE.readWelcomePath(), splash_img);//载入图片



		int appVerson=SystemUtil.getVersionCode(this);
		int nativeVersion=PreferredApplication.UserPF.readAppVersion();
		// A stored version below the installed one means the first launch since install or update.
		// For example, stored 5 and installed 6 opens the guide and saves 6, so the next launch
		// takes the ad path.
		if(nativeVersion<appVerson){
			iv_guanggao.setVisibility(View.GONE);
			ll_jump.setVisibility(View.GONE);
			/**保存版本号*/
			PreferredApplication.UserPF.saveAppVersion(appVerson);
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, FIRST_SPLASH_DELAY_MILLIS);
			/**新版本首次启动且未登录时清空推送别名*/
			if(!PreferredApplication.UserPF.readIsLogin()){
				JPushUtil.setAlias(getApplicationContext(), "", false);
			}
		}else{
			// The ad request is asynchronous, and the timed GO_HOME proceeds whatever its outcome.
			initHttp();
			final Timer timer = new Timer();
			// Skipping opens the tabs at once and removes the pending GO_HOME and the timer, so
			// the tabs are not opened a second time.
			ll_jump.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, TabMainActivity.class));
					mHandler.removeMessages(GO_HOME);
					timer.cancel();
					finish();
				}
			});
				// The task runs on the timer's thread, so the button text is updated through
				// runOnUiThread. It fires immediately and then every 1000 ms.
				TimerTask tt = new TimerTask() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (djs > 0) {
									btn_jump.setText(" " + djs);
									djs--;
								}
							}
						});
					}
				};
				timer.schedule(tt, 0, 1000);

			/** 启动 */
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		}
	}

	private void initView() {}

	private void initLis() {
		String url = BaseApplication.BASE_SHAREPREFERENCE.readSkipUrl();
		if(null!=url&&url.startsWith("http")){
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message opens its screen and finishes the splash.
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void goHome() {
		startActivity(new Intent(this,TabMainActivity.class));
		// Finishing removes the splash from the back stack, so Back does not return to it.
		finish();
	}

	private void goGuide() {
		startActivity(new Intent(this, GuideActivity.class));
		finish();
	}

	/**
	 * 绑定极光推送的唯一标码
	 */
	private void bindPush() {
		// 未绑定极光推送注册
		if (!PreferredApplication.UserPF.hasBind()) {
			// A first run initializes JPush. Afterwards, push is resumed only if it had been
			// stopped.
			JPushInterface.init(getApplicationContext());// 启动极光推送
		} else {// 已经绑定返回 重新连接
			if (JPushInterface.isPushStopped(getApplicationContext()))
				JPushInterface.resumePush(getApplicationContext());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Reports the pause to JPush, paired with the onResume call below.
		JPushInterface.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left before its delay opens neither the guide nor the tabs.
		mHandler.removeCallbacksAndMessages(null);
	}

}
