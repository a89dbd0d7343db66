/*
 * Shows search keywords one per row and reports a tapped row's position and keyword to the
 * listener.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 搜索历史：每行一个关键字，点击交给监听
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {
	private onItemClickLis l;

	public SearchHistoryAdapter(Context context, List<String> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
		}
		final String str = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(str);
		// Rebound on every bind so a recycled row reports its current position and keyword.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener set, taps do nothing.
				if (l != null) {
					l.OnItemClick(position, str);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClick(onItemClickLis l) {
		this.l = l;
	}

	public interface onItemClickLis {
		void OnItemClick(int position, String str);
	}
}
