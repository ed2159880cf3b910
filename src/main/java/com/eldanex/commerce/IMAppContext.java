package com.eldanex.commerce;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eldanex.commerce.bean.AQUserInfo;
import com.eldanex.commerce.bean.IMUserParse;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.ui.home.MyConversationClickListener;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App side of the IM (RongCloud) set-up, done once from LiveApplication after RongIM.init:
 * <ul>
 * <li>user names and portraits of chat peers come from the app server (user/getbatchuinfo.do,
 * asked in batches for the ids the IM does not know yet) and are pushed into the IM cache;</li>
 * <li>every received IM message is re-posted on the app EventBus, so the conversation list and the
 * open chat screen refresh themselves;</li>
 * <li>portrait clicks go to MyConversationClickListener.</li>
 * </ul>
 */
public class IMAppContext implements RongIM.UserInfoProvider, RongIMClient.OnReceiveMessageListener {

	private static final String TAG = "IMAppContext";

	/**
	 * Ids asked for are collected for this long and then asked in one request.
	 */
	private static final long QUERY_DELAY = 300;

	private static IMAppContext mInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Ids waiting for the next batch request.
	 */
	private final Set<String> mPendingIds = new HashSet<String>();
	/**
	 * Ids already asked for, so an unknown id is not asked again and again.
	 */
	private final Set<String> mRequestedIds = new HashSet<String>();

	private final Runnable mQueryTask = new Runnable() {
		@Override
		public void run() {
			List<String> ids;
			synchronized (mPendingIds) {
				ids = new ArrayList<String>(mPendingIds);
				mPendingIds.clear();
			}
			if (!ids.isEmpty()) {
				new HomeRequest().queryIMUsrInfo(ids);
			}
		}
	};

	private IMAppContext() {
	}

	public static IMAppContext getInstance() {
		return mInstance;
	}

	public static synchronized void init(LiveApplication application) {
		if (mInstance != null) {
			return;
		}
		mInstance = new IMAppContext();
		RongIM.setUserInfoProvider(mInstance, true);
		RongIM.setConversationClickListener(new MyConversationClickListener());
		RongIMClient.setOnReceiveMessageListener(mInstance);
		EventBusManager.getInstance().register(mInstance);
	}

	/**
	 * Answers the IM's question for a user's name and portrait. The current user is answered at
	 * once from the login data; other users are fetched from the server and answered later through
	 * refreshUserInfoCache, so null is returned meanwhile.
	 */
	@Override
	public UserInfo getUserInfo(String userId) {
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		AppLiveUserInfo me = UserManager.getUser();
		if (me != null && userId.equals(String.valueOf(me.guagua_id))) {
			String face = UserManager.getUserFace();
			return new UserInfo(userId, me.guagua_name, TextUtils.isEmpty(face) ? null : Uri.parse(face));
		}
		queryUserInfo(userId);
		return null;
	}

	/**
	 * Asks the server for the name and portrait of a user (batched), unless it was asked already.
	 */
	public void queryUserInfo(String userId) {
		synchronized (mPendingIds) {
			if (!mRequestedIds.add(userId)) {
				return;
			}
			mPendingIds.add(userId);
		}
		mHandler.removeCallbacks(mQueryTask);
		mHandler.postDelayed(mQueryTask, QUERY_DELAY);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventIMUserList(IMUserParse result) {
		if (!result.isSuccess()) {
			// Lets a later look-up ask again.
			synchronized (mPendingIds) {
				mRequestedIds.clear();
			}
			return;
		}
		for (AQUserInfo info : result.getList()) {
			String image = info.getImage();
			UserInfo userInfo = new UserInfo(String.valueOf(info.getUid()), info.getName(),
					TextUtils.isEmpty(image) ? null : Uri.parse(image));
			RongIM.getInstance().refreshUserInfoCache(userInfo);
		}
		// The rows and chat screens redraw with the new names.
		EventBusManager.getInstance().post(new UserInfoUpdated());
	}

	/**
	 * A message from another user arrived: the sender's name is looked up if needed and the message
	 * is posted on the EventBus for the screens that show it.
	 */
	@Override
	public boolean onReceived(Message message, int left) {
		LogUtils.i(TAG, "onReceived from " + message.getSenderUserId() + " in " + message.getTargetId());
		if (!TextUtils.isEmpty(message.getTargetId()) && RongContext.getInstance() != null) {
			// Asks the provider (and so the server) only when the peer is not cached yet.
			RongContext.getInstance().getUserInfoFromCache(message.getTargetId());
		}
		EventBusManager.getInstance().post(message);
		return false;
	}

	/**
	 * Posted on the EventBus when names or portraits of chat peers were refreshed.
	 */
	public static class UserInfoUpdated {
	}
}
