/*
 * Swaps the portrait of the default private-chat row for a round image view. newView makes the
 * swap once per row, and bindView, after the default binding, loads the icon URI or the peer's
 * portrait URI into it.
 */
package com.eldanex.commerce.ui.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

/**
 * Row of a private chat in the messages tab: the default row, with the peer's portrait loaded
 * from its URL as a round picture.
 */
@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class MyPrivateConversationProvider extends PrivateConversationProvider {

	@Override
	public View newView(Context context, ViewGroup group) {
		// The new view goes in at the old one's index with the old layout params, so the row keeps
		// its layout. It is stored in the holder so bindView finds it.
		View row = super.newView(context, group);
		Object tag = row.getTag();
		if (tag instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) tag;
			if (holder.portrait != null && holder.portrait.getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) holder.portrait.getParent();
				int index = parent.indexOfChild(holder.portrait);
				ViewGroup.LayoutParams params = holder.portrait.getLayoutParams();
				SimpleDraweeView portrait = new SimpleDraweeView(context);
				portrait.getHierarchy().setRoundingParams(RoundingParams.asCircle());
				parent.removeViewAt(index);
				parent.addView(portrait, index, params);
				holder.portrait = portrait;
			}
		}
		return row;
	}

	@Override
	public void bindView(View v, int position, UIConversation data) {
		super.bindView(v, position, data);
		// Rows without a holder, or whose portrait was not swapped, keep only the default binding.
		if (data == null || !(v.getTag() instanceof ViewHolder)) {
			return;
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		if (holder.portrait instanceof SimpleDraweeView) {
			Uri uri = data.getIconUrl();
			// Without an icon URI on the conversation, the portrait URI for the peer id is used
			// instead.
			if (uri == null) {
				uri = getPortraitUri(data.getConversationTargetId());
			}
			((SimpleDraweeView) holder.portrait).setImageURI(uri);
		}
	}
}
