/*
 * Shows the end-of-broadcast screen. The constructor inflates the layout into this frame and wires
 * the go-home button. bindData fills in the anchor's portrait, name, audience count and ID. A tap
 * on go-home posts a RoomEvent.Close on the shared event bus for whatever listener closes the
 * room.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.event.RoomEvent;

public class QiQiLiveFinishedView extends FrameLayout implements android.view.View.OnClickListener {
    private SimpleDraweeView mImgUserPortrait;
    private TextView mTvUserName;
    private TextView mTvAudienceNum;
    private TextView tv_user_id;
    private int userCount = 0;
    private long uid = 0;

    public QiQiLiveFinishedView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.li_qiqi_live_finished, this, true);
        mImgUserPortrait = (SimpleDraweeView) findViewById(R.id.img_user_portrait);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvAudienceNum = (TextView) findViewById(R.id.tv_audience_num);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        findViewById(R.id.btn_go_home).setOnClickListener(this);
    }

    /**
     * An empty or null name falls back to the sdk_username_null string. The count is shown as
     * plain digits, and the ID gets an ID: prefix, so a userId of 123 displays as ID:123.
     */
    public void bindData(String anchorHead,String anchorName,int userCount, String userId) {
        mImgUserPortrait.setImageURI(Uri.parse(anchorHead));
        if(TextUtils.isEmpty(anchorName)){
            mTvUserName.setText(R.string.sdk_username_null);
        }else{
            mTvUserName.setText(anchorName);
        }
        mTvAudienceNum.setText(userCount+"");
        tv_user_id.setText("ID:"+userId);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Only the go-home button is registered with this listener, so taps from any other view
        // are ignored.
        if (v.getId() == R.id.btn_go_home) {
            /** 关闭直播间 **/
            RoomEvent.Close event = new RoomEvent.Close();
            EventBusManager.getInstance().post(event);
        }
    }
}
