/*
 * Search entry for second-hand goods: takes the typed keyword and, when it is not empty, opens
 * SearchTwoHandListActivity with it as "key" along with the "id" extra this screen was opened
 * with.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseActivity;

public class SearchTwoHandActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	private EditText search_shop_search_edittext;
	private TextView search_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		search_shop_search_edittext = (EditText) findViewById(R.id.search_shop_search_edittext);
		search_btn = (TextView) findViewById(R.id.search_btn);
	}

	private void initInfo() {
		bindExit();
		search_shop_search_edittext.setHint("搜索二手商品名称");
	}

	private void initLis() {
		search_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the search button is handled; other ids fall through with no action.
		switch (v.getId()) {
		case R.id.search_btn:
			String key = search_shop_search_edittext.getText().toString();
			// Only the exact empty string is rejected, so a keyword of a single space is still
			// searched.
			if (key.equals("")) {
				ToastUtil.Show(context, "请输入搜索内容");
				return;
			}
			Intent intent = new Intent(SearchTwoHandActivity.this,
					SearchTwoHandListActivity.class);
			intent.putExtra("key", key);
			// The category this search was opened from, which the list screen forwards unchanged
			// with every request.
			intent.putExtra("id", getIntent().getStringExtra("id"));
			startActivity(intent);
			break;
		}
	}
}
