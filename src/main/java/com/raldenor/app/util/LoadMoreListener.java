package com.raldenor.app.util;

/**
 * Called by the paged adapters when the end of their list comes into view.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
