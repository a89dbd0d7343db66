/*
 * Fills a grid with images whose URLs are baseUrl joined to each entry of son. Each cell is a
 * plain ImageView built in code, with no layout file.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

/**
 * 动态的九宫格图片：baseUrl + son[i]；son 可能为 null 或空，点击由调用方处理
 */
public class FeedGriveAdapter extends BaseAdapter {
	private Context context;
	private String[] son;
	private String baseUrl;

	public FeedGriveAdapter(Context context, String[] son, String baseUrl) {
		this.context = context;
		this.son = son;
		// A null baseUrl becomes empty, so getItem yields just son[i] and not the text "null" in
		// front of it.
		this.baseUrl = baseUrl == null ? "" : baseUrl;
	}

	@Override
	public int getCount() {
		return son == null ? 0 : son.length;
	}

	@Override
	public Object getItem(int position) {
		// E.g. baseUrl "pics/" and son[0] "a.jpg" give "pics/a.jpg"; getView loads whatever this
		// returns.
		return baseUrl + son[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// Cells are full column width and 90dp tall; AbsListView.LayoutParams is the type a
			// grid expects for its children.
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) ScreenUtils.dpToPx(context, 90)));
			// Center crop fills the cell and cuts off any overflow instead of leaving empty bands.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage((String) getItem(position), imageView, ImageLoaderUtil.getPoints());
		return imageView;
	}
}
