/*
 * Turns the results of favorite requests into updates of a RoomInfoView's favorite button. The
 * owner disables the button before sending a request, and every handler here except the
 * state-query failure enables it again. The add and cancel successes set owner.isFavorite before
 * calling updateFavoriteButton, so the icon and text follow the new flag. All handlers except
 * onCancleFavoriteFail then hand the event on to the superclass.
 */
package com.eldanex.guagua.ui.room;

import com.eldanex.guagua.R;
import com.eldanex.guagua.net.callback.UserInfoEditCallback;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.modules.util.ToastUtils;

final class FavoriteCallback extends UserInfoEditCallback  {
    
    final RoomInfoView owner;
    
    FavoriteCallback(RoomInfoView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onCancleFavoriteFail(int rescode, String msg) {
        owner.favoriteButton.setEnabled(true);
        ToastUtils.show(owner.getContext(), R.string.cancel_favorite_fail);
    }
    
    @Override
    public final void onCancleFavoriteFinish(String msg) {
        owner.favoriteButton.setEnabled(true);
        ToastUtils.show(owner.getContext(), R.string.cancel_favorite_ok);
        owner.isFavorite = false;
        owner.updateFavoriteButton();
        super.onCancleFavoriteFinish(msg);
    }
    
    @Override
    public final void onFavoriteFail(int rescode, String msg) {
        owner.favoriteButton.setEnabled(true);
        // Code 202 opens a two-button confirm dialog, 203 opens a one-button alert, and any other
        // code only toasts the server message.
        if (202 == rescode) {
            PayNavigator.showConfirmDialog(owner.getContext(), new FavoriteFailConfirmListener(this), msg, R.string.dialog_cancel_favorite, R.string.dialog_cancel_favorite_cancel);
        } else if (203 == rescode) {
            PayNavigator.showAlertDialog(owner.getContext(), new FavoriteFailAlertListener(this), msg, R.string.alert_sure);
        } else {
            ToastUtils.showText(owner.getContext(), msg);
        }
        super.onFavoriteFail(rescode, msg);
    }
    
    @Override
    public final void onFavoriteFinish(String msg) {
        owner.favoriteButton.setEnabled(true);
        ToastUtils.show(owner.getContext(), R.string.account_favorite_ok);
        owner.isFavorite = true;
        owner.updateFavoriteButton();
        super.onFavoriteFinish(msg);
    }
    
    @Override
    public final void onFavoriteStateFail(int rescode, String msg) {
        // A failed state query leaves the button disabled, so it cannot be tapped.
        owner.favoriteButton.setEnabled(false);
        super.onFavoriteStateFail(rescode, msg);
    }
    
    @Override
    public final void onFavoriteStateFinish(int state) {
        owner.favoriteButton.setEnabled(true);
        // Only state 1 marks the room as favorited; any other state keeps the current flag and
        // button look.
        if (state == 1) {
            owner.isFavorite = true;
            owner.updateFavoriteButton();
        }
        super.onFavoriteStateFinish(state);
    }
}
