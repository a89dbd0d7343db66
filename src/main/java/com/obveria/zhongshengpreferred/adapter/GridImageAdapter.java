/*
 * Shows a grid of local image paths, each in a square tile with a checkbox. A path containing
 * DEFAULT_ADD is drawn as an add-picture tile without a checkbox. Each getView call inflates a new
 * tile instead of reusing the recycled view, and sizes the tile from the screen width. Checking or
 * unchecking a tile's box removes that path from the shared list and redraws, first re-adding the
 * DEFAULT_ADD entry when needed.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveria.zhongshengpreferred.R;

import java.util.List;

/**
 * Grid 图片
 *
 */
public class GridImageAdapter extends ArrayAdapter<String> {
    private boolean b = true;
    /**
     * Marks the add tile; getView matches it as a substring, while the check-change listener tests
     * for an exact entry.
     */
    public static final String DEFAULT_ADD = "camera_default";
    private Context mContext;
    DisplayImageOptions options;
    protected LayoutInflater mInflater;
    private List<String> list;

    public class ViewHolder {
        public ImageView mImageView;
        public CheckBox mCheckBox;
    }

    public GridImageAdapter(Context context, int textViewResourceId,
                            List<String> objects) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        list = objects;
        this.mInflater = LayoutInflater.from(context);
        // Shows a stub drawable while loading and an empty drawable for empty URIs, with in-sample
        // scaling, disk caching and RGB_565 bitmaps.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        String path = list.get(position);
        View view = mInflater.inflate(R.layout.chargrid_child_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mImageView = (ImageView) view.findViewById(R.id.child_image1);
        holder.mCheckBox = (CheckBox) view.findViewById(R.id.child_checkbox1);
        view.setTag(holder);

        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // On a display 1080 pixels wide, each tile is 1080 / 5 - 20 = 196 pixels square.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // 控件的宽高都设成屏幕宽度除以5再减20
        linearParams.width = width / 5 - 20;
        linearParams.height = width / 5 - 20;
        holder.mImageView.setLayoutParams(linearParams);

        ImageLoader.getInstance().displayImage("file://" + path,
                holder.mImageView);
        holder.mCheckBox.setVisibility(View.VISIBLE);

        if (path.contains(DEFAULT_ADD)) {
            holder.mImageView.setBackgroundResource(R.mipmap.add_pic);
            holder.mCheckBox.setVisibility(View.GONE);
        }
        holder.mCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // With three paths and no exact DEFAULT_ADD entry, toggling one appends
                        // DEFAULT_ADD (four entries) and then removes the toggled one, leaving two
                        // paths plus the add tile. With fewer than three entries, only the removal
                        // happens.
                        if (list.size() >= 3 && list.contains(DEFAULT_ADD) == false) {
                            list.add(DEFAULT_ADD);
                        }
                        // Removes by index, using the position captured when this tile was built.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });

        return view;
    }


}
