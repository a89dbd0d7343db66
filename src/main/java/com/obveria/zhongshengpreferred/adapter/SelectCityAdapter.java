/*
 * Shows each open city as one text row. It reuses ArrayAdapter's standard simple_list_item_1 row
 * and only replaces its text.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.entity.SelectCityEntity;

import java.util.List;

/**
 * The open cities, one name a row; SelectCityActivity handles the clicks.
 */
public class SelectCityAdapter extends ArrayAdapter<SelectCityEntity> {

    public SelectCityAdapter(Context context, List<SelectCityEntity> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or recycles the row and fills it with the item's toString(). The
        // name is set afterwards so the row shows getName() instead.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
