/*
 * Builds the room's top bar: the anchor's portrait, name and ID, the date the view was created,
 * the online count and a horizontal row of viewer avatars. The anchor's ID, name and head are
 * captured at construction and reused to build the info card shown when the portrait is tapped.
 * The viewer list is kept in userlist, replaced by updateUserList, and passed to a user list
 * dialog created up front when the list button is tapped. The online count text changes only
 * through updateOnlineUserNum, and the avatar adapter is released when the view leaves the window.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GImageButton;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.adapter.QiQiRoomTopUsersAdapter;
import com.eldanex.commerce.sdk.qiqi.bean.UserInfo;
import com.eldanex.commerce.sdk.ui.room.RoomMsgDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class QiQiRoomTopUsersView extends FrameLayout implements View.OnClickListener {

    private Context mCtx;

    /**
     * 主播头像
     */
    private SimpleDraweeView mAnchorHeadImg;
    /**
     * 在线人数
     */
    private TextView mAnchorNumTxt;
    /**
     * 关注
     */
    private GImageButton gImageButton;
    /**
     * 主播的名字
     */
    private TextView mAnchorNameTxt;
    /**
     * 主播的id
     */
    private TextView mAnchorIdTxt;
    /**
     * 日期
     */
    private TextView mDateTv;

    /**
     * 主播的用户id
     */
    private long mAnchorId;
    /**
     * 主播的名字
     */
    private String mAnchorName;
    /**
     * 主播的头像
     */
    private String mAnchorHead;

    /**
     * 用户列表
     */
    private RecyclerView recyclerview;

    /**
     * 用户列表适配器
     */
    private QiQiRoomTopUsersAdapter mRoomUserAdapter;

    /**
     * Current viewer list, shared with the avatar adapter and handed to the user list dialog on
     * demand. It may be null until updateUserList supplies one, and while it is null the list
     * button does nothing.
     */
    private List<UserInfo> userlist;
    /**
     * 显示人员列表
     */
    private final ImageView iv_show_users;


    private QiQiRoomUserListDialog userListDialog;


    /**
     * Returns the dialog built in the constructor, which is never null after construction.
     */
    public QiQiRoomUserListDialog getUserListDialog() {
        return userListDialog;
    }

    public QiQiRoomTopUsersView(Context context,
                                long anchorId, String anchorHead, String anchorName,List<UserInfo> userlist) {
        super(context);
        mAnchorId = anchorId;
        mAnchorHead = anchorHead;
        mAnchorName = anchorName;
        mCtx = context;
        this.userlist = userlist;
        LayoutInflater.from(context).inflate(R.layout.li_layout_qiqi_room_top_users,this, true);

        // 初始化主播的头像
        mAnchorHeadImg = (SimpleDraweeView) findViewById(R.id.li_img_room_creator);
        mAnchorHeadImg.setOnClickListener(this);

        // 初始化主播用户名
        mAnchorNameTxt = (TextView) findViewById(R.id.li_txt_user_name);

        // 初始化在线人数
        mAnchorNumTxt = (TextView) findViewById(R.id.li_txt_usernum);

        // 当前头像列表
        recyclerview = (RecyclerView) findViewById(R.id.li_listview_users);

        // 显示用户列表按钮
        iv_show_users = (ImageView) findViewById(R.id.iv_show_users);
        iv_show_users.setOnClickListener(this);


        // 主播的ID
        mAnchorIdTxt = (TextView) findViewById(R.id.id_tv);
        mAnchorIdTxt.setText("ID:"+String.valueOf(anchorId));

        mDateTv = (TextView) findViewById(R.id.date_tv);

        // The date is formatted once, as year-month-day in the device's default locale, and is not
        // refreshed if the view outlives that day.
        Date  dt = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(simpleDateFormat.format(dt));

        gImageButton = (GImageButton) findViewById(R.id.li_btn_follow);
        if (!TextUtils.isEmpty(mAnchorName)) {
            mAnchorNameTxt.setText(mAnchorName);
        }

        if (!TextUtils.isEmpty(anchorHead)) {
            mAnchorHeadImg.setImageURI(Uri.parse(anchorHead));
        }
        mRoomUserAdapter=new QiQiRoomTopUsersAdapter(userlist,getContext());
        recyclerview.setAdapter(mRoomUserAdapter);

        LinearLayoutManager lm= new MyLinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(lm);
        //给RecyclerView设置间距
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each avatar gets a 7 dp gap on its right, converted to pixels for the current
                // density on every offset query.
                int spacing= Utils.dip2px(getContext(),7);
                outRect.right =spacing ;
            }
        });
        recyclerview.setLayoutFrozen(false);

        // At construction the field is still null, so a dialog is always created here and then
        // reused for every later tap.
        if(userListDialog==null){
            userListDialog=new QiQiRoomUserListDialog(mCtx);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_show_users) {
            //显示用户列表
            if(userListDialog!=null&&userlist!=null){
                userListDialog.updateUserList(userlist,mAnchorId);
                userListDialog.show();
            }
        } else if (view.getId() == R.id.li_img_room_creator) {
            // The anchor card is built from the constructor values rather than from the list,
            // because updateUserList strips the anchor out of it.
            UserInfo anchor = new UserInfo();
            anchor.setM_i64UserID(String.valueOf(mAnchorId));
            anchor.setM_oUserNick(mAnchorName);
            anchor.setUserHeadImg(mAnchorHead);
            showUserInfoCard(anchor);
        }

    }

    /**
     * 更新用户列表
     *
     * @param upateUserInfos
     */
    public void updateUserList(List<UserInfo> upateUserInfos) {
        // 去除主播后的用户列表
        Iterator<UserInfo> iterator = upateUserInfos.iterator();
        // Iterator.remove deletes entries during the walk without a
        // ConcurrentModificationException. The caller's list is changed in place, so it must allow
        // removal. With anchor ID 1001, every entry whose ID string is 1001 is dropped and the
        // rest keep their order.
        while (iterator.hasNext()) {
            UserInfo userInfo = iterator.next();
            if(userInfo.m_i64UserID.equals(String.valueOf(mAnchorId))){
                iterator.remove();
            }
        }
        userlist=upateUserInfos;
        mRoomUserAdapter.updateUserList(upateUserInfos);
    }

    /**
     * 更新在线人数
     *
     * @param userNum
     */
    public void updateOnlineUserNum(int userNum) {
        // For example, 25 shows as 25在线.
        mAnchorNumTxt.setText(String.valueOf(userNum) + "在线");
    }

    private QiQiRoomUserInfoDialog dialog;

    /**
     * 弹窗展示
     * 包括 头像昵称ID
     *
     * @param userInfo
     */
    private void showUserInfoCard(final UserInfo userInfo) {
        if (userInfo != null) {
            // The card dialog is created once, in anchor mode from the QQ source, which hides its
            // private talk button, and is reused for later taps.
            if(dialog==null){
                dialog = new QiQiRoomUserInfoDialog(mCtx, RoomMsgDialog.CREATE_FROM_QQ, true);
            }
            dialog.setData(userInfo);
            dialog.show();
        } else {
            ToastUtils.showToast(mCtx, R.string.sdk_get_userinfo_failed);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the adapter when the bar leaves the window; nothing rebuilds it if the view is
        // attached again.
        if(mRoomUserAdapter!=null){
            mRoomUserAdapter.releas();
        }
    }
}
