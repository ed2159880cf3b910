/*
 * Shows a user info card with a head image, nickname, ID and a bottom row of @, private talk and
 * gift actions. The constructor records the source type and anchor flag, then initView finds the
 * views and decides once which bottom actions exist. setData stores the user and binds the fields,
 * and it may be called again on the same dialog. Taps on @ or gift post a RUIDBottomClickEvent
 * with the user's ID and nickname, each handled tap closes the dialog, and each dismissal posts a
 * RoomUserInfoDialogEvent with false.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RUIDBottomClickEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.qiqi.bean.UserInfo;
import com.eldanex.commerce.sdk.ui.room.RoomMsgDialog;

public class QiQiRoomUserInfoDialog extends RoomUserInfoBaseDialog {
    private Context mctx;
    private View rootView;
    private TextView tvClose;
    private SimpleDraweeView mUserHeadImg;
    private TextView tvNickeName;
    private int type;
    private boolean isAnchor;
    private TextView tvUserId;
    private TextView tvUserSign;
    private TextView tvAt;
    private TextView tvPrivateTalk;
    private TextView tvSendGift;
    private ImageView ivUserGrade;
    private LinearLayout mLLBottom;
    private UserInfo mUserInfo;
    public static final int USER_TYPE_ME = 1;
    public static final int USER_TYPE_OTHER = 2;
    private int mUserType;

    /**
     * Views are looked up here in the constructor, before any setData call, so setData can bind to
     * them straight away.
     */
    public QiQiRoomUserInfoDialog(Context context, int type, boolean isAnchor) {
        super(context);
        this.type = type;
        this.mctx = context;
        this.isAnchor = isAnchor;
        initView();
    }


    public void setData(UserInfo userInfo) {
        this.mUserInfo = userInfo;
        bindDataView(mUserInfo);
    }

    private void initView() {
        mLLBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mUserHeadImg = (SimpleDraweeView) findViewById(R.id.li_user_head);
        tvNickeName = (TextView) findViewById(R.id.tv_user_nickname);
        ivUserGrade = (ImageView) findViewById(R.id.li_img_gender);
        tvUserId = (TextView) findViewById(R.id.tv_user_id_num);
        tvUserSign = (TextView) findViewById(R.id.tv_user_sign);
        tvClose = (TextView) findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
        tvAt = (TextView) findViewById(R.id.tv_at);
        tvPrivateTalk = (TextView) findViewById(R.id.tv_private_talk);
        tvSendGift = (TextView) findViewById(R.id.tv_send_gift);

        // Only the QQ source changes the bottom row: anchor cards lose just the private talk
        // button, and other users lose the whole row. Any other type keeps all three actions.
        if (type == RoomMsgDialog.CREATE_FROM_QQ) {
            if (isAnchor) {
                tvPrivateTalk.setVisibility(View.GONE);
            } else {
                mLLBottom.setVisibility(View.GONE);
            }
        }

        tvAt.setOnClickListener(this);
        tvPrivateTalk.setOnClickListener(this);
        tvSendGift.setOnClickListener(this);

        // Posted on every dismissal, whether it comes from a button tap or from the dialog being
        // closed another way, so listeners can track that the card is gone.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(false));
            }
        });


    }

    private void bindDataView(UserInfo  userInfo) {
        // With no user, only the grade icon is hidden. Nickname, ID and button states keep their
        // previous values. Without a head image URL the grade icon is hidden and the rest is bound.
        if (userInfo == null) {
            ivUserGrade.setVisibility(View.GONE);
            return;
        }
        if (userInfo.getUserHeadImg() != null) {
            mUserHeadImg.setImageURI(Uri.parse(userInfo.getUserHeadImg()));
            ivUserGrade.setVisibility(View.VISIBLE);
        } else {
            mUserHeadImg.setImageURI((Uri) null);
            ivUserGrade.setVisibility(View.GONE);
        }
        tvNickeName.setText(userInfo.m_oUserNick);
        tvUserId.setText("ID:" + userInfo.m_i64UserID);

        // The logged-in user's numeric ID is turned into a string to match m_i64UserID, so 1001
        // matches the string 1001. Both branches set the colour and the enabled state, so a reused
        // dialog never carries over the previous user's state.
        if (String.valueOf(UserManager.getUserID()).equals(userInfo.m_i64UserID)) {
            //用户是自己时禁用底部操作
            tvAt.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_botoom_tv_disable_color));
            tvPrivateTalk.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_botoom_tv_disable_color));
            tvSendGift.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_botoom_tv_disable_color));

            // Disabled views take no clicks, so users cannot @ or send gifts to themselves from
            // this card.
            tvAt.setEnabled(false);
            tvPrivateTalk.setEnabled(false);
            tvSendGift.setEnabled(false);
        } else {
            tvAt.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_bottom_tv_enable_color));
            tvPrivateTalk.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_bottom_tv_enable_color));
            tvSendGift.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_bottom_tv_enable_color));


            tvAt.setEnabled(true);
            tvPrivateTalk.setEnabled(true);
            tvSendGift.setEnabled(true);
        }

    }

    @Override
    public int customLayout() {
        return R.layout.li_dialog_room_user_info;
    }

    @Override
    public void onClick(View v) {
        // The first argument is an action code, 1 for @ and 3 for gift. The ID string is parsed to
        // a long, so an ID of 1001 becomes 1001L, and a non-numeric ID throws
        // NumberFormatException.
        if (v.getId() == R.id.tv_at) {
            // 1: @该用户
            EventBusManager.getInstance().post(new RUIDBottomClickEvent(
                    1, Long.parseLong(mUserInfo.m_i64UserID), mUserInfo.m_oUserNick));
        } else if (v.getId() == R.id.tv_send_gift) {
            // 3: 送礼
            EventBusManager.getInstance().post(new RUIDBottomClickEvent(
                    3, Long.parseLong(mUserInfo.m_i64UserID), mUserInfo.m_oUserNick));
        }
        // Close and private talk post no event and only dismiss; the dismiss listener then posts
        // the closed event.
        dismiss();
    }
}
