/*
 * Lists each item's parent title and marks one row, found by position, as chosen. A click records
 * the row in selected, which redraws the list, and then reports the row to the listener;
 * setSelectedPosition does the same marking for code that picks a row itself.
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
 * Parent column of a two-level menu; the chosen parent takes the right column's white.
 */
public class ExpandDoubleAdapterLeft<T extends ExpandViewEntity> extends BaseAdapter {
	private final Context context;
	private final List<T> list;
	/**
	 * -1 marks no row, so nothing is chosen until a click or setSelectedPosition.
	 */
	private int selected = -1;
	private OnItemClickListener listener;

	public ExpandDoubleAdapterLeft(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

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
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_expand_left_adapter, parent, false);
		TextView text = (TextView) view.findViewById(R.id.adapter_item);
		text.setText(list.get(position).getFatherTitle());
		boolean chosen = position == selected;
		// Chosen rows get tab_menu_select_color text and a white background; the others get the
		// unselected text colour and the press colour.
		text.setTextColor(context.getResources().getColor(chosen ? R.color.tab_menu_select_color : R.color.tab_menu_select_no_color));
		view.findViewById(R.id.adapter_item_backgroud)
				.setBackgroundResource(chosen ? R.color.white : R.color.choose_eara_item_press_color);
		// The listener is set on every bind because rows are recycled; position is the row bound
		// now. Selection happens before the listener is told.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedPosition(position);
				if (listener != null)
					listener.onItemClick(v, position);
			}
		});
		return view;
	}

	public static interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
