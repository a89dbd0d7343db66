/*
 * Fills a grid with one centred text cell per category. Each cell shows the entity's name.
 * ArrayAdapter holds the list and supplies getItem.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.entity.SecondhandSliderEntity;

import java.util.List;

/**
 * 二手分类格子：每格显示分类名
 */
public class SecondhandClassAdapter extends ArrayAdapter<SecondhandSliderEntity> {

	public SecondhandClassAdapter(Context context, List<SecondhandSliderEntity> objects) {
		// Resource 0 is passed because getView inflates its own row and never calls the superclass
		// view code.
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Gravity is set only on a newly inflated cell. Recycled cells keep it, so only the text
		// changes per position.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
			((TextView) convertView).setGravity(Gravity.CENTER);
		}
		((TextView) convertView).setText(getItem(position).getName());
		return convertView;
	}
}
