// Replacement for the pull-to-refresh library's ListView: scrolling to the bottom loads more (onPullUpToRefresh) while there is more data; a footer tells the state.
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    private TextView footer;
    private boolean hasMoreData = true;
    private int lastFirst;
    private int lastTotal;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // The footer is plain text with no progress spinner, unlike the library's loading footer.
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setVisibility(GONE);
        FrameLayout box = new FrameLayout(context);
        box.addView(footer);
        list.addFooterView(box, null, false);
        list.setOnScrollListener(this);
        return list;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    public void setScrollLoadEnabled(boolean enabled) {
        super.setScrollLoadEnabled(enabled);
        onLoadEnded();
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        onLoadEnded();
    }

    @Override
    protected void onRefreshStarted() {
        setHasMoreData(true);
    }

    @Override
    protected void onLoadEnded() {
        footer.setVisibility(isScrollLoadEnabled() ? VISIBLE : GONE);
        footer.setText(hasMoreData ? "上拉加载更多" : "没有更多数据了");
    }

    /**
     * Empty here, because this list starts loading from onScroll; the library starts a load from
     * here once scrolling settles at the end.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** The list has moved so that its end shows: load the next page. */
    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int total) {
        boolean moved = first != lastFirst || total != lastTotal;
        lastFirst = first;
        lastTotal = total;
        if (moved && first > 0 && first + visibleCount >= total && isScrollLoadEnabled() && hasMoreData
                && startLoading()) {
            footer.setText("正在加载...");
        }
    }
}
