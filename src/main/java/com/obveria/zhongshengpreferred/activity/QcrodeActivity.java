// Stand-in for the missing QR scanner (a device): no camera here, the scanned text comes from a text field.
package com.obveria.zhongshengpreferred.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.BaseAction;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;

/**
 * 扫一扫：扫到的商家买单地址交给在线买单（QrcodeWebActivity），和商家详情页的买单一样带上 uid 与 session
 */
public class QcrodeActivity extends BaseActivity implements View.OnClickListener {
	private EditText qcrode_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qcrode);
		bindExit();
		setHeadName("扫一扫");
		qcrode_text = (EditText) findViewById(R.id.qcrode_text);
		findViewById(R.id.qcrode_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String code = qcrode_text.getText().toString().trim();
		// uid 与 session 只交给本应用服务器的买单页
		if (code.equals("") || !code.startsWith(BaseHttpUtil.server(BaseAction.BASE_URL).replaceAll("(//[^/]+/).*", "$1"))) {
			ToastUtil.Show(this, "未识别到二维码");
			return;
		}
		Intent intent = new Intent(this, QrcodeWebActivity.class);
		intent.putExtra("url", code + "/" + PreferredApplication.UserPF.readUserId() + "/"
				+ PreferredApplication.UserPF.readSessionKey());
		startActivity(intent);
		// Finishing means back from the pay page skips this screen.
		finish();
	}
}
