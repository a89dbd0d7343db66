/*
 * Lists the regions offered when posting a second-hand item, one text row per AddressEntity name.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.entity.AddressEntity;

import java.util.List;

/**
 * 发布二手选区域：每行一个区域名
 */
public class SendSecondhanRegionAdapter extends ArrayAdapter<AddressEntity> {

	public SendSecondhanRegionAdapter(Context context, List<AddressEntity> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated from the platform simple_list_item_1 layout; a recycled row only
		// has its text replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getName());
		return convertView;
	}
}
