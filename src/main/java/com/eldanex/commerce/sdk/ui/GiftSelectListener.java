/*
 * Callback interface that hands one selected Gift to its implementer.
 */
package com.eldanex.commerce.sdk.ui;

import com.eldanex.commerce.sdk.bean.Gift;

public interface GiftSelectListener {
    void onItemSelect(Gift gift);
}
