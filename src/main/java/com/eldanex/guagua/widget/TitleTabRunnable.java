/*
 * Maps the clicked tab's view id to a page index and reports it to the tab bar's listener: 0 for
 * the person-room tab and 1 for the person-task tab. Any other id does nothing. tabListener is
 * read only when run executes, so it must be set by then.
 */
package com.eldanex.guagua.widget;

import com.eldanex.guagua.R;

/**
 * 标题栏选项卡切换后执行的任务,通知监听器当前选中的页
 */
final class TitleTabRunnable implements Runnable {
    final TitleTabBar tabBar;
    private final int tabId;

    TitleTabRunnable(TitleTabBar bar, int id) {
        this.tabBar = bar;
        this.tabId = id;
    }

    @Override
    public final void run() {
        // 点击哪个tab，通知对应的页
        switch (tabId) {
        case R.id.radio_person_room:
            this.tabBar.tabListener.onTabSelected(0);
            break;
        case R.id.radio_person_task:
            this.tabBar.tabListener.onTabSelected(1);
            break;
        default:
            break;
        }

    }
}
