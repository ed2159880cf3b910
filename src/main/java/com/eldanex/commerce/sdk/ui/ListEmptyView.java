/*
 * Empty-state panel for lists that shows an image and a message. setErrorType picks both by one of
 * the TYPE_ constants, and setDescription replaces only the message. Both views come from the
 * inflated layout in the constructor.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;

/**
 * listview的内容为空
 */
public class ListEmptyView extends FrameLayout {

	/**
	 * 错误列表
	 */
	public static final int TYPE_ERROR_LIST = 0;
	
	/**
	 * 无网络
	 */
	public static final int TYPE_NOT_NET = 1;

	/**
	 * 服务器错误||未知错误
	 */
	public static final int TYPE_SEVER_ERROR = 2;

	/**
	 * 关注为空
	 */
	public static final int TYPE_ATTENTION_EMPTY = 3;

	/**
	 * 粉丝为空
	 */
	public static final int TYPE_FANS_EMPTY = 4;

	/**
	 * 观众贡献榜为空
	 */
	public static final int TYPE_CONTRIBUTION_EMPTY = 5;
	
	/**
	 * 主播贡献榜为空
	 */
	public static final int TYPE_PM_CONTRIBUTION_EMPTY = 6;

	/**
	 * 黑名单为空
	 */
	public static final int TYPE_BLACK_EMPTY = 7;

	private ImageView mEmptyIV;

	private TextView mEmptyTV;

	public ListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater mLayoutFactory = LayoutInflater.from(getContext());

		mLayoutFactory.inflate(R.layout.li_layout_empty_view, this);
		mEmptyIV = (ImageView) findViewById(R.id.iv_empty_img);
		mEmptyTV = (TextView) findViewById(R.id.tv_empty_discription);
	}

	/**
	 * A null or empty string is ignored and the current message stays.
	 */
	public void setDescription(String des) {
		if (!TextUtils.isEmpty(des)) {
			mEmptyTV.setText(des);
		}
	}

	/**
	 * Sets the image and message for a known type. TYPE_ERROR_LIST changes only the image and
	 * keeps the previous text, and an unknown value changes nothing. Calling setDescription
	 * afterwards overrides the type's message.
	 */
	public void setErrorType(int errorType) {
		switch (errorType) {
		case TYPE_ERROR_LIST:
			mEmptyIV.setImageResource(R.drawable.li_img_list_empty);
			break;
		case TYPE_NOT_NET:
			mEmptyIV.setImageResource(R.drawable.li_img_not_net);
			mEmptyTV.setText("抱歉，您的手机网络太不顺畅啦～");
			break;
		case TYPE_SEVER_ERROR:
			mEmptyTV.setText("这个人在火星，还没有买到飞船票。。。");
			mEmptyIV.setImageResource(R.drawable.li_img_server_error);
			break;
		case TYPE_ATTENTION_EMPTY:
			mEmptyIV.setImageResource(R.drawable.li_img_list_empty);
			mEmptyTV.setText("您还没有关注任何人噢！");
			break;
		case TYPE_FANS_EMPTY:
			mEmptyIV.setImageResource(R.drawable.li_img_list_empty);
			mEmptyTV.setText("您还没有任何粉丝噢！");
			break;
		case TYPE_CONTRIBUTION_EMPTY:
			mEmptyIV.setImageResource(R.drawable.li_img_contribution_empty_list);
			mEmptyTV.setText("目前无人给你送礼哦，快去直播吧！");
			break;
		
		case TYPE_PM_CONTRIBUTION_EMPTY:
			mEmptyIV.setImageResource(R.drawable.li_img_contribution_empty_list);
			mEmptyTV.setText("目前无人给TA送礼哦!");
			break;
			
		case TYPE_BLACK_EMPTY:
			mEmptyIV.setImageResource(R.drawable.li_img_contribution_empty_list);
			mEmptyTV.setText("这里空空的哦！");
			break;
		
		}
	}
}
