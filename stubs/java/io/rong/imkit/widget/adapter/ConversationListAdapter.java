// Stand-in for RongCloud IMKit's ConversationListAdapter (io.rong.imkit.widget.adapter, IM 2.x): a BaseAdapter over
// UIConversation rows. Each row is drawn by the conversation template registered for its type in RongContext, else by
// the default PrivateConversationProvider; subclasses override the protected newView/bindView.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapter extends BaseAdapter {
	private static final PrivateConversationProvider DEFAULT_PROVIDER = new PrivateConversationProvider();

	protected final Context mContext;
	protected final List<UIConversation> mList = new ArrayList<UIConversation>();

	public ConversationListAdapter(Context context) {
		this.mContext = context;
	}

	public void add(UIConversation item) {
		mList.add(item);
	}

	public void add(UIConversation item, int position) {
		mList.add(position, item);
	}

	public void addCollection(Collection<UIConversation> items) {
		mList.addAll(items);
	}

	/** Replaces all rows and refreshes the list. */
	public void setData(Collection<UIConversation> items) {
		mList.clear();
		if (items != null) {
			mList.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void remove(int position) {
		mList.remove(position);
	}

	public void clear() {
		mList.clear();
	}

	/** Position of the row of a conversation, or -1. */
	public int findPosition(Conversation.ConversationType type, String targetId) {
		for (int i = 0; i < mList.size(); i++) {
			UIConversation c = mList.get(i);
			if (c.getConversationType() == type && c.getConversationTargetId() != null
					&& c.getConversationTargetId().equals(targetId)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public UIConversation getItem(int position) {
		return position >= 0 && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return Conversation.ConversationType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		UIConversation c = getItem(position);
		return c == null || c.getConversationType() == null ? 0 : c.getConversationType().ordinal();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : newView(mContext, position, parent);
		bindView(v, position, getItem(position));
		return v;
	}

	protected View newView(Context context, int position, ViewGroup group) {
		return providerFor(getItem(position)).newView(context, group);
	}

	@SuppressWarnings("unchecked")
	protected void bindView(View v, int position, UIConversation data) {
		providerFor(data).bindView(v, position, data);
	}

	@SuppressWarnings("rawtypes")
	private IContainerItemProvider.ConversationProvider providerFor(UIConversation data) {
		RongContext ctx = RongContext.getInstance();
		if (data != null && data.getConversationType() != null && ctx != null) {
			IContainerItemProvider.ConversationProvider p = ctx.getConversationTemplate(data.getConversationType().getName());
			if (p != null) {
				return p;
			}
		}
		return DEFAULT_PROVIDER;
	}
}
