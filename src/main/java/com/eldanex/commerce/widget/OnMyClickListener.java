/*
 * Three no-argument callbacks that a listener implements: dismiss, cancle and send.
 */
package com.eldanex.commerce.widget;

public interface OnMyClickListener {
    void dismiss();

    void cancle();

    void send();
}
