/*
 * Declares itemClick and checkedAnchor, which passes an isAttented flag and an anchor id.
 */
package com.eldanex.commerce.sdk.adapter;

public interface OnAttentionAnchorLinstener {
    public void itemClick();

    public void checkedAnchor(boolean isAttented, long anchorId);
}
