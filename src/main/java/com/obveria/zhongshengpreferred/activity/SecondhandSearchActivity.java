/*
 * Reads a second-hand product keyword and forwards it to SearchTwoHandListActivity, together with
 * the "id" extra this activity was itself started with.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseActivity;

/**
 * 二手市场首页的搜索：输入关键字，连同收到的分类 id 交给搜索结果页
 */
public class SecondhandSearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText search_shop_search_edittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		bindExit();
		search_shop_search_edittext = (EditText) findViewById(R.id.search_shop_search_edittext);
		search_shop_search_edittext.setHint("搜索二手商品名称");
		findViewById(R.id.search_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The text is not trimmed, so a keyword of only spaces passes the empty check and is sent
		// as typed.
		String key = search_shop_search_edittext.getText().toString();
		if (key.equals("")) {
			ToastUtil.Show(this, "请输入搜索内容");
			return;
		}
		Intent intent = new Intent(this, SearchTwoHandListActivity.class);
		intent.putExtra("key", key);
		// The id is passed through as received; if the caller set none, getStringExtra returns
		// null and that null is what gets forwarded.
		intent.putExtra("id", getIntent().getStringExtra("id"));
		startActivity(intent);
	}
}
