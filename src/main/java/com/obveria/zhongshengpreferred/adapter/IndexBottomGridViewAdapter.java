/*
 * Binds goods beans to grid cells showing a picture loaded with the no-background options, the
 * name, the price and the former price, both prefixed with ￥.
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
import com.obveria.zhongshengpreferred.entity.IndexButtomListViewEntity;

import java.util.List;

/**
 * The goods of one home section: picture, name, price and the crossed-out former price.
 * IndexShopAdapter handles the clicks.
 */
public class IndexBottomGridViewAdapter extends ArrayAdapter<IndexButtomListViewEntity.GoodsBean> {

    public IndexBottomGridViewAdapter(Context context, List<IndexButtomListViewEntity.GoodsBean> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the XML layout parameters.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_index_goods, parent, false);
        }
        // No holder is kept, so views are found on each bind; prices are shown as given with a ￥
        // prefix, e.g. 9.9 becomes "￥9.9", with no rounding here.
        IndexButtomListViewEntity.GoodsBean goods = getItem(position);
        ImageLoader.getInstance().displayImage(goods.getZh_pica(),
                (ImageView) convertView.findViewById(R.id.item_index_goods_img), ImageLoaderUtil.getNoBgPoints());
        ((TextView) convertView.findViewById(R.id.item_index_goods_name)).setText(goods.getZh_name());
        ((TextView) convertView.findViewById(R.id.item_index_goods_price)).setText("￥" + goods.getZh_price());
        ((TextView) convertView.findViewById(R.id.item_index_goods_thprice)).setText("￥" + goods.getThPrice());
        return convertView;
    }
}
