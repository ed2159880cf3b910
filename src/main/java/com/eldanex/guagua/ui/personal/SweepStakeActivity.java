/*
 * Runs a points-based lottery board. After login and points checks, startSpin asks MissionRequest
 * for a spin and moves the highlight through a GifAnimation and the static advanceRoll step, while
 * a second animation runs the lamps. Bus listeners registered in onCreate receive the data and
 * call back into the static helpers here. The idle flag blocks a second spin, the rules page and
 * the back button while a spin runs. Music and a SoundPool last for the activity's lifetime, and
 * when opened from a room, the room player's audio stays paused until onDestroy.
 */
package com.eldanex.guagua.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.adapter.SweepListAdapter;
import com.eldanex.guagua.adapter.WinnerListAdapter;
import com.eldanex.guagua.ui.BaseActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.guagua.model.BannerItem;
import com.eldanex.guagua.model.PrizeItem;
import com.eldanex.guagua.model.SweepInfo;
import com.eldanex.guagua.net.request.MissionRequest;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.guagua.util.ShareManager;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.lib.gif.GifAnimation;
import com.eldanex.lib.gif.GifManager;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.widget.AlertDialogBuilder;
import com.eldanex.player.RtpMobilePlayer;

import java.util.ArrayList;
import java.util.List;

public class SweepStakeActivity extends BaseActivity implements OnClickListener {

    /**
     * Sixteen highlight overlays from the header; startSpin hides the one at lastSelected.
     */
    ImageView[] topCells;
    /**
     * Sixteen board cells; even indexes use the lamp art that toggleLamps swaps, odd indexes use
     * separate plain art.
     */
    ImageView[] bottomCells;
    ImageView[] sideCells;
    private ImageView lamp1, lamp2, lamp3, lamp4;
    private ImageView lamp6, lamp7, lamp8;
    private ImageView lamp9;

    /**
     * Position counter advanced by rollStep in advanceRoll and wrapped to 0 once it passes
     * maxRounds.
     */
    int selectedIndex;

    int spinIndex;

    /**
     * Wrap bound for selectedIndex; starts at 10 in resetRoll and grows by one on each wrap.
     */
    int maxRounds;

    /**
     * While true, advanceRoll leaves selectedIndex untouched; set by markRolling and cleared by
     * resetRoll.
     */
    boolean rolling = false;
    boolean stopRequested = false;
    int rollDelay = 10000;
    /**
     * -1 means no cell is left highlighted from an earlier spin.
     */
    int lastSelected = -1;

    int spinCost = 10;

    int rollStep;
    int rollRepeat = 1;
    int rollCount = 0;
    int rollTarget = 1;
    int rollOffset;
    private TextView tipText;

    private boolean fromRoomStart = false;

    SweepInfo sweepData;

    /**
     * Shared request object for sweep info, winners, points and spin requests.
     */
    MissionRequest sweepApi;

    private SweepBalanceListener balanceListener;
    private SweepTaskListener taskListener;
    private SweepLoginListener loginListener;


    private LinearLayout headerContainer;
    View footerView;
    ListView listView;

    BaseAdapter winningAdapter;

    private TextView countView;

    /**
     * At most one live instance; startRollTimer cancels the old timer before starting another.
     */
    CountDownTimer rollTimer;

    private String hintTitle;
    String hintMessage;
    /**
     * Passed to showPrizeFooter when the first tab opens with a winning adapter.
     */
    List<PrizeItem> prizeList;

    GifAnimation rollAnimation;
    private GifAnimation rollAnimationSecond;

    private Button startButton;

    /**
     * Created in onCreate; advanceRoll and postSpinResult post UI work through it.
     */
    Handler uiHandler;

    SoundPool soundPool;
    private MediaPlayer bgmPlayer;
    int spinSoundId;
    int stopSoundId;
    Context appContext;
    /**
     * True while the first tab is shown, false after switchTab.
     */
    boolean showingPrizes = false;

    TextView tabOne;
    TextView tabTwo;
    private TextView ruleView;
    private Button drawButton;
    /**
     * True when no spin is in flight; startSpin clears it and markIdle restores it, and the back,
     * rules and right buttons act only while it is set.
     */
    boolean idle = true;

    SweepListCallback dataCallback;

    private boolean resumeFlag = false;

    /**
     * Cancelling first keeps a single RollCountDownTimer running; a repeated call restarts the
     * countdown.
     */
    static void startRollTimer(SweepStakeActivity activity) {
        if (activity.rollTimer != null) {
            activity.rollTimer.cancel();
            activity.rollTimer = null;
        }
        activity.rollTimer = new RollCountDownTimer(activity);
        activity.rollTimer.start();
    }

    static void clearStopRequest(SweepStakeActivity activity) {
        activity.stopRequested = false;
    }

    /**
     * The step happens only while rolling is false, because && skips the += otherwise. From
     * resetRoll's values (index 0, step 2, bound 10), successive calls give 2, 4, 6, 8 and 10;
     * then 12 > 10 wraps the index to 0, raises the bound to 11 and posts RoundIncreaseRunnable to
     * the UI handler.
     */
    static void advanceRoll(SweepStakeActivity activity) {
        // each full round slows the roll down by one step
        if (!activity.rolling
                && (activity.selectedIndex += activity.rollStep) > activity.maxRounds) {
            activity.selectedIndex = 0;
            activity.maxRounds++;
            activity.uiHandler.post(new RoundIncreaseRunnable(activity));
        }
    }

    static void displayFooterMessage(SweepStakeActivity activity, String msg) {
        activity.showFooterMessage(msg);
    }

    @SuppressLint("NewApi")
    private void switchTab(boolean winners) {

        if (winners)
            showFooterMessage(hintTitle);
        else
            listView.removeFooterView(footerView);

        showingPrizes = false;

        // Draws the second tab as selected: tabOne gets the 3f5 art in gray and tabTwo the 3f4 art
        // in black, the reverse of selectFirstTab.
        tabOne.setBackgroundDrawable(PayNavigator.getDrawable(
                R.drawable.gg_sweep_art_3f5, appContext));
        tabOne.setTextColor(Color.GRAY);
        tabTwo.setBackgroundDrawable(
                PayNavigator.getDrawable(R.drawable.gg_sweep_art_3f4, appContext));
        tabTwo.setTextColor(Color.BLACK);
        if (prizeAdapter != null) {
            if (prizeAdapter.getCount() != 0) {
                listView.setAdapter(prizeAdapter);
            } else {
                showFooterMessage(hintMessage);
            }

        } else if (!winners) {
            listView.setAdapter(new SweepListAdapter(this, dataCallback, false));
        }
    }

    BaseAdapter prizeAdapter;

    /**
     * Restores the starting roll values and drops the current roll animation from GifManager, so
     * only the one added next drives the board.
     */
    final void resetRoll() {
        rolling = false;
        spinIndex = 0;
        selectedIndex = 0;
        rollOffset = 0;
        maxRounds = 10;
        rollStep = 2;
        if (rollAnimation != null)
            GifManager.getInstance().remove(rollAnimation);
    }

    private void showFooterMessage(String msg) {
        // An empty WinnerListAdapter clears the rows, leaving the footer as the only content.
        listView.setAdapter(new WinnerListAdapter(this,
                new ArrayList<PrizeItem>(), false));
        TextView footerText = (TextView) footerView
                .findViewById(R.id.gg_sweep_footer_text);
        footerText.setTextColor(appContext.getResources()
                .getColor(R.color.gg_sweep_footer));
        footerText.setText(msg);
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView
                .getLayoutParams();
        // Fixed 250 px footer height, reusing the footer's params or building new ones from the
        // list's width.
        if (params != null) {
            params.height = 250;
        } else if (listView.getLayoutParams() != null) {
            params = new AbsListView.LayoutParams(listView
                    .getLayoutParams().width, 250);
        }
        footerView.setLayoutParams(params);
        listView.addFooterView(footerView);
    }

    private void showPrizeFooter(List<PrizeItem> dataList) {
        String msgText = String.format(appContext.getResources()
                .getString(R.string.gg_sweep_prizes_left),
                5 - dataList.size());
        TextView footerText = (TextView) footerView
                .findViewById(R.id.gg_sweep_footer_text);
        footerText.setTextColor(Color.RED);
        footerText.setText(msgText);
        // The 250 px height is applied only for an empty list; otherwise the footer keeps its
        // current height.
        if (dataList.size() == 0) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView
                    .getLayoutParams();
            if (params != null) {
                params.height = 250;
            } else if (listView.getLayoutParams() != null) {
                params = new AbsListView.LayoutParams(listView
                        .getLayoutParams().width, 250);
            }
            footerView.setLayoutParams(params);
        }
        listView.addFooterView(footerView);
    }

    static void postSpinResult(SweepStakeActivity activity) {
        activity.uiHandler.post(new SpinResultRunnable(activity));
    }

    static void displayPrizeFooter(SweepStakeActivity activity, List dataList) {
        activity.showPrizeFooter(dataList);
    }

    private boolean lampsLit = false;

    /**
     * The lampsLit guard makes repeated calls with the same value do nothing; only even-indexed
     * bottom cells change, matching the art startSpin restores on even cells.
     */
    private void toggleLamps(boolean on) {
        int c;
        if (on) {
            if (!lampsLit) {
                lamp1.setImageResource(R.drawable.gg_sweep_art_155);
                lamp2.setImageResource(R.drawable.gg_sweep_art_156);
                lamp3.setImageResource(R.drawable.gg_sweep_art_158);
                lamp4.setImageResource(R.drawable.gg_sweep_art_15b);
                lamp6.setImageResource(R.drawable.gg_sweep_art_15a);
                lamp7.setImageResource(R.drawable.gg_sweep_art_153);
                lamp8.setImageResource(R.drawable.gg_sweep_art_154);
                lamp9.setImageResource(R.drawable.gg_sweep_art_159);
                for (c = 0; c < bottomCells.length; c++) {
                    if ((c & 1) == 0) {
                        bottomCells[c]
                                .setImageResource(R.drawable.gg_sweep_art_152);
                    }
                }
                lampsLit = true;
            }
        } else {
            if (lampsLit) {
                lamp1.setImageResource(R.drawable.gg_sweep_art_0b5);
                lamp2.setImageResource(R.drawable.gg_sweep_art_15f);
                lamp3.setImageResource(R.drawable.gg_sweep_art_161);
                lamp4.setImageResource(R.drawable.gg_sweep_art_168);
                lamp6.setImageResource(R.drawable.gg_sweep_art_166);
                lamp7.setImageResource(R.drawable.gg_sweep_art_035);
                lamp8.setImageResource(R.drawable.gg_sweep_art_036);
                lamp9.setImageResource(R.drawable.gg_sweep_art_162);
                for (c = 0; c < bottomCells.length; c++) {
                    if ((c & 1) == 0) {
                        bottomCells[c]
                                .setImageResource(R.drawable.gg_sweep_art_030);
                    }
                }
                lampsLit = false;
            }
        }
    }


    /**
     * rc matters only for a logged-in user: 1 gives the low-points text with an earn-points
     * button, and any other value gives the won text with a plain dismiss button. A logged-out
     * user always gets the login prompt with cancel and login buttons.
     */
    private void showTipDialog(int rc) {
        AlertDialogBuilder builder = new AlertDialogBuilder(
                this);
        builder.setTitle("提示");
        if (UserManager.isLogin()) {
            if (rc == 1) {
                builder.setMessage(R.string.gg_sweep_points_low);
            } else {
                builder.setMessage(R.string.gg_sweep_points_low_won);
            }
        } else {
            builder.setMessage(R.string.gg_sweep_login_tip);
        }
        if (UserManager.isLogin()) {
            if (rc == 1) {
                builder.setPositiveButton(R.string.gg_sweep_earn_points, new PointsTipListener(
                        this));
            } else {
                builder.setPositiveButton(R.string.gg_sweep_known, null);
            }

        } else {
            builder.setNegativeButton(R.string.gg_sweep_cancel,
                    new LoginTipNegativeListener(this));
            builder.setPositiveButton(R.string.gg_sweep_login,
                    new LoginTipPositiveListener(this));
        }
        builder.show();
    }

    /**
     * Does nothing when logged out or before sweepData arrives; negative points are shown as 0.
     */
    final void refreshState() {
        if (UserManager.isLogin()) {
            if (sweepData != null) {
                if (sweepData.points >= 0) {
                    countView.setText(String.valueOf(sweepData.points));
                } else {
                    countView.setText("0");
                }

                // A user who has already won loses the rules text and draw button, sees the won
                // tip and gets lamps off; zero wins lights the lamps; a negative count changes
                // nothing.
                if (sweepData.winCount > 0) {
                    ruleView.setVisibility(View.GONE);
                    drawButton.setVisibility(View.GONE);
                    tipText.setText(R.string.gg_sweep_won_tip);
                    toggleLamps(false);
                } else if (sweepData.winCount == 0) {
                    toggleLamps(true);
                }
            }
        }
    }

    final void startSpin() {
        if (UserManager.isLogin()) {
            // A spin needs at least 10 points; with no sweepData yet, the tap is ignored without a
            // dialog.
            if (sweepData == null || sweepData.points < 10) {
                if (sweepData != null) {
                    if (sweepData.winCount > 0) {
                        showTipDialog(2);
                    } else {
                        showTipDialog(1);
                    }
                }
                return;
            }

            // idle stops a second spin request while one is running.
            if (idle) {
                idle = false;
                sweepApi.requestSpin();
                // clear the highlight left by the previous spin
                if (lastSelected != -1) {
                    topCells[lastSelected].setVisibility(View.GONE);
                    // Even cells go back to the lamp-off art and odd cells to their plain art.
                    if ((lastSelected & 1) == 0) {
                        bottomCells[lastSelected]
                                .setImageResource(R.drawable.gg_sweep_art_030);
                    } else {
                        bottomCells[lastSelected]
                                .setImageResource(R.drawable.gg_sweep_art_02b);
                    }
                }
                // Reset before the new animation is added, so it starts from index 0 with bound 10
                // and step 2.
                resetRoll();
                rollAnimation = new RollGifAnimation(this);
                GifManager.getInstance().add(rollAnimation);
            }
        } else {
            showTipDialog(0);
        }
    }

    private void openRules() {
        // Without a loaded rules URL, the tap does nothing.
        if (sweepData != null
                && sweepData.ruleUrl != null) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", sweepData.ruleUrl);
            startActivity(intent);
        }
    }

    /**
     * Logged-in users read the "100" entry of sweepData.messages, so sweepData must already be
     * loaded; those without a win also get an earn-points button.
     */
    static void showPrizeDialog(SweepStakeActivity activity) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle("提示");
        if (!UserManager.isLogin()) {
            builder.setMessage(R.string.gg_sweep_login_tip);
            builder.setNegativeButton(R.string.gg_sweep_cancel,
                    new PrizeLoginNegativeListener(activity));
            builder.setPositiveButton(R.string.gg_sweep_login,
                    new PrizeLoginPositiveListener(activity));
        } else if (activity.sweepData.winCount == 0) {
            builder.setMessage(activity.sweepData.messages.get("100").text);
            builder.setNegativeButton(R.string.gg_sweep_earn_points,
                    new PrizeTipNegativeListener(activity));
            builder.setPositiveButton(R.string.gg_sweep_ok,
                    new PrizeTipPositiveListener(activity));
        } else {
            builder.setMessage(activity.sweepData.messages.get("100").text);
            builder.setPositiveButton(R.string.gg_sweep_ok,
                    new PrizeTipConfirmListener(activity));
        }
        builder.show();
    }

    /**
     * Freezes advanceRoll by setting rolling.
     */
    static void markRolling(SweepStakeActivity activity) {
        activity.rolling = true;
    }

    static void markIdle(SweepStakeActivity activity) {
        activity.idle = true;
    }

    /**
     * Footer removed first because showPrizeFooter adds it again; with no winning adapter yet, a
     * first-mode SweepListAdapter is set instead.
     */
    static void selectFirstTab(SweepStakeActivity activity) {
        activity.listView.removeFooterView(activity.footerView);
        activity.showingPrizes = true;
        activity.tabOne.setBackgroundDrawable(PayNavigator.getDrawable(
                R.drawable.gg_sweep_art_3f4, activity.appContext));
        activity.tabOne.setTextColor(Color.BLACK);
        activity.tabTwo.setBackgroundDrawable(PayNavigator.getDrawable(
                R.drawable.gg_sweep_art_3f5, activity.appContext));
        activity.tabTwo.setTextColor(Color.GRAY);
        if (activity.winningAdapter != null) {
            activity.listView.setAdapter(activity.winningAdapter);
            activity.showPrizeFooter(activity.prizeList);
        } else {
            activity.listView.setAdapter(new SweepListAdapter(activity,
                    activity.dataCallback, true));
        }
    }

    static void selectSecondTab(SweepStakeActivity activity) {
        activity.switchTab(false);
    }

    /**
     * The draw button opens the rules only while no spin runs; the start button always calls
     * startSpin, which has its own idle check.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gg_sweep_start:
                startSpin();
                break;
            case R.id.gg_sweep_draw:
                if (idle)
                    openRules();
                break;
            default:
                break;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appContext is this activity; the helpers use it for resources and drawables.
        appContext = this;
        setContentView(R.layout.gg_sweep_activity);
        Intent intent = getIntent();
        if (intent != null) {
            fromRoomStart = intent.getBooleanExtra("isFromRoomStart",
                    false);
        }
        // Room audio paused here is resumed in onDestroy under the same flag.
        if (fromRoomStart) {
            if (
                    RtpMobilePlayer
                            .getInstance() != null &&
                            RtpMobilePlayer
                                    .getInstance()
                                    .getAudio() != null) {
                RtpMobilePlayer.getInstance()
                        .getAudio().setAudioPause(true);
            }
        }
        listView = (ListView) findViewById(R.id.gg_sweep_list);

        View headerView = LayoutInflater.from(this).inflate(
                R.layout.gg_sweep_header, null);

        // footer
        footerView = LayoutInflater.from(this).inflate(
                R.layout.gg_sweep_footer, null);


        headerContainer = (LinearLayout) headerView
                .findViewById(R.id.gg_sweep_board);
        // Makes the board a square as wide as the screen.
        int width = PayNavigator.getScreenWidth();
        headerContainer.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        listView.addHeaderView(headerView);

        // Loading text for the first switchTab call, and no-record text for an empty prize list.
        hintTitle = getResources().getString(R.string.gg_sweep_loading);
        hintMessage = getResources().getString(R.string.gg_sweep_no_record);

        sweepApi = new MissionRequest(this.toString());

        balanceListener = new SweepBalanceListener(this);
        taskListener = new SweepTaskListener(this);
        loginListener = new SweepLoginListener(this);

        // Listeners are registered before the info and winners requests below are sent.
        AppEventCenter.getInstance().getEventBus().register(balanceListener);
        AppEventCenter.getInstance().getEventBus().register(loginListener);
        AppEventCenter.getInstance().getEventBus().register(taskListener);

        sweepApi.requestSweepInfo();
        sweepApi.requestWinners();

        dataCallback = new SweepListCallbackImpl(this);

        countView = (TextView) headerView
                .findViewById(R.id.gg_sweep_points);

        // Arrays are sized to the ids looked up: 16 top cells, 16 bottom cells and 20 side cells.
        topCells = new ImageView[16];
        topCells[0] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top0);
        topCells[1] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top1);
        topCells[2] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top2);
        topCells[3] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top3);
        topCells[4] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top4);
        topCells[5] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top5);
        topCells[6] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top6);
        topCells[7] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top7);
        topCells[8] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top8);
        topCells[9] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top9);
        topCells[10] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top10);
        topCells[11] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top11);
        topCells[12] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top12);
        topCells[13] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top13);
        topCells[14] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top14);
        topCells[15] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_top15);

        bottomCells = new ImageView[16];
        bottomCells[0] = (ImageView) findViewById(R.id.gg_sweep_cell0);
        bottomCells[1] = (ImageView) findViewById(R.id.gg_sweep_cell1);
        bottomCells[2] = (ImageView) findViewById(R.id.gg_sweep_cell2);
        bottomCells[3] = (ImageView) findViewById(R.id.gg_sweep_cell3);
        bottomCells[4] = (ImageView) findViewById(R.id.gg_sweep_cell4);
        bottomCells[5] = (ImageView) findViewById(R.id.gg_sweep_cell5);
        bottomCells[6] = (ImageView) findViewById(R.id.gg_sweep_cell6);
        bottomCells[7] = (ImageView) findViewById(R.id.gg_sweep_cell7);
        bottomCells[8] = (ImageView) findViewById(R.id.gg_sweep_cell8);
        bottomCells[9] = (ImageView) findViewById(R.id.gg_sweep_cell9);
        bottomCells[10] = (ImageView) findViewById(R.id.gg_sweep_cell10);
        bottomCells[11] = (ImageView) findViewById(R.id.gg_sweep_cell11);
        bottomCells[12] = (ImageView) findViewById(R.id.gg_sweep_cell12);
        bottomCells[13] = (ImageView) findViewById(R.id.gg_sweep_cell13);
        bottomCells[14] = (ImageView) findViewById(R.id.gg_sweep_cell14);
        bottomCells[15] = (ImageView) findViewById(R.id.gg_sweep_cell15);

        sideCells = new ImageView[20];
        sideCells[0] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side0);
        sideCells[1] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side1);
        sideCells[2] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side2);
        sideCells[3] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side3);
        sideCells[4] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side4);
        sideCells[5] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side5);
        sideCells[6] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side6);
        sideCells[7] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side7);
        sideCells[8] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side8);
        sideCells[9] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side9);
        sideCells[10] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side10);
        sideCells[11] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side11);
        sideCells[12] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side12);
        sideCells[13] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side13);
        sideCells[14] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side14);
        sideCells[15] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side15);
        sideCells[16] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side16);
        sideCells[17] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side17);
        sideCells[18] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side18);
        sideCells[19] = (ImageView) headerView
                .findViewById(R.id.gg_sweep_side19);

        // initialize lamps
        lamp1 = (ImageView) findViewById(R.id.gg_sweep_lamp0);
        lamp2 = (ImageView) findViewById(R.id.gg_sweep_lamp1);
        lamp3 = (ImageView) findViewById(R.id.gg_sweep_lamp2);
        lamp4 = (ImageView) findViewById(R.id.gg_sweep_lamp3);
        lamp6 = (ImageView) findViewById(R.id.gg_sweep_lamp4);
        lamp7 = (ImageView) findViewById(R.id.gg_sweep_lamp5);
        lamp8 = (ImageView) findViewById(R.id.gg_sweep_lamp6);
        lamp9 = (ImageView) findViewById(R.id.gg_sweep_lamp7);

        ruleView = (TextView) headerView
                .findViewById(R.id.gg_sweep_rule_text);
        drawButton = (Button) headerView
                .findViewById(R.id.gg_sweep_draw);

        tipText = (TextView) headerView
                .findViewById(R.id.gg_sweep_tip);

        drawButton.setOnClickListener(this);
        // Runs before the start button is bound, so the won or lamp state shows at once when data
        // is already present.
        refreshState();

        startButton = (Button) headerView
                .findViewById(R.id.gg_sweep_start);
        startButton.setOnClickListener(this);
        uiHandler = new Handler();

        // Up to 10 simultaneous streams on the music stream; the spin and stop sounds are loaded
        // into it below.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        bgmPlayer = MediaPlayer.create(this, R.raw.gg_sweep_bgm);
        bgmPlayer.setLooping(true);

        spinSoundId = soundPool.load(appContext, R.raw.gg_sweep_spin, 1);
        stopSoundId = soundPool.load(appContext, R.raw.gg_sweep_stop, 1);

        // Lamp animation runs for the activity's whole lifetime and is removed in onDestroy.
        rollAnimationSecond = new LampGifAnimation(this);
        GifManager.getInstance().add(rollAnimationSecond);
        bgmPlayer.start();

        tabOne = (TextView) headerView
                .findViewById(R.id.gg_sweep_tab_mine);
        tabTwo = (TextView) headerView
                .findViewById(R.id.gg_sweep_tab_winners);

        // Starts with the second tab's look and the loading message until data arrives.
        switchTab(true);

        tabOne.setOnClickListener(new FirstTabClickListener(this));
        tabTwo.setOnClickListener(new SecondTabClickListener(this));

        // Gives advanceRoll a step and bound before the first spin.
        resetRoll();
        setRightBtnImage(R.drawable.gg_sweep_art_0a9);
        setTitle(R.string.gg_sweep_title);
        BannerItem.reset();

    }

    protected void onDestroy() {
        // Undoes the room audio pause, then releases the media objects and unregisters all three
        // listeners after super.onDestroy.
        PayNavigator.clear();
        if (fromRoomStart) {
            if (
                    RtpMobilePlayer
                            .getInstance() != null &&
                            RtpMobilePlayer
                                    .getInstance()
                                    .getAudio() != null) {
                RtpMobilePlayer.getInstance()
                        .getAudio().setAudioPause(false);
            }
        }
        super.onDestroy();
        bgmPlayer.stop();
        bgmPlayer.release();
        soundPool.release();
        GifManager.getInstance().remove(rollAnimationSecond);
        AppEventCenter.getInstance().getEventBus().unregister(loginListener);
        AppEventCenter.getInstance().getEventBus().unregister(balanceListener);
        AppEventCenter.getInstance().getEventBus().unregister(taskListener);
    }

    /**
     * Back leaves only while no spin is running.
     */
    public void onLeftBtnClick(View v) {
        if (idle) {
            finish();
        }
    }

    protected void onResume() {
        // After onStop has called stop(), a MediaPlayer cannot start again without prepare(), so
        // when it is still not playing, a new player is created and started.
        if (!bgmPlayer.isPlaying()) {
            bgmPlayer.start();
        }
        if (!bgmPlayer.isPlaying()) {
            bgmPlayer.release();
            bgmPlayer = MediaPlayer.create(this, R.raw.gg_sweep_bgm);
            bgmPlayer.setLooping(true);
            bgmPlayer.start();
        }
        super.onResume();
        PayNavigator.refresh(appContext, false);
        // Points are requested on every resume, and the displayed state is refreshed from the
        // current sweepData.
        sweepApi.requestPoints();
        resumeFlag = true;
        ShareManager.getInstance().notifyResume();
        resumeFlag = false;
        ShareManager.getInstance().notifyResume();
        refreshState();
    }

    public void onRightBtnClick(View v) {
        if (idle) {
            // Flags are set before opening the rules page; nothing opens when no rules URL is
            // loaded.
            resumeFlag = true;
            ShareManager.getInstance().fromSweepStake = true;
            openRules();
        }
    }

    protected void onStop() {
        super.onStop();
        // Music stops whenever the screen is hidden; onResume restarts it or recreates the player.
        bgmPlayer.stop();
    }


}
