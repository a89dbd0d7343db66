/*
 * Binds gift entities to cells showing picture, name and the points needed. A ViewHolder kept in
 * the tag saves the view lookups when a cell is recycled.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.IntegeralShopEntity;

import java.util.List;

/**
 * 积分商城礼品的适配器：图片、名称、所需积分
 */
public class IntegeralShopAdapter extends BaseAdapter {
    private Context context;
    private List<IntegeralShopEntity> list;

    public IntegeralShopAdapter(Context context, List<IntegeralShopEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Held by reference; a caller changing the list must call notifyDataSetChanged.
        return list.size();
    }

    /**
     * Returns the entity type instead of Object, so callers need no cast.
     */
    @Override
    public IntegeralShopEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the XML layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_integral_shop, parent, false);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.item_integral_pic);
            holder.name = (TextView) convertView.findViewById(R.id.item_integral_name);
            holder.integral = (TextView) convertView.findViewById(R.id.item_integral_point);
            // The holder rides in the tag so a recycled cell skips the three lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntegeralShopEntity gift = list.get(position);
        ImageLoader.getInstance().displayImage(gift.getPic(), holder.pic, ImageLoaderUtil.getPoints());
        holder.name.setText(gift.getName());
        // E.g. an integral of 500 shows as "500积分".
        holder.integral.setText(gift.getIntegral() + "积分");
        return convertView;
    }

    private class ViewHolder {
        ImageView pic;
        TextView name;
        TextView integral;
    }
}
