/*
 * System notice screen, the type 2 counterpart of the mic screen. It sets its titles, builds the
 * adapter, registers a bus listener and requests the list, then unregisters the listener on
 * destroy. It can also fill the adapter from notices stored through NoticeDao, and it passes a
 * list to NoticeSaveTask on a new thread.
 */
package com.eldanex.guagua.ui.notice;

import android.os.Bundle;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.eldanex.guagua.R;
import com.eldanex.guagua.bean.NoticeItem;
import com.eldanex.guagua.db.NoticeDao;
import com.eldanex.modules.event.center.AppEventCenter;

import java.util.ArrayList;

public class NoticeSysActivity extends NoticeItemBaseActivity {
    private SysNoticeListener sysListener;
    private d_2 imageOptions = new e_2().a(R.drawable.default_backgroud).b(R.drawable.default_backgroud).c(R.drawable.default_backgroud).a(true).a().a(new com.b.a.b.c.d()).b();

    // Shows the locally stored system notices, if there are any
    static void loadCachedNotices(NoticeSysActivity activity) {
        new ArrayList<NoticeItem>();
        // When the query returns null or an empty list, the adapter keeps the rows it already has.
        ArrayList<NoticeItem> list = NoticeDao.queryAll();
        if (list != null && list.size() > 0) {
            activity.adapter.setList(list);
        }
    }

    public final void startLoad(ArrayList<NoticeItem> list) {
        // Each call starts its own thread, so two calls made close together can run at the same
        // time.
        new Thread(new NoticeSaveTask(this, list)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.xitongxiaoxi_title);
        setTitle2(R.string.xitongxiaoxi_titile2);
        // Must come before loadNotices, so the request carries type 2.
        initAdapter(2, this.imageOptions);
        this.sysListener = new SysNoticeListener(this);
        AppEventCenter.getInstance().getEventBus().register(this.sysListener);
        loadNotices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventCenter.getInstance().getEventBus().unregister(this.sysListener);
    }
}
