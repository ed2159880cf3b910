/*
 * Shows a grid of sign-in rewards, four per row, backed by SignAdapter, with a sign button and a
 * close icon. On construction it marks the day as signed only if no Sign has draw state 0, saves
 * that as "today_is_sign" in per-user preferences, and styles the button to match. The sign button
 * hands off to the adapter, which reports back through SignGiftListener. onClickSign marks the day
 * signed. onSignGetGift opens SignInSecondDialog with the claimed goods, dismisses this dialog and
 * logs an analytics event. Showing and dismissing post SignEvents on the event bus.
 */
package com.eldanex.commerce.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.SignAdapter;
import com.eldanex.commerce.bean.Sign;
import com.eldanex.commerce.bean.SignEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInDialog extends Dialog implements View.OnClickListener,DialogInterface.OnDismissListener,DialogInterface.OnShowListener,SignAdapter.SignGiftListener {
	private static final String Tag = "SignInDialog";
	/**
	 * Column count passed to SignLayoutManager.
	 */
	private final int lineSize = 4;
	private RecyclerView recyclerView;
	private Button btnSign;
	private ImageView ivCloseIcon;
	private Context mCtx;
	private List<Sign> mData;
	private SignAdapter adapter;
	/**
	 * Starts true and is cleared only when some item has draw state 0, so an empty list counts as
	 * already signed.
	 */
	private boolean isSigned = true;
	/**
	 * Set only by the close icon; closing by back or an outside tap leaves it false, which selects
	 * the other analytics label in onDismiss.
	 */
	private boolean isClickSignBtnClose = false;
	private SharedPrefUtil sp;
	private SignInSecondDialog	signDialog;
	/**
	 * The content view must be set before initView, which looks up its views by id.
	 */
	public SignInDialog(Context context, List<Sign> data) {
		super(context,R.style.signDlgTheme);
		mCtx = context;
		mData = data;
		setContentView(R.layout.dlg_signin);
		initView();
	}
	private void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.rcl_sign1);
		btnSign = (Button) findViewById(R.id.btn_sign);
		ivCloseIcon = (ImageView) findViewById(R.id.iv_close_icon);
		 SignLayoutManager  layout = new SignLayoutManager(lineSize, PublicUtils.dip2px(mCtx, 10.0F));
		 recyclerView.setLayoutManager(layout);
		 adapter = new SignAdapter(mData, mCtx);
		 recyclerView.setAdapter(adapter);
		 adapter.setOnSignGiftListener(this);
		 setOnDismissListener(this);
		 setOnShowListener(this);
		 // The preference file name is keyed by user, e.g. user 42 gives "42_sign", so each
		 // account keeps its own flag.
		 sp = new SharedPrefUtil(mCtx, UserManager.getUserID()+"_sign");

		 ivCloseIcon.setOnClickListener(this);
		 btnSign.setOnClickListener(this);
		 
		 setCanceledOnTouchOutside(true);
		 setCancelable(true);
		 // For example, draw states [1, 1, 0, 1] leave isSigned false; all non-zero leaves it
		 // true.
		 for (int i = 0; i < mData.size(); i++) {
			Sign sign = mData.get(i);
			if (sign.getDrawState()==0) {
				isSigned = false;
			}
		}
		 
		sp.putBoolean("today_is_sign", isSigned);
		sp.commit();

		// Posted during construction, before the dialog is shown.
		if (isSigned) {
			EventBusManager.getInstance().post(new SignEvent(4));
		}
		btnSign.setText(isSigned ? getContext().getString(R.string.signed_get_gift) : 
			getContext().getString(R.string.sign_get_gift));
		btnSign.setBackgroundDrawable(isSigned ? 
				getContext().getResources().getDrawable(R.drawable.li_btn_bg_signed) : getContext().getResources().getDrawable(R.drawable.li_btn_bg_sign));
		getWindow().setBackgroundDrawableResource(R.color.transparent_color);
		getWindow().setWindowAnimations(R.style.signDlgAnim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign:
			if (adapter!=null) {
				// The adapter decides what signing does; results come back through onClickSign and
				// onSignGetGift.
				adapter.onSignClick();
			}
			break;
		case R.id.iv_close_icon:
			isClickSignBtnClose = true;
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(isClickSignBtnClose)
		{
			TCAgent.onEvent(getContext(), "签到", "点击签到面板关闭按钮");
		}
		else
		{
			TCAgent.onEvent(getContext(), "签到", "关闭签到面板");
		}
 
		// Posted on every dismissal, including the one triggered from onSignGetGift.
		EventBusManager.getInstance().post(new SignEvent(2));

	}

	@Override
	public void onShow(DialogInterface dialog) {
		EventBusManager.getInstance().post(new SignEvent(3));
	}
	@Override
	public void onClickSign() {
		// Updates only the button and the stored flag; the isSigned field is left as it is.
		btnSign.setText(getContext().getString(R.string.signed_get_gift));
		btnSign.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.li_btn_bg_signed));
		sp.putBoolean("today_is_sign", true);
		sp.commit();
	}
	@Override
	public void onSignGetGift(int clickItemIndex) {
		// clickItemIndex indexes mData and must be in range.
		Sign sign = mData.get(clickItemIndex);
		// Called only after a successful sign (before onClickSign), so the claim is reported as done.
		isSigned = true;
 
		int isPackage = sign.getIsPackage();
		ArrayList<Sign> signList = new ArrayList<Sign>();
		 
		// A package (isPackage 1) shows its whole goods list in the second dialog; any other value
		// shows the single item.
		if(isPackage==1)
		{
			signList.addAll(sign.getGoodsList()) ;
		}
		else
		{
			signList.add(sign);
		}
		
		// The null check means an instance creates and shows the follow-up dialog at most once.
		if(signDialog==null)
		{
			signDialog = new SignInSecondDialog(getContext(), signList, adapter.getDayDescStr(clickItemIndex));
			signDialog.show();
		}
		
		// Dismissing runs onDismiss, which logs the non-close-icon label and posts SignEvent(2).
		dismiss();
		
		// 	签到
		Map<String,String> map = new HashMap<String,String>();
		map.put("记录用户id", ""+UserManager.getUserID());
		map.put("第几天", adapter.getDayDescStr(clickItemIndex));
		map.put("礼物id", sign.getGoodsId());
  
		// Reports the goods list size, or "0" when there is no list.
		map.put("礼物数量", (sign.getGoodsList()!=null)?(""+sign.getGoodsList().size()):"0");
 
		if(isSigned)
		{
			map.put("是否领取成功", "是");
		}
		else
		{
			map.put("是否领取成功", "否");
		}
		TCAgent.onEvent(getContext(), "签到", "点击签到面板签到按钮",map);
	}
	
}
