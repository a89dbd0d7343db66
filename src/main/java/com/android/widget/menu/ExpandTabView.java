/*
 * setData builds one ToggleButton per ExpandView and hooks each view's select callbacks to the tab
 * index it was built at. showTab puts that tab's view in a new PopupWindow below the row,
 * replacing any popup already shown, and the popup's dismiss unchecks every tab. A selection sets
 * the tab text, dismisses the popup and then calls the listener's select method and onFinish, in
 * that order. The views and tabs arrays are index-aligned, and popup holds the one drop-down that
 * may be showing.
 */
package com.android.widget.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.example.android_custom_widget_master.R;

/**
 * A row of tabs, one per ExpandView; a tab drops its ExpandView down below the row. A choice
 * becomes the tab's text, closes the drop-down and is passed on with the tab's index, followed
 * by onFinish. Tapping the open tab again closes it.
 */
public class ExpandTabView extends LinearLayout {
	private ExpandView<?>[] views = new ExpandView<?>[0];
	private ToggleButton[] tabs = new ToggleButton[0];
	private PopupWindow popup;
	private onSelectListerer listener;

	public ExpandTabView(Context context) {
		super(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectLis(onSelectListerer listener) {
		this.listener = listener;
	}

	/** One tab per view, in argument order; each tab starts with its view's default text. */
	public void setData(ExpandView<?>... views) {
		this.views = views;
		tabs = new ToggleButton[views.length];
		removeAllViews();
		setOrientation(HORIZONTAL);
		for (int i = 0; i < views.length; i++) {
			final int tab = i;
			ToggleButton button = (ToggleButton) LayoutInflater.from(getContext()).inflate(R.layout.widget_expand_tab, this, false);
			button.setCompoundDrawablesWithIntrinsicBounds(0, 0, views[i].getDraw(), 0);
			// Zero width with weight 1 shares the row evenly among the tabs.
			addView(button, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			tabs[i] = button;
			setTabText(i, null);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
			views[i].setOnSelectListener(new ExpandView.OnSelectListener() {
				@Override
				public void onFatherSelect(int position, String area) {
					chosen(tab, area);
					// With no listener set, a selection still updates the tab text and closes the
					// drop-down.
					if (listener != null) {
						listener.onFatherSelect(tab, position);
						listener.onFinish();
					}
				}

				@Override
				public void onSonSelect(int fatherPos, String area, int sonPos, String plate) {
					chosen(tab, plate);
					if (listener != null) {
						listener.onSonSelect(tab, fatherPos, sonPos);
						listener.onFinish();
					}
				}
			});
		}
	}

	/** Null shows the tab's default text. */
	public void setTabText(int tab, String text) {
		tabs[tab].setText(text == null ? views[tab].getDefaultText() : text);
		// ToggleButton shows textOn or textOff once its checked state changes, so both are set to
		// the same text to keep the chosen text from reverting.
		tabs[tab].setTextOn(tabs[tab].getText());
		tabs[tab].setTextOff(tabs[tab].getText());
	}

	private void chosen(int tab, String text) {
		setTabText(tab, text);
		// popup is null until showTab has run, so a selection expects a tab to have been opened
		// first.
		popup.dismiss();
	}

	private void showTab(int tab) {
		// Read before the dismiss below, which would make isShowing false; a tap on the open tab
		// only closes it.
		boolean open = popup != null && popup.isShowing() && popup.getContentView() == views[tab];
		if (popup != null)
			popup.dismiss();
		if (open)
			return;
		// A fresh popup for each opening, full width and as tall as the view needs.
		popup = new PopupWindow(views[tab], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.expandtab_menu_background)));
		popup.setAnimationStyle(R.style.PopupWindowAnimation);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Unchecks all tabs, including the one the ToggleButton's own click toggled on.
				for (ToggleButton t : tabs)
					t.setChecked(false);
			}
		});
		// Checked after the old popup's dismiss has cleared every tab.
		tabs[tab].setChecked(true);
		popup.showAsDropDown(this);
	}

	public static interface onSelectListerer {
		void onFatherSelect(int tab, int position);

		void onSonSelect(int tab, int fatherPos, int sonPos);

		void onFinish();
	}
}
