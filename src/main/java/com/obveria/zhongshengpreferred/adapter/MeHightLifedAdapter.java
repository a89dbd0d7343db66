/*
 * Lists MeHightLifeEntity records as rows of time, type, name, item count and total price. Row
 * views are reused through a ViewHolder tag. The adapter only reads the list passed to its
 * constructor and attaches no click handling.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.MeHightLifeEntity;

import java.util.List;

/**
 * 个人中心高质生活适配器
 */
public class MeHightLifedAdapter extends BaseAdapter{
	private List<MeHightLifeEntity> list;
	private Context context;
	public MeHightLifedAdapter(Context context,List<MeHightLifeEntity> list){
		this.context=context;
		this.list=list;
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
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_me_hight_life, null);
			viewHolder = new ViewHolder();
			viewHolder.item_preferred_time = (TextView) convertView
					.findViewById(R.id.item_preferred_time);
			viewHolder.item_preferred_type = (TextView) convertView
					.findViewById(R.id.item_preferred_type);
			viewHolder.item_preferred_orderid = (TextView) convertView
					.findViewById(R.id.item_preferred_orderid);
			viewHolder.item_preferred_number = (TextView) convertView
					.findViewById(R.id.item_preferred_number);
			viewHolder.item_preferred_price = (TextView) convertView
					.findViewById(R.id.item_preferred_price);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.item_preferred_time.setText(list.get(position).getZh_time());
		viewHolder.item_preferred_type.setText(list.get(position).getCc());
		// The view whose id mentions orderid shows getZh_name, with no prefix.
		viewHolder.item_preferred_orderid.setText(list.get(position).getZh_name());
		// The count is shown with a fixed suffix appended; getMun "3" becomes "3件商品".
		viewHolder.item_preferred_number.setText(list.get(position).getMun()+"件商品");
		// getAllprice is shown exactly as returned, with the 元 suffix and no rounding.
		viewHolder.item_preferred_price.setText(list.get(position).getAllprice()+"元");
		return convertView;
	}
	public class ViewHolder {
		private TextView item_preferred_time;
		private TextView item_preferred_type;
		private TextView item_preferred_orderid;
		private TextView item_preferred_number;
		private TextView item_preferred_price;
	}
}
