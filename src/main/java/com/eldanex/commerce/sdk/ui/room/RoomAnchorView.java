/*
 * Shows the name, ID and identity icon of the user on one mic seat at the top of a live room, and
 * opens a user-info dialog when the name is tapped. Callers choose a seat with setMicIndex, which
 * stores the mic type and index and pulls the matching public or private mic list from
 * LiveRoomManager. reSetView then resolves that seat through getCurrentMic, looks the speaker up
 * as a RoomUser and fills the views. It keeps that user in currentUser for the click handler.
 * Private mics (type 2) also need setActivity first, because matching reads the activity's last
 * private mic user ID.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.Anchor;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO_V2;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.ui.RoomUserInfoDialog;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.util.ArrayList;

/**
 * 直播房间上部分的主播信息View，包括主播的名字、ID和身份图标
 * 
 */
public class RoomAnchorView extends FrameLayout implements View.OnClickListener {
	public static final String TAG = "RoomAnchorView";
	public static final String DOT = ",";
	//麦的类型控制：公麦、私麦
	private byte micType;//(0-公麦,2-私麦)
	/**
	 * Only reSetView assigns this, from the current mic's speaker; the name click handler shows
	 * whatever it last held.
	 */
	private RoomUser currentUser;//当前的主播用户
	private ImageView anchorGuardeImg;
	private RoomUserInfoDialog dialog;
	/**
	 * For public mics this is a position in micList; for private mics it is compared with each
	 * entry's m_sMicIndex seat number.
	 */
	private int micIndex = 0;
	private RelativeLayout rootRelLayout;
	private TextView txtAnchorName, txtAnchorId;
	/**
	 * Replaced by setMicIndex with type 0 or by setMicList, and read by getIds and getCurrentMic.
	 */
	private ArrayList<STRU_MIC_STATE_INFO> micList;
	//参加私密直播的麦上用户
	private ArrayList<STRU_MIC_STATE_INFO_V2> privateMicList;
	private boolean isPrivate;
	private RoomActivity roomActivity;

	public RoomAnchorView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public RoomAnchorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public RoomAnchorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	/**
	 * All three constructors set this before init runs; it is used for the dialog and for toasts.
	 */
	private Context mContext;

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.room_anchor_view, this);

		rootRelLayout = (RelativeLayout) view.findViewById(R.id.root_rel_layout);
		txtAnchorName = (TextView) view.findViewById(R.id.txtAnchorName);
		txtAnchorId = (TextView) view.findViewById(R.id.txtAnchorId);
		txtAnchorName.setOnClickListener(this);
		anchorGuardeImg = (ImageView) view.findViewById(R.id.anchor_guarde_img);
	}
	
	/**
	 * Type 0 returns micList's entry at position micIndex, which must be in range or get throws.
	 * Type 2 builds its result from privateMicList, and any other type returns null.
	 */
	public STRU_MIC_STATE_INFO getCurrentMic(){
		if(micType==0){
			if(micList!=null){
				return micList.get(micIndex);
			}
		}else if(micType==2){
			//私密直播的麦上用户STRU_MIC_STATE_INFO
			if (privateMicList==null) {
				return null;
			}
			STRU_MIC_STATE_INFO_V2 currentPrivateMic = null;
			// The loop does not break, so if two entries match the speaker and seat, the later one
			// is used.
			for (int i = 0; i < privateMicList.size(); i++) {
				if(roomActivity.lastPrivateMicUID==privateMicList.get(i).m_i64SpeakUserID&&micIndex==privateMicList.get(i).m_sMicIndex){
					currentPrivateMic = privateMicList.get(i);
				}
				
			}
			STRU_MIC_STATE_INFO stru_MIC_STATE_INFO = null;
			if(currentPrivateMic!=null){
				// A fresh public-style record is built so private mics go through the same display
				// code; its anchor is filled only when the speaker is a known room user.
				stru_MIC_STATE_INFO = new STRU_MIC_STATE_INFO();
				stru_MIC_STATE_INFO.m_sMicIndex = currentPrivateMic.m_sMicIndex;
				stru_MIC_STATE_INFO.m_i64SpeakUserID = currentPrivateMic.m_i64SpeakUserID;
				RoomUser roomUser = LiveRoomManager.getInstance().getRoomUser(stru_MIC_STATE_INFO.m_i64SpeakUserID);
				if (roomUser != null) {
					Anchor anchor = new Anchor();
					anchor.guagua_id = roomUser.uid;
					anchor.guaguaName = roomUser.name;
					anchor.face = roomUser.m_szFaceUrl;
					anchor.province = roomUser.m_szCity;
					stru_MIC_STATE_INFO.anchor = anchor;
				}
			}
			return stru_MIC_STATE_INFO;
		}
		return null;
	}
	
	public void setMicList(ArrayList<STRU_MIC_STATE_INFO> micList) {
		this.micList = micList;
		String ids = getIds();
		if (ids != null && ids.length() > 0) {
			LogUtils.i(TAG, "RoomAnchorView setMicList ids:" + ids);
		}
	}

	/**
	 * Each positive speaker ID is added with a leading comma and the first character is dropped at
	 * the end, so speakers 0, 15, 22 give ",15,22" and then "15,22". A null or empty list gives
	 * null, and a list with no positive ID gives an empty string.
	 */
	public String getIds() {
		if (micList == null || micList.size() == 0) {
			return null;
		}
		final StringBuilder sb = new StringBuilder();
		STRU_MIC_STATE_INFO mic;
		for (int j = 0; j < micList.size(); j++) {
			mic = micList.get(j);
			if (mic != null && mic.m_i64SpeakUserID > 0) {
				sb.append(DOT).append(mic.m_i64SpeakUserID);
			}
		}
		if (sb.length() > 0) {
			return sb.substring(1);
		}
		return sb.toString();
	}

	/**
	 * 设置麦类型托管的类型
	 * @param micType (0-"公麦",2-"私麦)
	 * @param index 当前麦因用户索引号(由小到大依次为，麦位号)
	 */
	public void setMicIndex(byte micType, int index) {
		LogUtils.i(TAG, "setMacIndex index:" + index);
		this.micType = micType;
		micIndex = index;
		// Only the list for the chosen type is refreshed; the other list keeps whatever it held
		// before.
		if(this.micType==0){
			micList = LiveRoomManager.getInstance().getMicUser();
		}else if(this.micType==2){
			//参加私密直播的麦上用户
			privateMicList = LiveRoomManager.getInstance().roomPrivateMicState.mic;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txtAnchorName) {
			showUserInfoCard(currentUser);
		}
	}

	/**
	 * One dialog is reused across clicks. The posted event's flag tells listeners whether a card
	 * was shown (true) or the user was missing (false).
	 */
	private void showUserInfoCard(RoomUser userInfo) {
		if (userInfo != null) {
			if (dialog == null) {
				dialog = new RoomUserInfoDialog(mContext);
			}
			dialog.setData(userInfo);
			dialog.show();
			EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(true));
		} else {
			ToastUtils.showToast(mContext, R.string.sdk_get_userinfo_failed);
			EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(false));
		}
	}
	
	public void reSetView(){
		STRU_MIC_STATE_INFO currentMic = getCurrentMic();
		// There are three outcomes. A known speaker fills the views. A speaker ID with no RoomUser
		// hides the block and asks for the anchor list again. No mic or no positive ID clears the
		// name and also asks for the list.
		if (currentMic!=null&&currentMic.m_i64SpeakUserID>0) {
			currentUser = LiveRoomManager.getInstance().getRoomUser(currentMic.m_i64SpeakUserID);
			if (currentUser != null) {
				rootRelLayout.setVisibility(View.VISIBLE);
				txtAnchorName.setText(currentUser.name);
				txtAnchorId.setText("ID:" + currentUser.uid);
				// Hosts and users with a nonzero compere grade get a compere icon. Otherwise
				// agents get icon_cell, and everyone else gets a nobility icon read from
				// m_i64EquipState2.
				if(UserManager.isAnchorUid(currentUser.uid) || UserGradeUtils.getCompereGrade(currentUser.m_i64EquipState) != 0){
					//如果是主播或有主持等级，就添加身份标示
					anchorGuardeImg.setImageResource(PublicUtils.getCompereIcon((int)UserGradeUtils.getCompereGrade(currentUser.m_i64EquipState)));
				}else{
					//获取爵位等级
					if (UserGradeUtils.getAgent(currentUser.m_i64EquipState)) {
						anchorGuardeImg.setImageResource(R.drawable.icon_cell);
					} else {
						anchorGuardeImg.setImageResource(PublicUtils.getNobilityIcon((int) UserGradeUtils.getNobilityGrade(currentUser.m_i64EquipState2)));
					}
				}
			} else {
				//找不到麦上用户信息时隐藏，并重新请求主播列表
				rootRelLayout.setVisibility(View.INVISIBLE);
				if (LiveRoomManager.getInstance().getRoomCmdHandler()!=null) {
					LiveRoomManager.getInstance().getRoomCmdHandler().sendAnchorListQs();
				}
			}
		}else{
			// Only a null mic or a zero ID hides the block, so a negative ID leaves visibility
			// unchanged while the name is still cleared.
			if (currentMic==null||currentMic.m_i64SpeakUserID==0) {
				rootRelLayout.setVisibility(View.INVISIBLE);
			}
			txtAnchorName.setText("");
			if(LiveRoomManager.getInstance().getRoomCmdHandler()!=null){
				LiveRoomManager.getInstance().getRoomCmdHandler().sendAnchorListQs();
			}
		}
	}

	/**
	 * The cast means callers must pass a RoomActivity, or it throws ClassCastException.
	 */
	public void setActivity(Activity activity) {
		this.roomActivity =  (RoomActivity) activity;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(dialog != null){
			dialog.release();
		}
	}
}
