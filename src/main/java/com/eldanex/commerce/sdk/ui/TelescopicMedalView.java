/*
 * Custom RelativeLayout that shows a collapsed anchor medal icon with a lit-count label and, on
 * tap, fans six medal images out of it with a slide and fade animation. Opening sends a medal list
 * request. The reply comes back over EventBus to onGetAnchorMedalList, which sorts the list, loads
 * a lit or unlit image into each slot and keeps a goods-id-to-lit map for the count. Tapping a
 * filled slot requests its detail, and onGetMedalDetail turns that reply into text shown in a
 * popup under the tapped slot, dismissed after five seconds. Live status pushes arrive through
 * updateMedalListStatus, and the host collapses the fan with closeMedalList.
 */
package com.eldanex.commerce.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.widget.PopupWindowCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AnchorMedalDetailList;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.bean.AnchorMedalList;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_NOTIFY;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.widget.MedalDetailPopWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TelescopicMedalView extends RelativeLayout implements View.OnClickListener {

    private Context contex;//上下文
    /**
     * Same object as contex, cast at construction; only used to check that the activity is still
     * alive before the timer dismisses the popup.
     */
    private Activity activity;//act
    private View view;
    private RoomRequest roomRequest;
    private ImageView anchorMedal;
    private SimpleDraweeView firstMedal;
    private SimpleDraweeView secondMedal;
    private SimpleDraweeView thirdMedal;
    private SimpleDraweeView fourthMedal;
    private SimpleDraweeView fifthMedal;
    private SimpleDraweeView sixthMedal;
    private TextView medalCountTv;
    /**
     * Passed with every medal list request; the request carries whatever value was last set, or 0
     * if setAnchorId was never called.
     */
    private long anchorId;
    /**
     * The six slot views in display order; slot i shows entry i of the sorted list, and the same
     * index is used by medalYList and the click handlers.
     */
    private ArrayList<SimpleDraweeView> medalList;
    /**
     * Laid-out Y of each slot, captured after the first layout; closeMedalList uses these to work
     * out how far each slot must move back onto the anchor.
     */
    private ArrayList<Float> medalYList;
    /**
     * One collection reused by both the open and close animations, cleared before each is filled.
     */
    private Collection<Animator> animators;
    /**
     * Y of the anchor medal, captured together with medalYList; every slot collapses onto this
     * point.
     */
    private float anchorMedalY;
    /**
     * Becomes true when the open animation starts and false in closeMedalList; a tap on the anchor
     * only opens the fan while this is false.
     */
    boolean isOpen = false;
    /**
     * Latest accepted list reply, sorted in place, so its positions match the slot indexes.
     */
    private AnchorMedalList currentAnchorMedalList;
    private MedalDetailPopWindow medalDetailPopWindow;
    private SimpleDraweeView currentClickMedal;
    /**
     * Maps task_award_base_goods_id to whether that medal is lit; getMedalLightCout counts the
     * true values.
     */
    private HashMap<Integer, Boolean> anchorMedalStatusMap;
    /**
     * Index of the last tapped slot that had a list entry; onGetMedalDetail reads it to decide
     * whether tasks are shown as completed.
     */
    private int currentClickMedalPostion;

    /**
     * Runs for five seconds after each detail popup is shown and then dismisses it; the one-second
     * ticks do nothing.
     */
    CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Skips the dismiss once the activity is finishing or gone, so no popup call is made
            // against a dead window.
            if (activity != null && !activity.isFinishing()) {
                medalDetailPopWindow.dismiss();
            }
        }
    };

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public AnchorMedalList getCurrentAnchorMedalList() {
        return currentAnchorMedalList;
    }

    public TelescopicMedalView(Context context) {
        this(context, null);
    }

    /**
     * The context must be an Activity, because the cast throws otherwise; views are built before
     * listeners are attached.
     */
    public TelescopicMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contex = context;
        activity = (Activity) context;
        init();
        setListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach can happen more than once for the same view, so it only registers when not
        // already registered.
        if (!EventBusManager.getInstance().mEventBus.isRegistered(this)) {
            EventBusManager.getInstance().register(this);
        }
    }

    private void init() {
        medalList = new ArrayList<SimpleDraweeView>();
        medalYList = new ArrayList<Float>();
        animators = new ArrayList();
        anchorMedalStatusMap = new HashMap<>();

        // Inflating with this as root attaches the layout directly to this view, so the found
        // views are its children.
        view = LayoutInflater.from(getContext()).inflate(R.layout.telescopic_medal_view_layout, this);
        anchorMedal = (ImageView) view.findViewById(R.id.anchor_medal_iv);
        firstMedal = (SimpleDraweeView) view.findViewById(R.id.first_medal);
        secondMedal = (SimpleDraweeView) view.findViewById(R.id.second_medal);
        thirdMedal = (SimpleDraweeView) view.findViewById(R.id.third_medal);
        fourthMedal = (SimpleDraweeView) view.findViewById(R.id.fourth_medal);
        fifthMedal = (SimpleDraweeView) view.findViewById(R.id.fifth_medal);
        sixthMedal = (SimpleDraweeView) view.findViewById(R.id.sixth_medal);
        medalCountTv = (TextView) view.findViewById(R.id.medal_count_tv);

        medalList.add(firstMedal);
        medalList.add(secondMedal);
        medalList.add(thirdMedal);
        medalList.add(fourthMedal);
        medalList.add(fifthMedal);
        medalList.add(sixthMedal);
        roomRequest = new RoomRequest();
        // Runs after the first layout so that real positions exist. It records each slot's
        // laid-out Y and then moves every slot onto the anchor's Y, so the fan starts collapsed.
        // It removes itself, so later layouts do not reset positions taken during animation.
        secondMedal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                anchorMedalY = anchorMedal.getY();
                if (medalYList != null) {
                    medalYList.clear();
                    for (int i = 0; i < medalList.size(); i++) {
                        medalYList.add(medalList.get(i).getY());
                    }
                }
                for (int i = 0; i < medalList.size(); i++) {
                    // setY stores the offset as translationY, which is the property the open and
                    // close animations drive.
                    medalList.get(i).setY(anchorMedalY);
                }

                // The removal method was renamed at API 16, so older devices use the deprecated
                // name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    secondMedal.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    secondMedal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        medalDetailPopWindow = new MedalDetailPopWindow(contex);
    }

    private void setListener() {
        anchorMedal.setOnClickListener(this);
        firstMedal.setOnClickListener(this);
        secondMedal.setOnClickListener(this);
        thirdMedal.setOnClickListener(this);
        fourthMedal.setOnClickListener(this);
        fifthMedal.setOnClickListener(this);
        sixthMedal.setOnClickListener(this);
    }

    /**
     * 明星勋章列表是否开启
     *
     * @return
     */
    public boolean medalListIsOpen() {
        return isOpen;
    }

    /**
     * 关闭明星勋章列表
     */
    public void closeMedalList() {
        // Animates every slot's translationY back to the anchor over 300 ms. When the animation
        // ends it hides the slots and shows the anchor icon and count again.
        if (null != animators) {
            animators.clear();
        }

        for (int i = 0; i < medalList.size(); i++) {
            // For example, a slot laid out at Y 200 with the anchor at Y 40 is moved to
            // translationY -160, which lands it on the anchor.
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(medalList.get(i), "translationY", anchorMedalY - medalYList.get(i).floatValue());

            animators.add(objectAnimator);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //明星勋章
                for (int i = 0; i < medalList.size(); i++) {
                    medalList.get(i).setVisibility(View.INVISIBLE);
                    anchorMedal.setVisibility(View.VISIBLE);
                    medalCountTv.setVisibility(View.VISIBLE);
                }
            }
        });

        // Set at once rather than at animation end, so medalListIsOpen reports closed while the
        // slots are still sliding in.
        isOpen = false;
    }

    @Override
    public void onClick(View v) {
        // Tapping the anchor only opens the fan, never closes it; the anchor is hidden while the
        // fan is open, so closing goes through closeMedalList.
        if (v.getId() == R.id.anchor_medal_iv) {//明星勋章开关
            if (isOpen == false) {
                // Requests the list with type 2 on every open; onGetAnchorMedalList only accepts
                // replies whose first entry has medal_type 2.
                roomRequest.getAnchorMedalList(anchorId, 2);

                //明星勋章
                for (int i = 0; i < medalList.size(); i++) {
                    medalList.get(i).setVisibility(View.VISIBLE);
                }

                if (null != animators) {
                    animators.clear();
                }

                for (int i = 0; i < medalList.size(); i++) {
                    // A translationY of 0 returns each slot to its laid-out position, while alpha
                    // fades it in from 0 to 1 over 500 ms.
                    ObjectAnimator objectAnimator =
                            ObjectAnimator.ofFloat(medalList.get(i), "translationY", 0);
                    animators.add(objectAnimator);

                    ObjectAnimator objectAlphaAnimator = ObjectAnimator.ofFloat(medalList.get(i), "alpha", 0, 1f);
                    animators.add(objectAlphaAnimator);
                }

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(500);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.playTogether(animators);
                animatorSet.start();
                // The anchor icon and count label are hidden as soon as the fan starts opening.
                anchorMedal.setVisibility(View.INVISIBLE);
                medalCountTv.setVisibility(View.INVISIBLE);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });

                isOpen = true;
            }
        } else if (v.getId() == R.id.first_medal) {
            // Each slot branch records the tapped view first, even when there is no list entry for
            // that slot. The position is only recorded and a detail request only sent when the
            // list has a non-null entry at that index.
            currentClickMedal = firstMedal;
            if (null != currentAnchorMedalList && null != currentAnchorMedalList.list && currentAnchorMedalList.list.size() > 0 && currentAnchorMedalList.list.get(0) != null) {
                currentClickMedalPostion = 0;
                showMedalDetail(currentAnchorMedalList.list.get(0));
            }

        } else if (v.getId() == R.id.second_medal) {
            currentClickMedal = secondMedal;
            if (null != currentAnchorMedalList && null != currentAnchorMedalList.list && currentAnchorMedalList.list.size() > 1 && currentAnchorMedalList.list.get(1) != null) {
                currentClickMedalPostion = 1;
                showMedalDetail(currentAnchorMedalList.list.get(1));
            }
        } else if (v.getId() == R.id.third_medal) {
            currentClickMedal = thirdMedal;
            if (null != currentAnchorMedalList && null != currentAnchorMedalList.list && currentAnchorMedalList.list.size() > 2 && currentAnchorMedalList.list.get(2) != null) {
                currentClickMedalPostion = 2;
                showMedalDetail(currentAnchorMedalList.list.get(2));
            }
        } else if (v.getId() == R.id.fourth_medal) {
            currentClickMedal = fourthMedal;
            if (null != currentAnchorMedalList && null != currentAnchorMedalList.list && currentAnchorMedalList.list.size() > 3 && currentAnchorMedalList.list.get(3) != null) {
                currentClickMedalPostion = 3;
                showMedalDetail(currentAnchorMedalList.list.get(3));
            }
        } else if (v.getId() == R.id.fifth_medal) {
            currentClickMedal = fifthMedal;
            if (null != currentAnchorMedalList && null != currentAnchorMedalList.list && currentAnchorMedalList.list.size() > 4 && currentAnchorMedalList.list.get(4) != null) {
                currentClickMedalPostion = 4;
                showMedalDetail(currentAnchorMedalList.list.get(4));
            }
        } else if (v.getId() == R.id.sixth_medal) {
            currentClickMedal = sixthMedal;
            if (null != currentAnchorMedalList && null != currentAnchorMedalList.list && currentAnchorMedalList.list.size() > 5 && currentAnchorMedalList.list.get(5) != null) {
                currentClickMedalPostion = 5;
                showMedalDetail(currentAnchorMedalList.list.get(5));
            }
        }
    }

    /**
     * Sends a detail request for the entry's task and user, and null entries are ignored. The
     * reply is handled asynchronously by onGetMedalDetail.
     */
    public void showMedalDetail(AnchorMedalList.AnchorMedal anchorMedal) {
        if (null != anchorMedal) {
            roomRequest.getAnchorMedalDetail(anchorMedal.task_id, anchorMedal.user_id);
        }
    }

    //  请求勋章任务列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAnchorMedalList(AnchorMedalList anchorMedalList) {
        // Failed or empty replies leave the current list, images and count untouched.
        if (anchorMedalList.isSuccess() && anchorMedalList.list != null && anchorMedalList.list.size() > 0) {
            // Only lists whose first entry is of medal type 2 are taken; any other list posted on
            // the bus is ignored.
            if (anchorMedalList.list.get(0).medal_type == 2) {
                currentAnchorMedalList = anchorMedalList;
                if (null != anchorMedalStatusMap) {
                    anchorMedalStatusMap.clear();
                }

                // Sorts by is_use in descending order, so lit medals fill the first slots. For
                // example, is_use values [0, 2, 1] become [2, 1, 0].
                Collections.sort(anchorMedalList.list, new Comparator<AnchorMedalList.AnchorMedal>() {
                    @Override
                    public int compare(AnchorMedalList.AnchorMedal anchorMedal1, AnchorMedalList.AnchorMedal anchorMedal2) {
                        return anchorMedal1.is_use > anchorMedal2.is_use ? -1 : 1;
                    }
                });

                for (int i = 0; i < anchorMedalList.list.size(); i++) {
                    // Any nonzero is_use counts as lit. Entries with the same goods id share one
                    // map entry, so the lit count counts distinct ids.
                    anchorMedalStatusMap.put(anchorMedalList.list.get(i).task_award_base_goods_id, anchorMedalList.list.get(i).is_use != 0);
                    // Entries beyond the sixth are counted in the map and the total, but they get
                    // no slot.
                    if (i < medalList.size() && medalList.get(i) != null) {
                        StringBuilder medalImaUrlSB = new StringBuilder();
                        if (anchorMedalList.list.get(i).is_use == 0) {
                            anchorMedalStatusMap.put(anchorMedalList.list.get(i).task_award_base_goods_id, false);
                            // The image path is built from the goods id plus a suffix of _0 for
                            // unlit or _1 for lit.
                            medalImaUrlSB.append("http://cdn.example/static/medal/anchor/")
                                    .append(anchorMedalList.list.get(i).task_award_base_goods_id)
                                    .append("_0.png");
                        } else {
                            anchorMedalStatusMap.put(anchorMedalList.list.get(i).task_award_base_goods_id, true);
                            medalImaUrlSB.append("http://cdn.example/static/medal/anchor/")
                                    .append(anchorMedalList.list.get(i).task_award_base_goods_id)
                                    .append("_1.png");
                        }
                        medalList.get(i).setImageURI(Uri.parse(medalImaUrlSB.toString()));
                    }
                }
                // Clears slots that have no entry. For example, a four-entry list clears slots 4
                // and 5, so no image is left over from an earlier list.
                for (int i = anchorMedalList.list.size(); i < medalList.size(); i++) {
                    medalList.get(i).setImageURI((Uri) null);
                }
                // Shows lit over total, for example "3/8" for three lit medals among eight
                // entries.
                medalCountTv.setText(getMedalLightCout() + "/" + anchorMedalList.list.size());
            }
        }

    }

    // 请求勋章任务详情
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMedalDetail(AnchorMedalDetailList anchorMedalDetailList) {
        // Builds multi-line popup text: an optional title line, one line per task of type 7, 8 or
        // 9, and a final time line. Task types other than these are skipped.
        if (null != anchorMedalDetailList && anchorMedalDetailList.list != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (null != anchorMedalDetailList.task_award_goodsname) {
                stringBuilder.append(anchorMedalDetailList.task_award_goodsname).append("\r\n");
            }
            for (int i = 0; i < anchorMedalDetailList.list.size(); i++) {
                // If the tapped medal's is_use is 1 or 2, the line shows the target and
                // completion. Otherwise, a task_state of 0 shows progress, and any other state
                // shows the target and completion. For example, user_record_end 30 with
                // task_condition_num 100 shows "30/100" followed by the units.
                if (anchorMedalDetailList.list.get(i).task_type_id == 7) {
                    // The status comes from the slot recorded at the last click, so it relies on
                    // currentAnchorMedalList and currentClickMedalPostion still matching the
                    // request that produced this reply.
                    if (currentAnchorMedalList.list.get(currentClickMedalPostion).is_use == 1 || currentAnchorMedalList.list.get(currentClickMedalPostion).is_use == 2) {
                        stringBuilder.append("收到").append(anchorMedalDetailList.list.get(i).task_name)
                                .append(anchorMedalDetailList.list.get(i).task_condition_num).append(anchorMedalDetailList.list.get(i).units).append(" 已完成\r\n");
                    } else {
                        if (anchorMedalDetailList.list.get(i).task_state == 0) {
                            stringBuilder.append("收到").append(anchorMedalDetailList.list.get(i).task_name)
                                    .append(anchorMedalDetailList.list.get(i).user_record_end).append("/")
                                    .append(anchorMedalDetailList.list.get(i).task_condition_num)
                                    .append(anchorMedalDetailList.list.get(i).units).append("\r\n");
                        } else {
                            stringBuilder.append("收到").append(anchorMedalDetailList.list.get(i).task_name)
                                    .append(anchorMedalDetailList.list.get(i).task_condition_num)
                                    .append(anchorMedalDetailList.list.get(i).units).append(" 已完成\r\n");
                        }
                    }
                } else if (anchorMedalDetailList.list.get(i).task_type_id == 8) {
                    if (currentAnchorMedalList.list.get(currentClickMedalPostion).is_use == 1 || currentAnchorMedalList.list.get(currentClickMedalPostion).is_use == 2) {
                        stringBuilder.append("礼物总价值").append(anchorMedalDetailList.list.get(i).task_condition_num)
                                .append(anchorMedalDetailList.list.get(i).units).append(" 已完成\r\n");
                    } else {
                        if (anchorMedalDetailList.list.get(i).task_state == 0) {
                            stringBuilder.append("礼物总价值").append(anchorMedalDetailList.list.get(i).user_record_end).append("/")
                                    .append(anchorMedalDetailList.list.get(i).task_condition_num)
                                    .append(anchorMedalDetailList.list.get(i).units).append("\r\n");
                        } else {
                            stringBuilder.append("礼物总价值").append(anchorMedalDetailList.list.get(i).task_condition_num)
                                    .append(anchorMedalDetailList.list.get(i).units).append(" 已完成\r\n");
                        }
                    }
                } else if (anchorMedalDetailList.list.get(i).task_type_id == 9) {
                    if (currentAnchorMedalList.list.get(currentClickMedalPostion).is_use == 1 || currentAnchorMedalList.list.get(currentClickMedalPostion).is_use == 2) {
                        stringBuilder.append("每天开播满").append(anchorMedalDetailList.list.get(i).task_condition_num)
                                .append(anchorMedalDetailList.list.get(i).units).append(" 已完成\r\n");
                    } else {
                        if (anchorMedalDetailList.list.get(i).task_state == 0) {
                            stringBuilder.append("每天开播满").append(anchorMedalDetailList.list.get(i).user_record_end).append("/")
                                    .append(anchorMedalDetailList.list.get(i).task_condition_num)
                                    .append(anchorMedalDetailList.list.get(i).units).append("\r\n");
                        } else {
                            stringBuilder.append("每天开播满").append(anchorMedalDetailList.list.get(i).task_condition_num)
                                    .append(anchorMedalDetailList.list.get(i).units).append(" 已完成\r\n");
                        }
                    }
                }
            }

            // A positive lighting_surplus_time shows the remaining lit time; otherwise the line
            // shows how long the medal stays lit once all tasks are done.
            if (anchorMedalDetailList.lighting_surplus_time > 0) {
                stringBuilder.append("剩余点亮时间").append(formatSeconds(anchorMedalDetailList.lighting_surplus_time));
            } else {
                stringBuilder.append("集满即可点亮").append(formatSeconds(anchorMedalDetailList.medal_lighting_time));
            }

            medalDetailPopWindow.bindData(stringBuilder.toString());
            // The popup computes x and y offsets relative to the tapped slot, and they are applied
            // with start gravity.
            int[] windowPos = medalDetailPopWindow.calculatePopWindowPos(currentClickMedal);
            PopupWindowCompat.showAsDropDown(medalDetailPopWindow, currentClickMedal, windowPos[0], windowPos[1], Gravity.START);
            // Starts the five-second auto-dismiss countdown.
            timer.start();
        }
    }

    /**
     * Counts map entries whose value is true, that is, distinct goods ids currently lit.
     */
    private int getMedalLightCout() {
        int countLight = 0;
        if (anchorMedalStatusMap != null) {
            Iterator iter = anchorMedalStatusMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Boolean val = (Boolean) entry.getValue();
                if (val) {
                    countLight++;
                }
            }
        }
        return countLight;
    }

    /**
     * Applies a pushed status change. m_lParam1 is matched against each entry's goods id, and an
     * m_lParam2 of 1 lights the medal while any other value unlights it. Every matching entry
     * updates the map and the count text, and its image too when it sits in one of the six slots.
     * Nothing happens before a list has been accepted.
     */
    public void updateMedalListStatus(STRU_CL_RAS_NOTIFY stru_cl_ras_notify) {
        StringBuilder medalImaUrlSB = new StringBuilder();
        Log.i("medalInfo","updateMedalListStatus stru_cl_ras_notify.m_lParam1" + stru_cl_ras_notify.m_lParam1 + ",stru_cl_ras_notify.m_lParam1" + stru_cl_ras_notify.m_lParam2);
        if (null != currentAnchorMedalList && null != currentAnchorMedalList.list) {
            for (int i = 0; i < currentAnchorMedalList.list.size(); i++) {
                if (currentAnchorMedalList.list.get(i).task_award_base_goods_id == stru_cl_ras_notify.m_lParam1) {
                    // The builder is shared across matches, so it is emptied before each new path
                    // is built.
                    medalImaUrlSB.setLength(0);
                    if (stru_cl_ras_notify.m_lParam2 == 1) {
                        medalImaUrlSB.append("http://cdn.example/static/medal/anchor/")
                                .append(currentAnchorMedalList.list.get(i).task_award_base_goods_id)
                                .append("_1.png");
                        anchorMedalStatusMap.put(currentAnchorMedalList.list.get(i).task_award_base_goods_id, true);
                    } else {
                        medalImaUrlSB.append("http://cdn.example/static/medal/anchor/")
                                .append(currentAnchorMedalList.list.get(i).task_award_base_goods_id)
                                .append("_0.png");
                        anchorMedalStatusMap.put(currentAnchorMedalList.list.get(i).task_award_base_goods_id, false);
                    }
                    Log.i("medalInfo","updateMedalListStatus uri" + medalImaUrlSB.toString());
                    if (i < medalList.size()) {
                        medalList.get(i).setImageURI(Uri.parse(medalImaUrlSB.toString()));
                    }
                    medalCountTv.setText(getMedalLightCout() + "/" + currentAnchorMedalList.list.size());
                }
            }
        }
    }

    /**
     * Tests a screen coordinate against each of the six slots, whatever their visibility. It uses
     * each slot's on-screen location and measured size, with edges inclusive, and returns true on
     * the first hit.
     */
    public boolean isTouchPointInView(int x, int y) {
        if (null != medalList) {
            for (int i = 0; i < medalList.size(); i++) {
                int location[] = new int[2];
                medalList.get(i).getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + medalList.get(i).getMeasuredWidth();
                int bottom = top + medalList.get(i).getMeasuredHeight();
                if (y >= top && y <= bottom && x >= left && x <= right) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * 格式化秒
     *
     * @param value
     * @return
     */
    public static String formatSeconds(long value) {
        long second = 0;
        long min = 0;
        long hour = 0;
        long day = 0;
        String timeStr = value + "秒";
        // Values up to and including 60 stay in seconds, for example 60 gives "60秒".
        if (value > 60L) {
            second = value % 60L;
            min = value / 60L;
            // Any leftover seconds add a whole minute, and the same rounding applies to hours and
            // days below.
            if (second != 0) {
                min += 1;
            }
            timeStr = min + "分";
            if (min > 60L) {
                min = (value / 60L) % 60L;
                hour = (value / 60L) / 60L;
                if (min != 0) {
                    hour += 1;
                }
                timeStr = hour + "小时";
                if (hour > 24L) {
                    hour = ((value / 60L) / 60L) % 24L;
                    day = ((value / 60L) / 60L) / 24L;
                    if (hour != 0) {
                        day += 1;
                    }
                    timeStr = day + "天";
                }
            }
        }

        return timeStr;
    }

    /**
     * Undoes attach-time setup: unregisters from the bus, stops the countdown and closes any open
     * popup.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
        timer.cancel();
        medalDetailPopWindow.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (isEnabled()) {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }
}
