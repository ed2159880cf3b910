/*
 * Completes a login after registration and shows a promotional banner carousel. onCreate reads the
 * UserInfo extra, marks the user logged in, sizes the LoopViewPager, registers a bus listener and
 * asks BannerRequest for banners. The static showBanners and showPopupBanner helpers take the
 * fetched list and fill the pager, the indicator dots and an optional promo dialog. A shared
 * static Handler reposts a BannerSlideTask on a timer while more than one page shows. finish stops
 * that timer, dismisses the dialog and returns RESULT_OK, and onStop calls finish, so leaving the
 * screen closes it.
 */
package com.eldanex.guagua.ui.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.GuaGuaApplication;
import com.eldanex.guagua.R;
import com.eldanex.guagua.adapter.BannerPagerAdapter;
import com.eldanex.guagua.model.BannerItem;
import com.eldanex.guagua.model.UserInfo;
import com.eldanex.guagua.http.callback.StatusRequest;
import com.eldanex.guagua.net.request.BannerRequest;
import com.eldanex.guagua.net.request.InviteRequest;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.guagua.ui.BaseActivity;
import com.eldanex.guagua.widget.EnableChildSlideFrameLayout;
import com.eldanex.guagua.widget.SlideCallback;
import com.imbryk.viewPager.LoopViewPager;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen shown after a successful registration, with a banner carousel.
 */
public class RegisterSuccessActivity extends BaseActivity implements
        OnPageChangeListener, SlideCallback {
    private LinearLayout headerLayout;
    LoopViewPager bannerPager;
    LinearLayout indicatorLayout;
    int currentPage;
    EnableChildSlideFrameLayout slideFrame;

    private BannerRequest statusRequest;
    private InviteRequest inviteRequest;
    /**
     * Bus subscriber registered in onCreate and unregistered in onDestroy; the same object must be
     * used both times, so the reference is kept.
     */
    private StatusRequest bannerListener;
    private UserInfo userInfo;

    /**
     * Kept so finish can dismiss the promo dialog if it is still showing.
     */
    Dialog promoDialog;

    /**
     * Static, so timer state is shared across instances; finish nulls both fields and showBanners
     * recreates the Handler when it finds it null.
     */
    static Handler slideHandler = new Handler();
    static BannerSlideTask slideRunnable;

    /**
     * The pager visibility set first is what the indicator and auto-scroll steps below test, so
     * that decision must come before them.
     */
    static void showBanners(RegisterSuccessActivity activity, ArrayList list) {
        List bannerList = BannerItem.getBannerList(list);
        if (bannerList != null && bannerList.size() > 0) {
            activity.bannerPager.setVisibility(View.VISIBLE);
            activity.bannerPager.setAdapter(new BannerPagerAdapter(list, activity));
        } else {
            activity.bannerPager.setVisibility(View.GONE);
        }
        // count stays 0 for a hidden pager, so both later branches take their empty path.
        int count;
        if (activity.bannerPager.getVisibility() == View.VISIBLE) {
            count = activity.bannerPager.getAdapter().getCount();
        } else {
            count = 0;
        }
        // one indicator dot per page, only when there is more than one page
        if (activity.bannerPager.getVisibility() == View.VISIBLE && count > 1) {
            activity.indicatorLayout.setVisibility(View.VISIBLE);
            // Read before the dots are rebuilt, so the dot for the page already on screen starts
            // highlighted.
            int pos = activity.bannerPager.getCurrentItem();
            activity.indicatorLayout.removeAllViews();
            // 10 dp converted to pixels, used as padding on all four sides and as each dot's left
            // margin.
            int margin = DeviceUtils.dipToPx(activity, 10.0F);
            activity.indicatorLayout.setPadding(margin, margin, margin, margin);
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(activity);
                if (i == pos) {
                    dot.setImageResource(R.drawable.gg_reg_dot_on);
                } else {
                    dot.setImageResource(R.drawable.gg_reg_dot);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1.0F;
                params.setMargins(margin, 0, 0, 0);
                activity.indicatorLayout.addView(dot, params);
            }
        } else {
            activity.indicatorLayout.removeAllViews();
            activity.indicatorLayout.setVisibility(View.GONE);
        }
        // auto-scroll the carousel every five seconds
        if (slideHandler == null) {
            slideHandler = new Handler();
        }
        if (activity.bannerPager.getVisibility() == View.VISIBLE && count > 1) {
            // Created once and reused while the static field is set, so the page count it holds
            // comes from the call that created it.
            if (slideRunnable == null) {
                slideRunnable = new BannerSlideTask(activity, count);
            }
            // Removing before posting keeps at most one pending slide; a repeated call restarts
            // the delay instead of stacking a second task.
            slideHandler.removeCallbacks(slideRunnable);
            slideHandler.postDelayed(slideRunnable, 5000L);
        } else {
            slideHandler.removeCallbacks(slideRunnable);
        }
    }

    static void showPopupBanner(RegisterSuccessActivity activity, ArrayList list) {
        List popupList = BannerItem.getPopupList(list);
        if (popupList != null && popupList.size() > 0) {
            // Only the first popup entry is shown; the rest are ignored.
            BannerItem item = (BannerItem) popupList.get(0);
            activity.promoDialog = PayNavigator.showPromoDialog(activity,
                    new PromoDialogListener(activity), item.title,
                    item.imageUrl, item.linkUrl);
        }
    }

    public void finish() {
        // Cancels the pending slide and clears both static fields, so a later showBanners starts
        // with a fresh Handler and task.
        if (this.slideHandler != null && this.slideRunnable != null) {
            this.slideHandler.removeCallbacks(this.slideRunnable);
            this.slideRunnable = null;
            this.slideHandler = null;
        }
        if (this.promoDialog != null && this.promoDialog.isShowing()) {
            this.promoDialog.dismiss();
        }
        // The caller receives RESULT_OK on every finish, including the early exit when no user
        // info arrived.
        setResult(RESULT_OK);
        super.finish();
        // No enter animation; the closing screen plays gg_register_out.
        overridePendingTransition(0, R.anim.gg_register_out);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gg_reg_invite:
                // Set to true just before the invite request; nothing here resets it.
                AppConfig.fromRegisterSuccess = true;
                this.inviteRequest.request();
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gg_register_success);
        setTitle("\u6ce8\u518c\u6210\u529f");
        initViews();
        this.userInfo = (UserInfo) getIntent().getSerializableExtra(
                "user_info");
        // Without user info nobody can be logged in, so the screen closes before any login side
        // effect runs.
        if (this.userInfo == null) {
            finish();
            return;
        }
        // Broadcast, stored login and application callback run in this order, all before the
        // banner views are set up.
        sendBroadcast(new Intent("com.eldanex.action.LOGINSECCESS"));
        UserManager.setLogin(this.userInfo);
        GuaGuaApplication app = (GuaGuaApplication) getApplicationContext();
        app.onLoginSuccess();
        this.headerLayout = (LinearLayout) findViewById(R.id.gg_reg_header);
        this.bannerPager = (LoopViewPager) findViewById(R.id.gg_reg_banners);
        if (this.bannerPager != null) {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            ViewGroup.LayoutParams params = this.bannerPager.getLayoutParams();
            params.width = metrics.widthPixels;
            // Height keeps a 338:720 ratio to the full screen width, e.g. a width of 1080 gives
            // 1080*338/720 = 507 px.
            params.height = (params.width * 338) / 720;
            this.bannerPager.setLayoutParams(params);
        }
        this.bannerPager.setOnPageChangeListener(this);
        this.indicatorLayout = (LinearLayout) findViewById(R.id.gg_reg_dots);
        this.slideFrame = (EnableChildSlideFrameLayout) findViewById(R.id.gg_reg_slide);
        this.slideFrame.enableChildSlide();
        TextView nameView = (TextView) findViewById(R.id.gg_reg_name);
        SpannableString styledName = null;
        // With an empty nickname, styledName stays null and the name view is cleared.
        if (!TextUtils.isEmpty(this.userInfo.nickName)) {
            String text = new StringBuilder(
                    String.valueOf(getString(R.string.gg_reg_greeting))).append(
                    this.userInfo.nickName).toString();
            styledName = new SpannableString(text);
            // Colours from the last no-break space through the end of the text, so only the part
            // after that space is tinted.
            styledName.setSpan(new ForegroundColorSpan(-52070), text
                    .lastIndexOf("\u00a0"), text.length(),
                    33);
        }
        nameView.setText(styledName);
        // Listener registered before the banner request is issued.
        this.bannerListener = new BannerPageListener(this);
        AppEventCenter.getInstance().getEventBus().register(this.bannerListener);
        this.statusRequest = new BannerRequest(toString());
        this.currentPage = this.statusRequest.requestBanners();
        this.inviteRequest = new InviteRequest(toString());
    }

    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageSelected(int position) {
        // Highlights by the pager's current item rather than the callback argument; one dot per
        // child is updated and null children are skipped.
        if (this.indicatorLayout != null) {
            int pos = this.bannerPager.getCurrentItem();
            for (int i = 0; i < this.indicatorLayout.getChildCount(); i++) {
                ImageView child = (ImageView) this.indicatorLayout.getChildAt(i);
                if (child != null) {
                    if (i == pos) {
                        child.setImageResource(R.drawable.gg_reg_dot_on);
                    } else {
                        child.setImageResource(R.drawable.gg_reg_dot);
                    }
                }
            }
        }
    }

    protected void onStop() {
        // Any stop closes the screen, and through finish this also halts auto-scroll and closes
        // the promo dialog.
        super.onStop();
        finish();
    }

    protected void onDestroy() {
        // Null when onCreate returned early, in which case nothing was registered.
        if (this.bannerListener != null) {
            AppEventCenter.getInstance().getEventBus().unregister(this.bannerListener);
        }
        super.onDestroy();
    }
}
