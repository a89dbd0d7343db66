/*
 * Lists the child titles of one parent item, swapped in with notifyDataSetChanged(int, T). A click
 * stores the shown parent's index and the child's index as the choice, redraws and reports the
 * child index. A row is marked only while the chosen parent is the one shown, so the mark follows
 * its parent across switches.
 */
package com.android.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

/**
 * Child column of a two-level menu: the children of the parent last handed in (none before).
 * The chosen child is marked while its parent is shown.
 */
public class ExpandDoubleAdapterRight<T extends ExpandViewEntity> extends BaseAdapter {
	private final Context context;
	private T fatherItem;
	/**
	 * fatherPosition is the parent shown; chosenFather and chosenSon are the last clicked pair;
	 * all start at -1. Example: after choosing child 2 of parent 1, showing parent 3 marks
	 * nothing, and showing parent 1 again marks row 2.
	 */
	private int fatherPosition = -1, chosenFather = -1, chosenSon = -1;
	private OnItemClickListener listener;

	public ExpandDoubleAdapterRight(Context context, T fatherItem) {
		this.context = context;
		this.fatherItem = fatherItem;
	}

	public void notifyDataSetChanged(int fatherPosition, T fatherItem) {
		this.fatherPosition = fatherPosition;
		this.fatherItem = fatherItem;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// No parent means an empty list, so no rows are asked for.
		return fatherItem == null ? 0 : fatherItem.getSonCount();
	}

	@Override
	public Object getItem(int position) {
		return fatherItem.getSonTitle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_expand_right_adapter, parent, false);
		TextView text = (TextView) view.findViewById(R.id.adapter_item);
		text.setText(fatherItem.getSonTitle(position));
		// With nothing clicked chosenSon is -1, which no row position matches.
		boolean chosen = fatherPosition == chosenFather && position == chosenSon;
		text.setTextColor(context.getResources().getColor(chosen ? R.color.tab_menu_select_color : R.color.tab_menu_select_no_color));
		view.findViewById(R.id.adapter_img).setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
		// Only the inner layout takes clicks, not the whole row.
		view.findViewById(R.id.adapter_item_right_linearLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chosenFather = fatherPosition;
				chosenSon = position;
				notifyDataSetChanged();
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
