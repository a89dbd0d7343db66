/*
 * An adapter that always reports zero rows, so the list it backs draws no rows of its own.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 积分商城列表的适配器：礼品都在头部的表格里，列表本身没有行
 */
public class IndexGridAdapter extends BaseAdapter {

    /**
     * The context is not kept, since no row is ever inflated.
     */
    public IndexGridAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Not reached while getCount returns 0.
        return convertView;
    }
}
