/*
 * Shows the signed-in user's profile: avatar, nickname, signature, gender, and real-name and bank
 * status. Each row tap opens an editor screen or a web page. Rows are filled from the user object
 * that UserManager.getUser() returns. A full user-info request is sent when views are set up and
 * again on every resume. An AppLiveUserInfo event then copies the response fields onto that user
 * object and redraws the rows. A gender change starts when SexSelectActivity returns and sends a
 * save request. The ModifyUserInfo event commits the pending value in sexSelectedRes. Both events
 * arrive only while the activity is registered, between window attach and detach.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.bean.AutonymAuth;
import com.eldanex.commerce.bean.ModifyUserInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.LogManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.tendcloud.tenddata.TCAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息修改
 */
public class PersonalInfoModifyActivity extends LiveBaseFragmentActivity implements View.OnClickListener{
	
	/**
	 * Extra key that tells PersonalInfoEditActivity which field it edits; the value sent is
	 * EDIT_NAME_REQUEST or EDIT_SIGN_REQUEST.
	 */
	public static final String REQUEST_ID = "req_id";
	
	public static final int EDIT_NAME_REQUEST = 1000;				//编辑昵称
	public static final int EDIT_SIGN_REQUEST = 1001;				//编辑签名
	public static final int SELECT_SEX_REQUEST = 1002;				//选择性别
	/**
	 * Result codes that onActivityResult compares against the resultCode coming back from
	 * SexSelectActivity.
	 */
	public static final int SELECT_GIRL_RESULT = 1003;				//选择女
	public static final int SELECT_BOY_RESULT = 1004;				//选择男

	private static final String TAG = "PersonalInfoModifyActivity";
	
	private RelativeLayout mModifyHeadLayout;
	private RelativeLayout mNameLayout;
	private RelativeLayout mSignLayout;
	private RelativeLayout mSelectSexLayout;
	private SimpleDraweeView mUserHeadSDV;
	private TextView mSexTV;
	private TextView mNameTV;
	private TextView mSignTV;
	private HomeRequest mHomeRequest;
	private RelativeLayout rlayout_personal_info_realname;
	private TextView tv_personal_realname_statu;
	private RelativeLayout rlayout_personal_info_bank;
	private TextView tv_personal_bank_statu;
	private ImageView img_banknext;
	private ImageView img_realnext;
	/**
	 * Read once in initView. When it is null, both auth rows keep the visibility set in the layout
	 * and taps on them do nothing.
	 */
	private AutonymAuth autonymAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_personal_info_modify);
		
		setTitle(R.string.modify_userinfo_title);
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
		initView();
	}

	@Override
	protected boolean hasCustomTitle() {
		return true;
	}

	private void initView() {
		LogUtils.d(TAG, "CLASS PersonalInfoModifyActivityFUNC initView()");
		mModifyHeadLayout = (RelativeLayout) findViewById(R.id.layout_personal_modify_head);
		mModifyHeadLayout.setOnClickListener(this);

		mSelectSexLayout = (RelativeLayout) findViewById(R.id.layout_personal_modify_sex);
		mSelectSexLayout.setOnClickListener(this);
		mNameLayout = (RelativeLayout) findViewById(R.id.layout_personal_info_modify_name);
		mNameLayout.setOnClickListener(this);
		mSignLayout = (RelativeLayout) findViewById(R.id.layout_personal_info_modify_sign);
		mSignLayout.setOnClickListener(this);
		mUserHeadSDV = (SimpleDraweeView) findViewById(R.id.sdv_personal_modify_head);
		mSexTV = (TextView) findViewById(R.id.tv_personal_modify_sex);
		mNameTV = (TextView) findViewById(R.id.tv_personal_modify_name);
		mSignTV = (TextView) findViewById(R.id.tv_personal_modify_sign);
		
		// The reply comes back asynchronously as an AppLiveUserInfo event. onResume sends the same
		// request, so a fresh launch requests twice.
		mHomeRequest = new HomeRequest();
		mHomeRequest.reqUserInfo(UserManager.getUserID(), "all");

		rlayout_personal_info_realname = (RelativeLayout) findViewById(R.id.rlayout_personal_info_realname);
		tv_personal_realname_statu = (TextView) findViewById(R.id.tv_personal_realname_statu);
		rlayout_personal_info_bank = (RelativeLayout) findViewById(R.id.rlayout_personal_info_bank);
		tv_personal_bank_statu = (TextView) findViewById(R.id.tv_personal_bank_statu);
		img_banknext = (ImageView) findViewById(R.id.img_banknext);
		img_realnext = (ImageView) findViewById(R.id.img_realnext);
		rlayout_personal_info_realname.setOnClickListener(this);
		rlayout_personal_info_bank.setOnClickListener(this);

		autonymAuth = LiveSDKManager.getInstance().getAutonymAuth();
		// Row visibility is switched only when the config exists; each row is shown or hidden by
		// its own flag.
		if (autonymAuth != null) {
			if (autonymAuth.realname_auth_on) {
				rlayout_personal_info_realname.setVisibility(View.VISIBLE);
			} else {
				rlayout_personal_info_realname.setVisibility(View.GONE);
			}

			if (autonymAuth.bank_auth_on) {
				rlayout_personal_info_bank.setVisibility(View.VISIBLE);

			} else {
				rlayout_personal_info_bank.setVisibility(View.GONE);
			}
		}
		// Fills the rows from the cached user right away, so the screen shows data before the
		// network reply redraws it.
		initUserInfo();

	}

	private void initUserInfo() {
		LogUtils.d(LogManager.PERSONAL_LOG, TAG, "CLASS PersonalInfoModifyActivity,FUNC initUserInfo(),RUN...");
		// Gender 0 shows male and any other value shows female, which matches the 0/1 convention
		// of sexSelectedRes.
		if (UserManager.getUser().gender == 0) {
            mSexTV.setText(getString(R.string.tips_man));
        } else {
            mSexTV.setText(getString(R.string.tips_woman));
        }
		mNameTV.setText(UserManager.getUserName());
		mSignTV.setText(UserManager.getUser().signature);
		// An empty signature is replaced by default text. Tapping the signature row then sends
		// that default text to the editor as "nameText".
		if (TextUtils.isEmpty(UserManager.getUser().signature)) {
			mSignTV.setText(R.string.li_sign_default);
		}
		// With no face URL, the avatar falls back to a default image URL built from the user id.
		if (TextUtils.isEmpty(UserManager.getUser().face)) {
            mUserHeadSDV.setImageURI(Uri
                    .parse(PublicUtils.getDefFaceURL(UserManager.getUserID() + "")));
        } else {
        	mUserHeadSDV.setImageURI(Uri.parse(UserManager.getUser().face));
        }
		// The user bean turns the isrealname and issetbank flags into display strings.
		tv_personal_realname_statu.setText(UserManager.getUser().getRealnameStatu(UserManager.getUser().isrealname));
		tv_personal_bank_statu.setText(UserManager.getUser().getSetBankStatu(UserManager.getUser().issetbank));
	}

	public void onClick(View v) {
		if (v.getId() == R.id.layout_personal_modify_head) {
			// If the face/nickname config is absent, the editor opens without any check. If face
			// editing is disabled, a toast shows the server message instead.
			if (LiveApplication.getInstance().getFaceAndNickNameBean() != null) {
				if(LiveApplication.getInstance().getFaceAndNickNameBean().isDisabled_face_on()) {
					ToastUtils.showToast(this, LiveApplication.getInstance().getFaceAndNickNameBean().getDisabled_face_message());
				}else {
					startActivity(new Intent(this, HeadImgModifyActivity.class));
				}
			}else {
				startActivity(new Intent(this, HeadImgModifyActivity.class));
			}

		}else if (v.getId() == R.id.layout_personal_modify_sex) {
			startActivityForResult(new Intent(this, SexSelectActivity.class), SELECT_SEX_REQUEST);
		}else if (v.getId() == R.id.layout_personal_info_modify_name) {
			if (LiveApplication.getInstance().getFaceAndNickNameBean() != null) {
				if(LiveApplication.getInstance().getFaceAndNickNameBean().isDisabled_nick_on()) {
					ToastUtils.showToast(this, LiveApplication.getInstance().getFaceAndNickNameBean().getDisabled_face_message());
				}else {
					Intent intent = new Intent(this, PersonalInfoEditActivity.class);
					intent.putExtra(REQUEST_ID, EDIT_NAME_REQUEST);
					// The "nameText" extra carries the currently displayed text for both the name
					// and signature editors.
					intent.putExtra("nameText", mNameTV.getText());
					startActivityForResult(intent, EDIT_NAME_REQUEST);
				}

			}else {
				Intent intent = new Intent(this, PersonalInfoEditActivity.class);
				intent.putExtra(REQUEST_ID, EDIT_NAME_REQUEST);
				intent.putExtra("nameText", mNameTV.getText());
				startActivityForResult(intent, EDIT_NAME_REQUEST);
			}

		}else if (v.getId() == R.id.layout_personal_info_modify_sign) {
			Intent intent = new Intent(this, PersonalInfoEditActivity.class);
			intent.putExtra(REQUEST_ID, EDIT_SIGN_REQUEST);
			intent.putExtra("nameText", mSignTV.getText());
			startActivityForResult(intent, EDIT_SIGN_REQUEST);
		}else if (v.getId() == R.id.rlayout_personal_info_bank) {
			// Both auth rows open server-supplied URLs and are ignored when the config is null.
			if (autonymAuth != null) {
				enterWebView(autonymAuth.bank_url);
			}
		}else if (v.getId() == R.id.rlayout_personal_info_realname) {
			if (autonymAuth != null) {
				enterWebView(autonymAuth.realname_auth_url);
			}
		}
	}

	/**
	 * 在不显示标题的网页中打开指定地址
	 */
	private void enterWebView(String url) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		// Asks WebViewActivity to hide its title bar.
		intent.putExtra("show_title", false);
		startActivity(intent);
	}
	
	/**
	 * Created as a field, so it runs posted tasks on the main thread that builds the activity.
	 */
	private Handler mHandler = new Handler();
	/**
	 * The pending gender, kept until the save succeeds; only then is it written into the cached
	 * user.
	 */
	private int sexSelectedRes = 0;			//0是男  1是女
	
	/**
	 * Shows the no-network toast after the given delay in milliseconds.
	 */
	private void showNotNetworkForDelay(long delay) {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ToastUtils.showToast(PersonalInfoModifyActivity.this, R.string.net_cut_error);
			}
		}, delay);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case SELECT_SEX_REQUEST:
			// Two separate checks, but one resultCode can match at most one of them. Any other
			// code, such as a cancel, leaves everything unchanged.
			if (resultCode == SELECT_GIRL_RESULT) { 
				LogUtils.d(LogManager.PERSONAL_LOG, TAG, "CLASS PersonalInfoModifyActivity,FUNC onActivityResult(),SELECT_GIRL_RESULT");
				if (mSexTV != null) {
					// When offline, the toast appears after 1000 ms and the method returns. The
					// label, sexSelectedRes and the server stay unchanged.
					if(!Utils.isNetworkConnected(this)) {
						showNotNetworkForDelay(1000);
						return;
					}
					
					// The label changes before the server replies. The cached gender changes only
					// in onEventSaveUserInfo.
					sexSelectedRes = 1;
					mSexTV.setText("女");
					// Only the third argument, gender, is filled; the first two are empty strings.
					mHomeRequest.reqSaveUserInfo("", "", "女");
					// The loading indicator stays up until onEventSaveUserInfo dismisses it.
					showAnimLoading();
				}
			}
			
			if (resultCode == SELECT_BOY_RESULT) {
				if (mSexTV != null) {
					LogUtils.d(LogManager.PERSONAL_LOG, TAG, "CLASS PersonalInfoModifyActivity,FUNC onActivityResult(),SELECT_BOY_RESULT");
					if(!Utils.isNetworkConnected(this)) {
						showNotNetworkForDelay(1000);
						return;
					}
					
					sexSelectedRes = 0;
					mSexTV.setText(getString(R.string.tips_man));
					mHomeRequest.reqSaveUserInfo("", "", getString(R.string.tips_man));
					showAnimLoading();
				}
			}
			
			break;
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(AppLiveUserInfo userInfo) {
        // A failed response is ignored and the rows keep their current values.
        if (userInfo.isSuccess()) {
        	// Fields are written onto the object that UserManager.getUser() returns. initUserInfo
        	// later reads them back through the same getter to redraw the rows.
        	AppLiveUserInfo __userInfo = UserManager.getUser();
        	__userInfo.guagua_id = userInfo.guagua_id;
			// Head image URLs are overwritten only when non-empty, so a blank field keeps the old
			// URL. headImgMid also becomes face, which initUserInfo uses for the avatar.
			if (!TextUtils.isEmpty(userInfo.headImgSmall)) {
				__userInfo.headImgSmall = userInfo.headImgSmall;
			}
			if (!TextUtils.isEmpty(userInfo.headImgMid)) {
				__userInfo.headImgMid = userInfo.headImgMid;
				__userInfo.face = userInfo.headImgMid;
			}
			
			if (!TextUtils.isEmpty(userInfo.headImgBig)) {
				__userInfo.headImgBig = userInfo.headImgBig;
			}
			
			// The remaining fields are copied unconditionally, even when empty.
			__userInfo.gender = userInfo.gender;
			__userInfo.room_id = userInfo.room_id;
			__userInfo.room_name = userInfo.room_name;
			__userInfo.coin = userInfo.coin;
			__userInfo.user_level = userInfo.user_level;
			__userInfo.follow_num  = userInfo.follow_num;
			__userInfo.fans_num = userInfo.fans_num;
			__userInfo.signature = userInfo.signature;
			__userInfo.province = userInfo.province;
			__userInfo.is_author = userInfo.is_author;
			__userInfo.issetbank = userInfo.issetbank;
			__userInfo.isrealname = userInfo.isrealname;
			LogUtils.d(TAG, "CLASS PersonalInfoModifyActivity,FUNC onEventUserInfo(),SUCCESS");
			initUserInfo();
            // The IM user cache is refreshed only when a mid-size avatar URL exists. guagua_name
            // is not copied from the response, so the name already cached is used.
            if (!TextUtils.isEmpty(__userInfo.headImgMid)) {
        		UserInfo my_info = new UserInfo("" + __userInfo.guagua_id, "" + __userInfo.guagua_name, Uri.parse(__userInfo.headImgMid));
				RongIM.getInstance().refreshUserInfoCache(my_info);
			}
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSaveUserInfo(ModifyUserInfo result) {
    	// Dismissed first, so the loading indicator closes for every outcome.
    	dismissAnimLoading();
    	Map<String, String> map = new HashMap<String, String>();
    	if (result.isSuccess()) {
    		// Only type 2 results are handled. On success, sexSelectedRes becomes the cached
    		// gender, for example 1 shows tips_woman.
    		if (result.type == 2) {
    			LogUtils.d(LogManager.PERSONAL_LOG, TAG, "CLASS PersonalInfoModifyActivity,FUNC onEventSaveUserInfo()."
    					+ "SEX,RUN.,..");
    			ToastUtils.showToast(this, getString(R.string.li_modify_user_head_success));
    			UserManager.getUser().gender = sexSelectedRes;
    			if (sexSelectedRes == 1) {
    				mSexTV.setText(getString(R.string.tips_woman));
				}else {
					mSexTV.setText(getString(R.string.tips_man));
				}
    			// Records the outcome of the gender change as an analytics event, with success or
    			// failure as the map value.
    			map.put("记录是否更换成功", "成功");
				TCAgent.onEvent(mActivity, "我的", "更换性别", map);
			}
    	}else {
    		//错误码200300时退出登录
    		if (result.getErrorCodeID() == 200300) {
                if (LiveSDKManager.getInstance().getmRoomCallBack() != null){
                    LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                }
    		} else {
    			if (result.type == 2) {
    				map.put("记录是否更换成功", "失败");
    				TCAgent.onEvent(mActivity, "我的", "更换性别", map);
    				ToastUtils.showToast(this, result.getMessage());
    			}
    		}
    	}
    } 
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while the window is attached. Events posted after detach are not delivered to
        // this screen.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	LogUtils.d(LogManager.PERSONAL_LOG, TAG, "CLASS PersonalInfoModifyActivity,FUNC onResume(),RUN.,..");
    	// Refetches on every resume, so values changed on other screens appear when the user
    	// returns here.
    	mHomeRequest.reqUserInfo(UserManager.getUserID(), "all");
    }
    
}
