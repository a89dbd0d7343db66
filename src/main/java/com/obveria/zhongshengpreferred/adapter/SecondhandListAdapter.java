/*
 * Binds each second-hand listing to an item_secondhand_list row. The cover image is handed to the
 * shared image loader, and the title, price with a ￥ prefix, area and time go into text views.
 * Views are looked up by id on every bind because no holder is cached in the row.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.SeconhandListEntity;

import java.util.List;

/**
 * 二手商品列表（分类列表、搜索结果、我的二手）：封面、标题、价格、区域与时间
 */
public class SecondhandListAdapter extends ArrayAdapter<SeconhandListEntity> {

	public SecondhandListAdapter(Context context, List<SeconhandListEntity> objects) {
		// Resource 0 is passed because getView inflates item_secondhand_list itself and never uses
		// the superclass row.
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_secondhand_list, parent, false);
		}
		SeconhandListEntity item = getItem(position);
		// The display options come from ImageLoaderUtil.getPoints(), the same options
		// SubmitOrderAdapter uses for its pictures.
		ImageLoader.getInstance().displayImage(item.getZh_pic(),
				(ImageView) convertView.findViewById(R.id.item_secondhand_img), ImageLoaderUtil.getPoints());
		((TextView) convertView.findViewById(R.id.item_secondhand_title)).setText(item.getZh_title());
		((TextView) convertView.findViewById(R.id.item_secondhand_price)).setText("￥" + item.getZh_price());
		((TextView) convertView.findViewById(R.id.item_secondhand_address)).setText(item.getAddress());
		((TextView) convertView.findViewById(R.id.item_secondhand_time)).setText(item.getTime());
		return convertView;
	}
}
