/*
 * Shows each ordered item as one text line of name, count and unit price, the price passed through
 * MathUtils.round2.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;

import com.obveria.zhongshengpreferred.entity.HightLifeOrderEntity;

import java.util.List;

/**
 * 提交预订页的商品行：名称、数量、单价
 */
public class HightLifeSubmitAdapter extends ArrayAdapter<HightLifeOrderEntity.son> {

	public HightLifeSubmitAdapter(Context context, List<HightLifeOrderEntity.son> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_1 supplies the single text1 view written below.
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
		}
		// The price is turned into a String before rounding, since round2 is called with text; the
		// line reads name, "  x" with the count, then "  ￥" with the rounded price.
		HightLifeOrderEntity.son item = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getZh_name() + "  x" + item.getNum()
				+ "  ￥" + MathUtils.round2(item.getZh_price() + ""));
		return convertView;
	}
}
