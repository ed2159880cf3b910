/*
 * Shows the end-of-broadcast summary: portrait, name, ID, level icon, audience count, live
 * duration and coin total. Unlike RoomFinishedView, it registers with EventBusManager only inside
 * bindData, and only for ids from 8000000 to 8999999 inclusive. mRegistered guards against
 * registering twice and is cleared when the home button or detaching unregisters. Only those ids
 * receive the grade and last-live replies. updateView refreshes the duration and coin total
 * without rebinding.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LiveFinishEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.bean.LastLiveInfo;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//下播
public class RoomLiveFinishedView extends FrameLayout implements View.OnClickListener {
    private SimpleDraweeView mImgUserPortrait;
    private TextView mTvUserName;
    private TextView mTvAudienceNum;
    private TextView tv_live_time;
    private TextView tv_coin_in;
    private ImageView iv_leave;
    private TextView tv_user_id;
    /**
     * Clamped in bindData so it is never negative; onEventLastLive displays it again.
     */
    private int userCount = 0;
    private RoomParams mRoomParams;
    private long uid = 0;
    /**
     * True between the register call in bindData and the first unregister; it prevents a second
     * register or unregister.
     */
    private boolean mRegistered = false;

    public RoomLiveFinishedView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.li_room_status_live_finished, this, true);
        mImgUserPortrait = (SimpleDraweeView) findViewById(R.id.img_user_portrait);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvAudienceNum = (TextView) findViewById(R.id.tv_audience_num);

        tv_live_time = (TextView) findViewById(R.id.tv_live_time);
        tv_coin_in = (TextView) findViewById(R.id.tv_coin_in_this);
        iv_leave = (ImageView) findViewById(R.id.iv_leave);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        findViewById(R.id.btn_go_home).setOnClickListener(this);
    }
    /**
     * userId must parse as a long, or parseLong throws. Counts of zero or less display as 0.
     */
    public void bindData(RoomParams roomParams, int userCount, int speakTime, long AuserLeavl, String userId, long userLeavl, float coinSum) {
        EventBusManager.getInstance().post(new LiveFinishEvent());
        uid = Long.parseLong(userId);
        if (uid >= 8000000 && uid <= 8999999) {
            if (!mRegistered) {
                EventBusManager.getInstance().register(this);
                mRegistered = true;
            }
            // The grade reply reaches onEventRoomUserInfo only because registration happens just
            // above, for the same range of ids.
            new RoomRequest().reqRoomUserInfo(uid, "gradelevel");//获取主播等级
        }
        mRoomParams = roomParams;
        if (userCount <= 0) {
            this.userCount = 0;
        } else {
            this.userCount = userCount;
        }
        mImgUserPortrait.setImageURI(Uri.parse(mRoomParams.anchorHead));
        if (TextUtils.isEmpty(mRoomParams.anchorName)) {
            mTvUserName.setText(R.string.sdk_username_null);
        } else {
            mTvUserName.setText(mRoomParams.anchorName);
        }
        mTvAudienceNum.setText(this.userCount + "");
        // secToTime turns speakTime seconds into text appended to the duration label.
        String speakTime2 = PublicUtils.secToTime(speakTime);
        tv_live_time.setText("直播时长" + speakTime2);
        // The cast drops the fraction, so 12.9 shows "12", and values above Integer.MAX_VALUE show
        // Integer.MAX_VALUE.
        tv_coin_in.setText((int) coinSum + "");
        // Ids outside 8000000 to 8999999 take their level icon from userLeavl here instead of from
        // the grade reply.
        if (uid < 8000000 || uid > 8999999) {
            int userLeavl1 = PublicUtils.getUserLeavl("" + userLeavl);
            iv_leave.setImageResource(userLeavl1);
        }
        tv_user_id.setText("ID:" + userId);
        new RoomRequest().reqRoomLastLive(mRoomParams.anchorId);//获取上次直播信息
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters only if bindData registered, so a view that never bound, or that already
        // unregistered from the home button, skips the call.
        if (mRegistered) {
            EventBusManager.getInstance().unregister(this);
            mRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_go_home) {
            // Unregisters for ids that registered in bindData. The detach hook also unregisters.
            if (mRegistered) {
                EventBusManager.getInstance().unregister(this);
                mRegistered = false;
            }
            EventBusManager.getInstance().post(new RoomEvent.Close());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLastLive(LastLiveInfo lastInfo) {
        mTvAudienceNum.setText(userCount + "");
    }

    /**
     * Refreshes duration and coin total with the same formatting as bindData: seconds through
     * secToTime, coins truncated toward zero.
     */
    public void updateView(int liveTime, float fTotalConsume) {
        String speakTime2 = PublicUtils.secToTime(liveTime);
        tv_live_time.setText("直播时长" + speakTime2);
        tv_coin_in.setText((int) fTotalConsume + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserInfo(RoomUserInfo userInfo) {
        // Posts LiveFinishEvent on every reply. It sets the level icon only on success and only
        // when guagua_id equals the uid parsed in bindData.
        EventBusManager.getInstance().post(new LiveFinishEvent());
        if (userInfo.isSuccess()) {
            if (userInfo.guagua_id == uid) {
                int AuthorLeavl = PublicUtils.getAuthorLevel(userInfo.anchorGrade);
                iv_leave.setImageResource(AuthorLeavl);
            }
        }
    }
}
