/*
 * Lists the streets (son) of one region for the posting flow. The region object is kept and its
 * son list is read again on every call, so a changed street list shows up after
 * notifyDataSetChanged.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.entity.AddressEntity;

/**
 * 发布二手选街道：一个区域的街道（son），每行一个街道名
 */
public class SendSecondhandMarkQAdapter extends BaseAdapter {
	private Context context;
	private AddressEntity area;

	public SendSecondhandMarkQAdapter(Context context, AddressEntity area) {
		this.context = context;
		this.area = area;
	}

	@Override
	public int getCount() {
		// A region with no son list counts as empty. That way getItem and getView, which do not
		// check for null, are never asked for a row of it.
		return area.getSon() == null ? 0 : area.getSon().size();
	}

	@Override
	public Object getItem(int position) {
		return area.getSon().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(area.getSon().get(position).getName());
		return convertView;
	}
}
