/*
 * Renders categories as text rows in which the selected row has a white background and the others
 * another color. Tapping a row makes it the selection, redraws the list and reports the position
 * and category id to the listener.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.entity.HightLifeOrderEntity;

import java.util.List;

/**
 * 在线点单左侧的菜单分类，选中的一项白底
 */
public class HightLifeCateAdapter extends ArrayAdapter<HightLifeOrderEntity> {
	/**
	 * Starts at 0, so the first row shows as selected before any tap.
	 */
	private int selectPos;
	private OnItemClickLis listener = null;

	public HightLifeCateAdapter(Context context, List<HightLifeOrderEntity> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
		}
		final HightLifeOrderEntity cate = getItem(position);
		TextView name = (TextView) convertView.findViewById(android.R.id.text1);
		name.setText(cate.getName());
		name.setTextColor(getContext().getResources().getColor(R.color.black));
		convertView.setBackgroundColor(getContext().getResources()
				.getColor(selectPos == position ? R.color.white : R.color.item_left_text_bg));
		// Rebound on every bind so a recycled view captures its current position and category.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPos = position;
				// The redraw repaints every row, so the previously selected row loses its white
				// background.
				notifyDataSetChanged();
				if (listener != null) {
					listener.onItemClick(position, cate.getId());
				}
			}
		});
		return convertView;
	}

	public interface OnItemClickLis {
		void onItemClick(int pos, String id);
	}

	public void setOnItemClick(OnItemClickLis listener) {
		this.listener = listener;
	}
}
