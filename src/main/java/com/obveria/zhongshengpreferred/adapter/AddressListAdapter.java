/*
 * Binds address entities to rows showing name, phone and full address, reusing inflated rows
 * through a ViewHolder kept in each row's tag.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.AddressListEntity;

import java.util.List;

/**
 * 收货地址列表适配器
 */
public class AddressListAdapter extends BaseAdapter {
	private List<AddressListEntity> list;
	private Context context;

	public AddressListAdapter(Context context, List<AddressListEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so a caller that changes it must call
		// notifyDataSetChanged for the rows to follow.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if (convertView == null) {
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list, null);
			view = new ViewHolder();
			view.name = (TextView) convertView.findViewById(R.id.item_address_list_name);
			view.tel = (TextView) convertView.findViewById(R.id.item_address_list_tel);
			view.address = (TextView) convertView.findViewById(R.id.item_address_list_address);
			// Storing the holder in the tag lets a recycled row skip the three findViewById
			// lookups.
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		AddressListEntity entity = list.get(position);
		view.name.setText(entity.getZh_name());
		view.tel.setText(entity.getZh_tel());
		// Region and detail text are joined with no separator, e.g. "Road 5" and "Room 2" show as
		// "Road 5Room 2".
		view.address.setText(entity.getZh_address() + entity.getZh_addressdesc());
		return convertView;
	}

	class ViewHolder {
		TextView name, tel, address;
	}
}
