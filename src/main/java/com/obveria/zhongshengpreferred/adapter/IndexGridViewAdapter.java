/*
 * Binds class entities to grid cells that each hold only an image, loaded from the entity's cate
 * image URL with the no-background options.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.FirstClassEntity;

import java.util.List;

/**
 * The home market-class grid: one picture per class; the fragment handles the clicks.
 */
public class IndexGridViewAdapter extends ArrayAdapter<FirstClassEntity> {

    public IndexGridViewAdapter(Context context, List<FirstClassEntity> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells keep their inflated layout; only the image is rebound.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_index_class, parent, false);
        }
        // The loader gets the same ImageView each time a cell is reused, so it ends up showing the
        // current class's picture.
        ImageLoader.getInstance().displayImage(getItem(position).getCateImage(),
                (ImageView) convertView.findViewById(R.id.item_index_class_img), ImageLoaderUtil.getNoBgPoints());
        return convertView;
    }
}
