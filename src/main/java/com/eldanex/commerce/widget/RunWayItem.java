/*
 * Builds one gift banner from a RunWayRS message and its Gift. It inflates the runaway layout,
 * fills the sender, action word, receiver and message texts with coloured spans, and shows or
 * hides the identity icons. It then measures the content against the screen width minus 20 dp on
 * each side and derives beginX and moveX, the start and end translationX of the inner container.
 * startAnimationEnter scrolls between them and notifies the listener 1 second after finishing;
 * startAnimationInit snaps back to the start. A sender id of 10000 switches texts and colours to
 * the luck variant.
 */
package com.eldanex.commerce.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.utils.MediaUtils;

public class RunWayItem extends FrameLayout {

	/**
	 * Single callback, fired one second after the entry scroll ends.
	 */
	public interface AnimRunWayStateListener {
		public void onAnimRunWayEnd();
	}

	private TextView tvSenderName, tvReceiverName, tvActionSend, tvMsg;// [玩家]送给[主播],[个数][礼物名称] [描述]
	private RelativeLayout rlAnimContainer, rootView;// 动画容器
	/**
	 * Public so the owning layout can choose the background from the sender id and the gift price.
	 */
	public RunWayRS runWayRS;
	public Gift gift;
	/**
	 * Starting translationX for the scroll, read after bindData has positioned the container.
	 */
	private float beginX;
	/**
	 * Ending translationX; bindData never leaves it positive, and 0 means the content ends at the
	 * left edge.
	 */
	private int moveX;
	/**
	 * 9 when the content is under 900 px wide, otherwise 4; it multiplies the 20 dp step added to
	 * moveX.
	 */
	private double ratio;// 偏移比例
	/**
	 * Screen width minus 20 dp on each side.
	 */
	private int rootWith;
	private ImageView ivSenderLevel, ivReceiverLevel;// 送礼方、收礼方的等级标识
	private AnimRunWayStateListener animStateListener;
	/**
	 * Delayed listener notification, kept so it can be removed on detach.
	 */
	private Runnable task;
	private static final int COLOR_RECEIVER = 0xFFFFFFFF;
	private static final int COLOR_SENDER = 0xFFFFDD00;// 送礼人名字颜色
	private static final int COLOR_LUCK_SENDER = 0xFFFF1919;// 送礼人名字颜色
	private static final int COLOR_LUCK_CONTENT = 0xFF770000;// 文字颜色

	public RunWayItem(Context context, RunWayRS runWayRS, Gift gift) {
		super(context);
		this.gift = gift;
		this.runWayRS = runWayRS;
		// initView must run first because bindData writes into the inflated views.
		initView();
		bindData(runWayRS);
	}

	private void bindData(RunWayRS scbItem) {
		double price = scbItem.m_dbMultiple * gift.giftPrice;
		String name = gift.name;

		StringBuilder tipContent = new StringBuilder();
		// Luck banners use a different action word and colour from normal ones.
		tvActionSend.setText(scbItem.sendUid == 10000 ? "送给" : "送");
		if (scbItem.sendUid == 10000) {
			tvActionSend.setTextColor(getContext().getResources().getColor(
					R.color.color_text_luck_winner));
		} else {
			tvActionSend.setTextColor(getContext().getResources().getColor(
					R.color.white));
		}
		// For id 10000 the sender name is replaced by a fixed label.
		tipContent.append(scbItem.sendUid == 10000 ? "幸运大使" : scbItem.sendNickName);
		SpannableString spanSenderName = new SpannableString(tipContent
				.toString());
		spanSenderName
				.setSpan(
						new ForegroundColorSpan(
								(scbItem.sendUid == 10000) ? COLOR_LUCK_SENDER
										: COLOR_SENDER),
						0, tipContent.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The builder is reused for each piece; emptying it keeps earlier text out of the next
		// span.
		tipContent.delete(0, tipContent.length());
		tipContent.append(scbItem.recvNickName);
		SpannableString spanReceiverName = new SpannableString(tipContent
				.toString());
		spanReceiverName.setSpan(
				new ForegroundColorSpan(
						(scbItem.sendUid == 10000) ? COLOR_LUCK_SENDER
								: COLOR_SENDER), 0, tipContent.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipContent.delete(0, tipContent.length());
		if (scbItem.sendUid == 10000) {
			// The multiple is truncated to an int, so 3.7 shows as 3.
			tipContent.append(" ").append("一个  ").append(gift.name)
					.append((int) scbItem.m_dbMultiple + "倍");
		} else {
			tipContent.append(" ").append(scbItem.goodsCount).append("个  ")
					.append(name);
		}

		int gap = tipContent.length();
		SpannableString spanMsg;
		// When a description is present it follows a comma; otherwise both branches colour the
		// text the same way.
		if (TextUtils.isEmpty(scbItem.m_szDescript)) {
			spanMsg = new SpannableString(tipContent.toString());
			if (scbItem.sendUid == 10000) {
				// For luck banners the first four characters, part of the fixed count prefix, get
				// the content colour and everything from index 4 the sender colour; normal banners
				// colour the whole text white.
				spanMsg.setSpan(
						new ForegroundColorSpan(COLOR_LUCK_CONTENT),
						0,
						4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			spanMsg.setSpan(
					new ForegroundColorSpan((scbItem.sendUid == 10000) ? COLOR_LUCK_SENDER
							: COLOR_RECEIVER),
					(scbItem.sendUid == 10000 ? 4 : 0), tipContent.toString()
							.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			tipContent.append(",").append(scbItem.m_szDescript);
			spanMsg = new SpannableString(tipContent.toString());
			if (scbItem.sendUid == 10000) {
				spanMsg.setSpan(
						new ForegroundColorSpan(COLOR_LUCK_CONTENT),
						0,
						4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			spanMsg.setSpan(
					new ForegroundColorSpan((scbItem.sendUid == 10000) ? COLOR_LUCK_SENDER
							: COLOR_RECEIVER),
					(scbItem.sendUid == 10000 ? 4 : 0), tipContent.toString()
							.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tvSenderName.setText(spanSenderName);
		tvReceiverName.setText(spanReceiverName);
		tvMsg.setText(spanMsg);
		int send_identity_res = PublicUtils.getUserIdentityIcon(
				scbItem.m_i64SendUserEquipState,
				scbItem.m_i64SendUserEquipState2);
		// A resource id of 0 means there is no identity icon, so the view is hidden.
		if (send_identity_res != 0) {
			ivSenderLevel.setVisibility(View.VISIBLE);
			ivSenderLevel.setImageResource(send_identity_res);
		} else {
			ivSenderLevel.setVisibility(View.GONE);
		}
		int receive_identity_res = PublicUtils.getUserIdentityIcon(
				scbItem.m_i64RecvUserEquipState,
				scbItem.m_i64RecvUserEquipState2);
		if (receive_identity_res != 0) {
			ivReceiverLevel.setVisibility(View.VISIBLE);
			ivReceiverLevel.setImageResource(receive_identity_res);
		} else {
			ivReceiverLevel.setVisibility(View.GONE);
		}

		// 动态设置宽度
		rlAnimContainer.measure(0, 0);
		// Both specs are 0, which means UNSPECIFIED, so this is the content's natural width
		// whatever the parent allows.
		int measuredWidth = rlAnimContainer.getMeasuredWidth();// 控件需要的宽度
		int screenWidth = MediaUtils.getScreenWH(getContext()).widthPixels;
		rootWith = screenWidth - MediaUtils.dip2px(getContext(), 20) * 2;// 容器宽度
		final ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
		// For narrower content the banner keeps the full width, the inner container starts pushed
		// right by the gap, and moveX becomes the negative gap plus ratio times 20 dp, clamped to
		// at most 0. With a 1080 px screen and 20 dp as 60 px, rootWith is 960; content 600 px
		// wide gives x 360 and -360 + 9 * 60 = 180, clamped to 0, so it scrolls from 360 to the
		// left edge.
		if (measuredWidth < rootWith) {
			moveX = measuredWidth - rootWith;// 需要移动的距离
			rlAnimContainer.setX(moveX < 0 ? -moveX : 0);// 移动内部
			ratio = measuredWidth < 900 ? 9 : 4;// item内偏量比例
			moveX += ratio * MediaUtils.dip2px(getContext(), 20);
			moveX = moveX > 0 ? 0 : moveX; // 不动
			LogUtils.e("shell", "moveX == " + moveX + "--measuredWidth=="
					+ measuredWidth + "--rootWith==" + rootWith);
			layoutParams.width = rootWith;
		} else {
			// 整体移动
			layoutParams.width = measuredWidth;
			// For wider content the banner takes the content's width, and moveX is the negative
			// overflow: 1200 px of content against 960 px scrolls 240 px left.
			moveX = rootWith - measuredWidth;
		}
		rootView.setLayoutParams(layoutParams);
		// Read after setX, so beginX includes the offset just applied.
		beginX = rlAnimContainer.getX();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.runaway_layout, this);
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		rlAnimContainer = (RelativeLayout) findViewById(R.id.rl_anim_container);
		ivSenderLevel = (ImageView) findViewById(R.id.iv_sender_level);
		tvSenderName = (TextView) findViewById(R.id.tv_sender_name);
		ivReceiverLevel = (ImageView) findViewById(R.id.iv_receiver_level);
		tvReceiverName = (TextView) findViewById(R.id.tv_receiver_name);
		tvActionSend = (TextView) findViewById(R.id.tv_action_send);
		tvMsg = (TextView) findViewById(R.id.tv_runaway_msg);
	}

	/** 进入动画 */
	public void startAnimationEnter() {
		// 设置平移的动画
		ObjectAnimator translate = ObjectAnimator
				.ofFloat(rlAnimContainer, "translationX", beginX, moveX)
				.setDuration(moveX == 0 ? 1000 : 1500);
		// The scroll lasts 1000 ms when moveX is 0 and 1500 ms otherwise.
		translate.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				task = new Runnable() {
					@Override
					public void run() {
						if (animStateListener != null) {
							animStateListener.onAnimRunWayEnd();
						}
					}
				};
				// Waits 1000 ms after the scroll before notifying. It is posted on the inner
				// container so that onDetachedFromWindow can remove it there.
				rlAnimContainer.postDelayed(task, 1500 - 500);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		translate.start();
	}

	public void setRunWayAnimStateListener(AnimRunWayStateListener listener) {
		animStateListener = listener;
	}

	public void startAnimationInit() {
		// 设置平移的动画
		ObjectAnimator translate = ObjectAnimator
				.ofFloat(rlAnimContainer, "translationX", moveX, beginX)
				.setDuration(0);
		// With zero duration, translationX jumps straight from moveX back to beginX, ready for
		// another startAnimationEnter.
		translate.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}

			@Override
			public void onAnimationEnd(Animator animation) {}

			@Override
			public void onAnimationCancel(Animator animation) {}

			@Override
			public void onAnimationRepeat(Animator animation) {}
		});
		translate.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops a pending notification so the listener is not called after the banner leaves the
		// window.
		rlAnimContainer.removeCallbacks(task);
	}
}
