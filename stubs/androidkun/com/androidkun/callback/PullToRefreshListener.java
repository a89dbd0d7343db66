// Replacement for androidkun's pull-to-refresh callback: a pull down refreshes, reaching the end loads more.
package com.androidkun.callback;

public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}
