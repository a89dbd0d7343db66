/*
 * Shows one grid cell per photo folder: the folder's top image loaded from local storage and a
 * caption of folder name plus image count.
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
import com.obveria.zhongshengpreferred.entity.ImageBeanEntity;

import java.util.List;

/**
 * 相册文件夹格子：封面、文件夹名与图片数；没有图片时列表为 null
 */
public class AlbumGridAdapter extends BaseAdapter {
	private Context context;
	private List<ImageBeanEntity> list;

	public AlbumGridAdapter(Context context, List<ImageBeanEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so the views are looked up again on every bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_album_folder, parent, false);
		}
		ImageBeanEntity folder = list.get(position);
		ImageLoader.getInstance().displayImage("file://" + folder.getTopImagePath(),
				(ImageView) convertView.findViewById(R.id.item_album_folder_img), ImageLoaderUtil.getPoints());
		((TextView) convertView.findViewById(R.id.item_album_folder_name))
				.setText(folder.getFolderName() + "(" + folder.getImageCounts() + ")");
		return convertView;
	}
}
