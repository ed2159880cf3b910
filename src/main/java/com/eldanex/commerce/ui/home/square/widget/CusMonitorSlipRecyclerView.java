/*
 * A RecyclerView that reports its scrolling through EventBusManager. All three constructors attach
 * the same scroll listener. On each onScrolled it sets the bottom padding by whether more content
 * lies below. It posts an RvScrollEntity, visible for upward and hidden for downward scrolls, only
 * when the user is not dragging. Any downward scroll near the last row of a two-column list also
 * posts a hidden RvScrollEntity, whether dragging or not. An EventRvScrollEntity is posted on
 * every callback. getScollYDistance gives a separate estimate of the scroll offset from the first
 * visible item.
 */
package com.eldanex.commerce.ui.home.square.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.commerce.lib.eventbus.EventBusManager;

public class CusMonitorSlipRecyclerView extends RecyclerView {
    private static final String TAG = "CusMonitorSlip";

    private boolean isShow = false;
    int disy = 0;
    float downY = 0;

    public CusMonitorSlipRecyclerView(Context context) {
        super(context);
        addScrollListener();
    }

    public CusMonitorSlipRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addScrollListener();
    }

    public CusMonitorSlipRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addScrollListener();
    }

    /**
     * 获取第一个itemview滑出去的距离
     */
    public int getScollYDistance() {
        // Needs a LinearLayoutManager or subclass and at least one visible child. The result is
        // the first visible position times that item's height, minus its top: position 4, height
        // 200 and top -50 give 850.
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    private void addScrollListener() {
        isShow = false;
        disy = 0;
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstVisibleItemPosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the end is reached, so the last row gets 30
                // px of bottom padding instead of 10.
                if (!recyclerView.canScrollVertically(1)) {
                    recyclerView.setPadding(0, 0, 0, 30);
                } else {
                    recyclerView.setPadding(0, 0, 0, 10);
                }

                LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstVisibleItemPosition = -1;
                int lastVisibleItemPosition = -1;
                int totalItemCount = -1;
                int childCount = -1;
                // GridLayoutManager extends LinearLayoutManager, so grids take this branch. Any
                // other layout manager leaves all four values at -1.
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    totalItemCount = ((LinearLayoutManager) layoutManager).getItemCount();
                    childCount = ((LinearLayoutManager) layoutManager).getChildCount();
                } else if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    totalItemCount = ((GridLayoutManager) layoutManager).getItemCount();
                    childCount = ((GridLayoutManager) layoutManager).getChildCount();
                }


                // Only settling or idle scrolls (flings) post here. dy > 0 moves toward the end
                // and posts hidden (false), dy < 0 posts visible (true), and dy == 0 posts
                // nothing.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (dy > 0) {
                        EventBusManager.getInstance().post(new RvScrollEntity(false, dy));
                    }
                    if (dy < 0) {
                        EventBusManager.getInstance().post(new RvScrollEntity(true, dy));
                    }
                }
                if (dy > 0) {
                    // 滑到最后一行附近（两列网格，按总数奇偶区分）
                    if (totalItemCount % 2 == 0) {
                        if (lastVisibleItemPosition >= totalItemCount - 2) {
                            EventBusManager.getInstance().post(new RvScrollEntity(false, dy));
                        }
                    } else {
                        if (lastVisibleItemPosition >= totalItemCount - 3) {
                            EventBusManager.getInstance().post(new RvScrollEntity(false, dy));
                        }
                    }
                }

                // Posted on every onScrolled call, including dy == 0, always with isFirstView
                // false.
                EventBusManager.getInstance().post(new EventRvScrollEntity(false, dy));
            }


        });
    }


}
