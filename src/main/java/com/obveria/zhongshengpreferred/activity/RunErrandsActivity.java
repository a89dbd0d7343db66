/*
 * Shows an errands screen with three entry panels and an image slider filled from a server
 * response. onCreate binds the views, sets the header, makes the activity the panels' click
 * listener, and asks AppAction for the slider images with PostData as the response handler. The
 * success callback appends the parsed entries to silderLists and rebuilds the slider from them. On
 * each resume the login flag chooses the panels' listener: onClick opens one of three screens,
 * while TostClickLis sends the user to LoginActivity.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.RunErrandsSilEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全民跑腿activity
 */
public class RunErrandsActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout daimai_lin;
	private LinearLayout daisong_lin;
	private LinearLayout paotui_lin;
	private Context context;
	/**
	 * A single handler instance is passed with the request; its callbacks fill silderLists and
	 * redraw the slider.
	 */
	private PostData postData = new PostData();// 网络请求异步类
	/**
	 * Holds every slider entry received so far; the success callback appends to it and setSilder
	 * reads it.
	 */
	private List<RunErrandsSilEntity> silderLists = new ArrayList<RunErrandsSilEntity>();
	/**
	 * One shared listener is used for all three panels while the user is not logged in.
	 */
	private TostClickLis tostLis = new TostClickLis();
	private SliderLayout run_errand_slider_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run_errands);
		context = this;
		initView();
		initDate();
		initLis();
		// Runs after initView because the success callback uses run_errand_slider_img, which must
		// already be bound.
		getData();
	}

	private void getData() {
		AppAction.getInstance().getPlayImg(context, postData);
	}

	private void initView() {
		daimai_lin = (LinearLayout) findViewById(R.id.daimai_lin);
		daisong_lin = (LinearLayout) findViewById(R.id.daisong_lin);
		paotui_lin = (LinearLayout) findViewById(R.id.paotui_lin);
		run_errand_slider_img = (SliderLayout) findViewById(R.id.run_errand_slider_img);

	}

	private void initDate() {
		bindExit();
		setHeadName("全民跑腿");
	}

	/**
	 * These listeners are provisional: onResume, which follows onCreate, replaces them according
	 * to the login state.
	 */
	private void initLis() {
		daimai_lin.setOnClickListener(this);
		daisong_lin.setOnClickListener(this);
		paotui_lin.setOnClickListener(this);
	}

	/**
	 * 重写此方法的目的是判断是否登陆
	 */
	 @Override
	    protected void onResume() {
	        super.onResume();
	        // Checked on every resume, so coming back from LoginActivity after logging in switches
	        // the panels to real navigation.
	        if(PreferredApplication.UserPF.readIsLogin()){
	        	daimai_lin.setOnClickListener(this);
	    		daisong_lin.setOnClickListener(this);
	    		paotui_lin.setOnClickListener(this);
	        }else{
	        	daimai_lin.setOnClickListener(tostLis);
	    		daisong_lin.setOnClickListener(tostLis);
	    		paotui_lin.setOnClickListener(tostLis);
	        }
	    }

	private void setSilder() {
		// Clears all slides first, then adds one for each entry in silderLists, so every call
		// rebuilds the whole slider.
		run_errand_slider_img.removeAllSliders();
		// With an empty list the slider stays empty and no indicator is set.
		if (silderLists != null && silderLists.size() > 0) {
			for (int i = 0; i < silderLists.size(); i++) {
				RunErrandsSilEntity entity = silderLists.get(i);
				DefaultSliderView defaultSliderView = new DefaultSliderView(
						context);
				// No click listener is attached to the slides.
				defaultSliderView.image(entity.getPic()).setOnSliderClickListener(
						null);
				// The index is stored in each slide's bundle (the slider gives a slide none until one
				// is set) so a click handler can map a slide back to its entry in silderLists.
				defaultSliderView.bundle(new Bundle()).getBundle().putInt("position", i);
				run_errand_slider_img.addSlider(defaultSliderView);
			}
			// The indicator is set only after the slides have been added.
			run_errand_slider_img
					.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}

	}

	@Override
	public void onClick(View v) {
		// One Intent serves all three panels; only its target class differs, and an unknown view
		// id starts nothing.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.daimai_lin:
			i.setClass(context, DaimaiActivity.class);
			startActivity(i);
			break;
		case R.id.daisong_lin:
			i.setClass(context, DaisongActivity.class);
			startActivity(i);
			break;
		case R.id.paotui_lin:
			i.setClass(context, IwantPaotuiActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	public class TostClickLis implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Opens the login screen and then shows the prompt toast.
			Intent intentLogin = new Intent(context, LoginActivity.class);
			startActivity(intentLogin);
			ToastUtil.Show(context, "请登录后操作");
		}
		
	}


	/**
	 * 网络请求数据
	 */
	private class PostData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// Parses baseJson.getObj() as a list of RunErrandsSilEntity and appends it rather than
			// replacing the old entries.
			List<RunErrandsSilEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), RunErrandsSilEntity.class);
			silderLists.addAll(s);
			setSilder();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// After the base handling, the message string e is shown as a toast.
			ToastUtils.show(context, e);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

}
