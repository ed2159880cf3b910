package com.eldanex.guagua.ui.notice;

import com.eldanex.guagua.bean.NoticeItem;
import com.eldanex.guagua.db.NoticeDao;

import java.util.ArrayList;

/** Keeps the fetched system notices for when the server can't be reached. */
final class NoticeSaveTask implements Runnable {

	private final NoticeSysActivity activity;
	private final ArrayList<NoticeItem> list;

	NoticeSaveTask(NoticeSysActivity activity, ArrayList<NoticeItem> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void run() {
		NoticeDao.saveAll(list);
	}
}
