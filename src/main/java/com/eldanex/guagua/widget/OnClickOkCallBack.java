package com.eldanex.guagua.widget;

/**
 * Callback a RotatingStatusDialog holds for its ok button (setOnClickOkCallBack). The dialog only
 * stores it and reads it back, calling no method on it, so the type declares none.
 */
public interface OnClickOkCallBack {
}
