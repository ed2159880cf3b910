/*
 * Extends the messaging kit's conversation list adapter, logging each view creation, count, item
 * lookup and bind under the tag xie, then returning the base result.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.commerce.lib.utils.LogUtils;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {

        LogUtils.i("xie", "-----newView--------------------" + position);
        return super.newView(context, position, group);
    }

    @Override
    public int getCount() {
        LogUtils.i("xie", "-----getCount-----" + super.getCount() );

        return super.getCount();
    }

    @Override
    public UIConversation getItem(int position) {

        LogUtils.i("xie","----getItem------------" + position);

        return super.getItem(position);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        // Discussion conversations are switched to the REMIND_ONLY unread type before the base
        // binding runs, so the row is drawn with that setting; null data skips the change.
        if(data != null && data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)){
            data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
        }
        LogUtils.i("xie", "---------bindView-------------------" + position );

        super.bindView(v, position, data);
    }
}
