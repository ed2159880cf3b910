// Stand-in for RongCloud IMKit's PrivateConversationProvider (io.rong.imkit.widget.provider, IM 2.x): the default row of
// the conversation list (portrait, title, last-message summary, time, unread badge), built in code without resources.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.UserInfo;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

	protected static class ViewHolder {
		public ImageView portrait;
		public TextView title;
		public TextView content;
		public TextView time;
		public TextView unread;
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		int pad = dp(context, 10);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);

		ViewHolder h = new ViewHolder();
		h.portrait = new ImageView(context);
		row.addView(h.portrait, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(pad, 0, pad, 0);
		h.title = new TextView(context);
		h.title.setSingleLine(true);
		h.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		h.title.setTextColor(Color.BLACK);
		h.content = new TextView(context);
		h.content.setSingleLine(true);
		h.content.setEllipsize(TextUtils.TruncateAt.END);
		h.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		h.content.setTextColor(Color.GRAY);
		texts.addView(h.title);
		texts.addView(h.content);
		row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		LinearLayout side = new LinearLayout(context);
		side.setOrientation(LinearLayout.VERTICAL);
		side.setGravity(Gravity.END);
		h.time = new TextView(context);
		h.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		h.time.setTextColor(Color.GRAY);
		h.unread = new TextView(context);
		h.unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		h.unread.setTextColor(Color.WHITE);
		h.unread.setBackgroundColor(Color.RED);
		h.unread.setGravity(Gravity.CENTER);
		side.addView(h.time);
		side.addView(h.unread);
		row.addView(side);

		row.setTag(h);
		return row;
	}

	@Override
	public void bindView(View v, int position, UIConversation data) {
		if (data == null || !(v.getTag() instanceof ViewHolder)) {
			return;
		}
		ViewHolder h = (ViewHolder) v.getTag();
		String title = data.getUIConversationTitle();
		if (title == null) {
			title = getTitle(data.getConversationTargetId());
		}
		h.title.setText(title != null ? title : data.getConversationTargetId());
		h.content.setText(data.getConversationContent());
		h.time.setText(data.getUIConversationTime() > 0
				? DateFormat.format("HH:mm", data.getUIConversationTime()) : "");
		int n = data.getUnReadMessageCount();
		if (n <= 0 || data.getUnReadType() == UIConversation.UnreadRemindType.NO_REMIND) {
			h.unread.setVisibility(View.GONE);
		} else {
			h.unread.setVisibility(View.VISIBLE);
			h.unread.setText(data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_ONLY ? " "
					: n > 99 ? "99+" : String.valueOf(n));
		}
	}

	@Override
	public String getTitle(String targetId) {
		UserInfo info = RongContext.getInstance() == null ? null : RongContext.getInstance().getUserInfoFromCache(targetId);
		return info == null ? null : info.getName();
	}

	@Override
	public Uri getPortraitUri(String targetId) {
		UserInfo info = RongContext.getInstance() == null ? null : RongContext.getInstance().getUserInfoFromCache(targetId);
		return info == null ? null : info.getPortraitUri();
	}

	private static int dp(Context context, int v) {
		return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
