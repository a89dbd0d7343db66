/*
 * Offers a fixed array of strings as spinner choices, using the platform simple_spinner_item row.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 搜索类型下拉框的选项
 */
public class SprinnerAdapter extends ArrayAdapter<String> {

	public SprinnerAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
	}
}
