/*
 * Lists MePreferredEntity orders as rows of time, type, prefixed order number, item count and a
 * price rounded to two decimals. Row views are reused through a ViewHolder tag, and every value is
 * read from the list passed to the constructor.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.MePreferredEntity;

import java.util.List;

public class MePreferredAdapter extends BaseAdapter{
	private List<MePreferredEntity> list;
	private Context context;
	public MePreferredAdapter(Context context,List<MePreferredEntity> list){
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
		ViewHolder viewHolder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_me_preferred, null);
			viewHolder= new ViewHolder();
			viewHolder.item_preferred_time=(TextView)convertView.findViewById(R.id.item_preferred_time);
			viewHolder.item_preferred_type=(TextView)convertView.findViewById(R.id.item_preferred_type);
			viewHolder.item_preferred_orderid=(TextView)convertView.findViewById(R.id.item_preferred_orderid);
			viewHolder.item_preferred_number=(TextView)convertView.findViewById(R.id.item_preferred_number);
			viewHolder.item_preferred_price=(TextView)convertView.findViewById(R.id.item_preferred_price);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.item_preferred_time.setText(list.get(position).getZh_time());
		viewHolder.item_preferred_type.setText(list.get(position).getCc());
		// The order number is shown after a fixed label prefix.
		viewHolder.item_preferred_orderid.setText("订单号："+list.get(position).getZh_orders());
		// getZh_num is shown with a fixed item-count suffix; a value of 2 becomes "2件商品".
		viewHolder.item_preferred_number.setText(list.get(position).getZh_num()+"件商品");
		// Double.valueOf requires getZh_moneys to be a numeric string; null or non-numeric text
		// throws. The parsed value is then rounded to scale 2 with MathUtils.round.
		Double money=MathUtils.round(Double.valueOf(list.get(position).getZh_moneys()),2);
		// The rounded Double is turned back into a string for MathUtils.round2, and the result is
		// shown after the ￥ currency sign.
		viewHolder.item_preferred_price.setText("￥"+MathUtils.round2(""+money));
		return convertView;
	}
	public class ViewHolder{
		private TextView item_preferred_time;
		private TextView item_preferred_type;
		private TextView item_preferred_orderid;
		private TextView item_preferred_number;
		private TextView item_preferred_price;
		
	}
	
}
