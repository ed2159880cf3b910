/*
 * A screen that shows the signed-in user's nickname, id and two balances, lets the user edit the
 * nickname and exchange one balance. It reads the user from LiveSDKManager and sends user-info and
 * balance requests through RoomRequest. The results come back as event-bus events handled on the
 * main thread, which is why registration in init is paired with unregistration in onDestroy. An
 * exchange sets isExchange before sending, so the next successful balance result also shows a
 * success toast. Nickname edits go through a separate activity for result.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.cmdHandler.bean.UserInfo;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.guagua.ui.personal.ModifyPersonInfoActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间用户信息
 */
public class PersonalInfoActivity extends BaseFragmentActivity{
	
	/**
	 * Request code matched in onActivityResult for the nickname screen.
	 */
	static final int REQUESTCODE_EDIT_NICKNAME = 1000;
	
	IdentityView identityView;
	
	private TextView tv_nickname;
	private TextView tv_guagua_id;
	
	Button btn_exchange;
	TextView tv_guagua_coin;//呱呱币
	TextView tv_guagua_bean;//可乐豆
	
	RoomRequest request;
	
	boolean isExchange = false;
	int count;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfo);
		setTitle(R.string.text_myinfo);
		init();
	}

	/**
	 * Balance values as strings, "-1" until the first successful balance result. currentPeas holds
	 * the truncated integer of peas and is shown in the exchange prompt.
	 */
	String coins = "-1";
	String peas = "-1";
	int currentPeas = -1;
	
	private void init() {
		EventBusManager.getInstance().register(this);
		identityView = (IdentityView) findViewById(R.id.identityView);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_guagua_id = (TextView) findViewById(R.id.tv_guagua_id);
		LiveSDKManager liveSDKManager = 	LiveSDKManager.getInstance();
		UserInfo userInfo = liveSDKManager.userInfo;
		if (userInfo != null) {
			tv_nickname.setText(userInfo.guagua_name);
			tv_guagua_id.setText(userInfo.guagua_id);
		}
		
		String json = getIntent().getStringExtra("userinfo");
		if (json != null && !json.equals("")) {
		}
		
		btn_exchange = (Button) findViewById(R.id.btn_exchange);
		btn_exchange.setEnabled(false);
		
		tv_guagua_coin = (TextView) findViewById(R.id.tv_guagua_coin);
		tv_guagua_bean = (TextView) findViewById(R.id.tv_guagua_bean);
		
		request = new RoomRequest();
		if (userInfo != null) {
			// guagua_id must be a numeric string, since Long.parseLong throws otherwise.
			request.reqRoomUserInfo(Long.parseLong(userInfo.guagua_id),"gradelevel,face,income");
			request.reqUserBalance(Long.parseLong(userInfo.guagua_id), "coins,peas");
			// A balance result dismisses this loading indicator.
			showAnimLoading(null, true,true);
		}
	}
	
	
	/**
	 * On success only the nickname is taken from the room user info; failures show the server
	 * message as a toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserInfoFinish(RoomUserInfo roomUserInfo) {
		if (roomUserInfo.isSuccess()) {
			updateUserinfo(roomUserInfo);
		} else {
			ToastUtils.showToast(this, roomUserInfo.getMessage());
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMyMoneyFinish(UserBalance userBalance) {
		if (userBalance.isSuccess()) {
			btn_exchange.setEnabled(true);
			fillData(userBalance);
			dismissAnimLoading();
			
			if(isExchange){
				ToastUtils.showToast(PersonalInfoActivity.this, String.format(getString(R.string.exchange_money_success), count*0.9f+""));
				isExchange = false;
			}
		} else {
			dismissAnimLoading();
			isExchange = false;
			ToastUtils.showToast(this, userBalance.getMessage());
		}
	}
	
	
	public void click(View v) {
		int id = v.getId();
		if (id == R.id.rl_mynickname) {
			Intent intent = new Intent(this, ModifyPersonInfoActivity.class);
			intent.putExtra("nickname", tv_nickname.getText().toString());
			startActivityForResult(intent, REQUESTCODE_EDIT_NICKNAME);
		} else if (id == R.id.btn_exchange) {
			doExchange();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is read without a null check, so the nickname screen must return an intent with
		// RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_EDIT_NICKNAME:
				updateNickname(data.getStringExtra("nickname"));
				// The new nickname ends up in three places: the label, LiveSDKManager and the
				// UserManager user.
				UserManager.getUser().guagua_name = data.getStringExtra("nickname");
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 更新用户信息
	 */
	public void updateUserinfo(RoomUserInfo roomUserInfo) {
		tv_nickname.setText(roomUserInfo.guagua_name);
		
	}
	
	/**
	 * 加载用户信息后 存储昵称
	 */
	public void updateNickname(String nickname) {
		tv_nickname.setText(nickname);
		LiveSDKManager.getInstance().setUserName(nickname);
	}
	

	/**
	 * The prompt shows currentPeas, and the check on the entered amount uses peas, both from the
	 * last balance result.
	 */
	private void doExchange(){
		GAlertDialog.Builder builder = new GAlertDialog.Builder(PersonalInfoActivity.this);
		EditText editView = (EditText) View.inflate(this, R.layout.exchange_edittext, null);
	    String message = getResources().getString(R.string.text_total_amount) + String.valueOf(currentPeas) + "\n" + getResources().getString(R.string.text_exchange_amount);
		builder.setMessage(message);
		builder.setView(editView);
		builder.setNegativeButton(R.string.cancle, null);
		builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Editable editable = editView.getText();
				String number;
				if (TextUtils.isEmpty(editable)) {
					number = "0";
				} else {
					number = editable.toString().trim();
				}
				// Input is parsed as a double and truncated, so "12.7" gives 12 and empty input
				// gives 0. Non-numeric text also gives 0.
				try {
					count = Double.valueOf(number).intValue();
				} catch (NumberFormatException e) {
					count = 0;
				}
				if (count == 0) {
					new GAlertDialog.Builder(PersonalInfoActivity.this).setMessage(R.string.kele_coin_empty).setNegativeButton("确定", null)
					.create().show();
				} else if (count > Double.valueOf(peas).intValue()) {
					ToastUtils.showToast(PersonalInfoActivity.this, R.string.kele_coin_not_enough);
				} else {
					exchanged(count);
				}
			}
		});
		builder.show();
	}
	protected void exchanged(int count) {
		showAnimLoading("正在兑换\u2026", false,true);
		// Set before sending, so the next successful balance result shows the exchange toast.
		isExchange = true;
		request.sendExchangeGold(Long.parseLong(LiveSDKManager.getInstance().userInfo.guagua_id), String.valueOf(count));
	}
	
	/**
	 * Values are shown as received; keLeDou must parse as a number, since Double.valueOf throws
	 * otherwise.
	 */
	public void fillData(UserBalance rs) {
		tv_guagua_coin.setText(rs.money);
		tv_guagua_bean.setText(rs.keLeDou);
		peas = rs.keLeDou;
		currentPeas = Double.valueOf(peas).intValue();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}
	
	@Override
	public void finish() {
		// Releases identityView before the activity finishes.
		identityView.destory();
		super.finish();
	}
	
}
