// Replacement for androidkun's PullToRefreshRecyclerView: a RecyclerView that calls onRefresh when pulled down at its top and onLoadMore when scrolled to its end.
package com.androidkun;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.androidkun.callback.PullToRefreshListener;

public class PullToRefreshRecyclerView extends RecyclerView {
    private final int touchSlop;
    private PullToRefreshListener listener;
    private boolean loadingMoreEnabled = true;
    private boolean pullRefreshEnabled = true;
    private boolean displayLastRefreshTime;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Only stores the flag; this stub draws no header, so no refresh time is ever shown, unlike
     * the library, whose pull header displays it.
     */
    public void displayLastRefreshTime(boolean display) {
        displayLastRefreshTime = display;
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshComplete() {
        refreshing = false;
    }

    public void setLoadMoreComplete() {
        loadingMore = false;
    }

    /** The load failed: the next scroll to the end tries again. */
    public void setLoadMoreFail() {
        loadingMore = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        boolean vertical = getLayoutManager() == null || getLayoutManager().canScrollVertically();
        boolean atEnd = vertical ? dy > 0 && !canScrollVertically(1) : dx > 0 && !canScrollHorizontally(1);
        if (atEnd && loadingMoreEnabled && !loadingMore && !refreshing && listener != null) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    /**
     * Refresh fires only on release after a downward drag of more than four touch slops at the
     * top; no header follows the finger, unlike the library.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && pullRefreshEnabled && !refreshing && !loadingMore
                && listener != null && e.getY() - downY > 4 * touchSlop && !canScrollVertically(-1)) {
            refreshing = true;
            listener.onRefresh();
        }
        return super.dispatchTouchEvent(e);
    }
}
