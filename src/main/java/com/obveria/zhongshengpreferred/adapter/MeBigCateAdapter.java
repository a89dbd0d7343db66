/*
 * Binds entries to grid cells of an icon loaded with the no-background options and a name under
 * it; MeBigCateShangAdapter reuses these same cells for a second grid.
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
import com.obveria.zhongshengpreferred.entity.MeBigCateEntity;

import java.util.List;

/**
 * The upper grid of the me tab (top_imgtype entries 0-3): icon above name. MeFragment handles the
 * clicks.
 */
public class MeBigCateAdapter extends ArrayAdapter<MeBigCateEntity> {

    public MeBigCateAdapter(Context context, List<MeBigCateEntity> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the XML layout parameters.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_me_cate, parent, false);
        }
        // Image and name are both rebound on every bind, so a recycled cell never keeps the
        // previous entry's icon or text.
        ImageLoader.getInstance().displayImage(getItem(position).getPic(),
                (ImageView) convertView.findViewById(R.id.item_me_cate_img), ImageLoaderUtil.getNoBgPoints());
        ((TextView) convertView.findViewById(R.id.item_me_cate_name)).setText(getItem(position).getName());
        return convertView;
    }
}
