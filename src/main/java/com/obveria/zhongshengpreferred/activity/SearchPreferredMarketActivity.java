/*
 * Lets the user type a product keyword and, on a tap of the search button, opens
 * SearchPreferredMarkListActivity with the trimmed keyword in the "key" extra. An empty keyword
 * only shows a toast and starts nothing. onCreate binds the edit text that onClick reads, so it
 * must run before any click.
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

/**
 * 优选市场搜索：输入关键字，结果在 SearchPreferredMarkListActivity 中显示
 */
public class SearchPreferredMarketActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private EditText search_shop_search_edittext;
	private TextView search_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		search_shop_search_edittext = (EditText) findViewById(R.id.search_shop_search_edittext);
		search_btn = (TextView) findViewById(R.id.search_btn);
		bindExit();
		setHeadName(R.string.search_title);
		search_shop_search_edittext.setHint("搜索商品名称");
		search_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming makes input of only spaces count as empty, so "   " shows the toast instead of
		// starting a search.
		String key = search_shop_search_edittext.getText().toString().trim();
		if (key.equals("")) {
			ToastUtil.Show(context, "请输入搜索内容");
			return;
		}
		Intent intent = new Intent(context, SearchPreferredMarkListActivity.class);
		intent.putExtra("key", key);
		startActivity(intent);
	}
}
