/*
 * Shows the level page for the user whose id arrives as the "Uid" intent extra, which is 0 when
 * the extra is absent. onCreate finds the views, sends one level-info request and registers for
 * its reply. The reply comes back as a UserLevelInfo event on the main thread. onEventUserInfo
 * then sets the avatar, highlights badges by grade and fills the progress section through
 * setUserInfo. A failed reply triggers one repeat request, guarded by levelRetried. The title's
 * right button opens a level-description web page.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LevelInfo;
import com.eldanex.commerce.bean.UserLevelInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserLevelActivity extends LiveBaseFragmentActivity {
    private SimpleDraweeView user_head;
    private TextView user_level;
    private TextView user_gold;
    private TextView user_now_level;
    private TextView user_next_level;
    private TextView caizhu;
    private TextView one_fu_1;
    private TextView one_fu_2;
    private TextView one_fu_3;
    private ProgressBar progress;

    private HomeRequest homeRequest;

    private long userId;

    /**
     * False until the first failed reply. It is never reset, so each activity instance sends at
     * most two level requests.
     */
    private boolean levelRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_level);
        // Registration happens before the request at the end of onCreate, so the handler is
        // subscribed by the time the reply can be posted.
        EventBusManager.getInstance().register(this);
        setTitle(R.string.user_level_title);
        setRightBtnDrawable(R.drawable.note_ming_bg);

        // The views must be bound before any reply arrives, because onEventUserInfo writes to them
        // without null checks.
        initView();
        homeRequest = new HomeRequest();
        userId = getIntent().getLongExtra("Uid", 0);
        homeRequest.reqUserLevelInfo(userId, "");
        TCAgent.onEvent(mActivity, "我的", "进入用户等级页面");
    }

    @Override
    public void onRightBtnClick(View v) {
        // The page address comes from the "userlevel_page" entry in the "guagua" preferences.
        // TextUtils.isEmpty treats both null and "" as missing, which sends control to the fixed
        // fallback address.
        String userlevel_page = PreferencesUtils.getSharePrefStr(LiveSDKManager.getInstance().getApplication(), "guagua",
                "userlevel_page");
        if(!TextUtils.isEmpty(userlevel_page)){
            Intent intent = new Intent(UserLevelActivity.this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL, userlevel_page);
            startActivity(intent);
        }else{
            // The analytics event is logged only on the fallback path, not when a stored address
            // is used.
            TCAgent.onEvent(mActivity,"我的","点击等级说明按钮");
            userlevel_page = "https://levels.example/static/ulevel/index.html";
            Intent intent = new Intent(UserLevelActivity.this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL, userlevel_page);
            startActivity(intent);
        }

    }

    private void initView() {
        user_head = (SimpleDraweeView) findViewById(R.id.user_head);
        user_level = (TextView) findViewById(R.id.user_level);
        user_gold = (TextView) findViewById(R.id.user_gold);
        user_now_level = (TextView) findViewById(R.id.user_now_level);
        user_next_level = (TextView) findViewById(R.id.user_next_level);
        caizhu = (TextView) findViewById(R.id.caizhu);
        one_fu_1 = (TextView) findViewById(R.id.one_fu_1);
        one_fu_2 = (TextView) findViewById(R.id.one_fu_2);
        one_fu_3 = (TextView) findViewById(R.id.one_fu_3);
        progress = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * LevelBoundary is the user's current experience value, and info is the level band looked up
     * from that value. For example, a next boundary of 5000 and a value of 3200 show 1800; a value
     * of 5200 shows 0. A null info leaves every view unchanged.
     */
    private void setUserInfo(LevelInfo info, long LevelBoundary) {
        if (info != null) {
            user_level.setText(info.getCurrentLevelName());
            progress.setProgress(info.getupgradeProgress());
            // Remaining experience to the next level, never negative
            user_gold.setText(String.format(getString(R.string.user_level_need_empiric), (
                    (info.getNextLevelBoundary() - LevelBoundary) > 0 ? (info.getNextLevelBoundary() - LevelBoundary) : 0)));

            user_now_level.setText(info.getCurrentLevelName());
            user_next_level.setText(info.getNextLevelName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(UserLevelInfo userInfo) {
        if (userInfo.isSuccess()) {
            // headImgMid must be non-null here. An empty string keeps whatever image the layout
            // set.
            if (!userInfo.headImgMid.isEmpty()) {
                user_head.setImageURI(userInfo.headImgMid);
            }
            // user_grade must be decimal text, or Long.parseLong throws NumberFormatException.
            // Grades above 1 highlight the three one_fu views and grades of 12 or more also
            // highlight caizhu. So grade 12 highlights all four, and grade 1 highlights none.
            if (Long.parseLong(userInfo.user_grade) > 1) {
                one_fu_1.setTextColor(Color.parseColor("#d1890b"));
                one_fu_1.setBackgroundResource(R.drawable.shape_corner);
                one_fu_2.setTextColor(Color.parseColor("#d1890b"));
                one_fu_2.setBackgroundResource(R.drawable.shape_corner);
                one_fu_3.setTextColor(Color.parseColor("#d1890b"));
                one_fu_3.setBackgroundResource(R.drawable.shape_corner);
            }
            if (Long.parseLong(userInfo.user_grade) >= 12) {
                caizhu.setTextColor(Color.parseColor("#d1890b"));
                caizhu.setBackgroundResource(R.drawable.shape_corner);
            }
            // The same curr_uplevel_value both selects the level band and is subtracted from that
            // band's next boundary.
            setUserInfo(UserManager.getInstance().getUserLevel(userInfo.curr_uplevel_value), userInfo.curr_uplevel_value);
        } else {
            // On failure the request is sent again once for userId.
            if (!levelRetried) {
                levelRetried = true;
                homeRequest.reqUserLevelInfo(userId, "");
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first, so no event handler runs on a destroyed activity.
        EventBusManager.getInstance().unregister(this);
        TCAgent.onEvent(mActivity,"我的","点击用户等级页返回按钮");
        super.onDestroy();
    }
}
