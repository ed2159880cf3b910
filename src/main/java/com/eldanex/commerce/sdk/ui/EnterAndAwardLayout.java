/*
 * A banner strip that plays room-entry and lucky-award notices one at a time. Incoming items are
 * queued in two lists, and entry notices are always taken before award notices. Each banner slides
 * in from the left over 500 ms, stays 2000 ms, then slides out over 500 ms. The container's
 * visibility is the busy flag: displayAnim starts a banner only when the container is not VISIBLE,
 * and the out-animation's end sets it INVISIBLE and calls displayAnim again, chaining until both
 * queues are empty. release() cancels the animations and clears the context, so the chain stops
 * there.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_LUCKY_WIN_INFO;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 进房及中奖消息动画
 */
public class EnterAndAwardLayout extends FrameLayout{
	private static final String Tag = "EnterAndAwardLayout";
	/**
	 * Together the enter, stay and exit times give each banner about 3000 ms on screen.
	 */
	private static final int TIME_ENTER = 500;
	private static final int TIME_STAY = 2000;
	private static final int TIME_OUT = 500;
	/**
	 * Span colours for the award message. The sender label uses COLOR_SENDER, the congratulation
	 * word and the count use white, and the receiver and the multiplier use the gold value.
	 */
	private static final int COLOR_AWARD_MULTIPLE = 0xfff7cd67;
	private static final int COLOR_AWARD_AMOUNT = 0xfff7cd67;
	private static final int COLOR_RECEIVER = 0xfff7cd67;
	private static final int COLOR_AWARD_TIMES = Color.WHITE;
	private static final int COLOR_SENDER = 0xfff2fa09;
	private RelativeLayout rlAnimContainer;
	private SimpleDraweeView ivLevelIcon;
	private TextView tvMsg;
	private TranslateAnimation translateAnimation;
	private TranslateAnimation outAnim;
	/**
	 * Lazily created FIFO queues. enterItems holds RoomUser copies, and awardItems holds AwardInfo
	 * entries.
	 */
	private ArrayList<Object> enterItems;
	private ArrayList<Object> awardItems;
	private Context context;

	public EnterAndAwardLayout(Context context) {
		this(context, null);
	}

	public EnterAndAwardLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EnterAndAwardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	
	/**创建view**/
	private void init() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.enter_award_layout, this);
		rlAnimContainer = (RelativeLayout) findViewById(R.id.rl_anim_container);
		ivLevelIcon = (SimpleDraweeView) findViewById(R.id.iv_level);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
	}
	
	/**显示进房动画**/
	public void showUserEnterEffect(RoomUser roomUser) {
		// Only users whose equip states yield a non-zero identity icon get an entry banner.
		if(hasEnterEffect(roomUser)){
			if(enterItems == null){
				enterItems = new ArrayList<Object>();
			}
            // A copy of only the name and equip states is queued, so masking a hidden user never
            // alters the RoomUser passed in.
            RoomUser roomUserChache = new RoomUser();
            roomUserChache.name = roomUser.name;
            roomUserChache.m_i64EquipState  = roomUser.m_i64EquipState;
            roomUserChache.m_i64EquipState2  = roomUser.m_i64EquipState2;
            List<RoomUser> hideUserList= LiveRoomManager.getInstance().getHideUserList();
            // Users on the hide list, other than the current user, are shown as 神秘人 with both
            // equip states zeroed.
            if (roomUser.uid != UserManager.getUserID() && hideUserList.contains(roomUser)){
                roomUserChache.name = "神秘人";
                roomUserChache.m_i64EquipState  = 0;
                roomUserChache.m_i64EquipState2  = 0;
            }
			enterItems.add(roomUserChache);
			displayAnim();
		}
	}
	
	/**显示中奖消息动画**/
	public void showAwardEffect(CL_CAS_MANAGER_ON_ROOM_ID awardInfo) {
		// One AwardInfo is queued per win entry, each sharing the same gift id and receiver name.
		// A list of three wins therefore plays three banners.
		if(awardInfo.m_pLuckWinInfoList != null && awardInfo.m_pLuckWinInfoList.size() > 0){
			if(awardItems == null){
				awardItems = new ArrayList<Object>();
			}
			for(int i=0; i < awardInfo.m_pLuckWinInfoList.size(); i++){
				STRU_SVR_LUCKY_WIN_INFO win_info = awardInfo.m_pLuckWinInfoList.get(i);
				AwardInfo info = new AwardInfo();
                info.m_baseGoodsId = awardInfo.m_lBaseGoodsID;
                info.userName = awardInfo.m_szRecvNickName;
                List<RoomUser> hideUserList= LiveRoomManager.getInstance().getHideUserList();
                // Hidden status is checked by looking up the receiver's RoomUser by destination id
                // and testing it against the hide list.
                RoomUser roomUser=LiveRoomManager.getInstance().getRoomUser(awardInfo.m_i64DstUserId);
                if(hideUserList.contains(roomUser)){
                    info.userName = "神秘人";
                }
				info.m_lMultiple = win_info.m_lMultiple;
				info.m_lTimes = win_info.m_lTimes;
				info.m_lAmout = win_info.m_lAmout;
				awardItems.add(info);
			}
			displayAnim();
		}
	}

	private void displayAnim(){
		// Does nothing while a banner is showing, since the exit callback calls this again. It
		// also starts nothing once release() has cleared the context or the hosting RoomActivity
		// is finishing.
		if(rlAnimContainer.getVisibility() != View.VISIBLE){
			if(context == null || ((RoomActivity)context).isFinishing()){
				this.removeCallbacks(null);
			}else {
				Object item = findNextItem();
				if(item != null){
					startNextAnime(item);
				}
			}
		}
	}

	private void startNextAnime(Object item) {
		if(item instanceof RoomUser){
			initEnterMsgUi((RoomUser) item);
		}else if(item instanceof AwardInfo){
			initAwardMsgUi((AwardInfo) item);
		}
		
		// The in-animation object is reused, but its listener is set again for each banner. Its
		// end schedules the exit after TIME_STAY.
		if(translateAnimation == null){
			translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
		}
		translateAnimation.setDuration(TIME_ENTER);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				EnterAndAwardLayout.this.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						startOutAnimation();
					}
				}, TIME_STAY);
			}
		});
		rlAnimContainer.startAnimation(translateAnimation);
		// Making the container visible marks the strip busy until the exit animation ends.
		rlAnimContainer.setVisibility(View.VISIBLE);
	}

	private void startOutAnimation() {
		if(outAnim == null){
			outAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
		}
		outAnim.setDuration(TIME_OUT);
		outAnim.setFillAfter(true);
		outAnim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing visibility frees the strip, so the following displayAnim call can pull
				// the next queued item.
				rlAnimContainer.setVisibility(View.INVISIBLE);
				displayAnim();
			}
		});
		rlAnimContainer.startAnimation(outAnim);
	}

	private void initAwardMsgUi(AwardInfo item) {
		rlAnimContainer.setBackgroundResource(R.drawable.award_bg);
		// The gift image is shown only when LiveGiftSDK knows the base goods id; otherwise the
		// icon is hidden.
		Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(item.m_baseGoodsId);
		ivLevelIcon.setVisibility(gift == null ? View.GONE : View.VISIBLE);
		if(gift != null) {
			ivLevelIcon.setImageURI(gift.giftSrc);
		}
		String mangerName = "幸运大使:";
		String targetUserName = item.userName;
		String congratsWord = "恭喜";
		// Holds the start and end offsets of the multiplier text, which gets its own colour span.
		int[] multiple = new int[2];
		StringBuilder sbMsgInfo = new StringBuilder();
		sbMsgInfo.append(mangerName).append(congratsWord).append(targetUserName)
				.append("中").append(item.m_lTimes).append("次");
		multiple[0] = sbMsgInfo.length();
		sbMsgInfo.append(item.m_lMultiple);
		sbMsgInfo.append("倍");
		multiple[1] = sbMsgInfo.length();
		SpannableString spanMsg = new SpannableString(sbMsgInfo.toString());
		// For example, user "A", 3 times and 10x builds "幸运大使:恭喜A中3次10倍". The spans are 0–5 for
		// the sender label, 5–7 for 恭喜, 7–8 for the name, 8–11 for 中3次 and 11–14 for 10倍.
		spanMsg.setSpan(new ForegroundColorSpan(COLOR_SENDER), 0, mangerName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanMsg.setSpan(new ForegroundColorSpan(COLOR_AWARD_TIMES), mangerName.length(), mangerName.length() + congratsWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanMsg.setSpan(new ForegroundColorSpan(COLOR_RECEIVER), mangerName.length() + congratsWord.length(), mangerName.length() + congratsWord.length() + targetUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanMsg.setSpan(new ForegroundColorSpan(COLOR_AWARD_TIMES), mangerName.length() + congratsWord.length() + targetUserName.length(), multiple[0], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanMsg.setSpan(new ForegroundColorSpan(COLOR_AWARD_AMOUNT), multiple[0], multiple[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tvMsg.setText(spanMsg);
	}

	private void initEnterMsgUi(RoomUser roomUser) {
		// The icon is derived from the two equip-state values. A result of 0 hides the icon view.
		int levelIcon = PublicUtils.getUserIdentityIcon(roomUser.m_i64EquipState, roomUser.m_i64EquipState2);
		if(levelIcon != 0) {
			ivLevelIcon.setVisibility(View.VISIBLE);
			ivLevelIcon.setImageResource(levelIcon);
		}else {
			ivLevelIcon.setVisibility(View.GONE);
		}
		rlAnimContainer.setBackgroundResource(R.drawable.enter_room_bg);
		StringBuilder sb = new StringBuilder();
		sb.append(roomUser.name).append(" ").append("进入房间");
		tvMsg.setText(sb.toString());
	}
	
	private Object findNextItem(){
		Object item = null;
		if(enterItems != null && enterItems.size() > 0){
			item = enterItems.remove(0);
		}
		// Returns the oldest entry notice if there is one, otherwise the oldest award notice, or
		// null when both queues are empty. The returned item is removed from its queue.
		return item == null ? (awardItems == null || awardItems.size() <= 0) ? item : awardItems.remove(0) : item;
	}
	
	private boolean hasEnterEffect(RoomUser roomUser){
		return PublicUtils.getUserIdentityIcon(roomUser.m_i64EquipState, roomUser.m_i64EquipState2) != 0;
	}
	
	/**
	 * One award banner's data, copied from the room award packet and one of its win entries.
	 */
	static class AwardInfo{
        int m_baseGoodsId;
		String userName;
		int m_lMultiple;
		int m_lTimes;
		int m_lAmout;
	}

    /**
     * Cancels both animations and clears the container's animation. Nulling the context makes any
     * later displayAnim call start nothing.
     */
    public void release() {
        if (translateAnimation != null){
            translateAnimation.cancel();
        }
        if (outAnim != null){
            outAnim.cancel();
        }
        rlAnimContainer.clearAnimation();
        context = null;
    }
}
