/*
 * Shows a row of level icons that can be tapped, built from a JSON string. displayIdentity reads
 * the "status" object into an IdentityModel and turns its nobleLevel and emceeLevel into drawable
 * ids kept in array1. It then makes the view visible and posts a rebuild that replaces all child
 * views with one horizontal row of those icons. Tapping an icon shows a popup with that level's
 * label; the view itself, as a Runnable posted on a Handler, dismisses the popup 5000 ms later.
 * destory should be called when the host goes away, to close the popup and cancel that pending
 * dismissal.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeIdentityView extends LinearLayout implements View.OnClickListener,Runnable{
	
	private static final int  MAX_DELAY = 5000;
	
	LayoutInflater inflater;
	/**
	 * At most one popup is kept; showPop dismisses the previous one before creating another.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Created lazily on the first icon tap and dropped by destory; it carries this view's run() as
	 * the delayed dismissal.
	 */
	private Handler mHandler;
	
	public RechargeIdentityView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public RechargeIdentityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	@SuppressLint("NewApi")
	public RechargeIdentityView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// Hidden until displayIdentity finds a "status" object.
		setVisibility(View.GONE);
		inflater = LayoutInflater.from(getContext());
	}
	
	/**
	 * Set by every constructor before init(); used to create the child views.
	 */
	Context context;
	private void addGrayIcons(final int width){
		// Clears earlier rows so repeated displayIdentity calls replace the icons rather than
		// stacking them.
		removeAllViews();
		addLineOne(width);
	}

	/**
	 * Drawable ids in display order: the noble icon first, then the emcee icon, so zero to two
	 * entries.
	 */
	List<Integer> array1 = new ArrayList<Integer>();
	
	public void displayIdentity(String str) {
		// Cleared first so each call starts from no icons. Malformed JSON is only logged, and a
		// missing "status" leaves the current children and visibility as they are.
		array1.clear();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject jsonStatus = null;
			if(jsonObject.has("status")){
				jsonStatus = jsonObject.getJSONObject("status");
			}
			if(jsonStatus != null) {
				IdentityModel identify = new IdentityModel(jsonStatus);
				createIdentity(identify);
			}
		} catch (JSONException e) {
			LogUtils.printStackTrace(e);
		}
		
	}

	private void createIdentity(IdentityModel mdel) {
		// Only noble levels 1, 2 and 6 to 13 have an icon; any other value, for example 0 or 3 to
		// 5, adds none.
		switch (mdel.nobleLevel) {
		case 1:
			array1.add(R.drawable.icon_yellow_vip);
			break;
		case 2:
			array1.add(R.drawable.icon_vip);
			break;
		case 6:
			array1.add(R.drawable.icon_fushang);
			break;
		case 7:
			array1.add(R.drawable.icon_daheng);
			break;
		case 8:
			array1.add(R.drawable.icon_super_daheng);
			break;
		case 9:
			array1.add(R.drawable.icon_caizhu);
			break;
		case 10:
			array1.add(R.drawable.icon_super_caizhu);
			break;
		case 11:
			array1.add(R.drawable.icon_super_fuwen);
			break;
		case 12:
			array1.add(R.drawable.icon_shoufu);
			break;
		case 13:
			array1.add(R.drawable.icon_zhizun);
			break;
		default:
			break;
		}
			// Emcee levels 1 to 7 each add one star icon; other values add none.
			switch (mdel.emceeLevel) {
			case 1:
				array1.add(R.drawable.icon_emcee_star1);
				break;
			case 2:
				array1.add(R.drawable.icon_emcee_star2);
				break;
			case 3:
				array1.add(R.drawable.icon_emcee_star3);
				break;
			case 4:
				array1.add(R.drawable.icon_emcee_star4);
				break;
			case 5:
				array1.add(R.drawable.icon_emcee_star5);
				break;
			case 6:
				array1.add(R.drawable.icon_emcee_star6);
				break;
			case 7:
				array1.add(R.drawable.icon_emcee_star7);
				break;
			default:
				break;
			}
			// The view becomes visible even when neither switch added an icon, which gives an
			// empty row. Example: nobleLevel 6 with emceeLevel 3 gives array1 = [icon_fushang,
			// icon_emcee_star3].
			setVisibility(View.VISIBLE);
			// Posted to the view's queue so the rebuild runs on the UI thread after this call has
			// returned.
			post(new Runnable() {
				@Override
				public void run() {
					int width = RechargeIdentityView.this.getMeasuredWidth();
					addGrayIcons(width);
				}
			});
	}
	
	private void addLineOne(int width) {
		// 20 dp converted to pixels; the 10 px gap and the 6 px top margin below are raw pixels
		// and do not scale with density.
		int iconWidth = dip2Px(20);
		int margin = 10 ;
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 6, 0, 0);
		linearLayout.setLayoutParams(llp);
		
		addGrayIcon(linearLayout, iconWidth, margin);
		
		addView(linearLayout);
	}
	
	private void addGrayIcon(LinearLayout parent,int iconWidth,int margin){
		// One LayoutParams object is shared by every icon in the row.
		LayoutParams lp = new LayoutParams(iconWidth, iconWidth);
		for (int i = 0; i < array1.size();i++) {
			if(i < array1.size() -1){
				lp.setMargins(0, 0, margin, 0);
			}
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(array1.get(i));
			// The drawable id is stored as the tag so onClick can choose the label without keeping
			// another lookup.
			imageView.setTag(array1.get(i));
			imageView.setOnClickListener(this);
			parent.addView(imageView);
		}
	}
	
	private void addOtherLine(int width) {
		int horizontalMargin = 70;
		int margin = dip2Px(8);
		int iconWidth = (width -(horizontalMargin + margin*2)) / 8;
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 30, 0, 6);
		linearLayout.setLayoutParams(llp);
		
		LayoutParams lp = new LayoutParams(iconWidth, iconWidth);
		
		addView(linearLayout);
	}
	
	private int dip2Px(float dp){
		// Rounds to the nearest pixel: 20 dp at density 1.5 gives 30 + 0.5 = 30.5, which truncates
		// to 30.
		return (int)(getContext().getResources().getDisplayMetrics().density * dp + 0.5F);
	}

	@Override
	public void onClick(View v) {
		// Reads the Integer tag set in addGrayIcon; an id not matched below leaves the popup text
		// empty.
		int i = (Integer) v.getTag();
		String mText = "";
		if(i == R.drawable.icon_yellow_vip){
			mText = "黄色vip";
		}else if(i == R.drawable.icon_vip){
			mText = "红色vip";
		}else if(i == R.drawable.icon_fushang){
			mText = "富商";
		}else if(i == R.drawable.icon_daheng){
			mText = "大亨";
		}else if(i == R.drawable.icon_super_daheng){
			mText = "超级大亨";
		}else if(i == R.drawable.icon_caizhu){
			mText = "财主";
		}else if(i == R.drawable.icon_super_caizhu){
			mText = "超级财主";
		}else if(i == R.drawable.icon_super_fuwen){
			mText = "超级富豪";
		}else if(i == R.drawable.icon_shoufu){
			mText = "首富";
		}else if(i == R.drawable.icon_zhizun){
			mText = "至尊";
		}else if(i == R.drawable.icon_emcee_star7){
			mText = "天使主持";
		}else if(i == R.drawable.icon_emcee_star6){
			mText = "超级主持";
		}else if(i == R.drawable.icon_emcee_star5){
			mText = "五星主持";
		}else if(i == R.drawable.icon_emcee_star4){
			mText = "四星主持";
		}else if(i == R.drawable.icon_emcee_star3){
			mText = "三星主持";
		}else if(i == R.drawable.icon_emcee_star2){
			mText = "二星主持";
		}else if(i == R.drawable.icon_emcee_star1){
			mText = "一星主持";
		}
		showPop(mText,v);
		// Restarts the 5000 ms dismissal for the popup just shown.
		popAutoDismiss();
	}
	
	private void popAutoDismiss(){
		if(mHandler == null){
			mHandler = new Handler();
		}
		// Removes any earlier pending dismissal first, so an older tap's timer cannot close this
		// newer popup early.
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, 5000);
	}
	
	private void showPop(String msg, View v) {
		disMissPop();
		TextView tv = new TextView(getContext());
		tv.setTextColor(Color.parseColor("#323232"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setBackgroundResource(R.drawable.identity_alert_bg);
		tv.setText(msg);
		mPopupWindow = new PopupWindow(tv, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,false);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty background drawable is set along with outside touch, so that a touch outside
		// the popup can dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
		
		// Shifts left by half the icon width and up by three icon heights from the icon's bottom
		// edge. For a 40 px icon that is x = -20 and y = -120, so the popup's top sits 80 px above
		// the icon's top.
		mPopupWindow.showAsDropDown(v, - v.getMeasuredWidth() / 2,-v.getMeasuredHeight() * 3);
	}
	
	private void disMissPop(){
		// Only a popup that is still showing is dismissed and cleared.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	@Override
	public void run() {
		disMissPop();
	}
	
	/**
	 * 关闭弹窗并取消待执行的自动关闭
	 */
	public void destory(){
		disMissPop();
		if(mHandler != null){
			mHandler.removeCallbacks(this);
		}
		// Cleared so that a later tap creates a fresh Handler.
		mHandler = null;
	}

}
