/*
 * Shows one IM conversation and sends text into it. The peer and conversation type come from the
 * host activity's intent URI, read on attach and again on every resume; a new target resets the
 * failed list and asks the server for the peer's data, which comes back through the event bus and
 * feeds the portrait click listener and the IM user cache. loadMessages rebuilds mMessages from
 * the latest stored messages plus the locally kept failed ones, and runs on resume, on incoming
 * messages for this conversation and after every send result. The adapter builds each row afresh
 * from mMessages, and failed rows carry a mark that opens the resend dialog. Event bus
 * registration lasts from onCreate to onDestroy, while views are nulled in onDestroyView, so
 * handlers check views and adapter for null.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.IMAppContext;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.IMUserInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.SensitivewordFilterInterface;
import com.eldanex.commerce.widget.IMSendFailDialog;
import com.eldanex.commerce.widget.OnMyClickListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The private chat of ConversationActivity. The peer comes from the activity's intent URI
 * (…/conversation/&lt;type&gt;?targetId=..&title=.., built by UIUtils.startConversation). It shows the
 * messages of the conversation (oldest at the top) and sends text messages typed below. A message
 * that could not be sent stays marked; tapping it offers to send it again. A tap on the peer's
 * portrait opens the peer's profile once the peer's data has arrived.
 */
public class IMConversationFragment extends Fragment implements View.OnClickListener {

	/**
	 * How many of the latest messages are shown.
	 */
	private static final int MESSAGE_COUNT = 100;

	/**
	 * Starts empty; loadMessages, clearUnread and sendText do nothing until a target has been read
	 * from the intent.
	 */
	private String mTargetId = "";
	private Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;
	/**
	 * -1 means not set; onEventTargetInfo copies only values of 0 or more into the peer data, so
	 * the status holds whether it is set before or after that data arrives.
	 */
	private int anchor_status = -1;
	private boolean isLinkAnchor = false;

	private ListView mListView;
	private EditText mInput;
	private View mSend;
	private MessageAdapter mAdapter;
	/**
	 * Filled only by loadMessages; the adapter reads it directly.
	 */
	private final List<Message> mMessages = new ArrayList<Message>();
	/**
	 * Messages whose sending failed; shown after the stored ones until sent again.
	 */
	private final List<Message> mFailedMessages = new ArrayList<Message>();

	private IMUserInfo mTargetInfo;
	/**
	 * Holds the peer data given by setImUserInfo, null until that data arrives for the current
	 * target; portrait taps are forwarded to it.
	 */
	private final MyConversationClickListener mClickListener = new MyConversationClickListener();

	public IMConversationFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Reading here lets the target be known before the first onResume loads messages.
		if (getActivity() != null) {
			readConversation(getActivity().getIntent());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusManager.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_fragment_im_conversation, container, false);
		mListView = (ListView) view.findViewById(R.id.im_message_list);
		mInput = (EditText) view.findViewById(R.id.im_input);
		mSend = view.findViewById(R.id.im_send);
		mSend.setOnClickListener(this);
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendText();
					return true;
				}
				return false;
			}
		});
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
		// Keeps the list scrolled to the bottom whenever the data changes.
		mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The activity may have been handed a new conversation (onNewIntent).
		if (getActivity() != null) {
			readConversation(getActivity().getIntent());
		}
		loadMessages();
		// Marks the conversation read, since the user now sees its messages.
		clearUnread();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapter is kept; event handlers that run after this point skip the nulled views.
		mListView = null;
		mInput = null;
		mSend = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBusManager.getInstance().unregister(this);
	}

	/**
	 * Takes type, target and title from the intent URI; a new target drops the state of the old
	 * one and asks the server for the new peer's data.
	 */
	private void readConversation(Intent intent) {
		Uri uri = intent == null ? null : intent.getData();
		if (uri == null) {
			return;
		}
		String targetId = uri.getQueryParameter("targetId");
		// For …/conversation/private the segment is "private"; it is matched against both
		// getName() and the enum name ignoring case, and an unknown name keeps the previous type.
		String typeName = uri.getLastPathSegment();
		if (!TextUtils.isEmpty(typeName)) {
			for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
				if (type.getName().equalsIgnoreCase(typeName) || type.name().equalsIgnoreCase(typeName)) {
					mConversationType = type;
					break;
				}
			}
		}
		// An unchanged or missing targetId keeps all state, so the re-read on every onResume costs
		// nothing for the same peer.
		if (targetId != null && !targetId.equals(mTargetId)) {
			mTargetId = targetId;
			mTargetInfo = null;
			mFailedMessages.clear();
			mClickListener.setImUserInfo(null);
			// The reply arrives as an IMUserInfo event handled by onEventTargetInfo.
			new HomeRequest().reqIMUserInfo(mTargetId, null);
		}
	}

	public String getTargetId() {
		return mTargetId;
	}

	/**
	 * The views that keep the soft keyboard open when touched (the input bar).
	 */
	public List<View> getViews() {
		List<View> views = new ArrayList<View>();
		if (mInput != null) {
			views.add(mInput);
		}
		if (mSend != null) {
			views.add(mSend);
		}
		return views;
	}

	/**
	 * The peer's state in the hall (0 online, 1 in a call, else offline).
	 */
	public void setAnchor_status(int anchor_status) {
		this.anchor_status = anchor_status;
		// Also patches data already received, so the value holds whichever arrives first.
		if (mTargetInfo != null) {
			mTargetInfo.anchorStatus = anchor_status;
		}
	}

	/**
	 * Whether the peer is a 1v1 anchor; its portrait then opens the anchor page.
	 */
	public void setIsLinkAnchor(boolean isLinkAnchor) {
		this.isLinkAnchor = isLinkAnchor;
		// Only ever sets the flag; passing false does not clear it on data already received.
		if (mTargetInfo != null && isLinkAnchor) {
			mTargetInfo.is_linkanchor = true;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventTargetInfo(IMUserInfo info) {
		// Drops failed replies and replies for another peer, such as a request for the previous
		// target that finished late.
		if (!info.isSuccess() || !String.valueOf(info.guagua_id).equals(mTargetId)) {
			return;
		}
		if (anchor_status >= 0) {
			info.anchorStatus = anchor_status;
		}
		if (isLinkAnchor) {
			info.is_linkanchor = true;
		}
		mTargetInfo = info;
		mClickListener.setImUserInfo(info);
		// Prefers the medium portrait and falls back to the small one; the cache is refreshed only
		// when a name is present, so userInfoOf can show this name and portrait.
		String face = !TextUtils.isEmpty(info.headImgMid) ? info.headImgMid : info.headImgSmall;
		if (!TextUtils.isEmpty(info.guagua_name)) {
			RongIM.getInstance().refreshUserInfoCache(new UserInfo(mTargetId, info.guagua_name,
					TextUtils.isEmpty(face) ? null : Uri.parse(face)));
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMessageReceived(Message message) {
		// Messages for other conversations are ignored; unread status is cleared only while
		// resumed, so messages received in the background stay unread.
		if (message.getConversationType() == mConversationType && mTargetId.equals(message.getTargetId())) {
			loadMessages();
			if (isResumed()) {
				clearUnread();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserInfoUpdated(IMAppContext.UserInfoUpdated event) {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void loadMessages() {
		if (TextUtils.isEmpty(mTargetId)) {
			return;
		}
		// The filtered list is reversed so it runs oldest to newest, and failed messages go after
		// it; for example stored ids 9, 8, 7 with 8 failed give 9, 7, then 7, 9, then 7, 9, 8.
		List<Message> latest = RongIMClient.getInstance().getLatestMessages(mConversationType, mTargetId, MESSAGE_COUNT);
		mMessages.clear();
		if (latest != null) {
			for (Message stored : latest) {
				// Skips the stored copy of a failed message so it is not shown twice.
				if (!isFailedCopy(stored)) {
					mMessages.add(stored);
				}
			}
			Collections.reverse(mMessages);
		}
		mMessages.addAll(mFailedMessages);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (mListView != null && !mMessages.isEmpty()) {
			// Selecting the last row keeps the newest message in view.
			mListView.setSelection(mMessages.size() - 1);
		}
	}

	private boolean isFailedCopy(Message stored) {
		for (Message failed : mFailedMessages) {
			// Matches by message id, not by object.
			if (failed.getMessageId() == stored.getMessageId()) {
				return true;
			}
		}
		return false;
	}

	private void clearUnread() {
		if (!TextUtils.isEmpty(mTargetId)) {
			RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.im_send) {
			sendText();
		}
	}

	private void sendText() {
		// mInput is null after onDestroyView.
		if (mInput == null || TextUtils.isEmpty(mTargetId)) {
			return;
		}
		String text = mInput.getText().toString().trim();
		if (text.isEmpty()) {
			return;
		}
		SensitivewordFilterInterface filter = LiveSDKManager.getInstance().getSensitivewordFilter();
		if (filter != null) {
			// Without a filter the text is sent as typed; text that is empty after trimming was
			// already dropped above.
			text = filter.replaceSensitiveWord(text);
		}
		// The input is cleared before the send result is known; a failure keeps the message in the
		// list instead.
		mInput.setText("");
		send(Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text)));
	}

	private void send(final Message message) {
		RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(Message attached) {
			}

			@Override
			public void onSuccess(Message sent) {
				// Succeeds for a resend because showResend passes the very entry kept in
				// mFailedMessages.
				mFailedMessages.remove(message);
				loadMessages();
			}

			@Override
			public void onError(Message failed, RongIMClient.ErrorCode errorCode) {
				// On a resend the entry is already present, so a second failure adds no duplicate;
				// a first failure stores the message handed back by the IM when there is one.
				if (!mFailedMessages.contains(message)) {
					mFailedMessages.add(failed != null ? failed : message);
				}
				// The toast needs an attached activity.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.im_send_failed, Toast.LENGTH_SHORT).show();
				}
				loadMessages();
			}
		});
	}

	/**
	 * Asks whether to send a failed message again.
	 */
	private void showResend(final Message message) {
		// The dialog needs the activity as its context.
		if (getActivity() == null) {
			return;
		}
		IMSendFailDialog dialog = new IMSendFailDialog(getActivity());
		dialog.setOnClickListener(new OnMyClickListener() {
			@Override
			public void dismiss() {
			}

			@Override
			public void cancle() {
			}

			@Override
			public void send() {
				// Resends the same Message object, so the callbacks in send find it in
				// mFailedMessages.
				IMConversationFragment.this.send(message);
			}
		});
		dialog.show();
	}

	private UserInfo userInfoOf(String userId) {
		// Never returns null: with no RongContext, no id or nothing cached, the id also serves as
		// the name; an empty portrait Uri replaces a missing one so callers can call toString on
		// it.
		UserInfo info = RongContext.getInstance() == null || userId == null ? null
				: RongContext.getInstance().getUserInfoFromCache(userId);
		if (info == null) {
			info = new UserInfo(userId == null ? "" : userId, userId == null ? "" : userId, Uri.parse(""));
		} else if (info.getPortraitUri() == null) {
			info = new UserInfo(info.getUserId(), info.getName(), Uri.parse(""));
		}
		return info;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel; at density 1.5, dp(10) is 15.5 truncated to 15 and dp(40)
		// is 60.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * One row per message: portrait and bubble, on the left for the peer and on the right for the
	 * current user.
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Message getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Context context = parent.getContext();
			final Message message = getItem(position);
			// A row is the user's own when sent from this device or when its sender id equals the
			// current user's id.
			boolean mine = message.getMessageDirection() == Message.MessageDirection.SEND
					|| (message.getSenderUserId() != null
					&& message.getSenderUserId().equals(String.valueOf(UserManager.getUserID())));
			// Uses the list's equals check, the same match that send's callbacks rely on.
			final boolean failed = mFailedMessages.contains(message);

			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setPadding(dp(10), dp(6), dp(10), dp(6));
			row.setGravity(mine ? Gravity.END | Gravity.TOP : Gravity.START | Gravity.TOP);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// The peer's rows always use the conversation target, not the message's own sender id.
			final String senderId = mine ? String.valueOf(UserManager.getUserID()) : mTargetId;
			final UserInfo sender = userInfoOf(senderId);
			SimpleDraweeView portrait = new SimpleDraweeView(context);
			portrait.getHierarchy().setRoundingParams(RoundingParams.asCircle());
			if (sender.getPortraitUri() != null && !TextUtils.isEmpty(sender.getPortraitUri().toString())) {
				portrait.setImageURI(sender.getPortraitUri());
			}
			portrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RongIM.ConversationClickListener listener = mClickListener;
					// Passes the row's sender, which for the user's own rows is the current user.
					listener.onUserPortraitClick(context, mConversationType, sender, mTargetId);
				}
			});
			LinearLayout.LayoutParams portraitParams = new LinearLayout.LayoutParams(dp(40), dp(40));

			// The position is passed on to a message template's bindView.
			View bubble = contentView(context, message.getContent(), position, mine);
			LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bubbleParams.leftMargin = dp(8);
			bubbleParams.rightMargin = dp(8);

			TextView failMark = null;
			if (failed) {
				failMark = new TextView(context);
				failMark.setText("!");
				failMark.setTextColor(Color.WHITE);
				failMark.setGravity(Gravity.CENTER);
				GradientDrawable dot = new GradientDrawable();
				dot.setShape(GradientDrawable.OVAL);
				dot.setColor(Color.RED);
				failMark.setBackgroundDrawable(dot);
				failMark.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showResend(message);
					}
				});
			}

			// With END gravity the user's rows put the mark first and the portrait last, so the
			// portrait sits at the right edge; the peer's rows start with the portrait.
			if (mine) {
				if (failMark != null) {
					LinearLayout.LayoutParams markParams = new LinearLayout.LayoutParams(dp(20), dp(20));
					markParams.gravity = Gravity.CENTER_VERTICAL;
					row.addView(failMark, markParams);
				}
				row.addView(bubble, bubbleParams);
				row.addView(portrait, portraitParams);
			} else {
				row.addView(portrait, portraitParams);
				row.addView(bubble, bubbleParams);
			}
			return row;
		}

		/**
		 * The message body: drawn by its registered template (e.g. gift messages), a text bubble
		 * for text, or its type name for anything else.
		 */
		@SuppressWarnings({"unchecked", "rawtypes"})
		private View contentView(Context context, MessageContent content, int position, boolean mine) {
			if (content != null && RongContext.getInstance() != null) {
				// Templates are looked up by content class; raw types here are why the warnings
				// are suppressed.
				IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(content.getClass());
				if (provider != null) {
					View view = provider.newView(context, null);
					provider.bindView(view, position, content);
					return view;
				}
			}
			TextView textView = new TextView(context);
			textView.setPadding(dp(12), dp(8), dp(12), dp(8));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// Caps the bubble at two thirds of the screen, for example 720 px on a 1080 px screen.
			textView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 2 / 3);
			GradientDrawable background = new GradientDrawable();
			background.setCornerRadius(dp(8));
			// The user's own bubbles and the peer's bubbles get different colors.
			background.setColor(mine ? Color.parseColor("#FFFFC000") : Color.WHITE);
			textView.setBackgroundDrawable(background);
			textView.setTextColor(Color.parseColor("#FF333333"));
			if (content instanceof TextMessage) {
				textView.setText(((TextMessage) content).getContent());
			} else if (content != null) {
				// Shows the MessageTag value in brackets, or the simple class name when the class
				// has no tag, so content of class Foo without a tag shows "[Foo]".
				MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
				textView.setText(String.format(Locale.getDefault(), "[%s]",
						tag != null ? tag.value() : content.getClass().getSimpleName()));
			}
			return textView;
		}
	}
}
