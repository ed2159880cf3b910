/*
 * Declares tap and long-press callbacks that each receive one T item.
 */
package com.eldanex.commerce.adapter;

public interface AdapterClick<T> {
    void onAdpaterClick(T data);
    void onAdpaterLongClick(T data);
}
