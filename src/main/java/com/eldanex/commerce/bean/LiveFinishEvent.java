/*
 * Marker event with no fields; its type alone carries the meaning.
 */
package com.eldanex.commerce.bean;

/**
 * 主播关播事件
 */
public class LiveFinishEvent {

    public LiveFinishEvent() {

    }
}
