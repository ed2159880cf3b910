/*
 * Callback carrying a search keyword, search type and local flag.
 */
package com.eldanex.commerce.ui.home;

interface OnSearchListener {

    void onSearch(String keyWord, String searchType, boolean isLocal);
}
