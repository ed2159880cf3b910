/*
 * Carries a page index and a request tag, both fixed at construction; getTag is overridden to
 * return that tag.
 */
package com.eldanex.commerce.bean;

/**
 * 设置分页
 */
public class PageData extends BaseBean {
    @Override
    public String getTag() {
        return requestTag;
    }

    private String requestTag;

    public int getPageIndex() {
        return mPageIndex;
    }

    private int mPageIndex;

    public PageData(int pageIndex, String tag) {
        mPageIndex = pageIndex;
        requestTag = tag;
    }
}
