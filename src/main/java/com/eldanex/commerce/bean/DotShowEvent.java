/*
 * Plain carrier of two public flags, both set by the constructor and writable by any holder.
 */
package com.eldanex.commerce.bean;

/**
 * 是否显示礼物和金币二级页面上的小黑点
 */
public class DotShowEvent {
    public boolean showCoinDot;
    public boolean showGiftDot;

    public DotShowEvent(boolean showCoinDot, boolean showGiftDot) {
        this.showCoinDot = showCoinDot;
        this.showGiftDot = showGiftDot;
    }
}
