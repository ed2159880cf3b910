/*
 * Defines string constants, grouped in a nested permission class, that other code refers to by
 * field name.
 */
package com.eldanex.guagua;

public final class Manifest {
    public static final class permission {
        public static final String commerce = "getui.permission.GetuiService.com.guagua.commerce";
        public static final String guagua = "getui.permission.GetuiService.com.guagua.guagua";
    }
}
