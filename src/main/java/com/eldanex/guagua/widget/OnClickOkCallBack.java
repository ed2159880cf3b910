package com.eldanex.guagua.widget;

/**
 * Callback a RotatingStatusDialog holds for its ok button (setOnClickOkCallBack). The dialog calls
 * onClickOk when the button is tapped, before it dismisses itself.
 */
public interface OnClickOkCallBack {
    void onClickOk();
}
