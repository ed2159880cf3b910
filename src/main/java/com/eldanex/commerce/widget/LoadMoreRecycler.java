/*
 * A RecyclerView that asks a registered listener for more data each time scrolling comes to rest
 * with the final item fully on screen. The check runs in onScrollStateChanged and relies on a
 * LinearLayoutManager, and the listener is a single field set by setOnLoadMoreListener. With no
 * listener set, nothing is requested.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadMoreRecycler extends RecyclerView {
    public LoadMoreRecycler(@NonNull Context context) {
        super(context);
    }

    public LoadMoreRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        // Only the idle state counts, so a fling that passes the end does not fire. Each stop at
        // the end fires again, so the listener must tolerate repeated calls.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int lastVisiblePosition = llm.findLastCompletelyVisibleItemPosition();
            int totalVisiblePosition = llm.getItemCount();

            // With 20 items the test passes when index 19 is fully visible. With no items, both
            // sides are -1 (no position versus 0 - 1), so an idle empty list also fires.
            if (lastVisiblePosition == (totalVisiblePosition - 1)) {
                if (loadMoreListener != null) {
                    loadMoreListener.loadMore();
                }
            }
        }
        super.onScrollStateChanged(state);
    }

    private LoadMoreRecycler.OnLoadMoreListener loadMoreListener;
    public interface OnLoadMoreListener{
        void loadMore();
    }

    public void setOnLoadMoreListener(LoadMoreRecycler.OnLoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }
}
