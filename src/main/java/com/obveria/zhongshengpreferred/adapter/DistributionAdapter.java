/*
 * Lists articles as rows of a picture and a title, with a static ViewHolder kept in the row tag so
 * recycled rows skip view lookups.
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
import com.obveria.zhongshengpreferred.entity.DistributionEntity;

import java.util.List;

/**
 * 养生课堂文章列表：图片 + 标题
 */
public class DistributionAdapter extends BaseAdapter {
	private Context context;
	private List<DistributionEntity> list;

	public DistributionAdapter(Context context, List<DistributionEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Held by reference; after changing the list the caller must call notifyDataSetChanged.
		return list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the row's layout parameters
			// from the XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_distribution, parent, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.item_distribution_pic);
			holder.title = (TextView) convertView.findViewById(R.id.item_distribution_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DistributionEntity entity = list.get(position);
		holder.title.setText(entity.getTitle());
		// The loader is handed the holder's ImageView on every bind, so a reused row gets the
		// current article's picture rather than the previous one's.
		ImageLoader.getInstance().displayImage(entity.getPic(), holder.pic, ImageLoaderUtil.getPoints());
		return convertView;
	}

	/**
	 * Static, so the holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView pic;
		TextView title;
	}
}
