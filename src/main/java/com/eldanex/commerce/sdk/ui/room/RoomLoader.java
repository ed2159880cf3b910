/*
 * Runs one live-room screen: it logs the user into a room and turns the room server's packets into
 * updates of the mic list, video player, chat areas, gift effects and popups. enterRoom leads to
 * ifNeedRequestforCqs, which registers for EventBus and either waits for the CQS server list
 * (onGetserverFinish) or goes straight to roomInit. roomInit asks LiveRoomManager to log in, and
 * onLoginFinished then starts the player. The @Subscribe handlers all run on the main thread and
 * share the per-room state held here: counters, first-time flags and one dialog slot. setRoomView
 * and setRoomCycleView must supply the views before enterRoom, and finish resets the flags and
 * drops the views.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.CqsService;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.Anchor;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.Room;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.PackConstants;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CAS_CL_PACKAGE_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CAS_CL_ROOM_USERNUMBER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CHECK_CAS_KEEP_LIVE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_KING_KICK_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LEAVE_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LIVE_BROADCAST_MSG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGIN_ROOM_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGOUT_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MESSAGE_DATA_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILE_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V4;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_WORLD_GOODS_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_RES_REQUEST_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ROOM_PROPERTY;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_SEND_NOTIFY_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.im.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.ui.EnterAndAwardLayout;
import com.eldanex.commerce.sdk.ui.GiftShowContainer;
import com.eldanex.commerce.sdk.ui.RoomTopUsersView;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.widget.RunAwayLayout;
import com.eldanex.player.PlayerManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Single shared holder of the room screen's state; because the instance is static it outlives each
 * RoomActivity, so finish must reset the per-room flags before the next enterRoom.
 */
public class RoomLoader {
	public static final String TAG = "RoomLoader";
	/**
	 * Compared as a string with String.valueOf of the goods id in the gift handlers, so the
	 * numeric id and this text must match exactly.
	 */
	private static final String APPLEID = "3821"; //苹果礼物的id
    public static final int SUCCESS = 1;
    /**
     * Threshold in coins for reChargeWithBanner: a shortfall above 6000 gets the exact-amount
     * text, while 6000 or less keeps the generic title.
     */
    public static final int NOT_ENOUGH_MONEY_LIMIT_VALUE = 6000;
    /**
     * Set by enterRoom and cleared by finish and exitRoom; most handlers read it without a null
     * check, so they expect to run between those calls.
     */
    public RoomActivity context;
     
    public RoomDetailInfo roomInfo; 
    /**
     * Shared slot for this class's popups; showSysDialog, showSysMsgLogout, showPrivateMic*,
     * showGoNobilityDialog and showNetErrorDialog dismiss a showing one before replacing it, while
     * showPwdDialog does nothing if one is showing.
     */
    public Dialog dialog; 
    /**
     * Built in onLoginFinished from the login reply, handed to the player after a delay, and
     * cleared by exitRoom.
     */
    public CMSAddress publicCmsAddress; //主路
    private RoomTopUsersView roomTopUsersView;
    private RoomGiftDialog giftDialog;
    private RoomAnchorView roomAnchorView;
    /**
     * Balance read by the gift failure handlers: shortfall = gift price × count − coins.
     */
    public float coins;
	/**
	 * Anchor whose page should show first; setAnchorIndex skips page selection when this is 0 or
	 * less.
	 */
	public long anchorId;
	
    private PublicChatAreaView publicChatAreaView;
	private PublicChatAreaView privateChatAreaView;
	
    private RunAwayLayout runWayLayout; //走马灯 
    public ArrayList<BannerModel> bannerList;  
    /**
     * Picks the prompt title after a wrong password: the first prompt uses input_pwd, later ones
     * re_input_pwd.
     */
    public boolean hasInputPwd = false;
    public int roomId = 0;
    private RoomRequest roomRequest ;
    /**
     * Stamped in roomInit; receiveMicUserCallBack logs the time elapsed since then as the room
     * init time.
     */
    private long startInitTime;
    /**
     * Created without a looper argument, so it posts to the thread that constructs the singleton;
     * it carries the delayed player address, keyboard and re-login tasks.
     */
    private Handler handler = new Handler() ;
    private VideoViewGroup videoViewGroup;
    /**
     * Local head count: +1 per arrival packet, −1 per leave packet, seeded from the user list on
     * the first resource reply, reset to 0 by finish.
     */
    int userCount = 0;
    private ConfirmDialog chargeDialog;
    /**
     * Keeps the current user's own entry effect to one showing per room, except for state changes.
     */
    private boolean firstEnter = true;
    /**
     * Cleared by onActionRsCallBack and set again by finish and exitRoom, so only the first such
     * reply per room seeds userCount.
     */
    public boolean isFirst_1028 = true; //是否第一次收到1028回包
    private EnterAndAwardLayout enterAndAwardMsglayout;
    private GiftShowContainer mGiftShowContainer;
    /**
     * Set with tempTime when the watched private mic anchor leaves; receivePlayerCallBack clears
     * it if that mic reports state 4 within 20 s of tempTime.
     */
    boolean isAlreView = false;
    public long startRoomActivityTime; //RoomActivity 开始时间
    long tempTime = 0;
    private static RoomLoader instance;

    /**
     * Lazily creates the one instance with a check, a lock on LiveRoomManager.class and a second
     * check, so two threads racing on the first call do not each construct one.
     */
    public static RoomLoader getInstance(){
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) {
                    instance = new RoomLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before enterRoom, which calls giftDialog without a null check; finish later
     * destroys videoViewGroup and giftDialog through these references.
     */
    public void setRoomView(RoomAnchorView roomAnchorView,RoomGiftDialog giftDialog,RunAwayLayout runWayLayout,VideoViewGroup videoViewGroup,EnterAndAwardLayout enterAndAwardMsglayout,GiftShowContainer giftShowContainer){
    	this.roomAnchorView = roomAnchorView;
    	this.giftDialog = giftDialog;
    	this.runWayLayout = runWayLayout;
    	this.videoViewGroup = videoViewGroup;
    	this.enterAndAwardMsglayout = enterAndAwardMsglayout;
    	this.mGiftShowContainer = giftShowContainer;
    }
    
    /**
     * The chat areas set here are written to by showMsg, showGift, showBroadCastMessage and
     * onEventRlsFollow without null checks.
     */
    public void setRoomCycleView(RoomTopUsersView roomTopUsersView,PublicChatAreaView publicChatAreaView,PublicChatAreaView privateChatAreaView){
		this.roomTopUsersView = roomTopUsersView;
		this.publicChatAreaView = publicChatAreaView;
		this.privateChatAreaView = privateChatAreaView;		
	}
	
    /**
     * 页面销毁时做清除操作
     */
	public void finish(){
		if (mGiftShowContainer != null) {
			mGiftShowContainer.release();
		}
		userCount = 0;
		isFirst_1028 = true;
		isAlreView = false;
		tempTime = 0;
		firstEnter = true;
		LiveRoomManager.getInstance().onRelease();
		if(this.roomAnchorView != null){
			// Drops pending delayed tasks (player address, keyboard, re-login) so they cannot fire
			// against views released just below.
			handler.removeCallbacksAndMessages(null);
			EventBusManager.getInstance().unregister(this);
			videoViewGroup.onDestory();
			giftDialog.onDestroy();
			this.roomAnchorView = null;
			this.giftDialog = null;
			this.videoViewGroup = null;
			this.publicChatAreaView = null;
			this.privateChatAreaView = null;
			this.context = null;
			LogUtils.i(TAG, "RoomLoader finish");
		}
	}
    	
	/** 进入房间，必要时先获取CQS服务器列表 */
	public void enterRoom(final RoomActivity context,RoomDetailInfo room,long anchorId){
		giftDialog.setLiveRoomId(room.room_id);
		this.context = context;
 		this.roomInfo = room;
		this.roomId = room.room_id;
		this.anchorId = anchorId;
		// The default of true means a user with no stored choice counts as allowing mobile data,
		// so no prompt appears.
		SharedPrefUtil sharedPrefernces = new SharedPrefUtil(context, "network_flow");
		boolean isOpen4G = sharedPrefernces.getBoolean("network_flow_state", true);
		if(!hasPromptMobileNetwork && Utils.isMobileNetworkAvailable(context) && !isOpen4G){
			RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
			 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case Dialog.BUTTON_NEGATIVE:
						exitRoom();
						break;
					case Dialog.BUTTON_POSITIVE:
						// Static flag, so after one "yes" later rooms in the same process skip the
						// prompt; finish does not reset it.
						hasPromptMobileNetwork = true;
						ifNeedRequestforCqs();
						break;
					default:
						break;
					}
				}
			}, R.string.sdk_network_3g_msg, R.string.yes, R.string.no);
		}else {
			ifNeedRequestforCqs();
		}
	}

	private static boolean hasPromptMobileNetwork = false;
	/**
	 * Registers for bus events before asking for servers, so the onGetserverFinish reply and the
	 * later login packets reach this object. With an empty or missing CQS list, roomInit waits for
	 * that reply; otherwise it runs at once.
	 */
	private void ifNeedRequestforCqs(){
		RoomUtils.showAnimLoading(context, false, true);

		this.roomRequest = new RoomRequest();
		EventBusManager.getInstance().register(this);
		if(LiveRoomManager.getInstance().cqsList == null || LiveRoomManager.getInstance().cqsList.size() == 0){
			roomRequest.getServerList("cqs");
		}else{
			roomInit();
		}
		context.isUnlogin_private_chat_shown = false;
	}
	
	/** 房间初始化  */
	protected void roomInit() {
    	startInitTime = System.currentTimeMillis();
		LogUtils.i(TAG, "BaseRoomActivity room start init cur RoomId:" + roomId + " pre roomId:" + LiveRoomManager.roomID);
		roomReSet();
		if(LiveRoomManager.roomID != roomId){
			if(LiveRoomManager.roomID <= 0){
				LiveRoomManager.getInstance().loginRoom(roomId, getLoginUser());
				startStatisticsTimer();
			}else if(LiveRoomManager.roomID > 0){
				LiveRoomManager.getInstance().close(true,true);
                RoomLoader.getInstance().recordStatistics();
				LiveRoomManager.getInstance().loginRoom(roomId, getLoginUser());
				startStatisticsTimer();
			}
		}
	}
	
	/**
	 * When the manager is already in this room the cached mic list is shown at once; the free
	 * flower count is pulled from the manager and clamped through setFlowerCount.
	 */
	private void roomReSet(){
		if(LiveRoomManager.roomID == roomId){
			setMicUser();
		}
		if(roomAnchorView != null){
			roomAnchorView.setActivity(context);
		}
		LiveRoomManager.getInstance().getRoomCmdHandler();
		int flowerCount = LiveRoomManager.getInstance().getFreeFlowerCount();
		setFlowerCount(flowerCount);
	}


    @Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveRoomisLock(STRU_CAS_CL_PACKAGE_RQ rq){
		if(rq != null && rq.isFlag){
			showPwdDialog(R.string.input_pwd);
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void onLoginFinished(final STRU_CL_CAS_LOGIN_ROOM_RS obj){
        if(obj == null || obj.m_byLoginResult != SUCCESS){
            if (obj.m_szErrInfo.trim().equals("房间密码不正确")) { //密码错误时重新弹框输入
                LiveRoomManager.getInstance().close(false,true);
                RoomLoader.getInstance().recordStatistics();
                LiveRoomManager.getInstance().roomPwd = "0";
                if (hasInputPwd) {
                    showPwdDialog(R.string.re_input_pwd);
                } else {
                    showPwdDialog(R.string.input_pwd);
                    hasInputPwd = true;
                }
            } else {
                roomLoginFailDialog(obj);
            }
        }else{
                if(obj != null && !(TextUtils.isEmpty(obj.m_szMcsAddr)) && obj.m_wMcsPort > 0){
                    publicCmsAddress = new CMSAddress(obj.m_lRoomID, obj.m_szMcsAddr, obj.m_wMcsPort);
                    PlayerManager.getInstance().PlayerCreate(obj.m_lRoomID, LiveRoomManager.getInstance());
                    LogUtils.d(TAG, "启动-》视频结束" +",videoViewGroup=" + videoViewGroup);
                    // The address reaches the player 2000 ms after creation through handler, so
                    // finish's removeCallbacksAndMessages cancels it if the room closes first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayerManager.getInstance().setCmsAddress(publicCmsAddress, obj.m_byMicCount);
                        }
                    }, 2000);

                    if(videoViewGroup != null){
                        videoViewGroup.changeMicCount(obj.m_byMicCount);
                    }
                    LogUtils.d("CmsAddress", "roomIp : " + publicCmsAddress.roomIp + "  roomId:  " + publicCmsAddress.roomId + " roomPort:  " + publicCmsAddress.roomPort);
                }
        }
        RoomUtils.dismissAnimLoading();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMeidaConfigCallBack(final STRU_CL_CAS_MEDIA_CONFIG_ID obj){
    	LogUtils.i(TAG, "receive: 获取媒体信息完成");
    	if(obj.m_byMicType == 0){
    		if(context.mVideoMode == RoomActivity.VideoMode.NORMAL){
    			
    		}
    		PlayerManager.getInstance().setMediaConfigInfo(obj);
    	}
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCMSChangeCallBack(CMSAddress obj) {
		LogUtils.i("RoomReadData", "1057的 回包-------m_byMicType：" + obj.m_byMicType);
		if (obj.m_byMicType == 0) {
			PlayerManager.getInstance().onCmsChange(obj, 3);
		} else if (obj.m_byMicType == 2 && context.privateMicIndex != -1) {
			STRU_CL_CAS_MEDIA_CONFIG_ID CasMedia = LiveRoomManager.getInstance().roomPrivateMediaCinfig;
			STRU_CL_CAS_MIC_STATE_ID_V2 ID_V2 = LiveRoomManager.getInstance().roomPrivateMicState;
			PlayerManager.getInstance().startSetPrivateMic(obj, CasMedia, ID_V2, CasMedia.m_byMicCount, context.privateMicIndex, obj.m_byMicType);
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void receivePrivateAndLiveMicCallBack(STRU_CL_CAS_MOBILE_MIC_STATE_ID obj ){
	}
	
    @Subscribe(threadMode = ThreadMode.MAIN) 
    public void onActionRsCallBack(STRU_CL_CAS_RES_REQUEST_RS obj){
    	if(isFirst_1028){
    		isFirst_1028 = false;
			userCount = LiveRoomManager.getInstance().getUserList().size();
		}
    } 
    
    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void receiveLogout(STRU_CL_CAS_LOGOUT_ROOM_ID obj){
		if((obj.m_lRoomID == roomId) && (obj.m_i64UserID == LiveSDKManager.getInstance().getUid())){
			showSysMsgLogout(obj.m_szErrInfo,0);
		}
	} 

    @Subscribe(threadMode = ThreadMode.MAIN) 
    public void receiveNewUserCallBack(RoomUser obj){
    	if(obj != null && obj.packType == 1005 && obj.m_speakId == 0){
    		
    		boolean isSelf = (LiveRoomManager.getInstance().roomUser.uid == obj.uid);
    		if(!(context instanceof RoomActivity)){
    			if(isSelf){
    				if(obj.isHideInRoom()){
			            int newState = obj.toOnLineState();
						try {
			            	LiveRoomManager.getInstance().getRoomCmdHandler().sendUserStateChange(obj.uid, newState, 2);
						} catch (Exception e) {
							e.printStackTrace();
						}
    				}
    			}
    		}
    		enterRoomOrStateChange(obj, isSelf, false ,false); 
    	}else if(obj != null && obj.packType == 1015 && obj.m_speakId == 0){
    		LiveRoomManager.getInstance().containHidenUser(obj);
    		enterRoomOrStateChange(obj, (LiveRoomManager.getInstance().roomUser.uid == obj.uid),true,obj.isHideInRoom());
    		
    	}
    }
    
	/**
	 * The count and top-user refresh run under a lock on the TAG string, shared with the leave
	 * handler. Other users' arrivals always show the effect and welcome line. For the current
	 * user: the first arrival shows them and clears firstEnter, a repeated arrival shows nothing,
	 * and a state change shows them again.
	 */
	public void enterRoomOrStateChange(RoomUser obj, boolean isSelf, boolean isStateChange,boolean isHideInRoom) {
		synchronized (TAG) {
			if(!isStateChange){
				userCount ++;
			}
			if(roomTopUsersView != null){
				roomTopUsersView.refreshUsers();
			}
		}
		if(!isHideInRoom){
			if(obj.uid != UserManager.getUserID()){
				enterAndAwardMsglayout.showUserEnterEffect(obj);
				roomMessage(obj.name, obj.uid, 1, obj.m_i64EquipState, isSelf,0,obj.m_i64EquipState2);
				
				int  fromResouce_id = PublicUtils.getUserIdentityIcon(obj.m_i64EquipState,obj.m_i64EquipState2);
				showMsg(obj, fromResouce_id,null,0, "进入房间，欢迎~", false);
			}else if(obj.uid == UserManager.getUserID()){
				if(firstEnter || isStateChange){
					//状态改变的时候或者刚进入的时候展示动画
					enterAndAwardMsglayout.showUserEnterEffect(obj);
					roomMessage(obj.name, obj.uid, 1, obj.m_i64EquipState, isSelf,0,obj.m_i64EquipState2);
					int  fromResouce_id = PublicUtils.getUserIdentityIcon(obj.m_i64EquipState,obj.m_i64EquipState2);
					showMsg(obj, fromResouce_id,null,0, "进入房间，欢迎~", false);
				}
				firstEnter = false;
			}
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void receiveLevalUserCallBack(STRU_CL_CAS_LEAVE_USER_ID obj){
		if(obj != null){
			LiveRoomManager liveRoomManager = LiveRoomManager.getInstance();
			RoomUser user = liveRoomManager.getRoomUser(obj.m_i64UserID);
			synchronized (TAG) {
				liveRoomManager.getAllRoomUsers().remove(user);
				userCount --;
				if(roomTopUsersView != null){
					roomTopUsersView.refreshUsers();
				}
			}
			if(user != null){
				BigDecimal bigValue;
				try {
					bigValue = ByteBuffer.readUnsignedLong(user.m_i64EquipState);
					
					roomMessage(user.name, user.uid, 2, user.m_i64EquipState, false,0,user.m_i64EquipState2);
					LogUtils.i(TAG, "obj.uid:" + user.uid + " m_i64EquipState:" + user.m_i64EquipState + " convert to:" + bigValue.toString());
				} catch (IOException e) {
					LogUtils.printStackTrace(e);
				}
			}
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void onManagerActionCallBack(STRU_CL_CAS_MANAGER_ON_USER_ID obj){
		Log.i("TestLog","onManagerActionCallBack");
		if(obj != null){
			if(obj.m_byOptType == 5){
				if(obj.m_byResult == 1 && obj.m_i64DstUserId == 0){
					int temp = obj.m_lOtherParam;
					int micType = temp >> 16;
					int micIndex = obj.m_lOtherParam & 0xFFFF;
					if(micType == 2){
						context.updatePrivateMicList();
						Log.i("TestLog","onManagerActionCallBack context.updatePrivateMicList()");
						//正在观看的私麦主播下麦时提示
						if(context.mVideoMode == RoomActivity.VideoMode.THREE_VIDEO && context.privateMicIndex == micIndex){
							showPrivateMicLeave("主播已下麦......", 0);
							isAlreView = true;
							tempTime =  System.currentTimeMillis();
						}
					}
				}
			}
            RoomUser managerUserInfo = LiveRoomManager.getInstance().getUser(obj.m_i64ManagerId);
            RoomUser dsUserInfo = LiveRoomManager.getInstance().getUser(obj.m_i64DstUserId);
			// Only successful actions (result 1) are shown; the manager and target are looked up
			// locally, and cases needing a name skip when the lookup fails.
			if(obj.m_byResult == 1){
				switch (obj.m_byOptType) {
				case 0:
					if(managerUserInfo != null)
						strikeOutRoom(managerUserInfo.uid, managerUserInfo.name, obj.m_i64DstUserId, obj.m_szDescribe);
					break;
				case 2:
                    if(dsUserInfo != null){
                        tempAdmin(managerUserInfo, dsUserInfo,obj.m_lOtherParam);
                    }
					break;
				case 3:
					if(managerUserInfo != null)
						msgLimit(obj.m_i64ManagerId,managerUserInfo.name, obj.m_i64DstUserId, obj.m_lOtherParam);
					break;
				case 4:
					limitIp(obj.m_i64DstUserId);
					break;
				case 5:
						upOrDownMic(obj.m_i64DstUserId, obj.m_lOtherParam);
					break;
				case 11:
                    if(dsUserInfo != null){
                        changeAdminPower(dsUserInfo, obj.m_lOtherParam);
                    }
					break;
				case 16://观察发言
					watchTalk(obj.m_lOtherParam);
					break;
				default:
					break;
				}
			}
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManagerActionCallBackV2(STRU_CL_CAS_MANAGER_ON_USER_ID_V2 obj){
    	if(obj.managerV1.m_byResult == 1){
			switch (obj.managerV1.m_byOptType) {
				case 0:
					strikeOutRoom(obj.managerV1.m_i64ManagerId,obj.managerUser.name, obj.managerV1.m_i64DstUserId, obj.managerV1.m_szDescribe);
					break;
				case 2:
					tempAdmin(obj.managerUser, obj.destUser,obj.managerV1.m_lOtherParam);
					break;
				case 3:
					msgLimit(obj.managerV1.m_i64ManagerId,obj.managerUser.name, obj.managerV1.m_i64DstUserId, obj.managerV1.m_lOtherParam);
					break;
				case 4:
					limitIp(obj.managerV1.m_i64DstUserId);
					break;
				case 5:
					upOrDownMic(obj.managerV1.m_i64DstUserId,obj.managerV1.m_lOtherParam);
					break;
				case 11:
					changeAdminPower(obj.destUser, obj.managerV1.m_lOtherParam);
					break;
				case 16://观察发言
					watchTalk(obj.managerV1.m_lOtherParam);
					break;
				default:
					break;
			}
		}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKingKIckCallBack(STRU_CL_CAS_KING_KICK_RS obj){
		RoomUser kingUser = LiveRoomManager.getInstance().getUser(obj.m_i64UsrId);
		if (kingUser != null) {
			if (obj.m_byResult == 1) {
				strikeOutRoom(kingUser.uid,kingUser.name, obj.m_i64DstUserId, obj.m_szDescribe);
			} else{
				showSysDialog(obj.m_szDescribe);
			}
		}
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN) 
    public void receiveMicUserCallBack(STRU_CL_CAS_MIC_STATE_ID obj){
    	ArrayList<VideoView> pageViews = context.videoViewGroup.pageViews;
    	for (int i = 0; i < pageViews.size(); i++) {
    		VideoView videoView = pageViews.get(i);
    		View videoViewChild = videoView.getChildAt(0);
    		videoView.removeViewAt(0);
    		videoView.addView(videoViewChild, 0);
		}
    	LogUtils.i(TAG, "RoomLoader receiveMicUserCallBack");
    	// Collects speakers that have no anchor info yet into a comma list; "101,202," is trimmed
    	// to "101,202" and requested, and the reply lands in onGetUserListSuccess. Type 0 entries
    	// are copied into PlayerManager.micUsers at the same index i, so that array needs at least
    	// as many slots as the list.
    	ArrayList<STRU_MIC_STATE_INFO> macUsers = LiveRoomManager.getInstance().getMicUser();
    	StringBuffer buffer = new StringBuffer();
    	for (int i = 0; i < macUsers.size(); i++) {
			if(macUsers.get(i).anchor == null && macUsers.get(i).m_i64SpeakUserID > 0){
				buffer.append(macUsers.get(i).m_i64SpeakUserID + ",");
			}
			if (macUsers.get(i).m_byMicType == 0) {
				PlayerManager.getInstance().micUsers[i] = macUsers.get(i);
			}
		}
    	String ids = buffer.toString();
    	if(ids.length() > 0){
    		ids = ids.substring(0, ids.length() - 1);
    		roomRequest.sendAnchorList(ids, "room");
    	}
    	// After the player arrays are filled: resume playback, redraw the mic list, then select
    	// the first page for anchorId.
    	PlayerManager.getInstance().ensurePlayingAll();
    	setMicUser();
    	setAnchorIndex();
    	long useTime = System.currentTimeMillis() - startInitTime;
    	LogUtils.i(TAG, "BaseRoomActivity room end init time:" + useTime);
	} 

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUserListSuccess(Anchor anchor){
    	if(anchor.isSuccess()){
    		if(anchor != null && anchor.list != null && anchor.list.size() > 0){
    			for (int i = 0; i < anchor.list.size(); i++) {
    				for (int j = 0; j < LiveRoomManager.getInstance().getMicUser().size(); j++) {
    					if(LiveRoomManager.getInstance().getMicUser().get(j).m_i64SpeakUserID == anchor.list.get(i).guagua_id){
    						LiveRoomManager.getInstance().getMicUser().get(j).anchor = anchor.list.get(i);
    					}
    				}
    			}
    		}
    	}
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN) 
    public void receiveMicUserChangeCallBack(STRU_MIC_STATE_INFO obj){
    	LogUtils.i(TAG, "receiveMacUserChangeCallBack obj.m_i64SpeakUserID" + obj.m_i64SpeakUserID + " index:" + obj.m_sMicIndex + " micType:" + obj.m_byMicType);
		if (obj.m_byMicType == 0) {
			if(roomAnchorView != null){
				roomAnchorView.reSetView();
			}
			setMicUser();
			PlayerManager.getInstance().micOnOff(obj);
		}else if(obj.m_byMicType == 2) {
			
		}
    } 
    
    @Subscribe(threadMode = ThreadMode.MAIN) 
    public void onActionCallBack(STRU_CL_CAS_ASK_ACTION_RQ obj){
    	LogUtils.i("RoomReadData", "1030---m_byOptType:" + obj.m_byOptType +
				",m_i64DstUserId:" + obj.m_i64DstUserId + ",m_lOtherParam:" +
				obj.m_lOtherParam + ",m_lResult:" + obj.m_lResult);
    	switch (obj.m_byOptType) {
    	case 0:
			if(obj.m_i64UserID != LiveRoomManager.getInstance().roomUser.uid && obj.m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid){
				RoomUser fromUser = LiveRoomManager.getInstance().getUser(obj.m_i64UserID);
				Long speakUid = context.getSharedPreferences("speakUserIdInfo", Context.MODE_PRIVATE).getLong("speakUid", 0);
				RoomUser toUser = LiveRoomManager.getInstance().getUser(speakUid);
				RoomUser tagUser = LiveRoomManager.getInstance().getUser(obj.m_i64DstUserId);
			}
			if(obj.m_i64UserID == LiveRoomManager.getInstance().roomUser.uid){
				LogUtils.e(TAG, "onActionCallBack 发送聊天消息失败：result:" + obj.m_lResult + " userId:" + obj.m_i64UserID + " desc:" + obj.m_szDescribe + " m_byOptType:" + obj.m_byOptType + " m_lOtherParam:" + obj.m_lOtherParam);
				showSysDialog(obj.m_szDescribe);
			}
			break;
		case 11:
			LogUtils.e(TAG, "onActionCallBack 拒绝文本聊天：result:" + obj.m_lResult + " userId:" + obj.m_i64UserID + " desc:" + obj.m_szDescribe + " m_byOptType:" + obj.m_byOptType + " m_lOtherParam:" + obj.m_lOtherParam);
			break;
		case 15:
			//请求私麦的回包
			if(obj.m_lResult == 0){
				if(!"您未观看对方的私麦".equals(obj.m_szDescribe)){
					showSysDialog(obj.m_szDescribe);
				}
			}else if(obj.m_lResult == 9 ){
				showSysDialog("需要主播确认，请等待");
			}else if(obj.m_lResult == 1){
				// The switch chooses public→private or private→private depending on the activity's
				// current video mode.
				if(obj.m_lOtherParam == 2 || obj.m_lOtherParam == 1){//同意上下麦
					if(context.mVideoMode == RoomActivity.VideoMode.NORMAL){
						context.publicChangePrivateVideosMode(obj.m_i64UserID);                                                          
						
					}else{
						context.privateChangePrivateVideosMode(obj.m_i64UserID);
					}
				}
			}
			break;
				case 17: //我的鲜花
					LogUtils.i(TAG, "onActionCallBack 17 我当前的鲜花是：" + String.valueOf(obj.m_lOtherParam));
					setFlowerCount(obj.m_lOtherParam);
					break;
				case 18: //我送出的鲜花
					LogUtils.i(TAG, "onActionCallBack 18 送出去的鲜花数量：" + String.valueOf(obj.m_lOtherParam));
					break;
		default:
			break;
    	}
    }
    
    

	@Subscribe(threadMode = ThreadMode.MAIN) 
    public void receivePlayerCallBack(PlayerState playerState){
    	if(playerState.state == 4 && playerState.micType == 2 && context.privateMicIndex == playerState.micIndex){
				long curTime = System.currentTimeMillis();
				long diffTime = (curTime - tempTime);
				if(isAlreView && context.mVideoMode == RoomActivity.VideoMode.THREE_VIDEO && diffTime < 20*1000){
					isAlreView = false;
				}
		}else if(playerState.state == 10 && playerState.micType == 2 && dialog != null && dialog.isShowing()){
			dialog.hide();
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN) 
    public void onActionCallBackV3Rs(STRU_CL_CAS_ASK_ACTION_RQ_V3 obj){
    	if(obj.actionRQ.m_byOptType == 18){
    		showFlowers(obj.srcUser,obj.desUser, obj.actionRQ.m_lOtherParam,false);	
    	}
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void receiveMessageCallBack(final STRU_CL_CAS_MESSAGE_DATA_ID obj){
		String msg = null;
		RoomUser sendUser = obj.sender;
		if(sendUser == null || (obj.m_i64DstUserID != 0 && obj.recevier == null)){//拉取一次在线用户列表，防止无用户信息
			LiveRoomManager.getInstance().getRoomCmdHandler().getRoomOnlineUsers();
		}
		if(sendUser == null){
			sendUser = new RoomUser();
			sendUser.uid = obj.m_i64UserID;
			int len = ("" + obj.m_i64UserID).length();
			if(len < 3){
				sendUser.name = "用户" + obj.m_i64UserID;
			}else{
				sendUser.name = "用户" + ("" + obj.m_i64UserID).substring(len - 3);
			}
			sendUser.m_i64EquipState2 = 0;
			sendUser.m_i64EquipState = 0;
		}
			if(obj.m_i64DstUserID == 0){
				showMsg(sendUser, obj.senderLevelResId,null,0, obj.txtMsg, false);
			}else{
				RoomUser receiveUser = obj.recevier;
				if(receiveUser == null){
					receiveUser = new RoomUser();
					receiveUser.uid = obj.m_i64DstUserID;
					int len = ("" + obj.m_i64DstUserID).length();
					if(len < 3){
						receiveUser.name = "用户" + obj.m_i64DstUserID;
					}else{
						receiveUser.name = "用户" + ("" + obj.m_i64DstUserID).substring(("" + obj.m_i64DstUserID).length() - 3);
					}
					receiveUser.m_i64EquipState2 = 0;
					receiveUser.m_i64EquipState = 0;
				}
				if(receiveUser == null){
					return;
				}
				if(obj.m_bIsPrivate == 0){//私聊
					showMsg(sendUser, obj.senderLevelResId,receiveUser, obj.recevierLeveResId, obj.txtMsg, false);
				}else{//密聊
					showMsg(sendUser, obj.senderLevelResId,receiveUser, obj.recevierLeveResId, obj.txtMsg, true);
				}
			} 
			LogUtils.i(TAG, "receiveMessageCallBack obj.m_i64UserID:" + sendUser.uid + " msg:" + msg);
	}

    // PC rooms' V5 gifts, a subclass of V4, arrive here too (the bus delivers to superclass handlers).
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveGoodsCallBackV2(STRU_CL_CAS_PRESENT_GOODS_ID_V4 obj){
		String goodsID = String.valueOf(obj.goodsV3.m_lGoodsID);
		String msg = "   goodsID=" + goodsID + "   baseGoodsID=" + obj.goodsV3.m_lBaseGoodsID + "   " + obj.goodsV3.m_lGoodsCount + "   " + obj.goodsV3.m_szDescribe;
		LogUtils.i(TAG, "RoomLoaderSTRU_CL_CAS_PRESENT_GOODS_ID_V4===世界礼物包" + msg);
		RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
				if(obj.goodsV3.m_i64SenderUserID == roomUser.uid || obj.goodsV3.m_i64RecvUserID == roomUser.uid){
					if(obj.goodsV3.m_i64SenderUserID == roomUser.uid){
						if(APPLEID.equals(goodsID) && BannerModel.isDoSendAppleMission() && BannerModel.isNewMissionQualify()){//新任务
							PlayerManager.getInstance().getMicCount();
						}
						if(giftDialog != null){
							giftDialog.sendMyMoneyRequest();//重新拉取一次余额
						}
					    UmengAgent.onEvent(context, "sendGiftEvent", "增送成功");
					}
				}

		boolean isSingle = obj.goodsV3.m_lGoodsCount == 1;
		showGift(obj.goodsV3.sender,obj.goodsV3.senderLevelResId, obj.goodsV3.recevier, obj.goodsV3.recevierLeveResId, obj.goodsV3.m_lGoodsCount, obj.goodsV3.gift, isSingle);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void receiveGoodsCallBack(STRU_CL_CAS_PRESENT_GOODS_ID obj){
		String goodsID = String.valueOf(obj.m_lGoodsID);
		RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
			
			if(obj.m_i64UserID == roomUser.uid || obj.m_i64RecvUserID == roomUser.uid){
				if(obj.m_i64UserID == roomUser.uid){
						if(APPLEID.equals(goodsID) && BannerModel.isDoSendAppleMission() && BannerModel.isNewMissionQualify()){//新任务
							PlayerManager.getInstance().getMicCount();
						}
					if(giftDialog != null){
						giftDialog.sendMyMoneyRequest();//重新拉取一次余额
					}
				    UmengAgent.onEvent(context, "sendGiftEvent", "增送成功");
				}
			}
		if(obj.gift != null){
			//判断是否是礼物包
			if(obj.gift.typeId == 1001 || obj.gift.typeId == 1004){
				if(obj.sender != null && obj.recevier != null){
					LogUtils.e("shell", "礼物包 " + obj.sender.name + "送给" + obj.recevier.name + "礼物" + obj.gift.name);
					mGiftShowContainer.setGiftInfo(obj.sender, obj.recevier, obj.gift, obj.m_lGoodsCount, 0, 1);
				}
			}
		}
		showGift(obj.sender,obj.senderLevelResId, obj.recevier, obj.recevierLeveResId, obj.m_lGoodsCount, obj.gift, true);
	}
	/**
	 * Base ids from 9801 to 9900 are looked up by base id, others by goods id, falling back to the
	 * base id. Example: base 9850 uses base lookup only; base 120 with goods 55 tries 55, then
	 * 120.
	 */
	private Gift findGiftById(int m_lBaseGoodsID, int m_lGoodsID){
		Gift gift = null;
		if (m_lBaseGoodsID <= 9900
				&& m_lBaseGoodsID >= 9801){
			gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(m_lBaseGoodsID);
		} else {
			gift = LiveGiftSDK.getInstance().getGiftById(m_lGoodsID);
		}
		if (gift == null)
			gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(m_lBaseGoodsID);
		return gift;
	} 
	
    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void onEventRlsFollow(STRU_CL_CAS_LIVE_BROADCAST_MSG_ID followDataRs){
		RoomUser user = LiveRoomManager.getInstance().getRoomUser(followDataRs.m_i64SrcUserID);
		if(followDataRs.m_wOptType == 7){
			int  leave = getRoomUserNoble(user);
			publicChatAreaView.showFollowMsg(followDataRs.m_szSrcNickName, followDataRs.m_i64SrcUserID,0,leave,"", false, "",1);
			privateChatAreaView.showFollowMsg(followDataRs.m_szSrcNickName, followDataRs.m_i64SrcUserID,0,leave,"", false, "",1);
			
		}
	}
	
    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void receiveGoodsFailCallBack(STRU_CL_CAS_PRESENT_GOODS_RQ obj){
		LogUtils.i(TAG,"receiveGoodsFailCallBack obj.m_byResult:" + obj.m_byResult + " resion:" + obj.m_szDescribe);
		if(obj.m_szDescribe.contains("余额不足")){
			Gift gift = LiveGiftSDK.getInstance().getGiftById (obj.m_lGoodsID);
			if(gift != null){
			float val = gift.giftPrice * obj.m_lGoodsCount - coins;
			reChargeWithBanner(val);
			} 
		}else{
			showSysMsg(obj.m_szDescribe, true,SYS_MSG_TYPE);
		}
		RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
//		点歌失败
		if(obj.m_i64RecvUserID == roomUser.uid && PreferencesUtils.getSharePrefInt(context, "song_dialog", "songBaseGoodId",  6542) == obj.m_lBaseGoodsID){
			if (getInstance().roomInfo.isSong) {
				ToastUtils.showToast(context, "点歌失败");
			}
		}
	}
	
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveWorldGoodsCallBack(STRU_CL_CAS_PRESENT_WORLD_GOODS_ID obj){
		String goodsID = String.valueOf(obj.m_lGoodsID);
		String msg = "   goodsID=" + goodsID + "   " + obj.m_lGoodsCount + "   " + obj.m_szDescribe;
		LogUtils.i(TAG, "receiveWorldGoodsCallBackV2:" + msg);
		RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
			if(obj.m_i64UserID == roomUser.uid || obj.m_i64RecvUserID == roomUser.uid){
				if(obj.m_i64UserID == roomUser.uid){
						if(APPLEID.equals(goodsID) && BannerModel.isDoSendAppleMission() && BannerModel.isNewMissionQualify()){//新任务
							PlayerManager.getInstance().getMicCount();
						}
					if(giftDialog != null){
						giftDialog.sendMyMoneyRequest();//重新拉取一次余额
					}
				    UmengAgent.onEvent(context, "sendGiftEvent", "增送成功");
				}
			}
			showGift(obj.sender,obj.senderLevelResId, obj.recevier, obj.recevierLeveResId, obj.m_lGoodsCount, obj.gift, false);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveWorldGoodsCallBackToAll(final STRU_CL_CQS_PRESENT_WORLD_GOODS_ID obj){
		String goodsID = String.valueOf(obj.m_lGoodsID);
		String msg = "   goodsID=" + goodsID + "   " + obj.m_lGoodsCount + "   " + obj.m_szUserNickName;
		LogUtils.i(TAG,"STRU_CL_CQS_PRESENT_WORLD_GOODS_ID"+msg);
		RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
			if(obj.m_i64UserID == roomUser.uid || obj.m_i64RecvUserID == roomUser.uid){
				if(obj.m_i64UserID == roomUser.uid){
					if(giftDialog != null){
						giftDialog.sendMyMoneyRequest();//重新拉取一次余额
					}
				    UmengAgent.onEvent(context, "sendGiftEvent", "增送成功");
				}
			}
			//自己送出的礼物不在此展示
			if(obj.m_i64UserID != roomUser.uid){
				showGift(obj.sender,obj.senderLevelResId, obj.recevier, obj.recevierLeveResId, obj.m_lGoodsCount, obj.gift, false);
			}
			EventBusManager.getInstance().post(obj.runWayRS);
	}
	
    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void receiveWorldGoodsFailCallBack(STRU_CL_CAS_PRESENT_WORLD_GOODS_RS obj){
		LogUtils.i(TAG, "receiveWorldGoodsFailCallBack obj.m_byResult:" + obj.m_byResult + " resion:" + obj.m_szDescribe);
		if(obj.m_szDescribe.contains("余额不足")){
			Gift gift = LiveGiftSDK.getInstance().getGiftById (obj.m_lGoodsID);
			if(gift != null){
				float val = gift.giftPrice * obj.m_lGoodsCount - coins;
				reChargeWithBanner(val);
			}
		}else{
			showSysMsg(obj.m_szDescribe, true,SYS_MSG_TYPE);
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void receiveManageCallBack(CL_CAS_MANAGER_ON_ROOM_ID obj){
 		LogUtils.e(TAG, "CL_CAS_MANAGER_ON_ROOM_ID" + obj.m_szDescribe + obj.m_byOptType);
		if(obj.m_byOptType == 4){
			if(obj.m_byResult == 1 && obj.m_lOtherParam == 20170218){
				enterAndAwardMsglayout.showAwardEffect(obj);
				showBroadCastMessage(obj.m_szManagerNickName,obj.m_i64ManagerId, obj.m_szDescribe, SYS_BROAD_CAST, 20170218,obj.m_i64DstUserId);
			}else{
				if(obj.m_i64ManagerId != 0){
					showBroadCastMessage(obj.m_szManagerNickName,obj.m_i64ManagerId, obj.m_szDescribe, SYS_MSG_TYPE, obj.m_lOtherParam, 0);
				}else{
					showBroadCastMessage(obj.m_szManagerNickName,obj.m_i64ManagerId, obj.m_szDescribe, SYS_BROAD_CAST, obj.m_lOtherParam, 0);
				}
			}
		}
	}


    /**
     * Type-2 gifts from station 0 are looked up by base goods id; all others by goods id.
     */
    private Gift findGift(RunWayRS runWayRS){
    	Gift gift;
		if(runWayRS.giftType == 2 && runWayRS.m_bySendStationID == 0){//根据baseGoodId查找
			gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(runWayRS.baseGoodsID);
		} else{
			gift = LiveGiftSDK.getInstance().getGiftById(runWayRS.goodsID);
		}
		return gift;
	}


    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onRunWayNotice(final RunWayRS runWay){
		Gift gift = findGift(runWay);
		if(gift != null){
			runWayLayout.displaySuperGift(runWay, gift);
		}
	}
	
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoomPropertyCallback(final ArrayList obj){
		LogUtils.i(TAG, "onRoomPropertyCallback");
		if(obj != null && obj.size() != 0){
			int n = obj.size();
			for (int i = 0; i < n; i++) {
				if (obj.get(i) instanceof STRU_CL_CAS_ROOM_PROPERTY) {
					STRU_CL_CAS_ROOM_PROPERTY roomProperty = (STRU_CL_CAS_ROOM_PROPERTY) obj.get(i);
					if(roomProperty.m_wPropertyType == PackConstants.enum_Room_Property_Type.enum_Room_Property_Welcome.getValue()){
						LogUtils.i(TAG, "onRoomPropertyCallback" + " m_wPropertyType:" + roomProperty.m_wPropertyType + "欢迎语:" + roomProperty.m_szDataBuff);
						if(!(TextUtils.isEmpty(roomProperty.m_szDataBuff))){
							showSysMsg(roomProperty.m_szDataBuff.replace("'", "\\'"), false,SYS_MSG_TYPE);//展示欢迎语
						}
					} else if (roomProperty.m_wPropertyType == PackConstants.enum_Room_Property_Type.enum_Room_Property_Name.getValue()){
						if(context != null){
						    	RoomDetailInfo info = new RoomDetailInfo();
						    	info.room_id = roomId;
							info.room_name = roomProperty.m_szDataBuff;
						}
					}
				} else if (obj.get(i) instanceof CMSAddress) {
					if(obj != null && obj.size() > 0){
						PlayerManager.getInstance().addCmsAddressList(obj);
					}
				} else if (obj.get(i) instanceof Long) {
					
				}
			}
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void onUSerCountCallBackV2(STRU_CAS_CL_ROOM_USERNUMBER_ID obj){
		LogUtils.i(TAG, "onUSerCountCallBackV2");
		if(obj.m_lRoomID == roomId && userCount > 0){
			LiveRoomManager.getInstance().roomUserCount = userCount;
		}
			
	}

    @Subscribe(threadMode = ThreadMode.MAIN) 
	public void onSiteNotify(STRU_CL_CAS_SEND_NOTIFY_ID_V2 obj){
		LogUtils.i(TAG,"onSiteNotify: notify.m_byNotifyType:" + obj.m_byNotifyType + " " + obj.m_oUserInfo.name + " 说: " + obj.m_szNotifyInfo);
		if(obj.m_byNotifyType > 0){
            showBroadCastMessage(obj.m_oUserInfo.name, obj.m_oUserInfo.uid, obj.m_szNotifyInfo, SYS_MSG_TYPE, 2,0);
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginError(STRU_CHECK_CAS_KEEP_LIVE_ID obj){
		// This handler runs on the main thread, so the two-second pause is posted, not slept. Re-login
		// happens only if the command handler is still not initialised after the pause.
		if (obj.m_describ.equals("onReLogin")) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!((LiveRoomManager.getInstance()).getRoomCmdHandler().isInit)){
						reLogin();
					}
				}
			}, 2000);
		} else if (obj.m_describ.equals("onDisconnect")) {
			// Disconnect and error messages both exit the room after a toast.
			ToastUtils.showToast(context, "网络链接失败");
			exitRoom();
		} else if (obj.m_describ.equals("onError")) {
			ToastUtils.showToast(context, "网络链接连接错误");
			exitRoom();
		}else if(obj.m_describ.equals("alreadyLogout")){
			// Forces isInit to false after one second so reLogin's init check lets the login
			// through.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((LiveRoomManager.getInstance()).getRoomCmdHandler()).isInit = false;
					reLogin();
				}
			}, 1000);
		}
	}

    /**
     * 提示成为贵族的对话框
     * @param reson
     * @param managerType 0是踢出房间，3是文本聊天限制
     */
	private void showGoNobilityDialog(String reson,final int managerType){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case Dialog.BUTTON_NEGATIVE:
					if(managerType == 0){
						// 被踢出时直接退出房间
	               		exitRoom();
	       			}
					break;
				case Dialog.BUTTON_POSITIVE:
					// The activity is kept in a local first because exitRoom nulls context before
					// the privilege page is opened.
					RoomActivity activity = context;
					if(managerType == 0){
						// 被踢出时直接退出房间
	               		exitRoom();
	       			}
					String anchorId = RoomLoader.getInstance().getMicAnchorIds();
					RoomUtils.enterAristocraticPrivilege(activity, String.valueOf(activity.roomId),anchorId);
					break;
				default:
					break;
				}
			}
		}, reson, R.string.go_nobility_detail, R.string.btn_ok);
	}
	
	/**
	 * The kicked user sees the reason and the upgrade offer; the kicking manager sees a success
	 * notice; anyone else sees nothing.
	 */
	private void strikeOutRoom(long m_i64ManagerId,String managerName, long m_i64DstUserId, String m_szDescribe){
		if(m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid){
			String reson = "您因如下原因被管理员" + managerName + "（" + m_i64ManagerId + "）请出了房间：" + m_szDescribe + "，成为贵族，防踢防禁言";
			showGoNobilityDialog(reson, 0);
		}else if(m_i64ManagerId == LiveRoomManager.getInstance().roomUser.uid){
			showSysDialog("踢出房间成功");
		}
	}
	
	/**
	 * Param 0 is a chat ban and 1 a lift; the target gets the upgrade dialog (managerType 3, so no
	 * exit) and the manager gets a confirmation.
	 */
	private void msgLimit(long m_i64ManagerId, String managerName, long m_i64DstUserId, int m_lOtherParam){
		if(m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid){
			if(m_lOtherParam == 0){
				String reson = "管理员"+ managerName +"(" + m_i64ManagerId + ")禁止您进行文本聊天，成为贵族，防踢防禁言";
				showGoNobilityDialog(reson,3);
			}else if(m_lOtherParam == 1){
				String reson = "管理员"+ managerName +"(" + m_i64ManagerId + ")允许您进行文本聊天，成为贵族，防踢防禁言";
				showGoNobilityDialog(reson,3);
			}
		}else if(m_i64ManagerId == LiveRoomManager.getInstance().roomUser.uid){
			if(m_lOtherParam == 0){
				showSysDialog("禁止文本聊天成功");
			}else if(m_lOtherParam == 1){
				showSysDialog("解除禁言成功");
			}
		}
	}
	
	/**
	 * Only the low byte of the parameter is kept: 300 becomes (byte)300 = 44.
	 */
	private void changeAdminPower(RoomUser destUser, int m_lOtherParam){
    	if(destUser != null){
			RoomUser cacheUser = LiveRoomManager.getInstance().getUser(destUser.uid);
    		if(cacheUser != null){
    			cacheUser.m_byUserRule = (byte) m_lOtherParam;
    	    	LogUtils.i(TAG, "changeAdminPower  更改 " + destUser.name + " 的管理权限");
    		}
    	}
	}
	
	/**
	 * Param 1 sets the cached user's rule to 30 and shows the appointment toast; any other value
	 * sets 0 and shows the cancellation toast.
	 */
	private void tempAdmin(RoomUser managerUser, RoomUser destUser,
			int m_lOtherParam) {
		if(destUser != null && managerUser != null){
			RoomUser cacheUser = LiveRoomManager.getInstance().getUser(destUser.uid);
			if (cacheUser != null) {
				if (m_lOtherParam == 1) {
					cacheUser.m_byUserRule = 30;
					LogUtils.i(TAG, managerUser.name + " 任命 " + destUser.name
							+ " 为临时管理员");
					showCommonMsg(managerUser, destUser, 1, 1, 2);
				} else {
					if(destUser != null){
						cacheUser.m_byUserRule = 0;
						LogUtils.i(TAG, managerUser.name + " 取消了 " + destUser.name
							+ " 为临时管理员");
						showCommonMsg(managerUser, destUser, 1, 2, 2);
					}
				}
			}
		}
	}
	
	/**
	 * Only the targeted user sees this dialog, and any button exits the room.
	 */
	private void limitIp(long m_i64DstUserId){
		if(m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid){
			String reson = "您的IP地址被管理员列入房间黑名单";
			dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 点击确定后
					exitRoom();
				}
			}, reson, R.string.btn_ok);
		}
	}
	
	/**
	 * A non-zero target only logs an up-mic. Target 0 is a mic-off whose parameter is split into
	 * type (high 16 bits) and index (low 16) for the player. The mic view is redrawn in both
	 * cases.
	 */
	private void upOrDownMic(long m_i64DstUserId, int m_lOtherParam){
		LogUtils.i(TAG, "onManagerActionCallBackV2 上下麦:" + m_i64DstUserId);
		if(m_i64DstUserId != 0){
			LogUtils.i(TAG, "onManagerActionCallBackV2 上麦:" + m_i64DstUserId);
		}else {
			int temp = m_lOtherParam;
			int micType = temp >> 16;
			int micIndex = m_lOtherParam & 0xFFFF;
			PlayerManager.getInstance().micOnOff(micType,micIndex,m_i64DstUserId);
			LogUtils.i(TAG, "onManagerActionCallBackV2 下麦 麦索引:" + m_lOtherParam);
		}
		if(roomAnchorView != null){
			roomAnchorView.reSetView();
		}
		setMicUser();
	}
	
	/**
	 * Only value 0 shows the notice; other values do nothing.
	 */
	private void watchTalk(int m_lOtherParam){
		if(m_lOtherParam == 0){
			String show = "您的发言已被房间管理员观察，请注意言行。谢谢!";
			showSysDialog(show);
		}
	}

	 /**
	  * The parameter shadows the coins field and holds the shortfall. Above 6000 it is formatted
	  * with one decimal (6500 → "6500.0"); otherwise the generic string is used. The dialog is
	  * created once and gets its message and listeners again on each call.
	  */
	 public void reChargeWithBanner(float coins){
			String format = "只需要再充%s金币就赠送成功啦~";
			String title = context.getText(R.string.no_enough_money).toString();
			if(coins > NOT_ENOUGH_MONEY_LIMIT_VALUE){
				DecimalFormat df=new DecimalFormat(); 
				String style="0.0"; 
				df.applyPattern(style); 
				title = String.format(format, df.format(coins));
			}
			if (chargeDialog == null) {
				chargeDialog = new ConfirmDialog(context);
			}
			chargeDialog.setMessage(title).setPositiveText(R.string.now_recharge).setNegativeText(R.string.say_later);
			
			chargeDialog.setPositveListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity(roomId);
				}
			});
			chargeDialog.setNegativeListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			});
			chargeDialog.show();
	}
	 
	/**
	 * Public messages go to both chat areas and may have a null toUser. Private ones need both
	 * users, are also handed to MSGMananger with the SDK's current user as receiver, then drawn in
	 * both areas.
	 */
	public void showMsg(RoomUser fromUser,int fromerResouce,RoomUser toUser,int toerResource,String msg, boolean isPrivate){
		    if(!isPrivate){
			publicChatAreaView.showChatMsg(fromUser.name, fromUser.uid, toUser, fromerResouce,toerResource, msg, isPrivate);
			privateChatAreaView.showChatMsg(fromUser.name, fromUser.uid, toUser,fromerResouce,toerResource,msg, isPrivate);
			}else if(fromUser != null && toUser != null){
                LiveUserInfo receiver = LiveSDKManager.getInstance().getmCurrentUser();
                MSGMananger.mInstance.receiveMSG(MSGMananger.mInstance.getLiveUserInfo(fromUser), receiver, msg);
                publicChatAreaView.showChatMsg(fromUser.name, fromUser.uid, toUser, fromerResouce,toerResource, msg, isPrivate);
				privateChatAreaView.showChatMsg(fromUser.name, fromUser.uid, toUser,fromerResouce,toerResource,msg, isPrivate);
			}
	} 

	/**
	 * Returns 0 for an unknown user, so callers need no null check.
	 */
	private int getRoomUserNoble(RoomUser roomUser){
		int UserNoble = 0;
		if(roomUser != null){
			UserNoble = PublicUtils.getUserIdentityIcon(roomUser.m_i64EquipState, roomUser.m_i64EquipState2);
		}
		return UserNoble;  
		
	} 

	public static final int MSG_CALL_BACK = 0;
	
	public static final int MSG_ENTER_ROOM = 1;
	
	public static final int MSG_EXIT_ROOM = 2;

	public static final int MSG_LIMIT = 3;
	
	public static final int IP_LIMIT = 4;
		 
	public static final int MIC_UP_DOWN = 5;
	
	public static final int STRIKE_OUT_ROOM = 0;
	
	public static final int COMMON_MSG_TEMP_ADMIN = 1;
	
	/**
	 * Only subType decides the toast: 1 for an appointment, 2 for a cancellation; other values
	 * show nothing.
	 */
	public void showCommonMsg(RoomUser fromUser, RoomUser toUser, int type, final int subType, final int sysType) {
		if(subType == COMMON_MSG_TEMP_ADMIN){
			ToastUtils.showToast(context, fromUser.name + " 任命 " + toUser.name + " 为临时管理员");
		}else if(subType == ADMIN_TEMP_CANCLE){
			ToastUtils.showToast(context, fromUser.name + " 取消了 " + toUser.name + " 为临时管理员");
		}
	}						
	 
	/**
	 * ROOM_BROAD_CAST shares value 1 with SYS_MSG_TYPE, so calls passing SYS_MSG_TYPE to
	 * showBroadCastMessage take the ROOM_BROAD_CAST branch.
	 */
	public static final int ROOM_BROAD_CAST = 1;
	
	public static final int NOBILITY_BROAD_CAST = 2;//贵族广播

	public static final int SYS_BROAD_CAST = 3;//系统广播
	
	public static final int CHANGE_ADMIN_POWER = 11;
	
	public static final int TEMP_ADMIN = 2;
	
	public static final int ADMIN_TEMP_ADD = 1;//任命临时管理员
	
	public static final int ADMIN_TEMP_CANCLE = 2;//取消任命临时管理员
	
	public static final int MY_FLOWER = 17;
	
	public static final int FLOWER_CALLBACK = 18;
	
	public static final int WATCH_TALK = 16; //观察发言
	
	public static final int SYS_MSG_TYPE = 1; //系统提示
	
	public static final int TEXT_CHAT = 11; //文本聊天
	
	/**
	 * With both users known, the gift goes to the public area, and also to the private area when
	 * the current user is sender or receiver. Otherwise nothing is drawn and online users are
	 * reloaded.
	 */
	public void showGift(RoomUser sender, int fromResouce, RoomUser receiver, int toResource, int num, Gift gift, boolean isShow){
		if(sender != null && receiver != null){ 
			publicChatAreaView.showGift(sender.name, sender.uid, fromResouce,receiver.name, receiver.uid,toResource, num, gift,isShow);
			//自己送出的礼物，或者自己是接收方时，私聊区也显示
			if(sender.uid == UserManager.getUserID() || UserManager.getUserID() == receiver.uid){
				privateChatAreaView.showGift(sender.name, sender.uid, fromResouce,receiver.name,receiver.uid,toResource, num, gift,isShow); 
			}
		} else { 
			LiveRoomManager.getInstance().getRoomCmdHandler().getRoomOnlineUsers();
		}
	}

	
	private void showFlowers(RoomUser fromUser, RoomUser toUser, int num, boolean isPrivate){
	}
	
	public void roomMessage(String guagua_name,long fromId,int type,long m_i64EquipState, boolean isSelf, int carId,long m_i64EquipState2) 	{
		
	}
	
	/**
	 * Room broadcasts whose text contains "昵称不合法" are dropped. System broadcasts always reach the
	 * public area and reach the private area only when the target id equals the current user's id.
	 */
	public void showBroadCastMessage(String m_szManagerNickName,long fromId,String msg,int roomBroadCast, int m_lOtherParam, long m_i64DstUserId){
		switch (roomBroadCast) {
		case ROOM_BROAD_CAST:
			if(!msg.contains("昵称不合法")){
				RoomUser fromUser = LiveRoomManager.getInstance().getRoomUser(fromId);
				int fromerResouce = getRoomUserNoble(fromUser);
				publicChatAreaView.showBroadCastMessage(m_szManagerNickName, fromId, msg, fromerResouce);
				privateChatAreaView.showBroadCastMessage(m_szManagerNickName, fromId, msg,fromerResouce);
			}
			break;
		case SYS_BROAD_CAST:
			publicChatAreaView.showSystemMsg(msg,0, false);
			if(UserManager.getUserID() == m_i64DstUserId){
				privateChatAreaView.showSystemMsg(msg,0, true);
			}
			break;
		default:
			break; 
		}
	}

	/**
	 * The two exact server texts are rewritten into "send failed" forms before full-width "！"
	 * marks are stripped and the rest is parsed as HTML.
	 */
	public void showSysDialog(String msg){
		//特殊显示
		String msgSendFail30Second = "进房间30秒后才能发言!";
		String msgSendFast = "发言太频繁!";
		if(msg.equals(msgSendFail30Second)){
			msg = "消息发送失败，进房间30秒后才能发言";
		}
		if(msg.equals(msgSendFast)){
			msg = "消息发送失败，发言太频繁";
		}
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}, Html.fromHtml(msg.replace("！", "")), R.string.btn_ok);
	}
	
	/**
	 * Its button exits the room, so the logout notice cannot be dismissed without leaving.
	 */
	public void showSysMsgLogout(String msg, int type){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitRoom();
			}
		}, Html.fromHtml(msg), R.string.btn_ok);
	}
	
	/**
	 * Its button returns the activity from private to public video mode.
	 */
	public void showPrivateMicLogout(String msg, int type){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.privateChangePublicVideosMode();
			}
		}, Html.fromHtml(msg), R.string.btn_leave);
	}
	
	/**
	 * Same behaviour as showPrivateMicLogout; used when the watched private anchor leaves the mic.
	 */
	public void showPrivateMicLeave(String msg, int type){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.privateChangePublicVideosMode();
			}
		}, Html.fromHtml(msg), R.string.btn_leave);
	}
	public static final int SYS_COMMON_MSG_TYPE = 2;
	
	/**
	 * Texts with a listed phrase become a toast, and the login-elsewhere text opens a dialog that
	 * exits the room; any other text produces nothing.
	 */
	public void showSysMsg(String msg, boolean isPrivate, int type){
		ArrayList<String> toastList = new ArrayList<String>();
		toastList.add("禁止黄色Vip及以下用户发言"); //Vip禁发言显示为气泡
		for (int i = 0; i < toastList.size(); i++) {
			if(msg.contains(toastList.get(i))){
				ToastUtils.showToast(context, msg);
				break;
			}
		}
		String wingming = "您的账号已在别处登录，若不是您本人，请及时修改密码，若有疑问可咨询客服";
		if(msg.contains(wingming)){
			dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitRoom();
				}
			}, Html.fromHtml(msg), R.string.btn_ok);
		}
	}
	/**
	 * 弹出软键盘
	 * @param editText
	 */
	public void showKeyboard(EditText editText){
		if(editText != null){
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			
			InputMethodManager imm = (InputMethodManager)context.
					getSystemService(Context.INPUT_METHOD_SERVICE);
			 imm.showSoftInput(editText, 0);
		}
	}

	/**
	 * Does nothing while another dialog is showing. Cancel closes the keyboard and exits; OK with
	 * text stores the password and logs in again with the manager's cached room, whose reply comes
	 * back to onLoginFinished.
	 */
	public void showPwdDialog(final int title) {
		if (dialog == null || !dialog.isShowing()){
		final EditText editView = (EditText) View.inflate(context, R.layout.pwd_edittext,
				null);
		
		final GAlertDialog.Builder builder = new GAlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(context.getResources().getString(title));
		builder.setView(editView)
				.setNegativeButton(
                    context.getResources().getString(R.string.cancle),
                    new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							PublicUtils.closeKeybord(editView, context);
							exitRoom();
						}
					});
		builder.setPositiveButton(
				context.getResources().getString(
						R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						String pwd = editView
								.getText()
								.toString();
						
						if (TextUtils.isEmpty(pwd)) {
							ToastUtils.showToast(context, "密码不能为空");
							dialog.dismiss(); // still showing until this listener returns: the prompt comes again
							showPwdDialog(title);
						} else {
							hasInputPwd = true;
							LiveRoomManager.getInstance().roomPwd = pwd;
							LiveRoomManager.getInstance().getRoomCmdHandler().login(LiveRoomManager.getInstance().room);
						}
					}
				});
		dialog = builder.show();
		// Posted 300 ms later so the keyboard request runs after the dialog has been shown.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showKeyboard(editView);
			}
		}, 300);
		}
	}
	/** 网络断开时显示 */
	private void showNetErrorDialog(){

        PlayerManager.getInstance().netError();

		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case Dialog.BUTTON_NEGATIVE:
					exitRoom();
					break;
				case Dialog.BUTTON_POSITIVE:
					tryReLogin();
					break;
				}
				LogUtils.i(TAG, "showNetErrorDialog onClick which:" + String.valueOf(which));
			}
		}, R.string.net_cut_error, R.string.retry, R.string.cancle);
	}
	
	/**
	 * Login errors containing the guest-limit text show no dialog. Known texts are rewritten in
	 * place into friendlier forms, and the resulting dialog exits the room on its button.
	 */
	private void roomLoginFailDialog(final STRU_CL_CAS_LOGIN_ROOM_RS obj){
		String guestEnterRoomMsg = context.getText(R.string.guest_enter_room_limit).toString();
		if(!obj.m_szErrInfo.contains(guestEnterRoomMsg)){
			String mediaInfoFailed = context.getString(R.string.room_media_info_failed);
			if (obj.m_szErrInfo.contains(mediaInfoFailed)) {
				Room room = LiveRoomManager.getInstance().room;
			}
			String blackListErr = "您被列入黑名单";
			String ipBlackLIst = "您的IP地址被管理员列入房间黑名单";
			String userNameLimit = "昵称不合法";
			String ggcjRoom = "http://www.roomsite.example";
			if (obj.m_szErrInfo.equals(blackListErr)) {
				obj.m_szErrInfo = "您被列入黑名单，请重试。";
			}
			if (obj.m_szErrInfo.equals(ipBlackLIst)) {
				obj.m_szErrInfo = "您的IP地址被管理员列入房间黑名单，请重试。";
			}
			if (obj.m_szErrInfo.equals(userNameLimit)) {
				obj.m_szErrInfo = "昵称不合法，请修改重试。";
			}
			//含外部链接的房间暂不支持
			if (obj.m_szErrInfo.contains(ggcjRoom)) {
				obj.m_szErrInfo = "移动客户端暂不支持此类房间哦~";
			}
			//登陆房间失败显示对话框，点确认退出房间
			dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 点击确定后
					exitRoom();
				}
			}, Html.fromHtml(obj.m_szErrInfo), R.string.btn_ok);
		}
		
	}

	/**
	 * Closes the room connection, records viewing time and finishes the activity; bus registration
	 * is left for finish.
	 */
	protected void exitRoom(){
		isFirst_1028 = true;
		LiveRoomManager.getInstance().close(true,true);
        RoomLoader.getInstance().recordStatistics();
		publicCmsAddress = null;
		RoomUtils.dismissAnimLoading();
		if (context != null) {
			context.finish();
			context = null;
		}
	}
	
	/**
	 * Unlike enterRoom, the mobile-data prompt here has no once-per-process flag, so it appears on
	 * every retry while the data option is off.
	 */
	public void tryReLogin(){
		if(!Utils.isNetworkAvailable(context)){
			showNetErrorDialog();
 		}else{
 			SharedPrefUtil sharedPrefernces = new SharedPrefUtil(context, "network_flow");
			boolean isOpen4G = sharedPrefernces.getBoolean("network_flow_state", true);
			if(Utils.isMobileNetworkAvailable(context) && !isOpen4G){
				RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
				 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case Dialog.BUTTON_NEGATIVE:
							exitRoom();
							break;
						case Dialog.BUTTON_POSITIVE:
							reLogin();
							break;
						}
					}
				}, R.string.sdk_network_3g_msg, R.string.yes, R.string.no);
			}else {
				reLogin();
			}
 		}
 	}

	/**
	 * Runs only while giftDialog is set (finish clears it) and the command handler is not
	 * initialised. It closes the old session, refreshes the views if an activity is attached,
	 * sends the CAS info, then logs in again.
	 */
	private void reLogin(){
		LogUtils.i(TAG, "RoomLoader onReLogin");
		if(giftDialog != null){
			if(!((LiveRoomManager.getInstance()).getRoomCmdHandler().isInit)){
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				LiveRoomManager.getInstance().close(false,true);
                RoomLoader.getInstance().recordStatistics();
				if(context != null){
					roomReSet();
				}
				((LiveRoomManager.getInstance()).getCqsCmdHandler()).sendCASInfo();
				LiveRoomManager.getInstance().loginRoom(roomId, getLoginUser());
			}
		}
	}
	
	private void setMicUser(){
		if(roomAnchorView != null){
			ArrayList<STRU_MIC_STATE_INFO> mMicUsers = LiveRoomManager.getInstance().getMicUser();
			roomAnchorView.setMicList(mMicUsers);
		}
	}

	/**
	 * 根据SDK中的用户信息构造登录用户
	 * @return
	 */
	public RoomUser getLoginUser() {
		com.eldanex.commerce.sdk.bean.RoomUser mRoomUser = LiveSDKManager
				.getInstance().getRoomUser();
		RoomUser user = new RoomUser();
		if (mRoomUser == null) {// sdk中没有bean对象时逐项获取
			user.uid = LiveSDKManager.getInstance().getUid();
			user.name = LiveSDKManager.getInstance().getUserName();
			user.mesk = LiveSDKManager.getInstance().getMeck();
			user.m_szFaceUrl = LiveSDKManager.getInstance().getFaceUrl(); 
		} else{
			user.uid = mRoomUser.uid;
			user.name = mRoomUser.name;
			user.mesk = mRoomUser.meck;
			user.m_szFaceUrl = mRoomUser.faceUrl;
		}
		return user;
	}
	private long statisticsStartTime;

	public void startStatisticsTimer() {
		statisticsStartTime = System.currentTimeMillis();
	}

    /**
     * 统计房间观看时长
     */
	public void recordStatistics() {
		if (statisticsStartTime > 0) {// 运用时长统计
			long l = System.currentTimeMillis() - statisticsStartTime;
			statisticsStartTime = 0;
			if (roomId > 0) {
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetserverFinish(CqsService cqsService){
		if(cqsService.isSuccess()){
			LiveRoomManager.getInstance().cqsList = cqsService.list;
			LiveRoomManager.getInstance().ClientSpType = cqsService.ispType;
			roomInit();
		}else{
			//cqs获取失败后再请求一次
			roomRequest.getServerList("cqs");
        	}
	}

    // 向context加上麦用户
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataPrivateMicList(STRU_CL_CAS_MIC_STATE_ID_V2 obj){
        Log.i("TestLog","onUpdataPrivateMicList size:"+obj.mic.size());
        if(obj.mic.size()>1){
            if(context!=null){
                context.initPrivateMicList();
            }
        }else if(obj.mic.size()==1){
            if(context!=null){
                context.addPrivateMic(obj.mic.get(0));
            }
        }
    }

    /**
     * Negative counts are stored as 0: −3 becomes 0.
     */
    public void setFlowerCount(int count){
    	if(count < 0){//负数按0处理
    		count = 0;
    	}
    	LiveRoomManager.getInstance().setFreeFlowerCount(count);
    }
    
    /**
     * Joins the speaker ids of occupied mics (index ≥ 0, speaker > 0): speakers 101 and 202 give
     * "101,202". Returns null when nobody is on a mic.
     */
    public String getMicAnchorIds(){
    	String anchorId = null;
    	StringBuilder buffer = new StringBuilder();
    	ArrayList<STRU_MIC_STATE_INFO> micList = LiveRoomManager.getInstance().getMicUser();
    	if(micList != null && micList.size() > 0){
    		for (int i = 0; i < micList.size(); i++) {
				if(micList.get(i).m_sMicIndex >= 0 && micList.get(i).m_i64SpeakUserID > 0){
					buffer.append(String.valueOf(micList.get(i).m_i64SpeakUserID));
					buffer.append(",");
				}
			}
    	}
		if(buffer.length() > 0){
			anchorId = buffer.substring(0, buffer.length() - 1);
		}
		return anchorId;
    	
    }
    
    private int showAnchorIndex = 0; 
    /**
     * The manager's index for anchorId picks the page; −1 (anchor not on a mic) falls back to page
     * 0. Either way a single-video request is sent and the activity switches to normal mode, so
     * that page must exist in pageViews.
     */
    public void setAnchorIndex(){
    	if(anchorId > 0){
    		showAnchorIndex = LiveRoomManager.getInstance().getAnchorIndex(anchorId);
    		LogUtils.e(TAG, "传入要展示第一屏的 anchorId==" + anchorId + "----anchorIndex==" + showAnchorIndex);
    		//初始化默认切到正常模式，设置要展示的屏
    		if(videoViewGroup != null){
    			if(showAnchorIndex != -1){
    				videoViewGroup.setCurrentItem(showAnchorIndex);
    				LiveRoomManager.getInstance().getRoomCmdHandler().getSingleVideo(showAnchorIndex);
    				context.changeNomalVideosMode(videoViewGroup.pageViews.get(showAnchorIndex));
    			}else{
    				videoViewGroup.setCurrentItem(0); 
    				LiveRoomManager.getInstance().getRoomCmdHandler().getSingleVideo(0);
    				context.changeNomalVideosMode(videoViewGroup.pageViews.get(0));
    			}
    		}
    	}
    }
    
    /**
     * Returns the index of the first mic with a speaker, or −1 when every mic is empty.
     */
    public int getAvailableMicIndex(){
    	int anchorIndex = -1;
    	//查找第一个有人的麦位
    	ArrayList<STRU_MIC_STATE_INFO> micList = LiveRoomManager.getInstance().getMicUser();
    	for (int i = 0; i < micList.size(); i++) {
    		STRU_MIC_STATE_INFO micUser = micList.get(i);
    		if(micUser != null && micUser.m_i64SpeakUserID > 0){
    			anchorIndex = i;
    			break;
    		}
		}
    	return anchorIndex;
    } 
    
    /**
     * An index at or beyond the list size gives false, as does an empty slot.
     */
    public boolean anchorIsOnMic(int index){
    	boolean flag = false;
    	ArrayList<STRU_MIC_STATE_INFO> micList = LiveRoomManager.getInstance().getMicUser();
    	if(micList != null && micList.size() > index){	
    		if(micList.get(index).m_i64SpeakUserID > 0){
    			flag = true;
    		}else{
    			flag = false;
    		} 
    	}
    	return flag;
    }   
}
