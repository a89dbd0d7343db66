/*
 * Shows the goods of an order being confirmed as read-only rows: picture, name, unit price after
 * MathUtils.round2, and quantity. The list passed to the constructor is read directly on every
 * count and bind. A ViewHolder kept in each row's tag lets recycled rows skip the four view
 * lookups.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;

import java.util.List;

/**
 * 确认订单商品列表：每行显示图片、名称、单价和数量（只读）
 */
public class SubmitOrderAdapter extends BaseAdapter {
    private Context context;
    private List<PreferredRightListEntity> list;

    public SubmitOrderAdapter(Context context, List<PreferredRightListEntity> list) {
        this.context = context;
        this.list = list;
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
        // The position doubles as the id, so ids only match goods while the list stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated with no parent, so layout params on the root of item_submit_order are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_submit_order, null);
            holder = new ViewHolder();
            holder.item_submit_img = (ImageView) view.findViewById(R.id.item_submit_img);
            holder.item_submit_name = (TextView) view.findViewById(R.id.item_submit_name);
            holder.item_submit_pic = (TextView) view.findViewById(R.id.item_submit_pic);
            holder.item_submit_number = (TextView) view.findViewById(R.id.item_submit_number);
            // The holder is stored in the tag so the else branch can pick it up for recycled rows.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PreferredRightListEntity item = list.get(position);
        ImageLoader.getInstance().displayImage(item.getZh_pic(), holder.item_submit_img, ImageLoaderUtil.getPoints());
        holder.item_submit_name.setText(item.getZh_name());
        // The float price is turned into a string by concatenating it with an empty string,
        // because MathUtils.round2 takes the string form. The rounded result is shown after a ￥
        // sign.
        holder.item_submit_pic.setText("￥" + MathUtils.round2(item.getZh_price() + ""));
        // The count is prefixed with x, so a num of 3 shows as x3.
        holder.item_submit_number.setText("x" + item.getNum());
        return view;
    }

    /**
     * Holds the four views of one row. It is created once per inflated row and found again through
     * getTag.
     */
    private class ViewHolder {
        private ImageView item_submit_img;
        private TextView item_submit_name, item_submit_pic, item_submit_number;
    }
}
