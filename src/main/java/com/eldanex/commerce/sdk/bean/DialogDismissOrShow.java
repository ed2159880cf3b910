/*
 * Pairs an `isShow` int with a `type` int. Both are public and can be changed after construction.
 */
package com.eldanex.commerce.sdk.bean;

public class DialogDismissOrShow {
    public int isShow;
    public int type;

    public DialogDismissOrShow(int isShow, int type) {
        this.isShow = isShow;
        this.type = type;
    }

}
