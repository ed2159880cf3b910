package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.IMAppContext;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.bean.LinkReadState;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.CallListBean;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_INFO;
import com.eldanex.commerce.ui.home.adapter.MyConversationListAdapter;
import com.eldanex.commerce.ui.home.conversation.UserFootPrintActivity;
import com.eldanex.commerce.utils.UIUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Messages tab of the main screen: the IM conversations (newest first, with unread counts) drawn
 * by the adapter the main screen sets, under a header with the call records, the footprints
 * (private anchors only) and the system messages. A row opens the private chat. The list follows
 * incoming messages and is reloaded whenever the tab comes back.
 */
public class MainConversationListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	public static final int REQUEST_CALL_RECORD = 1000;
	public static final int REQUEST_FOOTPRINT = 1001;
	public static final int REQUEST_SYSTEM_MESSAGE = 1002;
	/**
	 * Result code of SystemMessageActivity, whose extra "number" is its unread count.
	 */
	private static final int RESULT_SYSTEM_MESSAGE = 100;

	private MyConversationListAdapter mAdapter;
	private Uri mUri;
	private Conversation.ConversationType[] mConversationTypes = {Conversation.ConversationType.PRIVATE};

	private ListView mListView;
	private TextView mEmptyView;
	private View mCallRecordDot;
	private View mFootprintRow;
	private TextView mSystemMessageCount;
	private int mSystemUnread = 0;

	public MainConversationListFragment() {
	}

	public void setAdapter(MyConversationListAdapter adapter) {
		this.mAdapter = adapter;
		if (mListView != null) {
			mListView.setAdapter(adapter);
		}
	}

	/**
	 * The conversation list URI (rong://pkg/conversationlist?private=false&group=true...): every
	 * query parameter that names a conversation type puts that type into the list.
	 */
	public void setUri(Uri uri) {
		this.mUri = uri;
		List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
		if (uri != null) {
			for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
				if (uri.getQueryParameter(type.getName()) != null) {
					types.add(type);
				}
			}
		}
		if (!types.isEmpty()) {
			mConversationTypes = types.toArray(new Conversation.ConversationType[types.size()]);
		}
	}

	public Uri getUri() {
		return mUri;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusManager.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_fragment_conversation_list, container, false);
		mListView = (ListView) view.findViewById(R.id.conversation_list_view);
		mEmptyView = (TextView) view.findViewById(R.id.conversation_list_empty);

		View header = inflater.inflate(R.layout.app_conversation_list_header, mListView, false);
		header.findViewById(R.id.row_call_record).setOnClickListener(this);
		mCallRecordDot = header.findViewById(R.id.row_call_record_dot);
		mFootprintRow = header.findViewById(R.id.row_footprint);
		mFootprintRow.setOnClickListener(this);
		header.findViewById(R.id.row_system_message).setOnClickListener(this);
		mSystemMessageCount = (TextView) header.findViewById(R.id.row_system_message_count);
		mListView.addHeaderView(header, null, false);

		if (mAdapter == null) {
			mAdapter = new MyConversationListAdapter(getActivity());
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		updateHeadView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshConversationList();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mListView = null;
		mEmptyView = null;
		mCallRecordDot = null;
		mFootprintRow = null;
		mSystemMessageCount = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	/**
	 * Reloads the conversations of the list's types from the IM.
	 */
	public void refreshConversationList() {
		RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversations) {
				List<UIConversation> rows = new ArrayList<UIConversation>();
				if (conversations != null) {
					for (Conversation conversation : conversations) {
						rows.add(UIConversation.obtain(conversation));
					}
				}
				if (mAdapter != null) {
					mAdapter.setData(rows);
				}
				if (mEmptyView != null) {
					mEmptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		}, mConversationTypes);
	}

	/**
	 * Updates the header for the current user: the footprint row is for private (1v1) anchors
	 * only, and the call-record dot is asked anew from the server.
	 */
	public void updateHeadView() {
		if (mFootprintRow == null) {
			return;
		}
		AppLiveUserInfo user = UserManager.getUser();
		boolean isLinkAnchor = user != null && user.is_linkanchor;
		mFootprintRow.setVisibility(isLinkAnchor ? View.VISIBLE : View.GONE);
		if (mSystemMessageCount != null) {
			mSystemMessageCount.setVisibility(mSystemUnread > 0 ? View.VISIBLE : View.GONE);
			mSystemMessageCount.setText(mSystemUnread > 99 ? "99+" : String.valueOf(mSystemUnread));
		}
		if (user != null) {
			new HomeRequest().reqCallList();
		}
	}

	/**
	 * First page of the call records: the dot shows while the newest call was not connected and
	 * has not been seen in the call record screen (which stores it as read).
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCallList(CallListBean bean) {
		if (mCallRecordDot == null) {
			return;
		}
		boolean unread = false;
		JSONObject content = bean.isSuccess() ? bean.getMy_contentJson() : null;
		if (content != null) {
			JSONArray list = content.optJSONArray("list");
			if (list != null && list.length() > 0) {
				JSONObject newest = list.optJSONObject(0);
				if (newest != null) {
					String callId = newest.optString("callid");
					int callStatus = newest.optInt("call_status");
					if (callStatus != 1 && !TextUtils.isEmpty(callId)) {
						LinkReadState state = UserManager.getCallUnreadState();
						unread = state == null || !callId.equals(state.getId()) || !state.isRead();
					}
				}
			}
		}
		mCallRecordDot.setVisibility(unread ? View.VISIBLE : View.GONE);
	}

	/**
	 * A message arrived: the list is rebuilt.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMessageReceived(Message message) {
		refreshConversationList();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserInfoUpdated(IMAppContext.UserInfoUpdated event) {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof UIConversation) || getActivity() == null) {
			return;
		}
		UIConversation conversation = (UIConversation) item;
		String targetId = conversation.getConversationTargetId();
		if (TextUtils.isEmpty(targetId)) {
			return;
		}
		String title = conversation.getUIConversationTitle();
		Bundle bundle = new Bundle();
		bundle.putInt("anchor_status", getHallState(targetId));
		UIUtils.startConversation(getActivity(), conversation.getConversationType(), targetId,
				TextUtils.isEmpty(title) ? targetId : title, bundle);
	}

	/**
	 * The peer's state in the hall (0 online, 1 in a call, else offline); 2 when the hall does not
	 * know the peer.
	 */
	private int getHallState(String targetId) {
		try {
			List<STRU_CL_CHS_USER_INFO> states = LiveRoomManager.getInstance().getCHSCmdHandler().getUserStateList();
			if (states != null) {
				for (STRU_CL_CHS_USER_INFO info : states) {
					if (targetId.equals(String.valueOf(info.m_i64UserID))) {
						return (int) info.m_i64UserState;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		int id = v.getId();
		// Started from the activity, which hands the results (1000-1002) back to this fragment.
		if (id == R.id.row_call_record) {
			activity.startActivityForResult(new Intent(activity, LinkRecordActivity.class), REQUEST_CALL_RECORD);
		} else if (id == R.id.row_footprint) {
			activity.startActivityForResult(new Intent(activity, UserFootPrintActivity.class), REQUEST_FOOTPRINT);
		} else if (id == R.id.row_system_message) {
			activity.startActivityForResult(new Intent(activity, SystemMessageActivity.class), REQUEST_SYSTEM_MESSAGE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SYSTEM_MESSAGE && resultCode == RESULT_SYSTEM_MESSAGE && data != null) {
			mSystemUnread = data.getIntExtra("number", 0);
		}
		if (requestCode == REQUEST_CALL_RECORD || requestCode == REQUEST_FOOTPRINT
				|| requestCode == REQUEST_SYSTEM_MESSAGE) {
			updateHeadView();
			refreshConversationList();
		}
	}
}
