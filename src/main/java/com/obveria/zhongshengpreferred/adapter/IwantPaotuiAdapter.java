/*
 * Lists errand requests from IWantPaotuiEntity rows, showing title, class, time, price and two
 * address names, with an icon chosen by getZh_classs. Each row's button opens PaotuiDetailActivity
 * with the whole entity when getZh_typeone is "0" or "9"; otherwise it shows a toast. The detail
 * screen is started through the static IwantPaotuiActivity.activity, so that field must hold a
 * live activity whenever a button is pressed.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.activity.IwantPaotuiActivity;
import com.obveria.zhongshengpreferred.activity.PaotuiDetailActivity;
import com.obveria.zhongshengpreferred.entity.IWantPaotuiEntity;

import java.util.List;

/**
 * 我要跑腿适配器
 */
public class IwantPaotuiAdapter extends BaseAdapter{
	private List<IWantPaotuiEntity> list;
	private Context context;
	public IwantPaotuiAdapter(Context context,List<IWantPaotuiEntity> list){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_iwant_paotui, null);
			holder=new ViewHolder();
			// The tag is set before the lookups. This works because the same holder object is
			// filled in on the following lines.
			convertView.setTag(holder);
			holder.name=(TextView)convertView.findViewById(R.id.item_iwant_name);
			holder.type=(TextView)convertView.findViewById(R.id.item_iwant_type);
			holder.time=(TextView)convertView.findViewById(R.id.item_iwant_time);
			holder.price=(TextView)convertView.findViewById(R.id.item_iwant_price);
			holder.qu=(TextView)convertView.findViewById(R.id.item_iwant_qu);
			holder.song=(TextView)convertView.findViewById(R.id.item_iwant_song);
			holder.item_iwant_img=(ImageView)convertView.findViewById(R.id.item_iwant_img);
			holder.button = (TextView)convertView.findViewById(R.id.item_iwant_button);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getZh_title());
		holder.type.setText(list.get(position).getZh_class());
		holder.time.setText(list.get(position).getTime());
		holder.price.setText(list.get(position).getZh_pmoney());
		holder.qu.setText(list.get(position).getZh_address_name());
		holder.song.setText(list.get(position).getZh_over_name());
		// "1" selects the buy icon and any other value selects the song icon. getZh_classs must
		// not be null, since equals is called on it.
		if(list.get(position).getZh_classs().equals("1")){
			holder.item_iwant_img.setBackgroundResource(R.mipmap.buy);
		}else {
			holder.item_iwant_img.setBackgroundResource(R.mipmap.song);
		}
		// A new listener is attached on every bind, so a recycled button acts on the position
		// captured by the final parameter.
		holder.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the status strings "0" and "9" open the detail screen. Any other value, for
				// example "1", shows the toast instead.
				if(list.get(position).getZh_typeone().equals("0")||list.get(position).getZh_typeone().equals("9")){
					Intent intent = new Intent(context, PaotuiDetailActivity.class);
					Bundle mBundle = new Bundle();
					// The entity is passed as a Serializable extra, so IWantPaotuiEntity must
					// implement Serializable.
					mBundle.putSerializable("info",list.get(position));
					intent.putExtras(mBundle);
					IwantPaotuiActivity.activity.startActivity(intent);
				}else {
					ToastUtil.Show(context, "已接单");
				}
				
			}
		});
		return convertView;
	}
	public class ViewHolder{
		private TextView name;
		private TextView type;
		private TextView time;
		private TextView price;
		private TextView qu;
		private TextView song;
		private ImageView item_iwant_img;
		private TextView button;
	}
}
