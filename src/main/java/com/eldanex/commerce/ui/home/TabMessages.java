/*
 * A message-tab page that shows the message table layout, reports its page name for tracking, and
 * unregisters itself from the event bus when destroyed.
 */
package com.eldanex.commerce.ui.home;

import android.os.Bundle;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.ui.page.PageModel;

public class TabMessages extends PageModel {
    private static final String Tag="TabMessages";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_main_table_message);

    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public String getPageName() {
        return "消息页面";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

}
