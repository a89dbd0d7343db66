/*
 * Shows a list of local image paths as a grid of fixed 110 dp square cells, and builds a new
 * ImageView for every cell instead of reusing convertView. A path containing camera_default shows
 * the add-picture icon stretched to fill the cell. Any other path is loaded from disk through
 * ImageLoader with the options built in the constructor and is centre-cropped.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.ScreenUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveria.zhongshengpreferred.R;

import java.util.List;

public class ChatGridImageAdapter extends ArrayAdapter<String> {

    private Context mContext;
    DisplayImageOptions options;

    public ChatGridImageAdapter(Context context, int resource,
                                 List<String> objects) {
        super(context, resource, objects);
        mContext = context;
        // Placeholder drawables cover loading, empty and failed URIs; images are cached in memory
        // and on disk, down-sampled by integer factors, and decoded as RGB_565, which uses 2 bytes
        // per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                // resource or drawable
                .showImageOnLoading(R.drawable.ic_stub)
                // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_empty)
                // resource or drawable
                .showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String path = getItem(position);

        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new AbsListView.LayoutParams((int) ScreenUtils
                .dpToPx(mContext, 110), (int) ScreenUtils.dpToPx(mContext, 110)));

        if (path.contains("camera_default")) {
            imageView.setImageResource(R.mipmap.issue_add_sel);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        } else {
            ImageLoader.getInstance().displayImage("file://" + path, imageView, options);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        }
        return imageView;
    }

}
