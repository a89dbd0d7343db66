// Replacement for the pull-to-refresh library's base view: a vertical LinearLayout holding a header and the refreshable view; pulling down past the header (or doPullRefreshing) refreshes.
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean scrollLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private CharSequence lastUpdated = "";
    private String state = "";
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        // The header is one line of text that is only shown or hidden, unlike the library, whose
        // header layout slides in and out with the pull.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(pad, pad, pad, pad);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull down may begin. */
    protected abstract boolean isReadyForPullDown();

    /** Called when a pull-down refresh starts (the list forgets that its data had ended). */
    protected void onRefreshStarted() {
    }

    /** Called when a pull-up load ends. */
    protected void onLoadEnded() {
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    protected boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = label == null ? "" : label;
        showHeader(state);
    }

    /** Refreshes as if pulled down, after delayMillis. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // smoothScroll is ignored here and the header just appears, unlike the library, where it
        // chooses whether the header scrolls in smoothly.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        onLoadEnded();
    }

    private void startRefreshing() {
        refreshing = true;
        showHeader("正在刷新...");
        header.setVisibility(VISIBLE);
        onRefreshStarted();
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    /** Starts a pull-up load unless one is running or a refresh is; true when it started. */
    protected boolean startLoading() {
        if (loading || refreshing) {
            return false;
        }
        loading = true;
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
        return true;
    }

    private void showHeader(String state) {
        this.state = state;
        header.setText(lastUpdated.length() == 0 ? state : state + "\n最后更新: " + lastUpdated);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && pullRefreshEnabled && !refreshing
                && ev.getY() - downY > touchSlop && isReadyForPullDown()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        boolean far = ev.getY() - downY > 4 * touchSlop;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                showHeader(far ? "松开刷新" : "下拉刷新");
                header.setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (far) {
                    startRefreshing();
                } else {
                    header.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                header.setVisibility(GONE);
                break;
            default:
                break;
        }
        return true;
    }
}
