/*
 * Fills exchange-record rows from ConvertEntity items, showing the name, the count with the 个
 * suffix, the type, a deadline line and a picture. Row views are inflated once and then reused
 * through a ViewHolder stored in each view's tag.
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
import com.obveria.zhongshengpreferred.entity.ConvertEntity;

import java.util.List;

/**
 * 兑换记录的adapter
 *
 */
public class ConvertAdapter extends ArrayAdapter<ConvertEntity> {

    private Context context;
    public ConvertAdapter(Context context, List<ConvertEntity> list) {
        // Resource id 0 is passed because getView always inflates item_exchange_record itself and
        // never uses ArrayAdapter's default view.
        super(context, 0, list);
        this.context=context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view pays for inflation and the five findViewById lookups; a recycled view
        // brings its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_exchange_record, null);
            holder.exchange_name = (TextView) convertView
                    .findViewById(R.id.exchange_name);
            holder.exchange_item_left = (TextView) convertView
                    .findViewById(R.id.exchange_item_left);
            holder.exchange_item_right = (TextView) convertView
                    .findViewById(R.id.exchange_item_right);
            holder.exchange_point= (TextView) convertView
                    .findViewById(R.id.exchange_point);

            holder.exchange_pic= (ImageView) convertView.findViewById(R.id.exchange_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem reads from the list given to the constructor, so position must be within that
        // list's size.
        final ConvertEntity i = getItem(position);

        holder.exchange_name.setText(i.getNamet());
        holder.exchange_item_left.setText(i.getMun()+"个");
        holder.exchange_item_right.setText(i.getType());
        //兑换截止时间
        holder.exchange_point.setText("兑换截止时间"+i.getTimes());
        // Loads the picture with the same ImageLoaderUtil.getPoints options that the cart rows
        // use.
        ImageLoader.getInstance().displayImage(i.getPic(),holder.exchange_pic,ImageLoaderUtil.getPoints());
        return convertView;
    }


    private class ViewHolder {
        public TextView exchange_name;
        public TextView exchange_item_left;
        public TextView exchange_item_right;
        public TextView exchange_point;
        private ImageView exchange_pic;

    }



}
