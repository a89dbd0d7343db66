/*
 * Lists each item's parent title as one row and marks a single chosen row with the background the
 * caller passed in, leaving the others white. A click records the row, redraws and then reports
 * only the position to the listener.
 */
package com.android.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.List;

/**
 * Rows of a one-level menu; the chosen row shows the selected background.
 */
public class ExpandOneAdapter<T extends ExpandViewEntity> extends BaseAdapter {
	private final Context context;
	private final List<T> list;
	/**
	 * Drawable resource for the chosen row's background; unchosen rows always use white.
	 */
	private final int selectedBg;
	/**
	 * -1 until a click or setSelectedPosition.
	 */
	private int selected = -1;
	private OnItemClickListener listener;

	public ExpandOneAdapter(Context context, List<T> list, int selectedBgDrawableRes) {
		this.context = context;
		this.list = list;
		this.selectedBg = selectedBgDrawableRes;
	}

	/** -1 marks no row. */
	public void setSelectedPosition(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View view, ViewGroup parent) {
		// Shares the left-column row layout of the two-level menu.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_expand_left_adapter, parent, false);
		TextView text = (TextView) view.findViewById(R.id.adapter_item);
		text.setText(list.get(position).getFatherTitle());
		boolean chosen = position == selected;
		text.setTextColor(context.getResources().getColor(chosen ? R.color.tab_menu_select_color : R.color.tab_menu_select_no_color));
		view.findViewById(R.id.adapter_item_backgroud).setBackgroundResource(chosen ? selectedBg : R.color.white);
		// Set on every bind since rows are recycled; position is the row bound now, and selecting
		// happens before the listener hears of it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedPosition(position);
				if (listener != null)
					listener.onItemClick(position);
			}
		});
		return view;
	}

	public static interface OnItemClickListener {
		void onItemClick(int position);
	}
}
