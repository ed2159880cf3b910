/*
 * Shows a profile card for one room user: setData fills the avatar, nickname, ID, grade badge and
 * action buttons from a RoomUser, and requests user info over the network when the user has no
 * face URL. The reply arrives as a UserDetailInfoList event, handled on the main thread, which
 * replaces the avatar with the small head image. The @, private chat and gift actions each post a
 * RUIDBottomClickEvent (codes 1, 2, 3) and then dismiss the card. Every dismissal posts
 * RoomUserInfoDialogEvent(false), and release unregisters the card from the event bus.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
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
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogOPEvent;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.qiqi.bean.UserDetailInfo;
import com.eldanex.commerce.sdk.qiqi.bean.UserDetailInfoList;
import com.eldanex.commerce.sdk.ui.room.RoomMsgDialog;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看个人信息界面
 *
 */
public class RoomUserInfoDialog extends RoomUserInfoBaseDialog {
    /**
     * User last passed to setData; onClick reads its uid and name, so setData must run before any
     * bottom button can be tapped.
     */
    private RoomUser mRoomUser;
    public static final int USER_TYPE_ME = 1;//自己
    public static final int USER_TYPE_OTHER = 2;//别人

    private LinearLayout mLLBottom;
    private SimpleDraweeView mUserHeadImg;//用户头像
    private TextView tvNickeName;//用户昵称
    private ImageView ivUserGrade;  //用户等级
    private TextView tvUserId;  //用户ID
    private TextView tvUserSign;    //用户签名
    private TextView tvClose;   //关闭

    private View rootView;

    /* 操作按钮添加 */
    private TextView tvAt;  //@TA

    private TextView tvPrivateTalk; //私聊

    private TextView tvSendGift; //赠送礼物

    //是否在线
    private boolean isOnLineStatu = true;
    private int mUserType;
    private Context mctx;

    /**
     * initView runs from the constructor, so every view field is set before setData or setType can
     * be called.
     */
    public RoomUserInfoDialog(Context context) {
        super(context);
        this.mctx = context;
        initView();
    }

    /**
     * bindDataView runs before the request check. A null face URL makes bindDataView return early
     * with only the badge hidden, yet the request below still fires for that user.
     */
    public void setData(RoomUser mRoomUser) {
        this.mRoomUser = mRoomUser;
        bindDataView(mRoomUser);
        //请求七七的接口获取用户头像
        if (TextUtils.isEmpty(mRoomUser.m_szFaceUrl) || "".equals(mRoomUser.m_szFaceUrl)) {
            new RoomRequest().reqQiQiUserInfo(String.valueOf(mRoomUser.uid));
        }

    }

    /**
     * Only dialogs created from RoomMsgDialog.CREATE_FROM_QQ are changed. If uid is the live
     * room's current user, only private chat is hidden; otherwise, including when no room user
     * exists, the whole bottom bar is hidden. Any other source leaves visibility as it was.
     */
    public void setType(int from_type, long uid) {
        if (from_type == RoomMsgDialog.CREATE_FROM_QQ) {
            RoomUser mRoomUser = LiveRoomManager.getInstance().roomUser;
            if (mRoomUser != null && mRoomUser.uid == uid) {
                tvPrivateTalk.setVisibility(View.GONE);
            } else {
                mLLBottom.setVisibility(View.GONE);
            }

        }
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
        tvAt.setOnClickListener(this);
        tvPrivateTalk.setOnClickListener(this);
        tvSendGift.setOnClickListener(this);

        // Fires on every dismissal (close, action button, back or outside tap), so listeners
        // always learn the card has closed.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(false));

            }
        });
    }

    /**
     * 绑定数据
     *
     * @param roomUser
     */
    private void bindDataView(RoomUser roomUser) {
        // Early return leaves nickname, ID, avatar and button states as they were from any earlier
        // binding; only the badge is hidden.
        if (roomUser == null || roomUser.m_szFaceUrl == null) {
            ivUserGrade.setVisibility(View.GONE);
            return;
        }

        //用户本身有头像则优先使用
        if (roomUser.uid == UserManager.getUserID() && !TextUtils.isEmpty(UserManager
                .getUser().face))

        {
            mUserHeadImg.setImageURI(Uri.parse(UserManager.getUser().face));
        } else {
            mUserHeadImg.setImageURI(Uri.parse(roomUser.m_szFaceUrl));
        }
        ivUserGrade.setVisibility(View.VISIBLE);
        tvNickeName.setText(roomUser.name);
        tvUserId.setText("ID:" + roomUser.uid);

        isOnLineStatu = roomUser.isOnLineStatu;
        // Actions are enabled only for an online user who is not the viewer. Example: your own
        // card is always disabled, even when online; an offline user's card is disabled too.
        if (roomUser.isOnLineStatu && UserManager.getUserID() != roomUser.uid) {
            tvAt.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_bottom_tv_enable_color));
            tvPrivateTalk.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_bottom_tv_enable_color));
            tvSendGift.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_bottom_tv_enable_color));
            tvAt.setEnabled(true);
            tvPrivateTalk.setEnabled(true);
            tvSendGift.setEnabled(true);
        } else {
            tvAt.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_botoom_tv_disable_color));
            tvPrivateTalk.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_botoom_tv_disable_color));
            tvSendGift.setTextColor(mctx.getResources().getColor(R.color.dialog_room_user_info_botoom_tv_disable_color));
            tvAt.setEnabled(false);
            tvPrivateTalk.setEnabled(false);
            tvSendGift.setEnabled(false);
        }

        // Badge rule: an anchor uid or a non-zero compere grade in m_i64EquipState gets the
        // compere icon for that grade (an anchor with grade 0 gets getCompereIcon(0)). Otherwise
        // an agent flag gives icon_cell, and anyone else gets the nobility icon from
        // m_i64EquipState2.
        if (UserManager.isAnchorUid(roomUser.uid)
                || UserGradeUtils.getCompereGrade(roomUser.m_i64EquipState) != 0) {
            //0:非主播 >0: 主播等级
            ivUserGrade.setBackgroundResource(PublicUtils.getCompereIcon((int) UserGradeUtils.getCompereGrade(roomUser.m_i64EquipState)));
        } else {//用户
            if (UserGradeUtils.getAgent(roomUser.m_i64EquipState)) {
                ivUserGrade.setBackgroundResource(R.drawable.icon_cell);
            } else {
                ivUserGrade.setBackgroundResource(PublicUtils.getNobilityIcon((int) UserGradeUtils.getNobilityGrade(roomUser.m_i64EquipState2)));
            }
        }
    }

    @Override
    public int customLayout() {
        return R.layout.li_dialog_room_user_info;
    }

    @Override
    public void onClick(View v) {
        // Close has an empty branch and falls through to dismiss. @ and private chat also post
        // RoomUserInfoDialogOPEvent; gift posts only its click event. Every click ends in dismiss.
        if (v.getId() == R.id.tv_close) {
        } else if (v.getId() == R.id.tv_at) {
            EventBusManager.getInstance().post(new RoomUserInfoDialogOPEvent());
            EventBusManager.getInstance().post(new RUIDBottomClickEvent(1, mRoomUser.uid, mRoomUser.name));
        } else if (v.getId() == R.id.tv_private_talk) {
            EventBusManager.getInstance().post(new RoomUserInfoDialogOPEvent());
            EventBusManager.getInstance().post(new RUIDBottomClickEvent(2, mRoomUser.uid, mRoomUser.name));
        } else if (v.getId() == R.id.tv_send_gift) {
            EventBusManager.getInstance().post(new RUIDBottomClickEvent(3, mRoomUser.uid, mRoomUser.name));

        }

        dismiss();
    }

    /**
     * 请求用户信息回来，更新用户头像数据
     *
     * @param userDetailInfoList
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserListEvent(UserDetailInfoList userDetailInfoList) {
        // Only the first entry of a successful reply is used; a failed or empty reply leaves the
        // current avatar unchanged.
        if (userDetailInfoList.isSuccess()) {
            ArrayList<UserDetailInfo> userDetailInfos = userDetailInfoList.getUserDetailInfos();
            if (userDetailInfos.size() > 0) {
                UserDetailInfo userDetailInfo = userDetailInfos.get(0);
                mUserHeadImg.setImageURI(Uri.parse(userDetailInfo.getHeadImgSmall()));
            }
        }
    }

    public void release() {
        EventBusManager.getInstance().unregister(this);
    }
}
