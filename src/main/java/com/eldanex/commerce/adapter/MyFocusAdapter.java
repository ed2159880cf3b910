/*
 * Shows a RecyclerView list of followed entries, each with an avatar and a name, and routes a tap
 * on the avatar to a destination chosen by the entry's v_type. onBindViewHolder hands each
 * FocusBean to the holder, which fills the views and stores the bean as the row's tag. The
 * avatar's click handler reads that tag back, so it acts on the bean last bound to that row. Types
 * 1 and 2 open a live room or a user page, 3 opens the anchor profile, 5 and 16 enter a room, and
 * 7 opens a user page.
 */
package com.eldanex.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.MyFocus.FocusBean;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.utils.UIUtils;

import java.util.ArrayList;

public class MyFocusAdapter  extends RecyclerView.Adapter<MyFocusAdapter.ViewHolder>{
	private static final String TAG = "UserRatingAdapter";
	/**
	 * Held by reference, not copied, so the caller's list is what gets drawn; getItemCount treats
	 * a null list as empty.
	 */
	private ArrayList<FocusBean> mList;
	/**
	 * Used to start activities, and cast to Activity for types 1, 2, 5 and 16, so callers must
	 * pass an Activity here.
	 */
	private Context mContext;
    public static int[] AUTHOR_TYPE = new int[]{ 1, 2, 3, 4, 5, 7, 16};
	private OnItemClickListener mOnItemClickListener;
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public MyFocusAdapter(ArrayList<FocusBean> list, Context context) {
		mList = list;
		mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_focus_adapter_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.bindData(mList.get(position));
	}

	@Override
	public int getItemCount() {
		return mList != null ? mList.size() : 0;
	}
	/**
	 * Opens the other-user profile for a numeric user id, marking it as an anchor when UserManager
	 * recognises the id as one; a non-numeric id makes Long.parseLong throw NumberFormatException
	 * before anything starts.
	 */
	private void enterUserCenter(String userId){
        Intent pintent = new Intent(mContext, PersonalOtherInfoActivity.class);
        Log.e("ping", " userId = " + userId + " --- " + UserManager.isAnchorUid(Long.parseLong(userId)));
        if(UserManager.isAnchorUid(Long.parseLong(userId))){
            pintent.putExtra("isAnchor",true);
        }else{
            pintent.putExtra("isAnchor",false);
        }
        pintent.putExtra("userId",userId);
        mContext.startActivity(pintent);
    }
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public SimpleDraweeView sdvUserHead;
		public TextView userNicknameTv;

		public ViewHolder(View itemView) {
			super(itemView);
			sdvUserHead = (SimpleDraweeView)itemView.findViewById(R.id.li_img_user_head);
			userNicknameTv = (TextView)itemView.findViewById(R.id.li_user_nickname_tv);
			sdvUserHead.setOnClickListener(this);
		}
		
		public void bindData(FocusBean focusBean) {
			Log.e("ping", "****** " + focusBean.v_type);
            // The avatar falls back to the default face URL derived from guagua_id when the bean
            // has no image URL.
            if (focusBean != null && !TextUtils.isEmpty(focusBean.face_imagurl)) {
            	sdvUserHead.setImageURI(Uri.parse(focusBean.face_imagurl));
            } else {
            	sdvUserHead.setImageURI(Uri.parse(PublicUtils.getDefFaceURL(focusBean.guagua_id)));
            }
            // types 5 and 16 show the room name instead of the user name
            if(focusBean.v_type==5|| focusBean.v_type==16){
            	userNicknameTv.setText(focusBean.room_name);
            }else{
            	userNicknameTv.setText(focusBean.guagua_name);
            }
            // onClick reads this tag, so it must be set on every bind for a recycled row to route
            // taps to its current bean.
            itemView.setTag(focusBean);
		}

		@Override
		public void onClick(View view) {
			// A row with no tag has never been bound, so the tap is ignored.
			if (itemView.getTag() != null) {
                FocusBean focusBean = (FocusBean) itemView.getTag();
                LiveData liveData = UIUtils.getLiveData(focusBean.live_data);
                Log.e("ping", "---- " + focusBean.v_type);
                if (focusBean.v_type == 1
                        || focusBean.v_type == 2) {
                    final String room_id = focusBean.room_id;
                    HomeAnchor anchorBean = new HomeAnchor();
                    anchorBean.liveData = liveData;
                    anchorBean.roomId = room_id;
                    anchorBean.guagua_id = focusBean.guagua_id;
                    anchorBean.userName = focusBean.guagua_name;
                    anchorBean.bigHeadImg = focusBean.face_imagurl;
                    Activity activity = (Activity) mContext;
                    // The live room is entered only when live data was parsed and the room id is
                    // not "0"; for example, room_id "0" with live data present still opens the
                    // user page.
                    if (liveData != null && !room_id.equals("0")) {
                        UIUtils.enterLiveRoom(activity, anchorBean);
                    } else {
                        enterUserCenter(anchorBean.guagua_id);
                    }
                }else if (focusBean.v_type == 3) {
                    // Started through the application context, which is why FLAG_ACTIVITY_NEW_TASK
                    // is added below; Android requires that flag when an activity is started from
                    // outside an Activity. online_status must be numeric for Integer.parseInt.
                    Intent intent = new Intent(LiveApplication.getInstance(),AnchorPersonalInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, Integer.parseInt(focusBean.online_status));
                    bundle.putString("anchor_id_key", focusBean.guagua_id);
                    bundle.putString("room_anchor_url", focusBean.face_imagurl);
                    intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LiveApplication.getInstance().startActivity(intent);
                } else if (focusBean.v_type == 5
                        || focusBean.v_type == 16) {
                    Activity activity = (Activity) mContext;
                    RoomUtils.enterRoom(activity, focusBean.room_id, focusBean.room_name, focusBean.face_imagurl, "", "", focusBean.face_imagurl);
                } else if (focusBean.v_type == 7) {
                    enterUserCenter(focusBean.guagua_id);
                }
            }
		}
	}
	public interface OnItemClickListener {
		public void onItemClick();
	}
}
