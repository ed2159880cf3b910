/*
 * Builds and drives the personal-center tab: it binds the profile views and click targets, then
 * refreshes them from server replies that arrive as EventBus events on the main thread. Each
 * resume or onRefresh call runs fresh, which requests the contribution rank, user info, balance,
 * anchor status and medal wall. onEventUserInfo copies the reply into the shared UserManager user
 * and sets isAnchor, and initUserInfo then redraws the profile from that user, so most views show
 * server data only after that event. Separate flows cover the background image (pick or capture,
 * crop, upload, uploadResult), the do-not-disturb toggle (request, then onEventPushRule) and the
 * sign-in dialog (list fetched once, then cached). The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroy.
 */
package com.eldanex.commerce.ui.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AnchorStatusInfo;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.bean.ContributionRank;
import com.eldanex.commerce.bean.DotShowEvent;
import com.eldanex.commerce.bean.FirstDoBean;
import com.eldanex.commerce.bean.PushRuleState;
import com.eldanex.commerce.bean.Sign;
import com.eldanex.commerce.bean.SignEvent;
import com.eldanex.commerce.bean.SignListResolve;
import com.eldanex.commerce.bean.UploadImg;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.ui.room.AnimLoadingDialog;
import com.eldanex.commerce.lib.widget.ui.DropZoomScrollView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.AttentionFansActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.personal.AnchorCertificationInfoActivity;
import com.eldanex.commerce.ui.personal.AnchorLevelActivity;
import com.eldanex.commerce.ui.personal.ContactCustomerActivity;
import com.eldanex.commerce.ui.personal.HeadImgModifyActivity;
import com.eldanex.commerce.ui.personal.ParcleGiftList;
import com.eldanex.commerce.ui.personal.PersonalBecomeAnchorActivity;
import com.eldanex.commerce.ui.personal.PersonalDiamondActivity;
import com.eldanex.commerce.ui.personal.PersonalInfoModifyActivity;
import com.eldanex.commerce.ui.personal.PersonalTimeValueActivity;
import com.eldanex.commerce.ui.personal.PersonalUploadSecretPhotoActivity;
import com.eldanex.commerce.ui.personal.SettingActivity;
import com.eldanex.commerce.ui.personal.UserLevelActivity;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.UploadUserHeadUtils;
import com.eldanex.commerce.utils.camera.CameraActivity;
import com.eldanex.commerce.utils.cropPhoto.UCrop;
import com.eldanex.commerce.widget.ActionSheetDialog;
import com.eldanex.commerce.widget.MedalWallView;
import com.eldanex.commerce.widget.SignInDialog;
import com.eldanex.commerce.wxapi.PayOrderActivity;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页个人设置界面(Tab)
 */

public class MainPersonFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    private static String Tag = MainPersonFragment.class.getSimpleName();
    /**
     * Log tag used by every LogUtils call in this class.
     */
    private static final String TAG = "MainPerson";
    private SimpleDraweeView mUserHeadSDV;
    private SimpleDraweeView mContributionHeadSDV1;
    private SimpleDraweeView mContributionHeadSDV2;
    private SimpleDraweeView mContributionHeadSDV3;
    private TextView mUserNameTV;
    private TextView mFollowNumTV;
    private TextView mFollowerNumTV;
    private TextView tvLiJuBeen;
    private TextView mUserIdTV;
    private RelativeLayout mHeadLayout;
    private TextView mUserSignTV;
    private LinearLayout mNameLayout;
    private LinearLayout mPersonalId;
    private HomeRequest mHomeRequest;
    private RoomRequest mRoomRequest;
    private RelativeLayout mSettingLayout;
    private LinearLayout mAttentionLayout;
    private LinearLayout mFanslayout;
    private ImageView mSexIB;
    private ImageView mNameEditIB;
    private ImageView mMsgIV;
    private RelativeLayout mQiQiCoinLayout;
    private ImageView mLevelLayout;
    private RelativeLayout mTabmainPersonalGoldCoinLayout;
    private RelativeLayout mLayoutTabmainPersonalPackage;
    private RelativeLayout mLayoutTabmainBecomeAnchor;
    private RelativeLayout mLayoutPersonalContribution;
    private RelativeLayout layoutTabmainPersonalActivity;
    private RelativeLayout layoutTabmainPersonalGame;
    private RelativeLayout layoutTabmainPrivateAnchor;
    private RelativeLayout layoutTabmainDnd;
    
    private RelativeLayout layoutTabmainPersonalTimeValue;//时间计费
    
    private RelativeLayout layoutTabMainSecretPhoto;
    private TextView tvSecretPhotoStatus;
    
    private RelativeLayout myLevelLayout;
    /**
     * Set to true in onCreateView and false in onDestroy; initUserInfo returns early while it is
     * false, so late events cannot redraw a destroyed fragment.
     */
    private boolean isAttach = false;
    private RelativeLayout rlayoutSignin;//签到
    /**
     * Set from is_author in onEventUserInfo before initUserInfo runs; until the first user-info
     * reply it stays false and the user layout is shown.
     */
    private boolean isAnchor = false; // 判断用户是否是主播
    /**
     * Copy of the latest non-empty contribution list; a failed or empty reply leaves it and the
     * avatars unchanged.
     */
    ArrayList<ContributionRank.RankBean> mRankList = new ArrayList<>();
    private ActionSheetDialog mActionSheetDialog;
  
    /**
     * One upload request object reused for every background upload; filePath is overwritten just
     * before each upload starts.
     */
    private UploadImg mUploadParams;
    /**
     * Created in onCreateView on the main thread, so runnables posted from the upload callbacks
     * run on the main thread and can touch views.
     */
    private Handler mHandler;
    /**
     * Destination of the crop and source of the upload; deleted together with mPicPath by
     * deleteTempPhoto.
     */
    private String mCropPath;
    /**
     * File the system camera writes to; read back when the request-code-102 result arrives.
     */
    private String mPicPath;
    private TextView tv_month_time;
    private TextView tv_all_time;
    private ImageView iv_leave;
    private TextView tvPersonalUserLocation;
    private ImageView ivpackageRedPoint;
    private ImageView ivCoinRedPoint;
    private ImageView ivPhoneBoundRedPoint;
    ImageView iv_level_red_point;

    private SimpleDraweeView sdvMineBg;
    private TextView tvLiTimeValue;
    /**
     * Coin and gift flags from the previous DotShowEvent, kept so the next event can also act on
     * the earlier state.
     */
    private boolean showCoinDotFirst;
    private boolean showGiftDotFirst;
    private DropZoomScrollView dzsvScrollView;
    private LinearLayout llMineMessageView;
    private TextView coinOut;
    private TextView beansIn;
    private ImageView ivOneEdit;
    private MedalWallView medalWallView;

    /**
     * Static, so every instance of this fragment shares it. It is flipped before the push-rule
     * request is sent and flipped back in onEventPushRule when the server disagrees or the request
     * fails.
     */
    public static boolean ibDndState;
    private ImageButton ibDnd;
    /**
     * Timestamp-based name used for both the captured photo and the crop target in the same
     * directory.
     */
    private String fileName;

    private MySheetItemClickListener mySheetItemClickListener;
    private AnimLoadingDialog dialog;
    /**
     * Passed with reason to the become-anchor screen only when it is non-zero.
     */
    private int status;//主播认证状态
    private String reason;

    /**
     * Preference file "ib_dnd"; key "ib_dnd_state" keeps the toggle between launches.
     */
    private SharedPrefUtil ibDNDSp;
    private ImageView room_button_select;
    /**
     * True while a sign-list request is in flight; showSignDialog ignores calls until
     * signListResult clears it.
     */
    private boolean loadingSign;
    /**
     * Cached after the first successful non-empty reply, so later sign-in taps open the dialog
     * without a request.
     */
    private List<Sign> signlist;
    private SignInDialog signDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from the container are not
        // applied.
        View v = inflater.inflate(R.layout.li_fragment_tabmain_personal, null);
        mHandler = new Handler();
        // Views and listeners must exist before the upload callback or any event handler touches
        // them.
        initViewAndListener(v);
        mUploadParams = new UploadImg();
        // The user ID is captured here; the custom-camera result path sets it again before upload.
        mUploadParams.uploadType = "imgBig";
        mUploadParams.userId = UserManager.getUserID();
        // Both callbacks hand their UI work to mHandler, so the upload utility may call them from
        // any thread.
        mUploadParams.callback = new UploadUserHeadUtils.OnUploadImgCallback() {
            @Override
            public void onUploadResult(final String result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // uploadResult deletes the temp files, dismisses the loading dialog and
                        // parses the server JSON.
                        uploadResult(result);
                    }
                });
            }

            @Override
            public void onUploadError(int errorcode) {
                // Error code 200300 also exits the login when a room callback is registered.
                // Every code dismisses the loading dialog and reports the failure.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.showToast(getContext(), R.string.li_modify_user_head_fail);
                    }
                });
                if (errorcode == 200300) {
                    if (LiveSDKManager.getInstance().getmRoomCallBack()!=null){
                        LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                    }
                }
            }
        };
        // Must be true before any event reaches initUserInfo.
        isAttach = true;
        // Registration lets the @Subscribe methods below receive replies to the requests made in
        // fresh and the events posted by this fragment itself.
        EventBusManager.getInstance().register(this);
        // Records an analytics event each time the view is created.
        TCAgent.onEvent(getContext(),"我的","进入我的页面");
        return v;
    }

    private boolean isViewCreated;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated=true;
    }

    private void initViewAndListener(View v) {
        // Restores the stored toggle state so the switch is drawn right away; initUserInfo later
        // replaces it with the server value for 1v1 anchors.
        ibDNDSp=new SharedPrefUtil(getContext(),"ib_dnd");
        ibDndState = ibDNDSp.getBoolean("ib_dnd_state",false);
        mMsgIV = (ImageView) v.findViewById(R.id.iv_sys_msg);
        mMsgIV.setOnClickListener(this);
        mHeadLayout = (RelativeLayout) v.findViewById(R.id.layout_personal_head);
        mHeadLayout.setOnClickListener(this);
        mNameLayout = (LinearLayout) v.findViewById(R.id.layout_personal_name);
        mPersonalId = (LinearLayout) v.findViewById(R.id.layout_personal_id);
        // Long-pressing the ID or the name runs onLongClick, which copies the user ID to the
        // clipboard.
        mPersonalId.setOnLongClickListener(this);
        mNameLayout.setOnClickListener(this);
        mNameLayout.setOnLongClickListener(this);
        mAttentionLayout = (LinearLayout) v.findViewById(R.id.layout_tabmain_personal_attention);
        mAttentionLayout.setOnClickListener(this);
        mUserHeadSDV = (SimpleDraweeView) v.findViewById(R.id.sdv_personal_user_head);
        mContributionHeadSDV1 = (SimpleDraweeView) v.findViewById(R.id.sdv_personal_contribution_one);
        mContributionHeadSDV2 = (SimpleDraweeView) v.findViewById(R.id.sdv_personal_contribution_two);
        mContributionHeadSDV3 = (SimpleDraweeView) v.findViewById(R.id.sdv_personal_contribution_three);
        mUserNameTV = (TextView) v.findViewById(R.id.tv_personal_user_name);
        mUserIdTV = (TextView) v.findViewById(R.id.tv_personal_userid);
        tvLiJuBeen = (TextView) v.findViewById(R.id.tv_li_ju_been);
        mUserIdTV.setOnClickListener(this);
        mUserSignTV = (TextView) v.findViewById(R.id.tv_personal_user_sign);
        mUserSignTV.setOnClickListener(this);
        coinOut = (TextView) v.findViewById(R.id.tv_coin_out);
        beansIn = (TextView) v.findViewById(R.id.tv_beans_in);
        mFollowNumTV = (TextView) v.findViewById(R.id.tv_personal_follow_num);
        mFollowerNumTV = (TextView) v.findViewById(R.id.tv_personal_follower_num);
        mSettingLayout = (RelativeLayout) v.findViewById(R.id.layout_personal_setting);
        mSettingLayout.setOnClickListener(this);
        mFanslayout = (LinearLayout) v.findViewById(R.id.layout_tabmain_personal_follow);
        mFanslayout.setOnClickListener(this);
        mQiQiCoinLayout = (RelativeLayout) v.findViewById(R.id.layout_tabmain_personal_qiqicoin);
        mQiQiCoinLayout.setOnClickListener(this);
        myLevelLayout = (RelativeLayout) v.findViewById(R.id.layout_tabmain_personal_level);
        myLevelLayout.setOnClickListener(this);
        iv_level_red_point = (ImageView) v.findViewById(R.id.iv_level_red_point);
        // The level red dot stays visible until level_first becomes 1, which the first tap on the
        // level layout writes.
        int value = PreferencesUtils.getSharePrefInt(getContext(), "guagua", "level_first", 0);
        if(value==1){
            iv_level_red_point.setVisibility(View.GONE);
        }else {
            iv_level_red_point.setVisibility(View.VISIBLE);
        }

        mTabmainPersonalGoldCoinLayout = (RelativeLayout) v.findViewById(R.id.layout_tabmain_personal_gold_coin);
        mTabmainPersonalGoldCoinLayout.setOnClickListener(this);
        mLayoutTabmainPersonalPackage = (RelativeLayout) v.findViewById(R.id.layout_tabmain_personal_package);
        mLayoutTabmainPersonalPackage.setOnClickListener(this);
        mLayoutTabmainBecomeAnchor = (RelativeLayout) v.findViewById(R.id.layout_tabmain_become_anchor);
        mLayoutTabmainBecomeAnchor.setOnClickListener(this);
        mLayoutPersonalContribution = (RelativeLayout) v.findViewById(R.id.layout_personal_contribution);
        mLayoutPersonalContribution.setOnClickListener(this);
        layoutTabmainPersonalActivity = (RelativeLayout) v.findViewById(R.id.layout_tabmain_personal_activity);
        layoutTabmainPersonalActivity.setOnClickListener(this);
        layoutTabmainPersonalGame = (RelativeLayout) v.findViewById(R.id.layout_tabmain_personal_game);
        layoutTabmainPersonalGame.setOnClickListener(this);
        layoutTabmainPrivateAnchor = (RelativeLayout) v.findViewById(R.id.layout_tabmain_private_anchor);
        layoutTabmainPrivateAnchor.setOnClickListener(this);
        // The layout only holds the switch; clicks are handled on ibDnd.
        layoutTabmainDnd=(RelativeLayout) v.findViewById(R.id.layout_tabmain_dnd);
        layoutTabmainPersonalTimeValue = (RelativeLayout) v.findViewById(R.id.layout_tabmain_personal_time_value);
        layoutTabmainPersonalTimeValue.setOnClickListener(this);
        rlayoutSignin = (RelativeLayout) v.findViewById(R.id.rlayout_signin);
        rlayoutSignin.setOnClickListener(this);
        layoutTabMainSecretPhoto = (RelativeLayout) v.findViewById(R.id.layout_tabmain_personal_secret_photo);
        layoutTabMainSecretPhoto.setOnClickListener(this);
        tvSecretPhotoStatus = (TextView) v.findViewById(R.id.tv_secret_photo_status);
        tvLiTimeValue = (TextView) v.findViewById(R.id.tv_li_time_value);
        ibDnd = (ImageButton) v.findViewById(R.id.ib_dnd);
        ibDnd.setOnClickListener(this);
        // Initial drawable comes from the restored state, checked when true.
        ibDnd.setBackgroundResource(ibDndState ? R.drawable.li_toggle_btn_checked : R.drawable.li_toggle_btn_unchecked);

        mSexIB = (ImageView) v.findViewById(R.id.ib_personal_boy);
        mSexIB.setOnClickListener(this);
        mNameEditIB = (ImageView) v.findViewById(R.id.ib_personal_name_edit);
        mNameEditIB.setOnClickListener(this);
        sdvMineBg = (SimpleDraweeView) v.findViewById(R.id.sdv_mine_bg);
        sdvMineBg.setOnClickListener(this);
        // This layout opens the contact-customer screen in onClick; it is not stored in a field.
        v.findViewById(R.id.layout_personal_level).setOnClickListener(this);
        mLevelLayout = (ImageView) v.findViewById(R.id.ib_personal_level);
        tv_month_time = (TextView) v.findViewById(R.id.tv_month_time);
        tv_all_time = (TextView) v.findViewById(R.id.tv_all_time);
        iv_leave = (ImageView) v.findViewById(R.id.iv_leave);
        tvPersonalUserLocation = (TextView) v.findViewById(R.id.tv_personal_user_location);
        ivpackageRedPoint = (ImageView) v.findViewById(R.id.iv_package_red_point);
        ivCoinRedPoint = (ImageView) v.findViewById(R.id.iv_coin_red_point);
        dzsvScrollView = (DropZoomScrollView) v.findViewById(R.id.dzsv_scrollView);
        llMineMessageView = (LinearLayout) v.findViewById(R.id.ll_mine_message_view);
        ivOneEdit = (ImageView) v.findViewById(R.id.iv_one_edit);
        ivOneEdit.setOnClickListener(this);
        // Pull-down gestures on the scroll view shift the message header through
        // MyDropScrollListener.
        dzsvScrollView.setOnDropScrollListner(new MyDropScrollListener());
        // The package entry is hidden for users whose is_author is true; this needs
        // UserManager.getUser() to be non-null when the view is built.
        mLayoutTabmainPersonalPackage.setVisibility(UserManager.getUser().is_author ? View.GONE : View.VISIBLE);
        // Built once per fragment instance. The listener maps which values 1 and 2 to the gallery
        // and camera flows.
        if (mActionSheetDialog == null) {
            mySheetItemClickListener = new MySheetItemClickListener();
            mActionSheetDialog = new ActionSheetDialog(getContext())
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(getString(R.string.modify_head_image_select_photo_from_album), ActionSheetDialog.SheetItemColor.Gray,
                            mySheetItemClickListener)
                    .addSheetItem(getString(R.string.tips_take_one_photo), ActionSheetDialog.SheetItemColor.Gray,
                            mySheetItemClickListener);
        }
        medalWallView = (MedalWallView) v.findViewById(R.id.medal_wall);
        // The game entry is shown only when the show_game_page preference is true; it defaults to
        // hidden.
        boolean showGamePage = new SharedPrefUtil(getContext(),"is_first_open_app").getBoolean("show_game_page",false);
        layoutTabmainPersonalGame.setVisibility(!showGamePage?View.GONE:View.VISIBLE);//根据配置控制 "游戏" 的显示
        ivPhoneBoundRedPoint = (ImageView) v.findViewById(R.id.iv_bound_phone_read_point);
    }


    /**
     * Redraws every profile field from UserManager.getUser(), so it must run after that user has
     * been updated. It returns without effect when there is no user, the fragment is detached or
     * any key view is missing.
     */
    private void initUserInfo() {
        if (UserManager.getUser() == null || !isAttach || null == mUserHeadSDV || null == mUserIdTV
                || null == mUserNameTV || null == mUserSignTV || null == mFollowNumTV || null == mFollowerNumTV)
            return;
        // The face URL is used when present; otherwise a default face URL is built from the user
        // ID.
        String updateUser = UserManager.getUser().face;
        if (!TextUtils.isEmpty(updateUser)) {
            mUserHeadSDV.setImageURI(Uri.parse(updateUser));
        } else {
            mUserHeadSDV.setImageURI(Uri.parse(PublicUtils.getDefFaceURL("" + UserManager.getUserID())));
        }
        if (!TextUtils.isEmpty(UserManager.getUser().backgroundImgBig)) {
        }

        if (TextUtils.isEmpty(UserManager.getUserName())) {
            mUserNameTV.setText(R.string.li_default_name);
        } else {
            mUserNameTV.setText(UserManager.getUserName());
        }
        long id = UserManager.getUserID();
        String uidPrefix = getResources().getString(R.string.personal_center_uid_prefix);
        // For example, a prefix of "ID:" and user ID 1001 give "ID:1001".
        mUserIdTV.setText(uidPrefix + id);
        if (!TextUtils.isEmpty(UserManager.getUser().signature)) {
            mUserSignTV.setText(UserManager.getUser().signature);
        } else {
            mUserSignTV.setText(R.string.sdk_sign_null);
        }

        // Coin-out and beans-in text is replaced only by a non-empty value, so an empty field
        // keeps the earlier text.
        String coinOut1 = UserManager.getUser().coinOut;
        if(!TextUtils.isEmpty(coinOut1)){
            coinOut.setText(coinOut1);
        }
        String beansIn1 = UserManager.getUser().beansIn;
        if(!TextUtils.isEmpty(beansIn1)){
            beansIn.setText(beansIn1);
        }
        // Gender 0 selects the male icon; any other value selects the female icon.
        mSexIB.setImageResource(UserManager.getUser().gender == 0 ? R.drawable.li_global_malezhifu : R.drawable.li_global_femalezhifu);
        int follow_num = UserManager.getUser().follow_num;
        // A count of -1 leaves the earlier text in place; any other value goes through
        // getStringNumFormat.
        if (follow_num != -1) {
            mFollowNumTV.setText(getStringNumFormat(follow_num));
        }

        int fans_num = UserManager.getUser().fans_num;
        if (fans_num != -1) {
            mFollowerNumTV.setText(getStringNumFormat(fans_num));
        }
        // tv_month_time shows month_mictime and tv_all_time shows week_mictime.
        tv_month_time.setText(UserManager.getUser().month_mictime);
        tv_all_time.setText(UserManager.getUser().week_mictime);
        int userNum;
        // For anchors a non-empty anchor_grade must be a numeric string, because Integer.parseInt
        // throws NumberFormatException on anything else. An empty value counts as anchor grade 0.
        if(isAnchor){
            String anchorGrade = UserManager.getUser().anchor_grade;
            userNum = PublicUtils.getAuthorLevel(TextUtils.isEmpty(anchorGrade) ? 0 : Integer.parseInt(anchorGrade));
        }else{
            // Non-anchors get their badge from user_grade instead of anchor_grade.
            userNum = PublicUtils.getUserLeavl(UserManager.getUser().user_grade);
        }

        // The PublicUtils helpers return a drawable resource ID, not a level number.
        iv_leave.setImageResource(userNum);
        tvPersonalUserLocation.setText(UserManager.getUser().province);
        // The sign-in entry is shown only to non-anchors.
        rlayoutSignin.setVisibility(isAnchor ? View.GONE:View.VISIBLE);

        // Only anchors change these sections. link_isfirst 1 shows the 1v1 settings
        // (do-not-disturb, time price, secret photos, edit icon); any other value shows only the
        // become-1v1 entry. For non-anchors the sections keep whatever visibility they had.
        if (isAnchor) {
            if (UserManager.getUser().link_isfirst==1) {
                TCAgent.onEvent(getActivity(),"我的","点击我的成为1v1主播成功");
                layoutTabmainPrivateAnchor.setVisibility(View.GONE);
                layoutTabmainDnd.setVisibility(View.VISIBLE);
                layoutTabmainPersonalTimeValue.setVisibility(View.VISIBLE);
                layoutTabMainSecretPhoto.setVisibility(View.VISIBLE);
                // prt_photos_status -2 hides the label, -1 shows "审核中", and any other value shows
                // "已审核".
                if (UserManager.getUser().prt_photos_status == -2){
                    tvSecretPhotoStatus.setVisibility(View.GONE);
                }else {
                    tvSecretPhotoStatus.setVisibility(View.VISIBLE);
                    tvSecretPhotoStatus.setText(UserManager.getUser().prt_photos_status == -1 ? "审核中" : "已审核");
                }
                ivOneEdit.setVisibility(View.VISIBLE);
                // For example, time_price 20 and time_long 5 give "20币/5分钟".
                tvLiTimeValue.setText(UserManager.getUser().time_price+"币"+"/"+UserManager.getUser().time_long+"分钟");
                // The server's disturb value overrides the stored toggle. The drawable is
                // unchecked only for 0, while ibDndState and the preference become true only for
                // exactly 1.
                ibDnd.setBackgroundResource(UserManager.getUser().disturb == 0 ? R.drawable.li_toggle_btn_unchecked : R.drawable.li_toggle_btn_checked);

                ibDndState= UserManager.getUser().disturb==1;
                ibDNDSp.putBoolean("ib_dnd_state",UserManager.getUser().disturb==1);
                ibDNDSp.commit();
            } else {
                layoutTabmainPrivateAnchor.setVisibility(View.VISIBLE);
                layoutTabmainDnd.setVisibility(View.GONE);
                layoutTabmainPersonalTimeValue.setVisibility(View.GONE);
                layoutTabMainSecretPhoto.setVisibility(View.GONE);
                ivOneEdit.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventContributionRank(ContributionRank rank) {
        // A failed reply passes null, and initContributionRank then keeps the earlier avatars.
        if (rank.isSuccess()){
            LogUtils.d(TAG,"CLASS MainPerson,FUNC onEventContributionRank(),SUCCESS");
            ArrayList<ContributionRank.RankBean> list = rank.list;
            initContributionRank(list);
        }else{
            initContributionRank(null);
        }
    }

    /**
     * Copies a non-empty list into mRankList and fills up to three avatar slots in rank order. For
     * example, two entries set slots one and two, and slot three keeps any earlier image. A null
     * or empty list changes nothing.
     */
    private void initContributionRank(ArrayList<ContributionRank.RankBean> list) {
        if (list != null && list.size() != 0) {
            mRankList.clear();
            mRankList.addAll(list);
            if (mRankList.size() == 1) {
                mContributionHeadSDV1.setImageURI(Uri.parse(mRankList.get(0).headImgSmall));
            } else if (mRankList.size() == 2) {
                mContributionHeadSDV1.setImageURI(Uri.parse(mRankList.get(0).headImgSmall));
                mContributionHeadSDV2.setImageURI(Uri.parse(mRankList.get(1).headImgSmall));
            } else if (mRankList.size() >= 3) {
                mContributionHeadSDV1.setImageURI(Uri.parse(mRankList.get(0).headImgSmall));
                mContributionHeadSDV2.setImageURI(Uri.parse(mRankList.get(1).headImgSmall));
                mContributionHeadSDV3.setImageURI(Uri.parse(mRankList.get(2).headImgSmall));
            }
        } else {
            if (mRankList.size()>0){
            }
        }
    }

    /**
     * Values below 10000 print as they are; larger values print in 万 with one truncated decimal.
     * For example, 123456 gives wan 12 and qian (123456 - 120000) / 1000 = 3, so "12.3万"; 10999
     * gives "1.0万".
     */
    private String getStringNumFormat(long num) {
        String s = "";
        if (num < 10000) {
            s = num + "";
        } else {
            long wan = num / 10000;
            long qian = (num - wan * 10000) / 1000L;
            s = wan + "." + qian + "万";
        }
        return s;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's ID; each branch usually records an analytics event,
        // then opens a screen.
        if (view.getId() == R.id.layout_personal_head) {
            TCAgent.onEvent(getActivity(),"我的","点击个人资料区");
            // A 1v1 anchor (link_isfirst 1 and isAnchor) opens the head-image editor; everyone
            // else opens the profile editor. UserManager.getUser() must be non-null here.
            if(UserManager.getUser().link_isfirst==1&&isAnchor){
                Intent intent = new Intent(getContext(), HeadImgModifyActivity.class);
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(getContext(), PersonalInfoModifyActivity.class);
                startActivity(intent);
            }

        } else if (view.getId() == R.id.layout_tabmain_personal_attention) {
            TCAgent.onEvent(getContext(),"我的","点击关注按钮");
            Intent intent = new Intent(getContext(), AttentionFansActivity.class);
            // The same screen serves following and fans; open_flag 0 selects following and 1
            // selects fans, as the next branch shows.
            intent.putExtra("open_flag", 0);
            intent.putExtra("Uid", LiveSDKManager.getInstance().getUid());
            startActivity(intent);
        } else if (view.getId() == R.id.layout_tabmain_personal_follow) {
            TCAgent.onEvent(getContext(),"我的","点击粉丝按钮");
            Intent fIntent = new Intent(getContext(), AttentionFansActivity.class);
            fIntent.putExtra("open_flag", 1);
            fIntent.putExtra("Uid", LiveSDKManager.getInstance().getUid());
            startActivity(fIntent);
        } else if (view.getId() == R.id.layout_personal_setting) {
            TCAgent.onEvent(getContext(),"我的","点击设置按钮");
            Intent fIntent = new Intent(getContext(), SettingActivity.class);
            startActivity(fIntent);
        } else if (view.getId() == R.id.layout_tabmain_personal_qiqicoin) {
            TCAgent.onEvent(getContext(),"我的","点击我的财富按钮");
            Intent fIntent = new Intent(getContext(), PersonalDiamondActivity.class);

            startActivity(fIntent);
        } else if (view.getId() == R.id.layout_tabmain_personal_level) {
            TCAgent.onEvent(getContext(),"查看我的等级");
            TCAgent.onEvent(getContext(),"我的","点击我的等级按钮");
            // The first tap writes level_first 1, which keeps the red dot hidden here and in
            // initViewAndListener from then on.
            int value = PreferencesUtils.getSharePrefInt(getContext(), "guagua", "level_first", 0);
            if(value==0){
                PreferencesUtils.putSharePref(getContext(), "guagua", "level_first",1);
                iv_level_red_point.setVisibility(View.GONE);
            }
            // Anchors see the anchor-level screen and others the user-level screen; both receive
            // the user ID as "Uid".
            if (isAnchor) {
                Intent fIntent = new Intent(getContext(), AnchorLevelActivity.class);
                fIntent.putExtra("Uid", UserManager.getUserID());
                startActivity(fIntent);
            } else {
                Intent fIntent = new Intent(getContext(), UserLevelActivity.class);
                fIntent.putExtra("Uid", UserManager.getUserID());
                startActivity(fIntent);
            }

        } else if (view.getId() == R.id.layout_personal_level) {
            Intent intent = new Intent(getActivity(), ContactCustomerActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.layout_tabmain_personal_gold_coin) {
            // The coin dot is hidden only in this view; nothing is stored, so a new view shows it
            // again.
            if (ivCoinRedPoint.getVisibility() == View.VISIBLE) {
                ivCoinRedPoint.setVisibility(View.GONE);

            }
            Map<String,String> map = new HashMap<>();
            map.put("进入充值页面来源","我的>>我的金币");
            TCAgent.onEvent(getContext(),"充值","进入充值页面",map);
            TCAgent.onEvent(getContext(),"我的","点击我的金币按钮");
            Intent testIntent = new Intent(getContext(), PayOrderActivity.class);
            startActivity(testIntent);
        } else if (view.getId() == R.id.sdv_mine_bg) {
            TCAgent.onEvent(getActivity(),"我的","点击背景图");
            if (mActionSheetDialog != null) {
            }
        } else if (view.getId() == R.id.iv_one_edit) {
            Intent intent = new Intent(getContext(), AnchorCertificationInfoActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.layout_tabmain_personal_package) {
            if (mLayoutTabmainPersonalPackage.getVisibility() == View.VISIBLE||ivpackageRedPoint.getVisibility() == View.VISIBLE) {
                // Hides the package dot locally before the gift list opens.
                ivpackageRedPoint.setVisibility(View.GONE);
            }
            TCAgent.onEvent(getContext(),"我的","点击我的礼包按钮");
            Intent intent = new Intent(getContext(), ParcleGiftList.class);
            startActivity(intent);
        } else if (view.getId() == R.id.layout_tabmain_become_anchor) {
            Intent intent = new Intent(getContext(), PersonalBecomeAnchorActivity.class);
            // status and reason are sent only when status is non-zero, so the screen gets no
            // extras otherwise.
            if(status!=0){
                intent.putExtra("status",status);
                intent.putExtra("reason",reason);
            }
            startActivity(intent);
        } else if (view.getId() == R.id.layout_personal_contribution) {
            // The contribution rank opens only when a room callback is registered; otherwise the
            // tap does nothing.
            if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                TCAgent.onEvent(getContext(),"我的","点击贡献榜按钮");
                LiveSDKManager.getInstance().getmRoomCallBack().openContributionRank(LiveSDKManager.getInstance().getUid(), "luxurious", "pos5");
            }
        } else if (view.getId() == R.id.layout_tabmain_personal_game) {
            String personGameUrl = LiveSDKManager.getInstance().getPersonGame();
            // An empty game URL shows a toast instead of opening the web view.
            if  (!TextUtils.isEmpty(personGameUrl)) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url",personGameUrl);
                startActivity(intent);
            }else {
                ToastUtils.showToast(getContext(),"敬请期待！");
            }
        } else if (view.getId() == R.id.layout_tabmain_personal_activity) {
            Intent intent = new Intent(getContext(), TabActivity2.class);
            startActivity(intent);
        }else if (view.getId() == R.id.layout_tabmain_private_anchor) {
            TCAgent.onEvent(getActivity(),"我的","点击我的成为1v1主播");
          Intent intent = new Intent(getContext(), AnchorCertificationInfoActivity.class);
          startActivity(intent);
         }
        else if (view.getId() == R.id.ib_dnd) {
            TCAgent.onEvent(getActivity(),"我的","点击我的勿扰模式");
            // The state is flipped before the request and the button is disabled. onEventPushRule
            // re-enables it and flips the state back if the server does not confirm. mHomeRequest
            // is created in fresh, so this depends on fresh having run.
            ibDndState=!ibDndState;
            mHomeRequest.reqSetPushRule("", "", "", ibDndState ? "1" : "0");
            ibDnd.setClickable(false);
        }else if (view.getId() == R.id.layout_tabmain_personal_time_value) {
            Intent intent = new Intent(getContext(), PersonalTimeValueActivity.class);
            // The time-value screen receives the current price_range and time_long as extras.
            intent.putExtra("price_range", UserManager.getUser().price_range);
            intent.putExtra("time_long", UserManager.getUser().time_long);
            startActivity(intent);
        }else if (view.getId() == R.id.rlayout_signin) { //签到
            TCAgent.onEvent(getActivity(),"签到","点击签到按钮");
            Map<String,String> map = new HashMap<>();
            map.put("打开签到面板来源","点击广场页签到按钮");
            TCAgent.onEvent(getActivity(),"基本动作","点击签到按钮",map);
            // This fragment also receives the posted SignEvent, and onEventSignDlgControl opens
            // the sign-in dialog for type 1.
            EventBusManager.getInstance().post(new SignEvent(1));
        }else if (view.getId() == R.id.layout_tabmain_personal_secret_photo) {//上传秘照
            Intent intent = new Intent(getContext(), PersonalUploadSecretPhotoActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile every time the tab resumes.
        fresh();
    }


    /**
     * Public entry point that runs the same refresh as onResume.
     */
    public void onRefresh() {
        fresh();
    }

    /**
     * Fires all profile requests; each reply comes back as an EventBus event handled below. It
     * does nothing until onViewCreated has set isViewCreated, so early callers are ignored instead
     * of touching unbound views. The request objects are created lazily and reused afterwards.
     */
    public void fresh() {
        if(!isViewCreated){
            return;
        }
        if (mHomeRequest == null) {
            mHomeRequest = new HomeRequest();
        }
        if (mRoomRequest == null) {
            mRoomRequest = new RoomRequest();
        }
        mHomeRequest.reqContributionRank(UserManager.getUserID());
        mHomeRequest.reqUserInfo(UserManager.getUserID(), "all");
        mRoomRequest.reqUserBalance(UserManager.getUserID(), "ide,gradev2,money");
        mHomeRequest.reqAnchorStatus();
        medalWallView.refreshMedalWall();   //展示勋章墙

        // The phone-binding dot is visible only while phone_bound_red_point_state is 0.
        int phoneBoundRedPointState = PreferencesUtils.getSharePrefInt(getContext().getApplicationContext(), "guagua", "phone_bound_red_point_state", 0);
        ivPhoneBoundRedPoint.setVisibility(phoneBoundRedPointState != 0 ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before unregistering so any initUserInfo call that still runs returns early.
        isAttach = false;
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(UserBalance userBalance) {
        // Failed balance replies leave every view unchanged.
        if (userBalance.isSuccess()) {
            // The balance reply's user_grade is stored on the shared user as nobleLevel.
            UserManager.getUser().nobleLevel = userBalance.user_grade;
            boolean isanchor = userBalance.isanchor;
            String nobleLevel = UserManager.getUser().nobleLevel;
            // Anchors see the anchor-level image in mLevelLayout, and the iv_leave badge is
            // hidden. Non-anchors see the reverse. The anchor image is set only when anchor_grade
            // is non-empty.
            if (isanchor) {
                iv_leave.setVisibility(android.view.View.GONE);
                mLevelLayout.setVisibility(android.view.View.VISIBLE);
                if (!TextUtils.isEmpty(UserManager.getUser().anchor_grade)) {
                    int resId = PublicUtils.getAuthorLevel(Integer.parseInt(UserManager.getUser().anchor_grade));
                    mLevelLayout.setImageResource(resId);
                }
            } else {
                iv_leave.setVisibility(android.view.View.VISIBLE);
                mLevelLayout.setVisibility(android.view.View.GONE);
            }
            UserManager.getUser().coin = userBalance.money;

            String coin = UserManager.getUser().coin;
            // The last two characters of coin are dropped; for example, "12345" shows as "123". A
            // value of two characters or fewer leaves the earlier text.
            if (!TextUtils.isEmpty(coin) && coin.length() > 2) {
                String coinStr = coin.substring(0, coin.length() - 2);
                tvLiJuBeen.setText(coinStr);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(AppLiveUserInfo userInfo) {
        if (userInfo.isSuccess()) {
            // Replies about other users are ignored; only the signed-in user's info updates the
            // shared user.
            if (userInfo.guagua_id == UserManager.getUserID()) {
                AppLiveUserInfo __userInfo =UserManager.getUser();
                // Image URLs are copied only when non-empty, so a reply without images keeps the
                // old ones. The mid-size head image also becomes face and is passed to
                // UserManager.updateUserFace.
                if (!TextUtils.isEmpty(userInfo.headImgSmall)) {
                    __userInfo.headImgSmall = userInfo.headImgSmall;
                }

                if (!TextUtils.isEmpty(userInfo.headImgMid)) {
                    __userInfo.headImgMid = userInfo.headImgMid;
                    __userInfo.face = userInfo.headImgMid;
                    UserManager.updateUserFace(__userInfo.face);
                }

                if (!TextUtils.isEmpty(userInfo.headImgBig)) {
                    __userInfo.headImgBig = userInfo.headImgBig;
                }

                if (!TextUtils.isEmpty(userInfo.backgroundImgSmall)) {
                    __userInfo.backgroundImgSmall = userInfo.backgroundImgSmall;
                }

                if (!TextUtils.isEmpty(userInfo.backgroundImgMid)) {
                    __userInfo.backgroundImgMid = userInfo.backgroundImgMid;
                }

                if (!TextUtils.isEmpty(userInfo.backgroundImgBig)) {
                    __userInfo.backgroundImgBig = userInfo.backgroundImgBig;
                }
                // The remaining fields are copied as they are, including empty or zero values.
                __userInfo.imgurl2_max = userInfo.imgurl2_max;

                __userInfo.gender = userInfo.gender;
                __userInfo.room_id = userInfo.room_id;
                __userInfo.room_name = userInfo.room_name;
                __userInfo.guagua_name = userInfo.guagua_name;
                __userInfo.coin = userInfo.coin;
                __userInfo.user_level = userInfo.user_level;
                __userInfo. follow_num= userInfo.follow_num;
                __userInfo.fans_num = userInfo.fans_num;
                __userInfo.signature = userInfo.signature;
                __userInfo.province = userInfo.province;
                __userInfo.is_author = userInfo.is_author;
                __userInfo.month_mictime = userInfo.month_mictime;
                __userInfo.total_mictime = userInfo.total_mictime;
                __userInfo.week_mictime = userInfo.week_mictime;
                __userInfo.user_grade = userInfo.user_grade;
                __userInfo.anchor_grade = userInfo.anchor_grade;
                __userInfo.coinOut = userInfo.coinOut;
                __userInfo.beansIn=userInfo.beansIn;

                // isAnchor must be set before initUserInfo, which chooses the anchor or user
                // layout from it.
                isAnchor=userInfo.is_author;
                __userInfo.is_linkanchor = userInfo.is_linkanchor;
                __userInfo.time_price = userInfo.time_price;
                __userInfo.time_long = userInfo.time_long;
                __userInfo.price_range = userInfo.price_range;
                __userInfo.disturb = userInfo.disturb;
                __userInfo.link_isfirst = userInfo.link_isfirst;
                __userInfo.prt_photos_status = userInfo.prt_photos_status;
                initUserInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAchorStatusInfo(AnchorStatusInfo statusInfo) {
        if (statusInfo.isSuccess()) {
            if(statusInfo.isanchor){
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDotShowEvent(DotShowEvent dotShowEvent) {

        if (!showCoinDotFirst && dotShowEvent.showCoinDot) {
        }
        // The package dot is shown when the previous or the current event asks for it. This
        // handler never hides it.
        if (showGiftDotFirst || dotShowEvent.showGiftDot) {
            ivpackageRedPoint.setVisibility(View.VISIBLE);
        }

        // The current flags are stored for the next event.
        showCoinDotFirst = dotShowEvent.showCoinDot;
        showGiftDotFirst = dotShowEvent.showGiftDot;
    }

    @Override
    public boolean onLongClick(View v) {
        // Copies the user ID as plain text. Returning true marks the long press as handled, so no
        // click follows on the name layout.
        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText("" + UserManager.getUserID());
        Toast.makeText(getContext(), "已将ID复制到粘贴板上", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * 拍照
     */
    private void startTakePhoto(){
        // Both branches use request code 102. The custom camera returns the photo URI in its
        // result; the system camera writes to KELE_PHOTOS_DIR under a timestamp name recorded in
        // mPicPath.
        if (MediaUtils.isStartLocalCamera()) {
            Intent startCustomCameraIntent = new Intent(getContext(), CameraActivity.class);
            startActivityForResult(startCustomCameraIntent, 102);
        }else {
            fileName = System.currentTimeMillis() + ".png";
            mPicPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
            startTakePhoto(MediaUtils.KELE_PHOTOS_DIR, fileName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result from any request deletes both temp files and skips the upload.
        if (resultCode == Activity.RESULT_CANCELED) {
            deleteTempPhoto();
        } else {
            switch (requestCode) {
                case 101:
                    // Gallery result: a new crop path is chosen, then the picked image is cropped.
                    if (data != null && data.getData() != null) {
                        fileName = System.currentTimeMillis() + ".png";
                        mCropPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                        try {
                            startCustomPhotoCrop(data.getData(), true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 102:
                {
                    LogUtils.d(TAG,"CLASS MainPerson,FUNC onActivityResult(),case MediaUtils.REQUESTCODE_CAPTURE RUN...");
                    File file;
                    if (MediaUtils.isStartLocalCamera()) {//自定义相机回调
                        Uri photoUri = data.getData();
                        String path = (photoUri.toString()).replace("file://","");
                        mUploadParams.filePath = path;
                        mUploadParams.userId = UserManager.getUserID();
                        LogUtils.d(TAG,"CLASS MainPerson,FUNC onActivityResult(), case MediaUtils.REQUESTCODE_CAPTURE,isStartLocalCamera(),path:"+path);
                        file = new File(path);
                    } else {
                        // System camera result: when the EXIF rotation is non-zero, a rotated copy
                        // is written under a new timestamp name and used instead of the original.
                        int degree = MediaUtils.readPictureDegree(mPicPath);
                        if (degree != 0) {
                            Bitmap bitmap = MediaUtils.rotateBitmap(mPicPath, degree);
                            fileName = System.currentTimeMillis() + ".png";
                            String photoPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                            MediaUtils.writeBitmapToPath(bitmap, MediaUtils.KELE_PHOTOS_DIR, fileName);
                            file = new File(photoPath);
                        } else {
                            file = new File(mPicPath);
                        }
                    }
                    try {
                        Uri uri = Uri.fromFile(file);
                        // The crop target is built from fileName as it stands at this point, in
                        // the same photo directory.
                        mCropPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileName;
                        startCustomPhotoCrop(uri, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
            // The upload starts only for resultCode 203, checked after the request-code switch.
            // mCropPath names the file produced by the crop.
            if (resultCode == 203) {
                // 上传切完的图片到服务器
                mUploadParams.filePath = mCropPath;
                // Without a network connection a toast is shown and nothing is uploaded.
                if (!Utils.isNetworkConnected(getContext())) {
                    ToastUtils.showToast(getContext(), R.string.net_cut_error);
                    return;
                }
                // The loading dialog is created once and reused; uploadResult or the error
                // callback dismisses it.
                if (dialog == null) {
                    dialog = new AnimLoadingDialog(getContext()).setWatchOutsideTouch(true);
                }
                dialog.show();
                UploadUserHeadUtils.uploadUserImg(mUploadParams, false, false);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 图片上传结果回调
     *
     * @param result
     */
    private void uploadResult(String result) {
        LogUtils.d(TAG,"CLASS MainPerson,FUNC uploadResult(),result:"+result);
        // Temp files are deleted and the dialog dismissed before parsing, so this happens even for
        // empty or malformed replies.
        deleteTempPhoto();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resObj = new JSONObject(result);
                // A reply without "state" or "content" returns silently. JSON errors are only
                // printed.
                if (!resObj.has("state")) {
                    return;
                }
                int retcode = resObj.getInt("state");
                Map<String,String> map = new HashMap<>();
                // state 0 means success. Each non-empty image URL in content updates the shared
                // user; only the large URL also redraws the background view.
                if (retcode == 0) {
                    if (!resObj.has("content")) {
                        return;
                    }
                    JSONObject retObj = resObj.getJSONObject("content");
                    if (retObj.has("background_imgurl_min")) {
                        String small = retObj.getString("background_imgurl_min");
                        if (!TextUtils.isEmpty(small)) {
                            UserManager.getUser().backgroundImgSmall = small;
                        }
                    }
                    if (retObj.has("background_imgurl_mid")) {
                        String mid = retObj.getString("background_imgurl_mid");
                        if (!TextUtils.isEmpty(mid)) {
                            UserManager.getUser().backgroundImgMid = mid;
                        }
                    }
                    if (retObj.has("background_imgurl_max")) {
                        String big = retObj.getString("background_imgurl_max");
                        if (!TextUtils.isEmpty(big)) {
                            UserManager.getUser().backgroundImgBig = big;
                            sdvMineBg.setBackgroundColor(getResources().getColor(R.color.white));
                            sdvMineBg.setImageURI(big);
                        }
                    }
                    ToastUtils.showToast(getContext(), R.string.li_modify_user_head_success);
                    map.put("记录是否上传成功","成功");
                    TCAgent.onEvent(getActivity(),"我的","上传背景图",map);
                } else {
                    map.put("记录是否上传成功","失败");
                    TCAgent.onEvent(getActivity(),"我的","上传背景图",map);
                    ToastUtils.showToast(getContext(), R.string.li_modify_user_head_fail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 删除临时照片
     */
    private void deleteTempPhoto() {
        // Deletes both the crop file and the camera file; either path may still be null when no
        // photo was taken.
        MediaUtils.deleteTempPhotoFile(mCropPath);
        MediaUtils.deleteTempPhotoFile(mPicPath);
    }

    /**
     * mCropPath must be set before the call, because the destination URI is built from it. The
     * crop uses a 75:64 aspect ratio and a maximum of 1080 by 520 pixels, and is started from the
     * host activity with request code 103.
     */
    public void startCustomPhotoCrop(Uri uri, boolean isBackgroundImg) throws IOException {
        Uri mDestinationUri = Uri.fromFile(new File(mCropPath));
        UCrop.Options options = new UCrop.Options();
        options.setCropPath(mCropPath);
        options.setIsBackgroundImg(isBackgroundImg);
        UCrop.of(uri, mDestinationUri)
                .withTargetActivity(PhotoCropActivity.class)
                .withAspectRatio(75f, 64f)
                .withMaxResultSize(1080, 520)
                .withOptions(options)
                .start(getActivity(), 103);
    }

    /**
     * Targets the default camera app explicitly, creating the directory first. On the "HM 1SW"
     * model no output URI is passed and the method returns null. Any exception, including a
     * missing camera app, is swallowed and also gives null.
     */
    public Uri startTakePhoto(String filePath, String fileName) {
        Uri uri = null;
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ResolveInfo mInfo = getActivity().getPackageManager().resolveActivity(i, 0);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mInfo.activityInfo.packageName,
                    mInfo.activityInfo.name));
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!Build.MODEL.equals("HM 1SW")) {
                uri = Uri.fromFile(new File(filePath + File.separator + fileName));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(intent, 102);
        } catch (Exception e) {
        }
        return uri;
    }


    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picker starts only when some app can handle it; otherwise a toast is shown.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 101);
        } else {
            Toast.makeText(getActivity(), "打开相册失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Routes the action-sheet choice: 1 opens the gallery and 2 the camera.
     */
    private class MySheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {

        @Override
        public void onClick(int which){
            if (which == 1) {
                pickFromGallery();
            } else if (which == 2) {
                startTakePhoto();
            }
        }
    }
    /**
     * Moves the message header while the scroll view is pulled and springs it back on release.
     */
    class  MyDropScrollListener implements  DropZoomScrollView.DropScrollListner{

        @Override
        public void dropScrollY(int distance) {
            // Only pulls of zero or more move the header. scrollTo with a negative Y draws the
            // content lower, so a pull of 100 moves the header down by 70 pixels.
            if(distance>=0){
                llMineMessageView.scrollTo(0, (int) -(distance * 0.7));
            }
        }

        @Override
        public void replyScroll(final float distance) {
            // Animates the progress from 0 to 1 over distance × 0.8 milliseconds; for a distance
            // of 100 that is 80 ms.
            ValueAnimator anim = ObjectAnimator
                    .ofFloat(new float[]{0f,1f}).setDuration((long) (distance*0.8));
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 当前动画进度，0-1之间
                    float cVal = (float)animation.getAnimatedValue();
                    // The offset goes from -0.7 × distance to 0; for a distance of 100, progress
                    // 0.5 gives a scroll of -35.
                    llMineMessageView.scrollTo(0, (int) -(distance * 0.7-distance * 0.7*cVal));
                }
            });
            anim.start();
        }
    }

    /**
     * 勿扰设置
     * @param pushRuleState
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushRule(PushRuleState pushRuleState){
        if(pushRuleState.isSuccess()){
            // disturb 1 means the server now has do-not-disturb on.
            boolean uploadFinish=pushRuleState.disturb==1;
            // Success means the server's disturb flag matches the state the user toggled to. Only
            // then are the toggle image, the room state and the stored preference updated. On a
            // mismatch ibDndState returns to its previous value.
            if(uploadFinish==ibDndState){
                ToastUtils.showToast(getActivity(),"设置成功");
                //房间模式信息传入
                LiveRoomManager.getInstance().getCHSCmdHandler().updateUserState(UserManager.getUserID(), pushRuleState.disturb==1?5:0,1);
                ibDnd.setBackgroundResource((pushRuleState.disturb==1) ? R.drawable.li_toggle_btn_checked:R.drawable.li_toggle_btn_unchecked);
                ibDNDSp.putBoolean("ib_dnd_state",pushRuleState.disturb == 1?true:false);
                ibDNDSp.commit();
            }
            else{
                ibDndState=!ibDndState;
                ToastUtils.showToast(getActivity(),"设置失败，请重试");
            }

            // Re-enables the switch that the click handler disabled.
            ibDnd.setClickable(true);
        }
        else {
            // When the request itself fails, the local toggle state returns to its previous value
            // and the stored preference is left untouched.
            ibDndState=!ibDndState;
            ToastUtils.showToast(getActivity(),"网络不好请重试");
            ibDnd.setClickable(true);
        }
    }

    /**
     * 首次签到判断
     * @param firstDoBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFirstDo(FirstDoBean firstDoBean){
        if(firstDoBean.isSuccess()){
            // The sign-in dialog opens automatically only on a first login by a user whose
            // is_author is false.
            if(firstDoBean.firstLogin && !UserManager.getUser().is_author){
                showSignDialog();
                Map<String,String> map = new HashMap<>();
                map.put("签到面板来源","首次开启客户端");
                TCAgent.onEvent(getContext(),"签到","进入签到面板",map);
            }
        }
    }

    /**
     * Dialog控制
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSignDlgControl(SignEvent event){
        // Only type 1 opens the dialog; the sign-in click in onClick posts that type.
        if(event.getEventType()== 1){
            showSignDialog();
        }
    }

    /**
     * 看是否要从网络请求数据
     * 如果否则直接弹窗，反之然
     */
    private void showSignDialog(){
        // While a request is pending, further calls are ignored. The first call fetches the list
        // and signListResult shows it; later calls reuse the cached list and dialog. The fetch
        // needs mHomeRequest, which fresh creates.
        if(!loadingSign){
            if (signlist==null){
                loadingSign=true;
                mHomeRequest.getSignList();
            }else {
                if(signDialog == null){
                    signDialog = new SignInDialog(getContext(),signlist);
                }
                signDialog.show();
            }
        }
    }

    /**
     * 签到列表返回
     * @param resolve
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signListResult(SignListResolve resolve){
        if(resolve.isSuccess()){
            // A successful non-empty list is cached and shown in a new dialog. A successful empty
            // list shows nothing, and a failure shows a toast.
            if(resolve.signList!=null&&resolve.signList.size()>0){
                signlist=resolve.signList;
                signDialog = new SignInDialog(getContext(),signlist);
                signDialog.show();
            }
        }else{
            Toast.makeText(getContext(),R.string.sign_get_signlist_failed,Toast.LENGTH_LONG).show();
        }
        // Cleared on every outcome so the next tap can request or show the dialog again.
        loadingSign=false;
    }
}
