/*
 * Shows one message passed in through the launching Intent: its content, its send time reformatted
 * for display, and its title as the screen title. onCreate unpacks the extra and builds both date
 * formats before initView, because initView calls bindData, which uses them. If the extra is
 * missing or is not a Message, the content area is hidden.
 */
package com.eldanex.commerce.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.room.im.Message;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageDetailActivity extends LiveBaseFragmentActivity {

	private View rootView;
	private TextView tvMessageContent;
	private TextView tvMessageTime;
	private ImageView ivMsgLogo;
	private Message mMessage;
	private static final String TAG = "MessageDetailActivity";
	private SimpleDateFormat sdf1;
	private SimpleDateFormat sdf2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.li_activity_message_detail);
		Serializable msg = getIntent().getSerializableExtra("Message");
		// A missing extra or one of another type leaves mMessage null, and bindData then hides the
		// root view.
		if (msg != null && msg instanceof Message) {
			mMessage = (Message) msg;
		}
		sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		setTitle(R.string.message_detail_title);
		initView();
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
	}

	private void initView() {
		tvMessageContent = (TextView) findViewById(R.id.tv_message_content);
		tvMessageTime = (TextView) findViewById(R.id.tv_msg_time);
		ivMsgLogo = (ImageView) findViewById(R.id.iv_msg_logo);
		rootView = findViewById(R.id.rl_rootview);
		bindData();

	}

	private void bindData() {
		if (mMessage != null) {
			tvMessageContent.setText(mMessage.getMsgContent());
			tvMessageTime.setText(getFromatTime(mMessage.getSendTime()));
			// Replaces the generic title set in onCreate, because bindData runs after that
			// setTitle call.
			setTitle(mMessage.getMsgTitle());
		} else {
			rootView.setVisibility(View.GONE);
		}
	}

	private String getFromatTime(String sendTime) {
		String returnValue = "";
		try {
			// Parses sendTime in the dash-and-seconds pattern of sdf1 and reformats it with sdf2.
			// Any failure, including null input, leaves the empty string.
			Date date = sdf1.parse(sendTime);
			returnValue = sdf2.format(date).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
