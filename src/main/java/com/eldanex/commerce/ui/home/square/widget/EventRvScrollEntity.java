/*
 * Event carrying a vertical scroll delta and two flags; CusMonitorSlipRecyclerView posts it after
 * every scroll callback with isFirstView false.
 */
package com.eldanex.commerce.ui.home.square.widget;

public class EventRvScrollEntity {
    private boolean isFirstView = false;
    /**
     * Not set by the constructor, so it stays false unless setFreeSliding is called.
     */
    private boolean isFreeSliding = false;//是否时快速滑动
    private float moveY;

    public EventRvScrollEntity(boolean isFirstView, float moveY) {
        this.isFirstView = isFirstView;
        this.moveY = moveY;
    }

    public boolean isFirstView() {
        return isFirstView;
    }

    /**
     * Despite its name, this sets isFirstView.
     */
    public void setMoveUp(boolean firstView) {
        isFirstView = firstView;
    }

    public float getMoveY() {
        return moveY;
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
    }

    public boolean isFreeSliding() {
        return isFreeSliding;
    }

    public void setFreeSliding(boolean freeSliding) {
        isFreeSliding = freeSliding;
    }
}
