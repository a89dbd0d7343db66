/*
 * Lists nearby map places from a list of PoiInfo results, one row per place showing its name and
 * address. The list passed in is read directly on each count and bind. A ViewHolder kept in the
 * row's tag saves the two view lookups on recycled rows.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.obveria.zhongshengpreferred.R;

import java.util.List;

/**
 * 地图选址附近地点适配器
 */
public class SelectAddressAdapter extends BaseAdapter {
	private List<PoiInfo> list;
	private Context context;

	public SelectAddressAdapter(Context context, List<PoiInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a place only while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if (convertView == null) {
			// Inflated with no parent, so the layout params on the root of item_select_address are
			// not applied to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_address, null);
			view = new ViewHolder();
			view.name = (TextView) convertView.findViewById(R.id.item_select_address_name);
			view.address = (TextView) convertView.findViewById(R.id.item_select_address_address);
			// The holder rides in the tag so the else branch can reuse it instead of calling
			// findViewById again.
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		view.name.setText(list.get(position).name);
		view.address.setText(list.get(position).address);
		return convertView;
	}

	class ViewHolder {
		TextView name, address;
	}
}
