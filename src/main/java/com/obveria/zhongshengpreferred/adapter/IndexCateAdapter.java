/*
 * Binds category entities to grid cells of an icon loaded by the image loader and the category
 * name under it.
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
import com.obveria.zhongshengpreferred.entity.FirstCityCateEntity;

import java.util.List;

/**
 * GridView twin of IndexRecycleviewAdapter: the home categories, icon above name, on the same
 * cell layout. The list is held by reference.
 */
public class IndexCateAdapter extends ArrayAdapter<FirstCityCateEntity> {

    public IndexCateAdapter(Context context, List<FirstCityCateEntity> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells keep their inflated layout; only image and text are rebound.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_index_head_cate, parent, false);
        }
        // getItem reads the list the adapter was built with, so changes to it appear after
        // notifyDataSetChanged.
        ImageLoader.getInstance().displayImage(getItem(position).getImg(),
                (ImageView) convertView.findViewById(R.id.item_index_cate_img), ImageLoaderUtil.getNoBgPoints());
        ((TextView) convertView.findViewById(R.id.item_index_cate_textview)).setText(getItem(position).getName());
        return convertView;
    }
}
