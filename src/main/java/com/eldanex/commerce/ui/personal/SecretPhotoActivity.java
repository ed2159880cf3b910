/*
 * Shows a set of private photos in a square, swipeable pager and lets the viewer unlock the
 * current photo by spending coins in one of two ways ("tamp" or "scratch"). A button click checks
 * the cached coin balance against a fixed price, then either sends a consume request through the
 * live-room command handler or offers a top-up dialog. The consume result and the later unlock
 * result arrive as main-thread bus events, in that order, and mOptType carries the chosen way
 * between them. The balance is refreshed on resume and after each successful consume. The updated
 * photo list is returned to the caller on finish.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.SecretPhoto;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.dialog.ConfirmWithCloseDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.ui.GImageButton;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.RsScratchSecretPhoto;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_CONSUME_OPERATE_RS;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.ControlScrollViewPager;
import com.eldanex.commerce.widget.SecretPhotoView;
import com.eldanex.commerce.wxapi.PayOrderActivity;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecretPhotoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "SecretPhotoActivity";
    /**
     * Prices in coins; a click only spends when the balance is strictly greater, so a balance of
     * exactly 500 still opens the top-up dialog for a tamp.
     */
    private static final int PRICE_TAMP = 500;
    private static final int PRICE_SCRATCH = 400;
    /**
     * Unlock duration handed to setHasBuy: 3 * 24 * 3600 = 259200, three days counted in seconds.
     */
    private static final long TIME_THREE_DAY = 3 * 24 * 3600;
    private static final int OPT_TAMP = 1;
    private static final int OPT_SCRATCH = 2;
    private GImageButton mBtnBack;
    private Button mBtnTamp;
    private Button mBtnScratch;
    private ControlScrollViewPager mViewPager;
    private ArrayList<SecretPhoto> mPhotos;
    private Dialog mDialog;
    /**
     * Set by each purchase click and read by the consume and unlock events, so it must still hold
     * the last chosen operation when those responses arrive.
     */
    private int mOptType;
    private MediaPlayer mMediaPlayer;
    /**
     * Cached balance used only for the price check; it starts from the launching intent and is
     * overwritten by each successful balance response.
     */
    private float mCoin = 0;

    private HomeRequest mHomeRequest;
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_MONEY = "money";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
        Serializable obj = getIntent().getSerializableExtra(EXTRA_PHOTOS);
        // A missing or non-list extra closes the screen at once, before any view is set up.
        if (obj == null || !(obj instanceof ArrayList)) {
            finish();
            return;
        }
        mPhotos = (ArrayList<SecretPhoto>) obj;
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // The money extra is read as a long and widened to float to match the parsed balance.
        mCoin = getIntent().getLongExtra(EXTRA_MONEY, 0);
        mHomeRequest = new HomeRequest();
        setContentView(R.layout.activity_secret_photo);
        hideLeftButton();
        hideRightButton();
        mBtnBack = (GImageButton) findViewById(R.id.btn_secret_back);
        mBtnTamp = (Button) findViewById(R.id.btn_tamp);
        mBtnScratch = (Button) findViewById(R.id.btn_scratch);
        mViewPager = (ControlScrollViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PhotoPagerAdapter());
        mViewPager.setScanScroll(true);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Keeping as many offscreen pages as there are photos keeps every page created. The
        // lookups by id (the page position) elsewhere then can find the current page's view.
        mViewPager.setOffscreenPageLimit(mPhotos.size());
        android.view.ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        lp.width = UIUtils.getScreenWidth();
        lp.height = UIUtils.getScreenWidth();
        mViewPager.setLayoutParams(lp);
        // Moving to a non-zero page fires onPageSelected, which sets the buttons. Page 0 fires no
        // selection, so its owner/bought check is repeated here.
        if (index > 0) {
            mViewPager.setCurrentItem(index);
        } else {
            if (mPhotos.get(0).anchorId == UserManager.getUserID() || mPhotos.get(0).hasBuy()) {
                mBtnTamp.setVisibility(View.GONE);
                mBtnScratch.setVisibility(View.GONE);
            }
        }

        mBtnBack.setOnClickListener(this);
        mBtnTamp.setOnClickListener(this);
        mBtnScratch.setOnClickListener(this);
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHomeRequest.reqUserBalance(UserManager.getUserID(), "money");
    }

    @Override
    public void onClick(View v) {

        SecretPhotoView photoView = (SecretPhotoView)mViewPager.findViewById(mViewPager.getCurrentItem());
        int id = v.getId();
        if (id == R.id.btn_secret_back) {
            finish();
        }
        SecretPhoto photo = mPhotos.get(mViewPager.getCurrentItem());
        // Photos owned by the current user or already bought cannot be bought again.
        if (photo.anchorId == UserManager.getUserID() || photo.hasBuy()) {
            return;
        }
        if (id == R.id.btn_tamp) {
            mOptType = OPT_TAMP;
            if (mCoin > PRICE_TAMP) {
                // 砸一下点击
                TCAgent.onEvent(this, "主播详情页",
                        "擦一擦私密照片次数");
                showAnimLoading("", false, true);
                // The request's outcome comes back as STRU_CL_CHS_CONSUME_OPERATE_RS; the loading
                // indicator stays up until that path dismisses it.
                LiveRoomManager.getInstance().getCHSCmdHandler()
                        .requestConsumeOpereate(photo.anchorId, 4, photo.pid);
            } else {
                popupMoneyDialog(PRICE_TAMP);
            }

        } else if (id == R.id.btn_scratch) {
            mOptType = OPT_SCRATCH;
            if (mCoin > PRICE_SCRATCH) {
                // 擦一下点击
                TCAgent.onEvent(this, "主播详情页",
                        "锤一下私密照片次数");
                showAnimLoading("", false, true);
                LiveRoomManager.getInstance().getCHSCmdHandler()
                        .requestConsumeOpereate(photo.anchorId, 2, photo.pid);
            } else {
                popupMoneyDialog(PRICE_SCRATCH);
            }
        }
    }

    /**
     * Offers a top-up for the given price. The positive button opens the payment screen, and
     * closing it only records an analytics event.
     */
    private void popupMoneyDialog(int money) {
        // Any loading dialog held in mDialog is dismissed first so it does not sit on top of the
        // prompt.
        if (mDialog != null) {
            UIUtils.dismissAnimLoading(mDialog);
        }
        ConfirmWithCloseDialog dialog = new ConfirmWithCloseDialog(this);
        StringBuffer buf = new StringBuffer();
        buf.append("查看美女主播的艳照");
        buf.append('\n');
        buf.append("需要花费" + money + "币呦");
        dialog.setMessage(buf.toString());
        dialog.setPositiveText("我要看");

        dialog.setPositveListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 没钱跳转充值
                TCAgent.onEvent(SecretPhotoActivity.this, "主播详情页",
                        "没钱跳转充值页面次数");
                Intent i = new Intent(SecretPhotoActivity.this, PayOrderActivity.class);
                startActivity(i);
            }
        });

        dialog.setOnDismissCallBack(new ConfirmWithCloseDialog.OnDialogDismissCallBack() {
            @Override
            public void dismiss(boolean isCloseClick) {
                if (isCloseClick) {
                    // 没钱但不跳转充值
                    TCAgent.onEvent(SecretPhotoActivity.this, "主播详情页",
                            "没钱但不跳转充值页面次数");
                }
            }
        });
        // Only the dialog's own buttons can close it, so the close-click analytics path is the way
        // out without paying.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void playTampMusic() {
        // A new player is created on each successful tamp; onDestroy releases only the last one
        // stored here.
        mMediaPlayer = MediaPlayer.create(this, R.raw.music_tamp_glass);
        mMediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        if (mDialog != null) {
            UIUtils.dismissAnimLoading(mDialog);
            mDialog = null;
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        TCAgent.onEvent(this, "主播详情页",
                "私密照片页面点击返回次数");
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Clears the loading dialog before the activity goes, since finish can be called while a
        // request is still pending.
        if (mDialog != null) {
            UIUtils.dismissAnimLoading(mDialog);
            mDialog = null;
        }
        Intent i = new Intent();
        // The list goes back as the result, so the caller sees photos whose hasBuy state changed
        // here.
        i.putExtra(EXTRA_PHOTOS, mPhotos);
        setResult(RESULT_OK, i);
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyMoneyFinish(UserBalance data) {
        if (data.isSuccess()) {
            // The server returns the balance as a string, so it is parsed before replacing mCoin.
            mCoin = Utils.parseStr2Float(data.money);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onEventSTRU_CL_CHS_CONSUME_OPERATE_RS(STRU_CL_CHS_CONSUME_OPERATE_RS rsConsume) {
        LogUtils.d(TAG, "onEventSTRU_CL_CHS_CONSUME_OPERATE_RS result = " + rsConsume.m_byResult);
        // 0 成功  2 余额不足
        if (rsConsume.m_byResult == 0) {
            SecretPhoto photo = mPhotos.get(mViewPager.getCurrentItem());
            mHomeRequest.reqScratchSecretPhoto(photo.pid, photo.anchorId);
            mHomeRequest.reqUserBalance(UserManager.getUserID(), "money");
        } else {
            // 别的响应
            dismissAnimLoading();
            if (rsConsume.m_byResult == 2) {
                // mOptType picks which price the dialog shows: a tamp shows 500, a scratch shows
                // 400.
                int money = OPT_TAMP == mOptType ? PRICE_TAMP : PRICE_SCRATCH;
                popupMoneyDialog(money);
            }
            // Every non-zero result also shows the server's description, including the
            // insufficient-balance case that opened the dialog.
            ToastUtils.showToast(this, rsConsume.m_szDescribe);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onEventScratchSecretPhotos(RsScratchSecretPhoto rsScratchSecretPhoto) {
        // Loading ends here whether the unlock succeeded or not; only success changes the page.
        dismissAnimLoading();
        if (rsScratchSecretPhoto.isSuccess()) {
            // The view and the photo are found from the pager's current position, which must still
            // be the page the purchase was made on.
            SecretPhotoView photoView = (SecretPhotoView)mViewPager.findViewById(mViewPager.getCurrentItem());
            SecretPhoto photo = mPhotos.get(mViewPager.getCurrentItem());
            if (mOptType == OPT_SCRATCH) {
                TCAgent.onEvent(this, "主播详情页",
                        "擦一擦私密照片成功次数");
                photoView.scratch();
                // Swiping is turned off after an unlock, and the photo is marked bought for three
                // days so further clicks on it return early.
                mViewPager.setScanScroll(false);
                photo.setHasBuy(TIME_THREE_DAY);
                mBtnTamp.setVisibility(View.GONE);
                mBtnScratch.setVisibility(View.GONE);
            } else if (mOptType == OPT_TAMP) {
                TCAgent.onEvent(this, "主播详情页",
                        "锤一下私密照片成功次数");
                photoView.tamp();
                mViewPager.setScanScroll(false);
                photo.setHasBuy(TIME_THREE_DAY);
                mBtnTamp.setVisibility(View.GONE);
                mBtnScratch.setVisibility(View.GONE);
                playTampMusic();
            }
        }
    }

    /**
     * 页卡切换监听
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int id) {
            // Buttons show only for photos that belong to another user and are not yet bought.
            SecretPhoto photo = mPhotos.get(id);
            if (photo.anchorId != UserManager.getUserID() && !photo.hasBuy()) {
                mBtnTamp.setVisibility(View.VISIBLE);
                mBtnScratch.setVisibility(View.VISIBLE);

            } else {
                mBtnTamp.setVisibility(View.GONE);
                mBtnScratch.setVisibility(View.GONE);
            }

            // Page ids equal positions, so the current item's index finds its view; null is
            // tolerated in case the page is not attached.
            SecretPhotoView photoView = (SecretPhotoView)mViewPager.findViewById(mViewPager.getCurrentItem());
            if (photoView!=null) {
                photoView.update();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     *  ViewPager 的PagerAdapter
     *
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page id is set to its position so findViewById(getCurrentItem()) elsewhere
            // resolves to this view.
            SecretPhotoView photoView = new SecretPhotoView(SecretPhotoActivity.this, mPhotos.get(position));
            photoView.setId(position);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            // A failure while removing a page is printed and not rethrown, so paging goes on.
            try {
                container.removeView(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
