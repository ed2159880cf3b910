/*
 * Passes events from the anchor chooser to the song panel's name label. Hiding the chooser or
 * choosing a user restores the label background that was set while the chooser was open. Choosing
 * a user, or a text event, replaces the label's text.
 */
package com.eldanex.guagua.widget;

import com.eldanex.guagua.R;
import com.eldanex.guagua.room.model.AnchorUserInfo;

final class SongDialogUserListener implements AnchorSelectionListener {
    final RequestSongDialog dialog;

    SongDialogUserListener(RequestSongDialog requestSongDialog) {
        this.dialog = requestSongDialog;
    }

    @Override
    public final void onChooserHidden() {
        dialog.anchorName.setBackgroundResource(R.drawable.room_anchor_selector_bg);
    }

    @Override
    public final void onUserSelected(AnchorUserInfo anchorUserInfo) {
        dialog.anchorName.setBackgroundResource(R.drawable.room_anchor_selector_bg);
        dialog.anchorName.setText(anchorUserInfo.nickName);
    }

    @Override
    public final void onShowText(String s) {
        dialog.anchorName.setText(s);
    }
}
