/*
 * App-level base bean that only pins serialVersionUID on top of the library base.
 */
package com.eldanex.commerce.bean;

public class BaseBean extends com.eldanex.commerce.lib.bean.BaseBean {
    private static final long serialVersionUID = 1L;

}
