/*
 * Lists two play modes, each carrying its int code, 0 or 1, in nativeInt.
 */
package com.eldanex.lib.gif;

public enum PlayMode{
    CONTINUOUS(0),
    ONCE(1);

    final int nativeInt;
    PlayMode(int l){ nativeInt = l;}
    };
