/*
 * A medal wall that shows either a fixed panel or a horizontal list of medal icons loaded from the
 * server, and on tap opens a web description page or the medal selection screen. refreshMedalWall
 * chooses the visible panel and sends a RoomRequest. The reply arrives as an AnchorMedalList event
 * on the main thread through the event bus; it is checked against userID, sorted, and displayed
 * through MedalWallAdapter. userID and medalList are shared by the request, the event handler, the
 * item holders and the tap handlers. The view registers on the bus when constructed and again on
 * attach, and unregisters on detach.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.AnchorMedalList;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.ui.home.MedalSelectActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedalWallView extends FrameLayout implements View.OnClickListener {
    private static final String Tag = "MedalWallView";

    private View userMedalWallRootView;//个人固定勋章墙
    private View anchorMedalWallRootView;//主播动态勋章墙
    private RecyclerView recyclerView;
    private MedalWallAdapter medalWallAdapter;
    /**
     * Refers to the first non-empty accepted reply's list and is then refilled in place. It is
     * null until then, which the adapter reports as zero items.
     */
    private List<AnchorMedalList.AnchorMedal> medalList;
    /**
     * The user whose medals are shown. Either refreshMedalWall sets it, and it is compared with
     * each reply's first entry. It also chooses the icon base and the page a tap opens.
     */
    private long userID;

    //未选中
    private static final int MEDAL_STATE_UNSELECTED = 1;
    //选中
    private static final int MEDAL_STATE_SELECTED = 2;
    private ImageView arrowIv;

    //普通用户勋章类型
    public static final int MEDAL_TYPE_USER = 1;
    //主播勋章类型
    public static final int MEDAL_TYPE_ANCHOR = 2;

    private RoomRequest request;
    /**
     * Gap in pixels after every list item, set to 10dp in initAnchorMedalWall.
     */
    private int rightOffset;

    private ViewConfiguration configuration;
    /**
     * Set when the current touch on the list slides beyond the touch slop, and reset on each
     * ACTION_DOWN.
     */
    private boolean clickCancel;
    /**
     * Prevents a second registration when attach follows the constructor's registration. It is
     * cleared on detach, so a later attach registers again.
     */
    private boolean busRegistered;

    /**
     * Base of the icon addresses; MedalItemHolder appends a medal's goods id and a _1 or _0
     * suffix.
     */
    public static final String USER_MEDAL_ICON_URL = "http://medal.example/static/medal/user/";
    public static final String ANCHOR_MEDAL_ICON_URL = "http://medal.example/static/medal/anchor/";


    public MedalWallView(@NonNull Context context) {
        this(context, null);
    }

    public MedalWallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalWallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        EventBusManager.getInstance().register(this);
        busRegistered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!busRegistered) {
            EventBusManager.getInstance().register(this);
            busRegistered = true;
        }
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_medal_wall, this);
        initUserMedalWall();
        initAnchorMedalWall();
    }

    /**
     * Refreshes for the signed-in user. An anchor gets the list panel and a request for anchor
     * medals. Anyone else gets the fixed panel and no request, so medalList keeps whatever it held
     * before.
     */
    public void refreshMedalWall() {
        userID = UserManager.getUserID();
        LogUtils.e(Tag, "=======>refreshMedalWall:" + UserManager.isAnchorUid(userID) + ":userID=" + userID);
        if (UserManager.isAnchorUid(userID)) {
            if (request == null) {
                request = new RoomRequest();
            }
            // The list panel must be visible by the time the reply is handled, because
            // onMedalListGot drops replies while it is hidden.
            displayAnchorMedalWall();
            request.getAnchorMedalList(userID, MEDAL_TYPE_ANCHOR);
        } else {
            displayUserMedalWall();
        }
    }

    /**
     * Refreshes for any given user. The list panel is shown in both cases, isAnchor chooses the
     * medal type requested, and the arrow's bottom is aligned 5dp above the list's bottom edge.
     */
    public void refreshMedalWall(boolean isAnchor, long uid) {
        userID = uid;
        if (request == null) {
            request = new RoomRequest();
        }

        if(isAnchor) {
            request.getAnchorMedalList(uid, MEDAL_TYPE_ANCHOR);
        }
        else{
            request.getAnchorMedalList(uid, MEDAL_TYPE_USER);
        }

        displayAnchorMedalWall();

        // The arrow's layout params are cast to RelativeLayout ones, so its parent must be a
        // RelativeLayout.
        if (arrowIv != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowIv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rcl_anchor_medal_wall);
            layoutParams.bottomMargin = Utils.dip2px(getContext(), 5);
            arrowIv.setLayoutParams(layoutParams);
        }
    }

    /**
     * A reply is accepted only if it succeeded, the list panel is showing, and its first medal
     * belongs to userID. A reply for an earlier user, or an empty list, leaves the current icons
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedalListGot(AnchorMedalList data) {
        if (data.isSuccess() && anchorMedalWallRootView.getVisibility() == VISIBLE && data.list != null && data.list.size() > 0 && data.list.get(0).user_id == userID) {
            if (medalList == null) {
                medalList = data.list;
            } else {
                medalList.clear();
                medalList.addAll(data.list);
            }
            // Sorts by is_use in descending order, so selected medals (2) come before unselected
            // ones (1). Collections.sort is stable, so medals with equal is_use keep the server's
            // order. For is_use values 1, 2, 1 the result is 2, 1, 1.
            Collections.sort(medalList, new Comparator<AnchorMedalList.AnchorMedal>() {
                @Override
                public int compare(AnchorMedalList.AnchorMedal anchorMedal, AnchorMedalList.AnchorMedal anchorMedal1) {
                    if (anchorMedal.is_use == anchorMedal1.is_use) {
                        return 0;
                    }
                    return anchorMedal.is_use > anchorMedal1.is_use ? -1 : 1;
                }
            });

            // A full refresh is used because both the contents and the order may have changed.
            medalWallAdapter.notifyDataSetChanged();
        }
    }

    private void displayUserMedalWall() {
        anchorMedalWallRootView.setVisibility(View.GONE);
        userMedalWallRootView.setVisibility(View.VISIBLE);
    }

    private void displayAnchorMedalWall() {
        anchorMedalWallRootView.setVisibility(View.VISIBLE);
        userMedalWallRootView.setVisibility(View.GONE);
    }

    private void initAnchorMedalWall() {
        rightOffset = Utils.dip2px(getContext(), 10);

        anchorMedalWallRootView = findViewById(R.id.rl_anchor_medal_wall);
        recyclerView = (RecyclerView) findViewById(R.id.rcl_anchor_medal_wall);
        arrowIv = (ImageView) findViewById(R.id.iv_arrow);
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds rightOffset after every item, including the last.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = rightOffset;
            }
        });
        medalWallAdapter = new MedalWallAdapter();
        recyclerView.setAdapter(medalWallAdapter);
        anchorMedalWallRootView.setOnClickListener(this);

        configuration = ViewConfiguration.get(getContext());
        clickCancel = false;

        // Treat a short, non-sliding touch on the list as a click on the medal wall
        recyclerView.setOnTouchListener(new OnTouchListener() {
            // Start time and x position of the current gesture, kept across the events of one
            // touch.
            long startTime;
            float dowX;

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startTime = AnimationUtils.currentAnimationTimeMillis();
                    dowX = event.getX();
                    clickCancel = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    float offsetX = Math.abs(event.getX() - dowX);
                    if (offsetX > configuration.getScaledTouchSlop()) {
                        clickCancel = true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap must end within the tap timeout and without sliding. It then opens the
                    // same page that onClick chooses for the list panel.
                    if (AnimationUtils.currentAnimationTimeMillis() - startTime <= ViewConfiguration.getTapTimeout()) {
                        if (!clickCancel) {
                            if (UserManager.isAnchorUid(userID)) {
                                enterMedalDescPage();
                            } else {
                                enterMedalSelectPage();
                            }
                        }
                    }
                }
                // Returning false leaves the event to the RecyclerView, so scrolling still works
                // alongside this tap detection.
                return false;
            }
        });
    }

    private void initUserMedalWall() {
        userMedalWallRootView = findViewById(R.id.rl_user_medal_wall);
        userMedalWallRootView.setOnClickListener(this);
    }


    /**
     * The fixed panel always opens medal selection. The list panel opens the web description for
     * an anchor and medal selection for anyone else.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_user_medal_wall) {
            enterMedalSelectPage();
        } else if (v.getId() == R.id.rl_anchor_medal_wall) {
            if (UserManager.isAnchorUid(userID)) {
                enterMedalDescPage();
            } else {
                enterMedalSelectPage();
            }
        }
    }

    /**
     * Opens the anchor medal description in WebViewActivity, passing the page address under the
     * "url" extra.
     */
    private void enterMedalDescPage() {
        String anchorMedalDescUrl = "http://medal.example/static/anchormedal/index.html";

        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", anchorMedalDescUrl);
        getContext().startActivity(intent);
    }

    private void enterMedalSelectPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MedalSelectActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Reads medalList directly, so it must be notified after every change to that list.
     */
    private class MedalWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MedalItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_medal_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MedalItemHolder itemHolder = (MedalItemHolder) holder;
            itemHolder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return medalList == null ? 0 : medalList.size();
        }
    }

    private class MedalItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvMedalIcon;

        public MedalItemHolder(View itemView) {
            super(itemView);
            sdvMedalIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_medal_icon);
        }

        /**
         * Chooses the icon from is_use and the kind of user. Values 1 and 2 get the _1 image and
         * any other value gets the _0 image. The image comes from the anchor base when userID is
         * an anchor and from the user base otherwise. For goods id 7, is_use 2 and an anchor, the
         * name is 7_1.png under the anchor base.
         */
        public void bindData(int postion) {
            AnchorMedalList.AnchorMedal anchorMedal = medalList.get(postion);
            String url = "";
            if (anchorMedal.is_use == MEDAL_STATE_SELECTED || anchorMedal.is_use == MEDAL_STATE_UNSELECTED) {
                if (UserManager.isAnchorUid(userID)) {
                    url = ANCHOR_MEDAL_ICON_URL + anchorMedal.task_award_base_goods_id + "_1.png";
                } else {
                    url = USER_MEDAL_ICON_URL + anchorMedal.task_award_base_goods_id + "_1.png";
                }
            } else {
                if (UserManager.isAnchorUid(userID)) {
                    url = ANCHOR_MEDAL_ICON_URL + anchorMedal.task_award_base_goods_id + "_0.png";
                } else {
                    url = USER_MEDAL_ICON_URL + anchorMedal.task_award_base_goods_id + "_0.png";
                }
            }
            sdvMedalIcon.setImageURI(url);
        }
    }

    /**
     * Pairs with the registration in the constructor or on attach so the bus stops holding this view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
        busRegistered = false;
    }
}
