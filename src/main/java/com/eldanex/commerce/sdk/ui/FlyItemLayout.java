package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.BugleOrSuperGiftBean;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_NEW_BUGLE_ID_MOBILE;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One line flying across a live room (RunnerLayout): the sender's head, badge, name and text.
 * Type 0 is a paid flying text (with the sender's level or medal), type 1 a horn, type 2 a super
 * gift. A horn or super gift that carries the other room's stream is a portal: tapping it posts a
 * BugleOrSuperGiftBean, which the room screen turns into the jump dialog.
 */
public class FlyItemLayout extends LinearLayout implements View.OnClickListener {

	public static final int TYPE_BARRAGE = 0;
	public static final int TYPE_BUGLE = 1;
	public static final int TYPE_SUPER_GIFT = 2;

	private final long sendId;
	private final int type;

	private final SimpleDraweeView headView;
	private final ImageView levelView;
	private final SimpleDraweeView medalView;
	private final TextView nameView;
	private final TextView msgView;

	private STRU_CL_CQS_NEW_BUGLE_ID_MOBILE bugle;
	private STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS superGift;

	public FlyItemLayout(Context context, long sendId, int type) {
		super(context);
		this.sendId = sendId;
		this.type = type;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(4);
		setPadding(pad, pad, dp(12), pad);

		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(dp(18));
		bg.setColor(type == TYPE_BARRAGE ? 0x66000000 : type == TYPE_BUGLE ? 0xCCFF7A2E : 0xCCB040FF);
		setBackground(bg);

		headView = new SimpleDraweeView(context);
		headView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
		addView(headView, new LayoutParams(dp(28), dp(28)));

		levelView = new ImageView(context);
		levelView.setVisibility(GONE);
		LayoutParams llp = new LayoutParams(dp(30), dp(15));
		llp.leftMargin = dp(4);
		addView(levelView, llp);

		medalView = new SimpleDraweeView(context);
		medalView.setVisibility(GONE);
		LayoutParams mlp = new LayoutParams(dp(18), dp(18));
		mlp.leftMargin = dp(4);
		addView(medalView, mlp);

		nameView = new TextView(context);
		nameView.setTextColor(0xFFFFE14D);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		nameView.setSingleLine(true);
		LayoutParams nlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nlp.leftMargin = dp(6);
		addView(nameView, nlp);

		msgView = new TextView(context);
		msgView.setTextColor(Color.WHITE);
		msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		msgView.setSingleLine(true);
		LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tlp.leftMargin = dp(4);
		addView(msgView, tlp);
	}

	public void setHeadUriString(String uri) {
		if (!TextUtils.isEmpty(uri)) {
			headView.setImageURI(Uri.parse(uri));
		}
	}

	public void setName(String name) {
		nameView.setText(name == null ? "" : name);
	}

	public void setMsg(String msg) {
		msgView.setText(msg == null ? "" : msg);
	}

	/** Level badge of the flying-text sender. */
	public void setSenderLevel(int level) {
		int res = PublicUtils.getUserListLeavel(level);
		if (res != 0) {
			levelView.setImageResource(res);
			levelView.setVisibility(VISIBLE);
		} else {
			levelView.setVisibility(GONE);
		}
	}

	/** Medal image of the sender; null for none. */
	public void setMedalGoodUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			medalView.setVisibility(GONE);
		} else {
			medalView.setImageURI(Uri.parse(url));
			medalView.setVisibility(VISIBLE);
		}
	}

	/**
	 * A horn from another room. The system sender (isSystem) has no room to jump to, so only a
	 * user's horn becomes a portal.
	 */
	public void setBugle(STRU_CL_CQS_NEW_BUGLE_ID_MOBILE bugle, boolean isSystem) {
		this.bugle = bugle;
		if (bugle == null) {
			return;
		}
		if (!TextUtils.isEmpty(bugle.m_szImgUrl)) {
			setHeadUriString(bugle.m_szImgUrl);
		}
		if (!isSystem && bugle.m_lRoomID > 0) {
			setOnClickListener(this);
		}
	}

	/** A super gift sent to an anchor who is live; tapping jumps to that anchor. */
	public void setSuperGift(STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS superGift) {
		this.superGift = superGift;
		if (superGift != null && superGift.m_lRoomID > 0) {
			setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (bugle != null) {
			EventBusManager.getInstance().post(new BugleOrSuperGiftBean(TYPE_BUGLE, bugle));
		} else if (superGift != null) {
			EventBusManager.getInstance().post(new BugleOrSuperGiftBean(TYPE_SUPER_GIFT, superGift));
		}
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
