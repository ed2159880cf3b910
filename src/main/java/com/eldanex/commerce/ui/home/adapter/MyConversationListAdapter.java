package com.eldanex.commerce.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.eldanex.commerce.IMAppContext;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.UserInfo;

/**
 * Adapter of the messages tab. Rows are drawn by the registered conversation templates
 * (MyPrivateConversationProvider for private chats); a row whose peer is not known yet shows the
 * peer id and asks the app server for the name, and the row is redrawn once it arrives.
 */
public class MyConversationListAdapter extends ConversationListAdapter {

	public MyConversationListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindView(View v, int position, UIConversation data) {
		if (data != null) {
			String targetId = data.getConversationTargetId();
			String title = data.getUIConversationTitle();
			if (!TextUtils.isEmpty(targetId) && (TextUtils.isEmpty(title) || title.equals(targetId))) {
				UserInfo info = RongContext.getInstance() == null ? null
						: RongContext.getInstance().getUserInfoFromCache(targetId);
				if (info != null) {
					if (!TextUtils.isEmpty(info.getName())) {
						data.setUIConversationTitle(info.getName());
					}
					if (info.getPortraitUri() != null) {
						data.setIconUrl(info.getPortraitUri());
					}
				} else if (IMAppContext.getInstance() != null) {
					IMAppContext.getInstance().queryUserInfo(targetId);
				}
			}
		}
		super.bindView(v, position, data);
	}
}
