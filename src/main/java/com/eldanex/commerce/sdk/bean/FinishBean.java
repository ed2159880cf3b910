/*
 * Holds a current and a next position as public ints, set by the constructor.
 */
package com.eldanex.commerce.sdk.bean;

public class FinishBean {

    public int curPos;
    public int nextPos;

    public FinishBean(int curPos, int nextPos) {
        this.curPos = curPos;
        this.nextPos = nextPos;
    }
}
