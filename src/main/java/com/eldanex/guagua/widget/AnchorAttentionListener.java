/*
 * Reacts to the results of attention and cancel-attention requests for the anchor shown in an
 * AnchorView, and to the loaded list of attended anchors. Each success or failure callback for a
 * request re-enables the view's attention button so it can be tapped again, shows a toast and
 * passes the event on to the UserInfoEditCallback base. A successful attention also hides the
 * progress animation, refreshes the anchor and its button, and broadcasts an "attention" intent.
 * When the attended list arrives it sets the selected user in the room's online, live and gift
 * panels, finishes the AnchorView's first-time setup, and then tells the room activity the state
 * is loaded.
 */
package com.eldanex.guagua.widget;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.eldanex.guagua.R;
import com.eldanex.guagua.UserSessionManager;
import com.eldanex.guagua.config.AppConfig;
import com.eldanex.guagua.data.AnchorManager;
import com.eldanex.guagua.data.bean.AnchorUserInfo;
import com.eldanex.guagua.data.bean.SelectedAnchor;
import com.eldanex.guagua.data.level.UserLevelHelper;
import com.eldanex.guagua.data.room.AnchorItem;
import com.eldanex.guagua.logic.callback.UserInfoEditCallback;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.ToastUtils;

import java.util.ArrayList;

final class AnchorAttentionListener extends UserInfoEditCallback {
    final AnchorView anchorView;
    
    private AnchorAttentionListener(AnchorView view) {
        super();
        this.anchorView = view;
    }
    
    /**
     * The byte argument is ignored; this constructor only exposes the private one at package
     * level.
     */
    AnchorAttentionListener(AnchorView view, byte b) {
        this(view);
    }
    
    @Override
    public final void onAttentionFail(int error_no, String error_info) {
        // Re-enabling the button after the failure toast lets the user retry the request.
        ToastUtils.show(this.anchorView.context, (int)R.string.anchor_attention_error);
        this.anchorView.attentionButton.setEnabled(true);
        super.onAttentionFail(error_no, error_info);
    }
    
    @Override
    public final void onAttentionFinish(SelectedAnchor anchor) {
        // The combined toast and AppConfig.onAttentionAppleGot() are used only when both apple
        // flags are on and the session level is exactly 1; any other level, such as 2, gets the
        // plain done toast.
        int level = UserSessionManager.getInstance().getLevel();
        if (AppConfig.isAttentionAppleAvailable() && AppConfig.isAppleEnabled() && (level == 1)) {
            ToastUtils.show(this.anchorView.context, (int)R.string.anchor_attention_done_and_apple);
            
            AppConfig.onAttentionAppleGot();
        } else {
            ToastUtils.show(this.anchorView.context, (int)R.string.anchor_attention_done);
        }
        this.anchorView.attentionButton.setVisibility(View.VISIBLE);
        this.anchorView.attentionProgress.setVisibility(View.GONE);
        // The cast requires the progress view's drawable to be an AnimationDrawable; it is stopped
        // only if still running after the view is hidden.
        AnimationDrawable animationDrawable = (AnimationDrawable)this.anchorView.attentionProgress.getDrawable();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        this.anchorView.attentionButton.setEnabled(true);
        // updateAnchor runs before refreshAttentionButton so the button is drawn from the updated
        // anchor data.
        this.anchorView.updateAnchor(anchor);
        this.anchorView.refreshAttentionButton(anchor);
        super.onAttentionFinish(anchor);
        // A broadcast with action "attention" lets receivers elsewhere in the app react to the
        // change.
        Intent intent = new Intent("attention");
        this.anchorView.getContext().sendBroadcast(intent);
    }
    
    @Override
    public final void onAttentionStateFail(int state, String error_info) {
        super.onAttentionStateFail(state, error_info);
    }
    
    @Override
    public final void onAttentionStateFinish(ArrayList<SelectedAnchor> att, String curUid) {
        Logger.debug("AnchorView", "onAttentionStateFinish list");
        super.onAttentionStateFinish(att, curUid);
        // The new list is stored on the view before the current anchor's button is refreshed from
        // it.
        this.anchorView.updateAttentionList(att);
        AnchorItem ai = this.anchorView.getCurrentAnchor();
        if (ai != null) {
            this.anchorView.refreshAttentionButton(ai.anchor);
        }
        AnchorUserInfo u = null;
        // With a current anchor, its uid and name become the selection in the online list and,
        // when that list exists, the live list; otherwise a placeholder with uid 0 and the label
        // "大家" is built and only the gift panel's selector receives it.
        if ((ai != null) && (ai.anchor != null)) {
            u = new AnchorUserInfo(
                    ai.anchor.uid, ai.anchor.name);
            this.anchorView.roomActivity.onlineUserPanel.onlineUserList.setSelectedUser(u); // 在线用户选中
            if ((this.anchorView.roomActivity.liveUserPanel.liveUserList != null))
                this.anchorView.roomActivity.liveUserPanel.liveUserList.setSelectedUser(u); // 直播用户选中用户
        } else {
            u = new AnchorUserInfo(0L, "大家");
        }
        this.anchorView.roomActivity.giftPanel.getUserSelector().setSelectedUser(u); // 礼物选中用户
        
        // This setup runs only while isInitialized is false, so the views are built and the
        // activity notified once the first list is in.
        if (!this.anchorView.isInitialized) {
            // 第一次获取，更新界面
            anchorView.initAnchorViews();
            anchorView.roomActivity.onAnchorViewReady();
        }
        
        // pendingAction is reset to -1 before handling, so a later list load does not show the tip
        // again; the tip appears only when the room owner's actor level or sub-level is above 0.
        if (this.anchorView.roomActivity.giftPanel.pendingAction == 2) {
            // 处理送皮肤
            this.anchorView.roomActivity.giftPanel.pendingAction = -1;
            
            AnchorUserInfo anchor = AnchorManager.getInstance().getUserInfo(
                    AnchorManager.getInstance().roomInfo.ownerId);
            
            long actor_level1 = UserLevelHelper
                    .getActorLevel(anchor.levelInfo);
            long actor_level2 = UserLevelHelper
                    .getActorSubLevel(anchor.levelInfo);
            
            if ((actor_level1 > 0)
                    || (actor_level2 > 0)
                    ) {
                this.anchorView
                        .roomActivity.giftPanel
                        .showTip(anchorView.getResources().getString(
                                        R.string.send_gift_get_header),
                                2);
            }
            
        }
        
        // Called last, after the selections and any first-time setup are in place.
        anchorView.roomActivity.onAttentionStateLoaded();
    }
    
    @Override
    public final void onCancleAttentionFail(int state, String error_info) {
        // As with a failed attention, the button is re-enabled so the user can retry.
        ToastUtils.show(this.anchorView.context, (int)R.string.anchor_cancle_attention_error);
        this.anchorView.attentionButton.setEnabled(true);
        super.onCancleAttentionFail(state, error_info);
        
    }
    
    @Override
    public final void onCancleAttentionFinish(SelectedAnchor anchor) {
        this.anchorView.attentionButton.setEnabled(true);
        this.anchorView.updateAnchor(anchor);
        this.anchorView.refreshAttentionButton(anchor);
        ToastUtils.show(this.anchorView.context, (int)R.string.anchor_cancle_attention_done);
        super.onCancleAttentionFinish(anchor);
        
    }
    
}
