/*
 * Shows one folder's images from local paths, each with a checkbox ticked when its path is in
 * selectList. Tapping a cell or its box flips the tick and reports the new state to the listener.
 * The adapter only reads selectList, so the listener must keep it in step for the ticks to survive
 * a redraw.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;

import java.util.List;

/**
 * 相册一个文件夹里的图片，已选的勾上；点一格切换勾选并告诉 OnItemClickListener（它可以再取消勾选）
 */
public class PicGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> picList;
	private List<String> selectList;
	private OnItemClickListener listener;

	/**
	 * The grid argument is not kept; selectList is held by reference, so the caller's changes show
	 * on the next redraw.
	 */
	public PicGridAdapter(Context context, List<String> picList, GridView grid, List<String> selectList) {
		this.context = context;
		this.picList = picList;
		this.selectList = selectList;
	}

	/** 换成另一个文件夹的图片 */
	public void notifyDataChanged(List<String> newPicList) {
		// Only the picture list is swapped; selectList stays, so picks made in other folders
		// remain ticked.
		picList = newPicList;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return picList == null ? 0 : picList.size();
	}

	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chargrid_child_item, parent, false);
		}
		final String path = picList.get(position);
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox1);
		ImageLoader.getInstance().displayImage("file://" + path,
				(ImageView) convertView.findViewById(R.id.child_image1), ImageLoaderUtil.getPoints());
		// Setting the tick from selectList on every bind keeps a recycled cell from showing a
		// previous path's tick.
		checkBox.setChecked(selectList.contains(path));
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled itself when this runs, so isChecked is the new
				// state; the listener can undo it through the checkBox argument.
				if (listener != null)
					listener.onItemClick(checkBox, position, path, checkBox.isChecked());
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// performClick toggles the box and fires its listener, so a tap anywhere in the
				// cell acts like a tap on the box.
				checkBox.performClick();
			}
		});
		return convertView;
	}

	public interface OnItemClickListener {
		void onItemClick(CheckBox checkBox, int position, String path, boolean isChecked);
	}
}
