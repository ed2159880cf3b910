/*
 * Pairs an int type tag with a data object in two final fields.
 */
package com.eldanex.commerce.adapter;

public class FixedObject {
    public final int type;
    public final Object data;

    public FixedObject(int type, Object data) {
        this.type = type;
        this.data = data;

    }

}
