/*
 * A small popup menu for a chosen user, with a send-gift action and a send-message action. show()
 * stores the target user id and listener, sets the title, and hides the gift action when the id
 * equals the room id. It then places the popup just above the given point. A click closes the
 * popup and passes the stored id to the listener, and one instance is reused across shows.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;

public class UserMenuView implements View.OnClickListener {
    public static final String TAG = UserMenuView.class.getSimpleName();
    private Context context;
    private PopupWindow popupWindow;
    private View popUpview;
    private TextView btnGift;
    private TextView btnMsg;

    private String userId;
    private UserMenuListener userMenuListener;

    public UserMenuView(Context context) {
        this.context = context;
        int popWidth = (int) context.getResources().getDimension(R.dimen.choose_user_pop_width);
        popUpview = LayoutInflater.from(context).inflate(R.layout.room_user_menu, null);
        popupWindow = new PopupWindow(popUpview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup, because
        // PopupWindow only handles them when it has a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        btnGift = (TextView) popUpview.findViewById(R.id.user_menu_gift);
        btnMsg = (TextView) popUpview.findViewById(R.id.user_menu_msg);
        // Measured here and again in show() so it can read getMeasuredHeight before the popup has
        // been laid out.
        popUpview.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        btnGift.setOnClickListener(this);
        btnMsg.setOnClickListener(this);
    }

    public void show(View v, String userId, String userName, int x, int y, UserMenuListener userMenuListener) {
        this.userId = userId;
        this.userMenuListener = userMenuListener;
        TextView titleView = (TextView) popUpview.findViewById(android.R.id.title);
        titleView.setText(userName);
        //判断是否是主播自己
        if (userId.equals(LiveRoomManager.roomID + "")) {
            btnGift.setVisibility(View.GONE);
        } else {
            btnGift.setVisibility(View.VISIBLE);
        }
        // The view is measured again after the title and gift visibility change, so the height
        // used below matches the current content.
        popUpview.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup's bottom sits 5dp above y. With y = 600, a measured height of 120 and 5dp =
        // 10px, top is 470.
        int top = y - popUpview.getMeasuredHeight() - Utils.dip2px(context, 5);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, top);
        // Focus is set after showing, and update() applies it to the window that is already open.
        popupWindow.setFocusable(true);
        popupWindow.update();
    }

    public boolean isShow() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_menu_gift) {
            // The popup closes before the listener runs, and the listener receives the id stored
            // by the latest show().
            popupWindow.dismiss();
            if (userMenuListener != null) {
                userMenuListener.onSendGiftSelected(userId);
            }
        } else if (id == R.id.user_menu_msg) {
            popupWindow.dismiss();
            if (userMenuListener != null) {
                userMenuListener.onSendMsgSelected(userId);
            }
        }

    }

    /**
     * Callbacks for the two menu actions; each receives the user id that was passed to show().
     */
    public interface UserMenuListener {
        public void onSendMsgSelected(String userId);

        public void onSendGiftSelected(String userId);

    }
}
