/*
 * Runs the account settings screen and carries out each setting when its row or toggle is tapped.
 * The notification and mobile-data toggles are local: each state is stored in its own
 * SharedPreferences file and mirrored in a boolean field, and a tap flips the field, the drawable
 * and the stored value together. The position toggle is server-side: a tap only sends a request,
 * and the toggle repaints when a push-rule reply arrives through EventBus. The activity registers
 * for EventBus in onCreate and unregisters in onDestroy. Password and phone rows follow the cached
 * user's haspwd, and logout goes through a confirm dialog and a delayed teardown.
 */
package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.faceunity.fulive.entity.FaceBeauty;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.bean.PhoneBindState;
import com.eldanex.commerce.bean.PushRuleState;
import com.eldanex.commerce.bean.PushRuleStateA;
import com.eldanex.commerce.bean.UpdateUIBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.ModifyPassWord;
import com.eldanex.commerce.ui.home.SetupPassWord;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PasswordSettingDialog;
import com.igexin.sdk.PushManager;
import com.tendcloud.tenddata.TCAgent;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 */
public class SettingActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

    private static final String  TAG             = "SettingActivity";
    private ImageButton          ib_notive, show_position, network_flow;
    private RelativeLayout       about_us, modifyCode;
    private RelativeLayout       layoutPersonalLevel;
    private RelativeLayout       rlPhoneNum;
    private TextView             tvBoundstate;
    private Button               mExitBtn;
    private RelativeLayout       setup_code;

    /**
     * Values read from the two preference files once in onCreate; they only seed the mIsOpenPush_*
     * fields and the initial drawables.
     */
    private boolean              sp_ib_notive;
    private boolean              sp_net;
    /**
     * Current on/off state of the two local toggles; each tap reads the field to decide which way
     * to flip, so it must stay in step with the drawable and the stored value.
     */
    private boolean              mIsOpenPush_ib_notive   = true;
    private boolean              mIsOpenPush_network_flow= true;
    private GAlertDialog         dialog;
    // 拉取手机绑定状态
    private HomeRequest          homeRequest;
    private HomeRequest          mHomeRequest;
    /**
     * Rule type sent with every reqSetPushRule call from the position toggle.
     */
    public static final String   POSITION_RULE_TYPE      = "2";
    /**
     * Set only in onCreate when the quick-register flag is stored; together with haspwd == 0 it
     * makes the set-password row open PasswordSettingDialog in place instead of SetupPassWord.
     */
    private boolean              isShowPassworSettingDialog = false;
    private SharedPrefUtil       accountSP ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_setting);
        new SharedPrefUtil(SettingActivity.this, "setting_push_manager");
        SharedPrefUtil ib_notive_sp = new SharedPrefUtil(SettingActivity.this, "ib_notive");
        // Both keys default to true, so a toggle that was never tapped starts in the on state.
        sp_ib_notive = ib_notive_sp.getBoolean("ib_notive_state", true);
        SharedPrefUtil network_sp = new SharedPrefUtil(SettingActivity.this, "network_flow");
        sp_net = network_sp.getBoolean("network_flow_state", true);
        // 开关状态与保存的状态保持一致
        mIsOpenPush_ib_notive = sp_ib_notive;
        mIsOpenPush_network_flow = sp_net;

        setTitle(R.string.setting_title);
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        ib_notive = (ImageButton) findViewById(R.id.ib_notive);
        show_position = (ImageButton) findViewById(R.id.show_position);
        network_flow = (ImageButton) findViewById(R.id.network_flow);
        about_us = (RelativeLayout) findViewById(R.id.about_us);
        mExitBtn = (Button) findViewById(R.id.btn_setting_exit);
        layoutPersonalLevel = (RelativeLayout) findViewById(R.id.layout_personal_level);

        mExitBtn.setOnClickListener(this);
        ib_notive.setOnClickListener(this);
        show_position.setOnClickListener(this);
        network_flow.setOnClickListener(this);
        about_us.setOnClickListener(this);
        layoutPersonalLevel.setOnClickListener(this);

        if (sp_ib_notive) {
            ib_notive.setBackgroundResource(R.drawable.li_toggle_btn_checked);
        } else {
            ib_notive.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
        }
        if (sp_net) {
            network_flow.setBackgroundResource(R.drawable.li_toggle_btn_checked);
        } else {
            network_flow.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
        }
        // Initial position state comes from the cached user; the reply to reqGetPushRule below can
        // repaint it through onEventPushRule.
        if (UserManager.getUser().isOpenPush) {
            show_position.setBackgroundResource(R.drawable.li_toggle_btn_checked);
        } else {
            show_position.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
        }
        tvBoundstate = (TextView) this.findViewById(R.id.tv_bind_state);
        rlPhoneNum = (RelativeLayout) findViewById(R.id.rl_phone_num);
        rlPhoneNum.setOnClickListener(this);
        setup_code = (RelativeLayout) this.findViewById(R.id.setup_code);
        setup_code.setOnClickListener(this);
        modifyCode = (RelativeLayout) this.findViewById(R.id.modifyCode);
        modifyCode.setOnClickListener(this);
        mHomeRequest = new HomeRequest();
        mHomeRequest.reqGetPushRule();
        // Needed for every @Subscribe method here to receive replies; without it the position
        // toggle and the bind label would never update from the server.
        EventBusManager.getInstance().register(this);
        // 拉取手机绑定状态请求
        reqPhoneBindSate();
        TCAgent.onEvent(mActivity, "我的", "进入我的设置页面");
         accountSP = new SharedPrefUtil(this,"is_quick_register");
        if (accountSP.getBoolean("is_quick_register", false)){
            isShowPassworSettingDialog = true;
            AppLiveUserInfo user = UserManager.getUser();
            // For a quick-registered account without a password the phone row starts hidden;
            // onResume applies the same rule to every account.
            if (user.haspwd == 0){
                rlPhoneNum.setVisibility(View.GONE);
            }else {
                rlPhoneNum.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLiveUserInfo user = UserManager.getUser();
        if (user != null) {
            // Runs on every return to the foreground so the rows follow the latest cached haspwd:
            // with haspwd 0 only the set-password row shows; otherwise the phone and
            // modify-password rows show. With no cached user both password rows are hidden and the
            // phone row keeps its current visibility.
            rlPhoneNum.setVisibility(user.haspwd == 0 ? View.GONE : View.VISIBLE);
            setup_code.setVisibility(user.haspwd == 0 ? View.VISIBLE : View.GONE);
            modifyCode.setVisibility(user.haspwd == 0 ? View.GONE : View.VISIBLE);

        } else {
            setup_code.setVisibility(View.GONE);
            modifyCode.setVisibility(View.GONE);
        }
        if (isPhoneBound()) {
            tvBoundstate.setCompoundDrawables(null, null, null, null);
            tvBoundstate.setText("已绑定 " + UserManager.getUser().phonenum);
        } else {
            // When the stored red-point state is non-zero the label's compound drawables are
            // removed; with the default 0 they stay as the layout defines them.
            int phoneBoundRedPointState = PreferencesUtils.getSharePrefInt(getApplicationContext(),
                    "guagua", "phone_bound_red_point_state", 0);
            if (phoneBoundRedPointState != 0) {
                tvBoundstate.setCompoundDrawables(null, null, null, null);
            }
            tvBoundstate.setText("未绑定");
        }
    }

    /**
     * 更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUI(UpdateUIBean updateUIBean) {
        // Asks the server for the current user's full info; the mHomeRequest created in onCreate
        // is reused.
        if (mHomeRequest != null) {
            mHomeRequest.reqUserInfo(UserManager.getUserID(), "all");
        }
    }

    /**
     * 用户信息
     * @param user
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfo(AppLiveUserInfo user) {
        // Failed replies change nothing. On success the same visibility rules as onResume are
        // applied from the event's user, while the bind label is still read from UserManager's
        // cached user.
        if (user.isSuccess()) {
            if (user != null) {
                Log.e("ping","**** "+user.haspwd);
                setup_code.setVisibility(user.haspwd == 0 ? View.VISIBLE : View.GONE);
                modifyCode.setVisibility(user.haspwd == 0 ? View.GONE : View.VISIBLE);
                rlPhoneNum.setVisibility(user.haspwd == 0 ? View.GONE : View.VISIBLE);
            } else {
                setup_code.setVisibility(View.GONE);
                modifyCode.setVisibility(View.GONE);
            }
            // The phone row is hidden while the account has no password.
            rlPhoneNum.setVisibility(user.haspwd == 0 ? View.GONE : View.VISIBLE);
            if (isPhoneBound()) {
                tvBoundstate.setCompoundDrawables(null, null, null, null);
                tvBoundstate.setText("已绑定 " + UserManager.getUser().phonenum);
            } else {
                int phoneBoundRedPointState = PreferencesUtils.getSharePrefInt(getApplicationContext(),
                        "guagua", "phone_bound_red_point_state", 0);
                if (phoneBoundRedPointState != 0) {
                    tvBoundstate.setCompoundDrawables(null, null, null, null);
                }
                tvBoundstate.setText("未绑定");
            }
        }
    }


    /**
     * True only when a cached user exists and its phonenum is non-empty; for example a user with
     * phonenum "" gives false and the label shows the unbound text.
     */
    private boolean isPhoneBound() {
        return UserManager.getUser() != null && !TextUtils.isEmpty(UserManager.getUser().phonenum);
    }


    /**
     * 拉取手机绑定状态请求
     */
    private void reqPhoneBindSate() {
        // The request object is created on first use and then reused for later queries.
        if (homeRequest == null) {
            homeRequest = new HomeRequest();
        }
        // The query is sent only when a number is already cached, always with the fixed second
        // argument 3.
        if (UserManager.getUser() != null && !TextUtils.isEmpty(UserManager.getUser().phonenum)) {
            homeRequest.queryPhoneBindState(UserManager.getUser().phonenum, 3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneBindState(PhoneBindState state) {
        // A successful reply is written into UserManager's cached state; a failed one is ignored.
        if (state.isSuccess()) {
            UserManager.updatePhoneBindSate(state);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_setting_exit) {
            final DialogInterface.OnClickListener onItemClicked = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Only the confirm button logs out; cancel or any other button closes the
                    // dialog with no effect.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // logoutDelayed only shows the progress dialog and schedules the final
                        // teardown 600 ms later, so the IM logout, room logout, roomID reset and
                        // clearing of the im_send_video preferences below all run first.
                        logoutDelayed();
                        // 登出im
                        RongIM.getInstance().logout();
                        LiveRoomManager.getInstance().getCHSCmdHandler().LogOut();
                        LiveRoomManager.getInstance();
                        LiveRoomManager.roomID = 0;
                        LiveApplication application = (LiveApplication) getApplication();
                        SharedPrefUtil spUtils = new SharedPrefUtil(SettingActivity.this, "im_send_video");
                        spUtils.clear();
                        application.setClickExitAccount(true);
                    }
                }
            };
                UIUtils.showDialog(this, null, getString(R.string.live_home_quit_app_confirm),
                        getString(R.string.live_confirm), getResources().getString(R.string.live_cancel),
                        onItemClicked, null, true);
        } else if (v.getId() == R.id.ib_notive) {
            // Flips the notification toggle: the field, drawable and stored ib_notive_state change
            // together, and the push service is switched only when it is not already in the target
            // state. For example, on to off saves false and calls turnOffPush if push is running.
            Map<String, String> map = new HashMap<String, String>();
            if (mIsOpenPush_ib_notive) {
                mIsOpenPush_ib_notive = false;
                ib_notive.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
                SharedPrefUtil ib_notive_sp = new SharedPrefUtil(SettingActivity.this, "ib_notive");
                ib_notive_sp.putBoolean("ib_notive_state", false);
                ib_notive_sp.commit();
                if (PushManager.getInstance().isPushTurnedOn(this)) {
                    PushManager.getInstance().turnOffPush(this);
                }
                map.put("记录开启关闭", "关闭");
                TCAgent.onEvent(mActivity, "我的", "点击设置通知按钮", map);
            } else {
                mIsOpenPush_ib_notive = true;
                ib_notive.setBackgroundResource(R.drawable.li_toggle_btn_checked);
                SharedPrefUtil ib_notive_sp2 = new SharedPrefUtil(SettingActivity.this, "ib_notive");
                ib_notive_sp2.putBoolean("ib_notive_state", true);
                ib_notive_sp2.commit();
                if (!PushManager.getInstance().isPushTurnedOn(this)) {
                    PushManager.getInstance().turnOnPush(this);
                }
                map.put("记录开启关闭", "开启");
                TCAgent.onEvent(mActivity, "我的", "点击设置通知按钮", map);
            }

        }
        else if (v.getId() == R.id.network_flow) {
            // Same flip as the notification toggle, but it only saves network_flow_state and calls
            // no push service.
            Map<String, String> map = new HashMap<String, String>();
            if (mIsOpenPush_network_flow) {
                mIsOpenPush_network_flow = false;
                network_flow.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
                SharedPrefUtil network_sp2 = new SharedPrefUtil(SettingActivity.this, "network_flow");
                network_sp2.putBoolean("network_flow_state", false);
                network_sp2.commit();
                map.put("记录开启关闭", "关闭");
                TCAgent.onEvent(mActivity, "我的", "点击设置使用3G/4G按钮", map);
            } else {
                mIsOpenPush_network_flow = true;
                network_flow.setBackgroundResource(R.drawable.li_toggle_btn_checked);
                SharedPrefUtil network_sp2 = new SharedPrefUtil(SettingActivity.this, "network_flow");
                network_sp2.putBoolean("network_flow_state", true);
                network_sp2.commit();
                map.put("记录开启关闭", "开启");
                TCAgent.onEvent(mActivity, "我的", "点击设置使用3G/4G按钮", map);
            }

        }
        else if (v.getId() == R.id.show_position) {
            // Sends the opposite of the cached isOpenPush, "1" to turn on and "0" to turn off,
            // without touching the UI; the toggle and isOpenPush change only when the reply
            // reaches onEventPushRule.
            if (!UserManager.getUser().isOpenPush) {
                mHomeRequest.reqSetPushRule(POSITION_RULE_TYPE, "1", "", "");
            } else {
                mHomeRequest.reqSetPushRule(POSITION_RULE_TYPE, "0", "", "");
            }

        }
        else if (v.getId() == R.id.about_us) {
            TCAgent.onEvent(mActivity, "我的", "点击设置关于我们按钮");
            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);
        }
        else if (v.getId() == R.id.layout_personal_level) {
            TCAgent.onEvent(mActivity, "我的", "点击设置联系我们按钮");
            startActivity(new Intent(this, ContactCustomerActivity.class));
        }else if(v.getId() == R.id.rl_phone_num){
            startActivity(new Intent(this, PhoneBindSateActivity.class));
        }
        else if(v.getId() == R.id.setup_code) {
            // Quick-registered users without a password set one in a dialog keyed by their user
            // id; all other taps open SetupPassWord.
            if (isShowPassworSettingDialog&& UserManager.getUser().haspwd == 0){
                PasswordSettingDialog passwordSettingDialog = new PasswordSettingDialog(this,
                        String.valueOf(UserManager.getUserID()));
                passwordSettingDialog.show();
            }else {
                startActivity(new Intent(this,SetupPassWord.class));
            }

        } else if(v.getId() == R.id.modifyCode) {
            startActivity(new Intent(this,ModifyPassWord.class));
        }
    }
    /**
     * 打开文件
     *
     * @param path 路径
     * @return
     */
    public static Intent getIntent(String path, String type) {
        // Builds a VIEW intent for a local file given its path and MIME type;
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        Intent intent = new Intent();
        // 设置标记
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置动作
        intent.setAction(Intent.ACTION_VIEW);
        // 设置类型
        Uri uri = Uri.fromFile(new File(path));
        intent.setDataAndType(uri, type);
        return intent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushRule(PushRuleStateA pushRuleState) {
        if (pushRuleState.isSuccess()) {
            // A successful reply with is_viewpos "1", or with it empty or null, counts as on; any
            // other value, such as "0", counts as off. The cached isOpenPush is updated too, so
            // the next tap sends the opposite value.
            if ("1".equals(pushRuleState.is_viewpos) || TextUtils.isEmpty(pushRuleState.is_viewpos)) {
                show_position.setBackgroundResource(R.drawable.li_toggle_btn_checked);
                UserManager.getUser().isOpenPush = true;
            } else {
                show_position.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
                UserManager.getUser().isOpenPush = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushRule(PushRuleState pushRuleState) {
        if (pushRuleState.isSuccess()) {
            // Handles the second reply type exactly like the PushRuleStateA overload above.
            if ("1".equals(pushRuleState.is_viewpos) || TextUtils.isEmpty(pushRuleState.is_viewpos)) {
                show_position.setBackgroundResource(R.drawable.li_toggle_btn_checked);
                UserManager.getUser().isOpenPush = true;
            } else {
                show_position.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
                UserManager.getUser().isOpenPush = false;
            }
        }
    }

    private void logoutDelayed() {
        // A non-cancelable dialog with both buttons hidden keeps the user from acting during the
        // 600 ms delay; it is kept in the field so the delayed task can dismiss it.
        dialog = UIUtils.showDialog(this, getString(R.string.live_exiting_login), "", "", "", null, null, false);
        dialog.getNegativeBtn().setVisibility(View.GONE);
        dialog.getPositiveBtn().setVisibility(View.GONE);
        dialog.setCancelable(false);
        Handler handler = new Handler();

        // Posts to the Handler's looper: the face-beauty instance is destroyed, the cached user
        // cleared and the push service stopped before LoginActivity starts and
        // ActivityStack.finishProgram runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FaceBeauty.getInstance().destroy();
                dialog.dismiss();
                UserManager.clearUser();
                LiveApplication applicationContext = (LiveApplication) getApplicationContext();
                PushManager.getInstance().stopService(getApplicationContext());
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                ActivityStack.finishProgram();
            }
        }, 600L);

    }
    @Override
    protected boolean hasCustomTitle() {

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onEvent(mActivity, "我的", "点击我的设置页返回按钮");
        // Stops event delivery once the activity is gone; it pairs with the registration in
        // onCreate.
        EventBusManager.getInstance().unregister(this);
    }
}
