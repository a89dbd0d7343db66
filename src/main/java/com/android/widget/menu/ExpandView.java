/*
 * A drop-down menu panel that shows either one list of parent items or, once any parent has sons,
 * a left list of parents beside a right list of the chosen parent's sons. setData picks and builds
 * the layout, and initOne or initDouble wire the adapters so that clicks update leftSelect and
 * childrenItem and are reported through OnSelectListener. In one-list mode a global layout
 * listener caps the list height against the screen height read in the constructor.
 */
package com.android.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.android_custom_widget_master.R;

import java.util.List;

public class ExpandView<T extends ExpandViewEntity> extends LinearLayout {
	private ExpandOneAdapter<T> adapter = null;
	private List<T> fatherList;
	/**
	 * The parent whose sons fill the right column; it is null until a parent is clicked or chosen
	 * by setDefaultSelect.
	 */
	private T childrenItem;
	/**
	 * Index of the selected parent, with -1 for none; it is read when adapters are built and used
	 * by son clicks to find their parent.
	 */
	private int leftSelect = -1;
	private String defaultText = "";
	private Integer draw;
	private ListView mListView;
	private ListView regionListView;
	private ListView plateListView;
	private ExpandDoubleAdapterRight<T> plateListViewAdapter;
	private ExpandDoubleAdapterLeft<T> leftListViewAdapter;
	private OnSelectListener mOnSelectListener;
	private boolean isRight = true;
	private Context context;
	private int width;
	/**
	 * Set true as soon as any parent in a list has sons; nothing here sets it back to false.
	 */
	private boolean isTow = false;
	/**
	 * Screen height in pixels, read once in the constructor and used to cap the one-list height.
	 */
	private int height;

	public void setData(List<T> fatherList, int defaultSel) {
		this.leftSelect = defaultSel;
		setData(fatherList);
	}
	
	public void setData(List<T> fatherList) {
		// Another list than the one shown gets a new layout with its own adapters and clicks,
		// without the parent picked in the old one.
		if (fatherList != this.fatherList) {
			// initDouble is the only place that sets plateListViewAdapter, so in one-list mode the
			// layout is rebuilt on every call.
			plateListViewAdapter = null;
			childrenItem = null;
		}
		this.fatherList = fatherList;
		if (plateListViewAdapter == null) {
			for (int i = 0; i < fatherList.size(); i++) {
				if ((fatherList.get(i)).getSonCount() > 0) {
					this.isTow = true;
					break;
				}
			}
			// The old layout must go before inflating, because both layouts reuse the id listView
			// and findViewById would find the stale one.
			removeAllViews();
			if (isTow)
				initDouble(fatherList);
			else
				initOne(fatherList);

		} else {
			notifyDataSetChanged();
		}
	}

	private void notifyDataSetChanged() {
		if (this.leftListViewAdapter != null) {
			// Only the two-column adapters are refreshed here.
			this.leftListViewAdapter.notifyDataSetInvalidated();
			this.leftListViewAdapter.notifyDataSetChanged();
		}

		if (this.plateListViewAdapter != null) {
			this.plateListViewAdapter.notifyDataSetInvalidated();
			this.plateListViewAdapter.notifyDataSetChanged();
		}

	}

	public ExpandView(Context context, String title, int draw) {
		super(context);
		this.draw = Integer.valueOf(draw);
		this.context = context;
		defaultText = title;
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Screen size in pixels from the default display, taken once, so later rotation does not
		// update it.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
	}
	
	public Integer getDraw() {
		return draw;
	}
	
	public boolean isRight() {
		return isRight;
	}
	
	public void setIsRight(boolean value) {
		this.isRight = value;
	}
	
	public String getDefaultText() {
		return defaultText;
	}

	private void initOne(List<T> fatherList) {
		adapter = new ExpandOneAdapter<T>(context, fatherList,
				R.drawable.expand_tab_choose_item);
		// Highlights the preset parent, for example the defaultSel passed to setData.
		adapter.setSelectedPosition(leftSelect);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_expand_pop_only, this, true);
		setBackgroundColor(getResources().getColor(R.color.white));
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(adapter);
		mListView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnMyGloableLayout());
		adapter.setOnItemClickListener(new ExpandOneAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int i) {
				leftSelect = i;
				if (mOnSelectListener != null) {
					mOnSelectListener.onFatherSelect(i, (fatherList.get(i))
							.getFatherTitle());
				}
			}
		});
	}
	
	public int dip2px(float dpValue) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        // Adding 0.5 before truncation rounds to the nearest pixel: 200dp at density 2.0 gives
        // 400.5, then 400.
        return (int) (dpValue * scale + 0.5f); 
	}

	private void initDouble(List<T> fatherList) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_expand_pop_double, this, true);
		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);
		setBackgroundColor(getResources().getColor(R.color.white));
		leftListViewAdapter = new ExpandDoubleAdapterLeft<T>(context,
				fatherList);
		regionListView.setAdapter(leftListViewAdapter);
		// childrenItem is null after a list change, so the right column starts without sons until
		// a parent is picked.
		plateListViewAdapter = new ExpandDoubleAdapterRight<T>(context,
				childrenItem);
		plateListView.setAdapter(plateListViewAdapter);
		leftListViewAdapter
				.setOnItemClickListener(new ExpandDoubleAdapterLeft.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						if (plateListViewAdapter != null) {
							leftSelect = position;
							// Stores the clicked parent so the right adapter lists its sons and
							// later son clicks can name it.
							childrenItem = fatherList.get(leftSelect);
							plateListViewAdapter.notifyDataSetChanged(position,
									childrenItem);
						}
						// A parent without sons is a final choice, so it is reported as a parent
						// selection.
						if ((fatherList.get(position)).getSonCount() == 0) {
							if (mOnSelectListener != null)
								mOnSelectListener
										.onFatherSelect(
												position,
												fatherList.get(position)
														.getFatherTitle());
						}
					}
				});
		plateListViewAdapter
				.setOnItemClickListener(new ExpandDoubleAdapterRight.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// The son's parent comes from leftSelect, so a parent must have been
						// selected before this click.
						if (mOnSelectListener != null)
							mOnSelectListener
									.onSonSelect(
											leftSelect,
											fatherList.get(leftSelect)
													.getFatherTitle(),
											position,
											fatherList.get(leftSelect)
													.getSonTitle(position));
					}
				});
	}

	/**
	 * It has effect only in two-column mode; there leftPos must be a valid index into fatherList.
	 */
	public void setDefaultSelect(int leftPos) {
		this.leftSelect = leftPos;
		if (leftListViewAdapter != null) {
			leftListViewAdapter.setSelectedPosition(leftSelect);
			if ((this.fatherList.get(leftPos)).getSonCount() > 0) {
				childrenItem = this.fatherList.get(leftPos);
				plateListViewAdapter.notifyDataSetChanged(leftPos, childrenItem);
			}
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * onFatherSelect reports any click in one-list mode but only sonless parents in two-column
	 * mode.
	 */
	public static abstract interface OnSelectListener {
		public abstract void onFatherSelect(int position, String area);

		public abstract void onSonSelect(int fatherPos, String area, int sonPos,
				String plate);
	}

	class OnMyGloableLayout implements ViewTreeObserver.OnGlobalLayoutListener {
		// Shrinks the list when it would reach the screen height
		@Override
		public void onGlobalLayout() {
			LayoutParams param = (LayoutParams) mListView.getLayoutParams();
			// MATCH_PARENT and WRAP_CONTENT are negative, so only an explicit pixel height
			// triggers this; with height 1920 and density 3.0 the list becomes 1920 - 600 = 1320.
			if (param.height >= height) {
				param.height = height - dip2px(200.0F);
				mListView.setLayoutParams(param);
			}
		}
	}
}
