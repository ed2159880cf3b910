/*
 * Static helpers for the app's screens: screen size and density lookups, loading and alert
 * dialogs, parsing of an "&"-separated key=value live-data string, Intents that open live, web,
 * room, recharge and chat screens, and two 720×1280 share images drawn on a Canvas and saved to
 * storage. Screen size is read once from the default display and kept in static fields, which the
 * getters fill on first use. Each Intent helper either starts an activity itself or fills the
 * caller's Intent and returns it for the caller to start. Both share-image methods lay out
 * elements from top to bottom, carrying a running y position so that each element sits below the
 * one before.
 */
package com.eldanex.commerce.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AnchorInfoEvent;
import com.eldanex.commerce.bean.TagBean;
import com.eldanex.commerce.lib.LiveCompat;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.ui.room.AnimLoadingDialog;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.commerce.ui.personal.RechargeFailActivity;
import com.eldanex.commerce.ui.personal.RechargeOKActivity;

import io.rong.imlib.model.Conversation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 显示类的一些操作封装
 */
public class UIUtils {
	 public static final String TAG = "UIUtils";

	 public static final String ROOM_ID = "room_id";
	 public static final String ANCHOR_ID = "anchor_id";

	 public static boolean openSweepstake = false ;
	 public static String broadcastUrl = null ;
	 
	    /**
	     * These values equal Android's densityDpi buckets, so the switch in getDensityDpiToString
	     * only matches devices that report exactly one of them.
	     */
	    private static final int DENSITY_LOW = 120;
	    private static final int DENSITY_MEDIUM = 160;
	    private static final int DENSITY_HIGH = 240;
	    private static final int DENSITY_XHIGH = 320;
	    private static final int DENSITY_XXHIGH = 480;
	    private static final int DENSITY_XXXHIGH = 640;
	 
	 /**
	  * The first call reads the display through readScreenSize, and later calls return the cached
	  * value.
	  */
	 public static int getScreenWidth() {
	    	
	    	if(SCREEN_WIDTH == 0){
	    		 readScreenSize();
	    	}
	        return SCREEN_WIDTH;
	    }

	    public static int getScreenHeight() {
	        if (SCREEN_HEIGHT == 0) {
	            readScreenSize();
	        }
	        return SCREEN_HEIGHT;
	    }
	    /**
	     * Queries the default display on every call instead of caching, so the result follows the
	     * current display metrics.
	     */
	    public static int getDensityDpi(){
	    	 DisplayMetrics dm = new DisplayMetrics();
	         WindowManager win = (WindowManager) LiveApplication.getInstance().getSystemService(
	                 Context.WINDOW_SERVICE);
	         win.getDefaultDisplay().getMetrics(dm);

	         return dm.densityDpi;
	    }
	    /**
	     * Any densityDpi outside the six buckets falls to the default, so a device reporting 213
	     * or 400 still gets "DENSITY_XHIGH".
	     */
	    public static String getDensityDpiToString(){
	    	int densityDpi = getDensityDpi() ;
	    	String dpi = null ;
	    	
	    	switch (densityDpi) {
			case DENSITY_HIGH:
				dpi = "DENSITY_HIGH" ;
				break;
				
			case DENSITY_XHIGH:
				dpi = "DENSITY_XHIGH" ;
				break;
				
			case DENSITY_LOW:
				dpi = "DENSITY_LOW" ;
				break;
				
			case DENSITY_MEDIUM:
				dpi = "DENSITY_MEDIUM" ;
				break;
				
			case DENSITY_XXHIGH:
				dpi = "DENSITY_XXHIGH" ;
				break;
				
			case DENSITY_XXXHIGH:
				dpi = "DENSITY_XXXHIGH" ;
				break;
	
			default:
				dpi = "DENSITY_XHIGH" ;
				break;
			}
	    	
	    	return dpi ;
	    }
	    
	    /**
	     * Clamps the bucket name to the middle four: "DENSITY_LOW" becomes "DENSITY_MEDIUM" and
	     * "DENSITY_XXXHIGH" becomes "DENSITY_XXHIGH", and every other name passes through
	     * unchanged.
	     */
	    public static String getAvailableDpi(){
	    	String dpi = getDensityDpiToString() ;
	    	if(TextUtils.equals("DENSITY_LOW", dpi)){
	    		dpi = "DENSITY_MEDIUM" ;
	    	}else if(TextUtils.equals("DENSITY_XXXHIGH", dpi)){
	    		dpi = "DENSITY_XXHIGH" ;
	    	}
	    	
	    	return dpi ;
	    }
	    /**
	     * Zero means the display has not been read yet; readScreenSize writes both fields
	     * together.
	     */
	    private static int SCREEN_WIDTH = 0;
	    private static int SCREEN_HEIGHT = 0;
	    /**
	     * Stores the default display's pixel size and, on screens below the large size class,
	     * makes sure width is the shorter side.
	     */
	    private static void readScreenSize() {
	        DisplayMetrics dm = new DisplayMetrics();
	        WindowManager win = (WindowManager) LiveApplication.getInstance().getSystemService(
	                Context.WINDOW_SERVICE);
	        win.getDefaultDisplay().getMetrics(dm);

	        SCREEN_WIDTH = dm.widthPixels;
	        SCREEN_HEIGHT = dm.heightPixels;
	        
	        boolean isLargeScreen = (LiveApplication.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	        LogUtils.d(TAG, "screen width " + SCREEN_WIDTH + " height " + SCREEN_HEIGHT + " " + isLargeScreen);
	        // The three XORs exchange the two fields without a temporary, so a landscape reading
	        // of 1920×1080 is stored as width 1080 and height 1920. Large screens keep the size as
	        // reported.
	        if (SCREEN_HEIGHT < SCREEN_WIDTH && !isLargeScreen) {
	            SCREEN_WIDTH ^= SCREEN_HEIGHT;
	            SCREEN_HEIGHT ^= SCREEN_WIDTH;
	            SCREEN_WIDTH ^= SCREEN_HEIGHT;
	        }
	    }
	    /**
	     * Uses a 4:3 area across the portrait width, so a 1080 px wide screen gives 1080 * 3 / 4 =
	     * 810.
	     */
	    public static int getVideoAreaHeight() {
	        return getScreenWidth() * 3 / 4;
	    }
	    
	    /**
	     * Returns the shown dialog so the caller can later pass it to dismissAnimLoading; the
	     * layout is set only after show() has been called on it.
	     */
	    public static Dialog showAnimLoading(Context context, String msg, boolean canWatchOutsideTouch, boolean dimbBehindEnabled) {
	    	AnimLoadingDialog loadingDialog;
	    	loadingDialog = new AnimLoadingDialog(context)
	        .setWatchOutsideTouch(canWatchOutsideTouch)
	        .setDimBehindEnabled(dimbBehindEnabled).setCentered(true);
			loadingDialog.show();
			loadingDialog.setContentView(R.layout.loading_dlg_layout);
	        LogUtils.i(TAG, "loadingDialog show context = " + context + ", dialog = " + loadingDialog);
	        return loadingDialog;
	    }
	    
		/**
		 * A null dialog or one that is not showing is only logged, so calling this twice or before
		 * any show is harmless.
		 */
		public static void dismissAnimLoading(Dialog loadingDialog) {
	    	LogUtils.i(TAG, "loadingDialog dismiss dialog = " + loadingDialog);
	        if (loadingDialog != null && loadingDialog.isShowing()) {
	        	loadingDialog.dismiss();
	        }
	    }
	    /**
	     * 显示通用的Dialog
	     * @param context
	     * @param title
	     * @param message
	     * @param positiveStr
	     * @param NegativeStr
	     * @param onClickListener
	     * @param onDialogDismissCallBack
	     * @param isCanceledOnTouchOutside
	     * @return
	     */
	    public static GAlertDialog showDialog(Context context,CharSequence title,
	            CharSequence message,CharSequence positiveStr,CharSequence NegativeStr, 
	            DialogInterface.OnClickListener onClickListener ,GAlertDialog.OnDialogDismissCallBack onDialogDismissCallBack,
	            boolean isCanceledOnTouchOutside){
	        // Stays null when building or showing throws, since the exception is logged and
	        // swallowed, so callers must check the result for null.
	        GAlertDialog dialog = null;
	        try {
	            GAlertDialog.Builder builder = new GAlertDialog.Builder(context);
	            // A null title leaves the builder without a title.
	            if(title != null){
	                builder.setTitle(title);
	            }
	            builder.setMessage(message);
	            builder.setPositiveButton(positiveStr);
	            builder.setNegativeButton(NegativeStr);
	            builder.setOnClickListener(onClickListener);
	            builder.setDissmissCallBack(onDialogDismissCallBack);
	            builder.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
	            // The button text colour is applied to the dialog that show() returns, after it is
	            // on screen.
	            dialog = builder.show().setButtonTextColor(context.getResources().getColor(R.color.theme_color_text_and_bg));
	        } catch (Exception e) {
	            LogUtils.printStackTrace(e);
	            e.printStackTrace();
	        }
	        return dialog;
	    }
	    
	    /**
	     * liveData=3520309+183825&PrtcType=2&QueryTime=105304&SendTime=105305&UdpCapacity=0&MicIndex=6&MicName=用户2&MicType=2&MicUrl=203.0.113.10&MicPort=9300&CmsAddr=203.0.113.10&CmsPort=9071&AudioChannelID=577816281&VideoChannelID=0&TTL=180&Valid=1
	     * @param live_data
	     * @return
	     */
	    public static LiveData getLiveData(String live_data) {
	    	// Splits on "&" and takes everything after the first "=" of each matching segment; for
	    	// "MicType=2" micType becomes "2". Keys not present leave their fields at the LiveData
	    	// defaults, and a null string throws NullPointerException from split.
	    	LiveData liveData = new LiveData();
			String[] array = live_data.split("&") ;
			for(int i = 0 ; i < array.length ; i++){
				// Matching uses contains, so the checks run in this order and a segment fills at
				// most one field.
				if(array[i].contains("MicType=")){
					liveData.micType = array[i].substring(array[i].indexOf("=")+1, array[i].length());
				}else if(array[i].contains("CmsAddr=")){
					liveData.cmsAddr = array[i].substring(array[i].indexOf("=")+1, array[i].length());
				}else if(array[i].contains("CmsPort=")){
					liveData.cmsPort = array[i].substring(array[i].indexOf("=")+1, array[i].length());
				}else if(array[i].contains("MicIndex=")){
					liveData.micIndex = array[i].substring(array[i].indexOf("=")+1, array[i].length());
				}else if(array[i].contains("AudioChannelID=")){
					liveData.audioChannelID = array[i].substring(array[i].indexOf("=")+1, array[i].length());
				}else if(array[i].contains("VideoChannelID=")){
					liveData.videoChannelID = array[i].substring(array[i].indexOf("=")+1, array[i].length());
				}
			}
			return liveData ;
			
		}
	    
	    /**
	     * Opens the live page for a single anchor, passed as the "main" extra.
	     */
	    public static void enterLiveRoom (Context activity, HomeAnchor main  ) {
        	
        	Intent intent = new Intent(activity , LivePageActivity.class) ;
        	// Gives the extras the caller's class loader, so the receiving side can read back the
        	// parcelled HomeAnchor.
        	intent.setExtrasClassLoader(activity.getClassLoader());  
        	
        	intent.putExtra("main", main);
        	activity.startActivity(intent);
        }
	    
	    /**
	     * Sends the whole anchor list together with the uuid and the selected anchor, so the live
	     * page can move between entries.
	     */
	    public static void enterLiveList(Activity activity , String uuid ,ArrayList<HomeAnchor>  list , HomeAnchor main ){
        	Intent intent = new Intent(activity , LivePageActivity.class) ;
        	
        	intent.putParcelableArrayListExtra("list", list);
    		
        	intent.putExtra("uuid",uuid);
        	
        	
        	intent.putExtra("main", main);
        	
       	 	activity.startActivity(intent);
        }
	    
	    public static void startWebViewActivity(Context activity , String url  , boolean show_title){
	    	Intent intent = new Intent(activity , WebViewActivity.class) ;
	    	intent.putExtra("url", url);
	    	intent.putExtra("show_title", show_title);
	    	activity.startActivity(intent);
	    }
	    
	    /**
	     * Stores the URL under WebViewActivity's own key and returns the same Intent so calls can
	     * be chained.
	     */
	    public static Intent putEenterActionWebParams(Intent intent, String url) {
	        intent.putExtra(WebViewActivity.URL, url);
	        return intent;
	    }
	    
		/**
		 * Builds a RoomDetailInfo from the separate fields, with the room id turned into an int by
		 * Utils.parseStr2Int, and then hands off to the RoomDetailInfo overload, which adds the
		 * extras and flags.
		 */
		public static Intent putEnterRoomParams(Intent intent, String roomId,
				String room_name, String room_face, String anchorId,
				String refferKey) {
			RoomDetailInfo info = new RoomDetailInfo();
			info.room_id = Utils.parseStr2Int(roomId) ;
			info.room_name = room_name ;
			info.room_face = room_face ;
			return putEnterRoomParams(intent, info, anchorId, refferKey);
		}
		
		//进入一对一page
		public static Intent enterEnterOne2onePlay(Intent intent, String room_caller_name,
				String room_caller_url,String room_caller_id ,String refferKey) {
			// setFlags replaces any flags already on the Intent, and addFlags then adds
			// SINGLE_TOP, so an existing instance of the target activity is brought back and
			// receives the Intent instead of a new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        
			// The room id stored here is the current user's id as a string, not an id passed in by
			// the caller.
			intent.putExtra("room_id", "" + UserManager.getUserID() );
			intent.putExtra("room_caller_name", room_caller_name );
			intent.putExtra("room_caller_url", room_caller_url );
			intent.putExtra("room_caller_id", room_caller_id );
		     return intent;
		}
		
		/**
		 * The referral value is stored under "referKey". The anchor extra is written only when
		 * anchorId is non-null, so the receiver must handle its absence.
		 */
		public static Intent putEnterRoomParams(Intent intent, RoomDetailInfo roomDetail, String anchorId,
	            String refferKey) {
	        intent.putExtra("roomDetail", roomDetail);
	        intent.putExtra("referKey", refferKey);
	        if (anchorId != null) {
	        	intent.putExtra("AnchorId", anchorId);
	        }
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        return intent;
	    }
		
		/**
		 * Brings RoomActivity forward, clearing whatever is above it, and then finishes the
		 * calling activity.
		 */
		public static void goToSourceActivity(Activity context) {
				context.getIntent().getStringExtra("FromWhichActivity");
				Intent intent = new Intent();
				intent.setClass(context, RoomActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
				context.finish();
		}
		
		/**
		 * 启动充值失败页面
		 */
		public static void startRechargeFailActivity(Activity context) {
			// Reuses the current activity's own Intent and only changes its target class, so every
			// extra it already holds is passed on to the failure page.
			Intent intent = context.getIntent();
			intent.setClass(context, RechargeFailActivity.class);
			context.startActivity(intent);
		}

		/**
		 * 启动充值成功页面
		 */
		public static void startRechargeOKActivity(Activity context, long chargeMoney, long score) {
			// Like the failure page it reuses the current Intent, with the amounts added as long
			// extras "chargeMoney" and "coin".
			Intent intent = context.getIntent();
			intent.setClass(context, RechargeOKActivity.class);
			intent.putExtra("chargeMoney", chargeMoney);
			intent.putExtra("coin", score);
			context.startActivity(intent);
		}
		
		/**
		 * Draws a 720×1280 reward card and writes it as a JPEG. A null nickName throws
		 * NullPointerException at the length check, and names longer than 3 characters are cut to
		 * 3 followed by "..." ("abcdef" gives "abc...").
		 */
		public static String createRewardShare(Context context, String nickName, long coinNum, long qNumber) {
			int pixel_w = 720;
			int pixel_h = 1280;
			String nickName_sub = null ;
			
			if(nickName.length() > 3){
				 nickName_sub = nickName.substring(0,3)+"...";
			}else{
				nickName_sub = nickName ;
			}
			
			Bitmap bitmap = Bitmap.createBitmap(pixel_w, pixel_h, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			
			// 设置背景渐变预先定义一个颜色组
			int[] colors = new int[] {
			Color.parseColor("#231954"),
			Color.parseColor("#37014A"), };
			
			Shader mShader = new LinearGradient(0, 0, 0, pixel_h, colors, new float[] {
					0, 1 },
					Shader.TileMode.MIRROR);
			
			// 产生个渐变颜色，这是用shade,注意：这里的中点是按照百分比来的(0~1f);
			// 另外需要注意Relative to the shape being drawn（相对于绘制的形状
			
			Paint paint = new Paint(); // 产生一个画笔
			paint.setAntiAlias(true);
			paint.setShader(mShader); // 把渐变色给画笔
			canvas.drawPaint(paint);
			
			Drawable drawable = LiveCompat.getDrawable(context,R.drawable.share_reward_ico);
			// The icon is a square 40% of the width (288 px), centred horizontally: x from 216 to
			// 504, y from 40 to 328.
			int left = (int)(pixel_w * 0.4f) ;
			int l = (pixel_w - left) / 2 ;
			int w = (pixel_w + left) / 2 ;
			int h = 40  + left;
			drawable.setBounds(l, 40, w, h);
			drawable.draw(canvas);
			
			// Main text is drawn at 20 * 2.5 = 50 px and the secondary lines at 14 * 2.5 = 35 px.
			float factor = 2.5f;
			float match = 20 * factor;
			float match_title = 14 * factor;
			String rewardTxt;
			// Amounts above 10000 are shown in units of ten thousand with integer division, so
			// 25999 gives 2. Exactly 10000 keeps the plain form.
			if (coinNum > 10000) {
				rewardTxt = String.format("恭喜%s获得%d万币的奖励", nickName_sub, coinNum/10000);
			}
			else {
				rewardTxt = String.format("恭喜%s获得%d币的奖励", nickName_sub, coinNum);
			}
			
			int id = Color.parseColor("#ffffff");
			int nn = Color.parseColor("#a6caf9");
			int qn = Color.parseColor("#fdd031");
			
			Rect rt = new Rect();
			
			Paint txtPt = new Paint();
			txtPt.setAntiAlias(true);
			txtPt.setTextSize(match); // 设置居中的文字
			txtPt.getTextBounds(rewardTxt, 0, rewardTxt.length(), rt);
			// The full sentence is measured once to centre it; its pieces are then drawn one by
			// one from this x, so the measured width and the pieces have to stay in step.
			int pos_x = (pixel_w - (rt.right - rt.left)) / 2;
			int pos_y = 40 + left + 50 + (rt.bottom - rt.top);
			
			// bg and ed mark each piece of rewardTxt: the 2-character greeting, the nickname, 2
			// more characters, the amount, then the last 3 characters. The lengths used here must
			// match the format strings above, or substring cuts in the wrong place or throws.
			int bg = 0;
			int ed = 2;
			txtPt.setColor(id);
			canvas.drawText(rewardTxt.substring(bg, ed), pos_x, pos_y, txtPt);
			txtPt.getTextBounds(rewardTxt, bg, ed, rt);
			// After each piece, x moves on by that piece's measured width so the next colour
			// begins where the last ended.
			pos_x+= rt.right - rt.left;
			
			bg = ed;
			ed += nickName_sub.length();
			txtPt.setColor(nn);
			canvas.drawText(rewardTxt.substring(bg, ed), pos_x, pos_y, txtPt);
			txtPt.getTextBounds(rewardTxt, bg, ed, rt);
			pos_x+= rt.right - rt.left;
			
			bg = ed;
			ed += 2;
			txtPt.setColor(id);
			canvas.drawText(rewardTxt.substring(bg, ed), pos_x, pos_y, txtPt);
			txtPt.getTextBounds(rewardTxt, bg, ed, rt);
			pos_x+= rt.right - rt.left + 10;
			
			bg = ed;
			// The amount piece's length is recomputed with the same branch as the sentence; 25000
			// gives "2万币", 3 characters.
			if (coinNum > 10000) {				
				ed += String.format("%d万币", coinNum/10000).length();
			}
			else {
				ed += String.format("%d币", coinNum).length();
			}
			txtPt.setColor(qn);
			canvas.drawText(rewardTxt.substring(bg, ed), pos_x, pos_y, txtPt);
			txtPt.getTextBounds(rewardTxt, bg, ed, rt);
			pos_x+= rt.right - rt.left + 10;
			
			bg = ed;
			ed += 3;
			txtPt.setColor(id);
			canvas.drawText(rewardTxt.substring(bg, ed), pos_x, pos_y, txtPt);
			txtPt.getTextBounds(rewardTxt, bg, ed, rt);
			
			rewardTxt = "跟随Ta快去瓜分币值吧";
			
			txtPt.setTextSize(match_title); // 设置居中的文字
			txtPt.getTextBounds(rewardTxt, 0, rewardTxt.length(), rt);
			pos_x = (pixel_w - (rt.right - rt.left)) / 2;
			// The second line's baseline is 50 px plus its own text height below the first line.
			pos_y = pos_y + 50 + (rt.bottom - rt.top);
			canvas.drawText(rewardTxt, pos_x, pos_y, txtPt);
			
			drawable =LiveCompat.getDrawable(context,R.drawable.share_reward_qr);
			// The QR square is 180 px (25% of 720), spanning x 270 to 450 and y 920 to 1100. Its
			// bottom, pixel_h - 180, and its top, 1100 - 180, give the same 180 px height.
			int width_qr = (int)(pixel_w * 0.25f);
			l = (pixel_w - width_qr) / 2 ;
			w = (pixel_w + width_qr) / 2 ;
			h = pixel_h-180;
			int top = 1100 - width_qr;
			drawable.setBounds(l, top, w, h);
			drawable.draw(canvas);
			
			String txt_fst = "答题领币组团瓜分，答对12题瓜分";
			String txt_coin = null;
			String txt_last = null;
				
			if (qNumber > 10000) {
				txt_coin = String.valueOf(qNumber/10000);
				txt_last = String.valueOf("万币");
			}
			else {				
				txt_coin = String.valueOf(qNumber);
				txt_last = String.valueOf("币");
			}
			
			// This line sits 40 px above the QR code. Paint is still white from the last reward
			// piece, and the text size is still 35 px.
			pos_y = top - 40;
			
			txtPt.getTextBounds(txt_fst, 0, txt_fst.length(), rt);
			int w_fst = rt.right - rt.left;
			txtPt.getTextBounds(txt_coin, 0, txt_coin.length(), rt);
			int w_coin = rt.right - rt.left;
			txtPt.getTextBounds(txt_last, 0, txt_last.length(), rt);
			int w_last = rt.right - rt.left;

			// The three parts are measured separately and centred as one run, then drawn side by
			// side with only the amount in the highlight colour.
			int w_pos = (pixel_w - w_fst - w_coin - w_last) / 2;
			canvas.drawText(txt_fst, w_pos, pos_y, txtPt);
			
			txtPt.setColor(qn);
			canvas.drawText(txt_coin, w_pos + w_fst, pos_y, txtPt);
			
			txtPt.setColor(id);
			canvas.drawText(txt_last, w_pos + w_fst + w_coin, pos_y, txtPt);
			
			txtPt.setTextSize(match_title); // 设置居中的文字
			rewardTxt = "长按二维码去答题";
			
			txtPt.getTextBounds(rewardTxt, 0, rewardTxt.length(), rt);
			pos_x = (pixel_w - (rt.right - rt.left)) / 2;
			pos_y = pixel_h - 100;
			canvas.drawText(rewardTxt, pos_x, pos_y, txtPt);
			
			// A fixed file name is used, so each call overwrites the previous image. If writing
			// fails, the error is logged and an empty path is returned.
			String imagePath = Environment.getExternalStorageDirectory()+"/guagua_share.jpg";
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(imagePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
				outStream.close();
			}
			catch(Exception ex) {				
				LogUtils.printStackTrace(ex);
				imagePath = "";
			}
			
			
			// The bitmap is recycled whether or not the write worked, so it must not be used after
			// this method returns.
			bitmap.recycle();
			
			return imagePath;
		}
		/**
		 * Draws a 720×1280 white card with the banner, a QR code, the name, the level badge, up to
		 * two tags, a logo and two text lines, then saves it. The path stays empty if saving
		 * throws IOException.
		 */
		public static String createAnchorInfoShare(Context context, Bitmap bannerBitmap, AnchorInfoEvent anchorInfoEvent){
			
			String imagePath = "";
			int pixel_w = 720;
			int pixel_h = 1280;
			
			Bitmap bitmap = Bitmap.createBitmap(pixel_w, pixel_h, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			
			// 设置背景渐变预先定义一个颜色组
			int[] colors = new int[] {
			Color.parseColor("#ffffff"),
			Color.parseColor("#ffffff") };
			
			// Both gradient stops are the same colour, so the background comes out a flat fill.
			Shader mShader = new LinearGradient(0, 0, 0, pixel_h, colors, new float[] {
					0, 1 },
					Shader.TileMode.MIRROR);
			
			// 产生个渐变颜色，这是用shade,注意：这里的中点是按照百分比来的(0~1f);
			// 另外需要注意Relative to the shape being drawn（相对于绘制的形状
			
			Paint paint = new Paint(); // 产生一个画笔
			paint.setAntiAlias(true);
			paint.setShader(mShader); // 把渐变色给画笔
			canvas.drawPaint(paint);
			
			int bitWidth = bannerBitmap.getWidth();
			int bitHeight = bannerBitmap.getHeight();
			// Both scale factors aim at pixel_w, so the banner is stretched to a 720×720 square at
			// the top whatever its aspect ratio.
			float scaleWidht = (float) pixel_w / bitWidth;
			float scaleHeight = (float) (pixel_w ) / bitHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidht, scaleHeight);
			canvas.drawBitmap(bannerBitmap, matrix, new Paint());
			
			Drawable drawable = LiveCompat.getDrawable(context,R.drawable.share_reward_qr);
			// The QR code is a fixed 200 px square: x 260 to 460, y 620 to 820.
			int l = 520 / 2 ;
			int w = 920 / 2 ;
			int h = pixel_w  -100 ;
			int t = 200 +  h;
			drawable.setBounds(l, h, w, t);
			drawable.draw(canvas);
			
			Rect rt = new Rect();
			Paint txtPt = new Paint();
			txtPt.setAntiAlias(true);
			txtPt.setTextSize(16); // 设置居中的文字
			txtPt.getTextBounds(anchorInfoEvent.getGuagua_name(), 0, anchorInfoEvent.getGuagua_name().length(), rt);
			int color_name = Color.parseColor("#FF333333") ;
			int pos_x  = (pixel_w - (rt.right - rt.left)) / 2;
			// The name's baseline is its own text height below y 850, just under the QR code.
			int pos_y  =  (rt.bottom - rt.top)+850;
			txtPt.setColor(color_name);
			canvas.drawText(anchorInfoEvent.getGuagua_name(), pos_x, pos_y, txtPt);
			
			
			drawable = LiveCompat.getDrawable(context ,PublicUtils.getAuthorLevel(anchorInfoEvent.getGrade()));
			// The level badge is a 15 dp square centred horizontally, 10 dp below the name
			// baseline; pos_y then moves to its bottom.
			int level_h = Utils.dip2px(context, 15);
			l = ( pixel_w - level_h ) / 2 ;
			w = ( pixel_w + level_h ) / 2 ;
			h = pos_y + Utils.dip2px(context, 10);
			t = h + level_h ;
			drawable.setBounds(l, h, w, t);
			drawable.draw(canvas);
			pos_y = t ;
			
			// Tag pills are 30 px wide per character of tag_name and 44 px tall, with 20 px
			// between and above them. Only the first two tags in the list are drawn.
			int width = 30 ;
			int height = 44 ;
			int space = 20 ; //标签之间的间隔
			if(anchorInfoEvent.getSelf_imprlist() != null && anchorInfoEvent.getSelf_imprlist().size()> 0 ){
				RectF rectF_left = new RectF();
				RectF rectF_right = new RectF();
				int length_left = anchorInfoEvent.getSelf_imprlist().get(0).getTag_name().length();
				int length_right = 0 ;
				if(anchorInfoEvent.getSelf_imprlist().size()==1){
					rectF_left.left = (pixel_w - length_left * width )/2 ;
					rectF_left.right = (length_left * width +pixel_w )/2 ;
					
				}else if(anchorInfoEvent.getSelf_imprlist().size()>1){
					length_right = anchorInfoEvent.getSelf_imprlist().get(1).getTag_name().length();
					// Two tags are centred as one run with a 20 px gap. For lengths 2 and 3 the
					// left pill spans 275 to 335 and the right 355 to 445.
					rectF_left.left = (pixel_w - (length_left + length_right )* width - 20 )/2 ;
					rectF_left.right = (length_left * width)+rectF_left.left ;
				}
				rectF_left.top = space + pos_y ;
				rectF_left.bottom = height +rectF_left.top  ;
				// pos_y moves to the bottom of the tag row, so with no tags the logo is placed
				// relative to the level badge instead.
				pos_y = (int) rectF_left.bottom ;
				drawRoundRect (canvas ,rectF_left ,anchorInfoEvent.getSelf_imprlist().get(0));
				if(anchorInfoEvent.getSelf_imprlist().size()>1){
					rectF_right.right =( (length_left+length_right) * width + pixel_w + space )/2 ;
					rectF_right.left = rectF_right.right - length_right * width ;
					rectF_right.top = rectF_left.top ;
					rectF_right.bottom = rectF_left.bottom ;
					drawRoundRect (canvas,rectF_right,anchorInfoEvent.getSelf_imprlist().get(1));
				}
			}
			
			drawable = LiveCompat.getDrawable(context ,R.drawable.li_logo);
			int logo_w = 80;
			// The logo is an 80 px square at x 320 to 400, 60 px below the current y.
			l = (640 / 2) ;
			w = (800 / 2) ;
			h = pos_y+60 ;
			t = h + logo_w ;
			drawable.setBounds(l, h, w, t);
			drawable.draw(canvas);
			
			String title = "呱呱直播";
			txtPt.setTextSize(13); 
			txtPt.getTextBounds(title, 0, title.length(), rt);
			pos_x  = (pixel_w - (rt.right - rt.left)) / 2;
			// The title baseline is 22 px below the logo's bottom, and the subtitle sits 38 px
			// below the title.
			pos_y  =  t+22;
			txtPt.setColor(color_name);
			canvas.drawText(title, pos_x, pos_y, txtPt);
			
			String  subtitle = "高端  高素质  高颜值  一对一私密视频聊天";
			txtPt.setTextSize(12);
			txtPt.getTextBounds(subtitle, 0, subtitle.length(), rt);
			pos_x  = (pixel_w - (rt.right - rt.left)) / 2;
			pos_y  =  pos_y+38;
			int color_subtitle = Color.parseColor("#FF999999");
			txtPt.setColor(color_subtitle);
			canvas.drawText(subtitle, pos_x, pos_y, txtPt);
			
			try {
				// ImgDonwload.saveFile supplies the path that is returned.
				imagePath = ImgDonwload.saveFile(bitmap,
						"anchor_info");
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			bitmap.recycle();
			
			return imagePath;
			
		}
		/**
		 * Fills rectF with a corner radius of 100, which gives pill-shaped ends for the 44 px tall
		 * tags, then draws the tag name in white, centred in it.
		 */
		public static void drawRoundRect(Canvas canvas,RectF rectF ,TagBean tagBean ){
			Paint txtPt = null  ;
			txtPt = new Paint();
			txtPt.setAntiAlias(true);
			txtPt.setColor(Color.parseColor("#FFFF81CE"));
			canvas.drawRoundRect(rectF, 100, 100, txtPt);
			Paint.FontMetrics metrics = txtPt.getFontMetrics();
			// The baseline is placed so that the font's top-to-bottom extent is centred vertically
			// between rectF.top and rectF.bottom.
			float offectY = ( rectF.bottom + rectF.top - metrics.bottom - metrics.top ) / 2  ;
			int color_name = Color.parseColor("#FFFFFFFF") ;
			txtPt.setColor(color_name);
			txtPt.setTextSize(16); 
			Rect rt = new Rect();
			txtPt.getTextBounds(tagBean.getTag_name(), 0, tagBean.getTag_name().length(), rt);
			// Horizontal centring uses the measured text bounds, so text wider than the pill
			// overflows on both sides equally.
			float offectX = rectF.left + (rectF.right-rectF.left - (rt.right-rt.left))/2 ;
			canvas.drawText(tagBean.getTag_name(), offectX, offectY, txtPt);
		}
		
		/**
		 * 启动单聊界面。
		 */
		public static void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title , Bundle bundle) {
			// A null context, an empty or null targetId or a null type is rejected with
			// IllegalArgumentException before any Intent is built.
			if (context == null || TextUtils.isEmpty(targetId) || conversationType == null) {
				throw new IllegalArgumentException();
			}

			// The URI has the app process name as host, then the path "conversation/<type name in
			// lower case>", with targetId and title as query parameters. The chat screen is found
			// by matching this VIEW URI.
			Uri uri = Uri.parse("com.eldanex.guagua://" + context.getApplicationInfo().processName).buildUpon()
					.appendPath("conversation").appendPath(conversationType.getName().toLowerCase(Locale.US))
					.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();

			Intent intent = new Intent("android.intent.action.VIEW", uri);
			// The caller's bundle is copied into the extras only when it is non-null.
			if(bundle != null){
				intent.putExtras(bundle);
			}
			context.startActivity(intent);
		}
		
		/**
		 * Same URI and checks as the overload above, without extra data.
		 */
		public static void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
			if (context == null || TextUtils.isEmpty(targetId) || conversationType == null) {
				throw new IllegalArgumentException();
			}

			Uri uri = Uri.parse("com.eldanex.guagua://" + context.getApplicationInfo().processName).buildUpon()
					.appendPath("conversation").appendPath(conversationType.getName().toLowerCase(Locale.US))
					.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();

			context.startActivity(new Intent("android.intent.action.VIEW", uri));
		}
		
		/**
		 * A userId that does not parse as a long is logged and sent as 0, and the profile screen
		 * is still opened.
		 */
		private void enterUserCenter(Context context , String userId){
	 		long uid = 0;
			try {
				uid = Long.parseLong(userId);
	 		} catch (Exception e) {
	 			e.printStackTrace();
	 		}
	 		Intent intent = new Intent(context, PersonalOtherInfoActivity.class);
	        intent.putExtra("userId", uid);
	        context.startActivity(intent);
		}
		
		 /**
		  * Rounds density times dp, so with density 2.75, 5 dp gives 13.75, rounded to 14 px.
		  */
		 public static int dpToPx(Context context , int dp) {
		        return Math.round(context.getResources().getDisplayMetrics().density * dp);
		    }
		 
		 /**
		  * Works out a width for the list from its widest item plus 60 px of padding. Each item is
		  * built with a null convertView, so every row is inflated and measured afresh on every
		  * call.
		  */
		 public static int getMaxWidth(Context context  ,ListView listView){
				int maxWidth = 100 ;
				if(listView.getAdapter() != null){
					int count = listView.getAdapter().getCount() ;
					for(int i = 0 ;i < count ; i++){
						View item = listView.getAdapter().getView(i, null, listView);
						// A measure spec of 0 is UNSPECIFIED, so each item reports the width it
						// wants instead of one limited by a parent.
						item.measure(0, 0);
						if(item.getMeasuredWidth() > 100 && item.getMeasuredWidth()+60 > maxWidth){
							// An item wider than 100 whose padded width beats the current
							// maximum sets the maximum to its width plus 60. Widths 150 then 200
							// give 260. The result is at least 100 and
							// at most the screen width, and 100 is returned when there is no
							// adapter.
							maxWidth = item.getMeasuredWidth()+60 ;
						}
					}
					
					// The result is capped at the current display width in pixels.
					int width =  context.getResources().getDisplayMetrics().widthPixels;
					if(width < maxWidth){
						maxWidth = context.getResources().getDisplayMetrics().widthPixels;
					}
				}
				return maxWidth ;
			}
		 
		 /**
		  * Tests the event's coordinates against the view's on-screen box, extended by the status
		  * bar height above and below. Edges count as inside, and a null view gives false.
		  */
		 public static boolean inRangeOfView(View view, MotionEvent ev){
			    if(view == null){
			    	return false ;
			    }
		        int[] location = new int[2];
		        view.getLocationOnScreen(location);
		        int x = location[0];
		        int y = location[1];
		        int statusHeight = getStatusHeight(view.getContext());
		        if(ev.getX() < x  ||ev.getX() > (x + view.getWidth()) || ev.getY() < (y - statusHeight) || ev.getY() > (y + view.getHeight() + statusHeight)){
		            return false;
		        }
		        return true;
		    }
		 
		 /**
		  * Reads the platform's internal status_bar_height dimension id by reflection and resolves
		  * it to pixels. If any step throws, the exception is printed and -1 is returned, which
		  * inRangeOfView then uses as the margin.
		  */
		 public static int getStatusHeight(Context mContext){ 
			    int statusHeight = -1; 
			    try{ 
			        Class<?> clazz = Class.forName("com.android.internal.R$dimen"); 
			        Object object = clazz.newInstance(); 
			        int height = Integer.parseInt(clazz.getField("status_bar_height") 
			            .get(object).toString()); 
			        statusHeight = mContext.getResources().getDimensionPixelSize(height); 
			    }catch (Exception e){ 
			        e.printStackTrace(); 
			    } 
			    return statusHeight; 
			}
}
