/*
 * Routes log calls to LogUtils only while the static DEBUG switch is true. The static block turns
 * the switch on when the class loads, so logging stays on unless code later resets DEBUG.
 */
package com.eldanex.player;

import com.eldanex.commerce.lib.utils.LogUtils;

public class PlayerLog {
    public static boolean DEBUG = false;

    static {
        DEBUG = true;
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            LogUtils.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            LogUtils.d(tag, msg);
        }
    }

    /**
     * 以info级别打印Error
     */
    public static void e(String tag, String msg) {
        // Errors go through i, so they are logged at info level and obey the same DEBUG switch.
        i(tag, msg);
    }

    /**
     * 打印异常
     */
    public static void printStackTrace(Exception e) {
        if (DEBUG) {
            LogUtils.printStackTrace(e);
        }
    }

}
