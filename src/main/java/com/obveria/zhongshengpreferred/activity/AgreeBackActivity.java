/*
 * Collects free-text feedback and submits it to the server. onCreate finds the views, sets the
 * header, then attaches the click listener, in that order because initLis needs agree_btn from
 * initView. A tap trims the input and either toasts a prompt for empty text or calls send. send
 * shows a progress dialog and hands the text to AppAction, whose callbacks report the result and
 * close the dialog.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

public class AgreeBackActivity extends BaseActivity implements OnClickListener{

	
	private EditText agree_edittext;
	private LinearLayout agree_btn;
	private ListView agree_listview;
	
	private Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree_back);
		
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		agree_edittext = (EditText) findViewById(R.id.agree_edittext);
		agree_btn = (LinearLayout) findViewById(R.id.agree_btn);
		
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.agree_back);
	}

	private void initLis() {
		agree_btn.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		// Trimming first means input of only spaces counts as empty and never reaches send.
		String feedackStr = agree_edittext.getText().toString().trim();
		if(feedackStr.equals("")){
			ToastUtil.Show(context,"请输入反馈内容");
		}else{
			send(feedackStr);
		}
	}

	private void send(String feedackStr) {
		// Repeats the empty check so send stays guarded even if it is reached some other way than
		// onClick.
		if(feedackStr==null || feedackStr.equals("")){
			ToastUtil.Show(context,"请输入反馈内容");
			return;
		}
		PRogDialog.showProgressDialog(context, "提交中......");
		AppAction.getInstance().geFeedback(context,"0", feedackStr, new HttpResponseHandler(){
			
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				ToastUtil.Show(context, baseJson.getMessage());
				agree_edittext.setText("");
				SystemUtils.hideSoftInput(AgreeBackActivity.this);
				finish();
			}
			
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				ToastUtil.Show(context, e);
				super.onResponeseFail(reason, e);
			}
			
			@Override
			public void onResponesefinish() {
				PRogDialog.ProgressDialogDismiss();
				super.onResponesefinish();
			}
		});
	}
	
}
