/*
 * Mic notice screen. After the base onCreate sets up the views, it sets both titles, creates a
 * type 1 adapter with avatar image options, registers a bus listener and requests the list.
 * onDestroy unregisters the same listener.
 */
package com.eldanex.guagua.ui.notice;

import android.os.Bundle;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.eldanex.guagua.R;
import com.eldanex.modules.event.center.AppEventCenter;

public class NoticeMicActivity extends NoticeItemBaseActivity {
    private MicNoticeListener micListener;
    /**
     * Built once for each activity instance and given to the adapter in onCreate.
     */
    private d_2 imageOptions = new e_2().a(R.drawable.default_head).b(R.drawable.default_head).c(R.drawable.default_head).a(true).a().b();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shanmai_title);
        setTitle2(R.string.shanmaixiaoxi_title);
        initAdapter(1, this.imageOptions);
        this.micListener = new MicNoticeListener(this);
        AppEventCenter.getInstance().getEventBus().register(this.micListener);
        loadNotices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventCenter.getInstance().getEventBus().unregister(this.micListener);
    }
}
