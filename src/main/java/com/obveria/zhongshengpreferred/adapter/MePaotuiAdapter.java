/*
 * Shows the user's errand records from MePaotuiEntity and maps codes to labels. getZh_classs picks
 * one of two type labels, and the integer getZh_typeone picks a status label. Status 9 is split
 * further by getMun: a value above zero shows the same label as status 3, and zero or less shows a
 * different one. Row views are reused through a ViewHolder tag.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.MePaotuiEntity;

import java.util.List;

/**
 * 个人中心跑腿适配器
 */
public class MePaotuiAdapter extends BaseAdapter{
	private List<MePaotuiEntity> list;
	private Context context;
	public MePaotuiAdapter(Context context,List<MePaotuiEntity> list){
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
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_me_paotui, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
			holder.name=(TextView)convertView.findViewById(R.id.item_me_paotui_name);
			holder.type=(TextView)convertView.findViewById(R.id.item_me_paotui_type);
			holder.time=(TextView)convertView.findViewById(R.id.item_me_paotui_time);
			holder.price=(TextView)convertView.findViewById(R.id.item_me_paotui_price);
			holder.zhuang=(TextView)convertView.findViewById(R.id.item_me_paotui_zhuang);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// "1" gives the first type label and any other value the second; getZh_classs must not be
		// null.
		if(list.get(position).getZh_classs().equals("1")){
			holder.type.setText("代买");
		}else {
			holder.type.setText("代送");
		}
		holder.time.setText("时间"+list.get(position).getTimes());
		holder.name.setText(list.get(position).getZh_title());
		holder.price.setText(list.get(position).getZh_pmoney()+"元");
		// Codes 0 to 3 and 9 each set a label. Any other code leaves the text untouched, so a
		// recycled row keeps the label it last showed.
		if(list.get(position).getZh_typeone()==0){
			holder.zhuang.setText("待接单");
		}else if (list.get(position).getZh_typeone()==1) {
			holder.zhuang.setText("已接单");
		}else if (list.get(position).getZh_typeone()==2) {
			holder.zhuang.setText("已确认");
		}else if (list.get(position).getZh_typeone()==3) {
			holder.zhuang.setText("已完成");
		}else if (list.get(position).getZh_typeone()==9) {
			// getMun is parsed as a float. "2.5" takes the status-3 label and "0" takes the other
			// one; a non-numeric string throws NumberFormatException.
			if(Float.parseFloat(list.get(position).getMun())>0){
				holder.zhuang.setText("已完成");
			}else {
				holder.zhuang.setText("已取消");
			}
		}
		return convertView;
	}
	public class ViewHolder{
		private TextView name;
		private TextView type;
		private TextView time;
		private TextView price;
		private TextView zhuang;
	}
}
