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
	/**
	 * The list is held by reference and read by position on every bind.
	 */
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
		ViewHolder view=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_me_paotui, null);
			view=new ViewHolder();
			convertView.setTag(view);
			view.name=(TextView)convertView.findViewById(R.id.item_me_paotui_name);
			view.type=(TextView)convertView.findViewById(R.id.item_me_paotui_type);
			view.time=(TextView)convertView.findViewById(R.id.item_me_paotui_time);
			view.price=(TextView)convertView.findViewById(R.id.item_me_paotui_price);
			view.zhuang=(TextView)convertView.findViewById(R.id.item_me_paotui_zhuang);
		}else {
			view=(ViewHolder) convertView.getTag();
		}
		// equals is called on the field value, so null throws. "1" shows one label and any other
		// value shows the other.
		if(list.get(position).getZh_classs().equals("1")){
			view.type.setText("代买");
		}else {
			view.type.setText("代送");
		}
		view.time.setText("时间"+list.get(position).getTimes());
		view.name.setText(list.get(position).getZh_title());
		view.price.setText(list.get(position).getZh_pmoney()+"元");
		// The status codes handled are 0, 1, 2, 3 and 9. Any other code leaves zhuang with text
		// from the row it was recycled from.
		if(list.get(position).getZh_typeone()==0){
			view.zhuang.setText("待接单");
		}else if (list.get(position).getZh_typeone()==1) {
			view.zhuang.setText("已接单");
		}else if (list.get(position).getZh_typeone()==2) {
			view.zhuang.setText("已确认");
		}else if (list.get(position).getZh_typeone()==3) {
			view.zhuang.setText("已完成");
		}else if (list.get(position).getZh_typeone()==9) {
			// For status 9, getMun is parsed as a float. A value above 0 shows one label, 0 or
			// less shows another, and a non-numeric or null value throws.
			if(Float.parseFloat(list.get(position).getMun())>0){
				view.zhuang.setText("已完成");
			}else {
				view.zhuang.setText("已取消");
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
