/*
 * Shows a live room's scrolling message feed (chat, gifts, follows, broadcasts, system notices,
 * level-ups and guide prompts) as a vertical RecyclerView inside a FrameLayout. Each show method
 * builds a LiveMessageBean, appends it to mMessageList, which the adapter was built with, drops
 * the oldest entry once the size reaches MSG_MAX_NUM, then notifies and scrolls to the newest
 * item. Gift icons and medal images are fetched through Fresco, copied into MemoryCacheUtil, and
 * handed to sendMsgToHandler, which queues the bean on myHandler either to fetch a missing medal
 * or to be appended. A scroll listener posts a delayed task that scrolls back to the newest
 * message after the user stops scrolling.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.sdk.adapter.LiveMessageBean;
import com.eldanex.commerce.sdk.adapter.MessagePanelAdapter;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.room.ShareUtils;
import com.eldanex.commerce.utils.MemoryCacheUtil;

import java.util.ArrayList;

/**
 * Description:消息面板
 */
public class MessagePanel extends FrameLayout {

    /**
     * Log tag passed to LogUtils when a gift bitmap has to be read from the file cache.
     */
    private final static String TAG = "MessagePanel";
    private LinearLayoutManager mLinearlayoutManager;
    private RecyclerView mMessageRV;
    private MessagePanelAdapter mMessagePanelAdapter;
    /**
     * Backing list for the adapter; it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<LiveMessageBean> mMessageList;
    private long mAnchorId;
    /**
     * Delay in milliseconds before task scrolls back to the newest message once scrolling goes
     * idle or settling.
     */
    private static final int SCROLLSTOPTIME = 5000;

    private static final int MSG_MAX_TIME = 1000;
    private static final int MSG_MAX_NUM = 100; // 接收聊天消息的最大数量

    /**
     * Latest scroll state seen by the listener; several methods refresh or scroll only while this
     * is SCROLL_STATE_IDLE, so an active drag is not interrupted.
     */
    private int mPanelState = RecyclerView.SCROLL_STATE_IDLE;

    public MessagePanel(Context context) {
        this(context, null);
    }

    public MessagePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagePanel(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, so rv_message_panel can be found on the next
        // line.
        inflate(getContext(), R.layout.li_layout_messagepanel, this);
        mMessageRV = (RecyclerView) findViewById(R.id.rv_message_panel);

        mLinearlayoutManager = new MyLinearLayoutManager(context);
        mLinearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMessageRV.setLayoutManager(mLinearlayoutManager);

        mMessageList = new ArrayList<LiveMessageBean>();
        // The adapter is built on mMessageList, so any later add or remove must be followed by a
        // notify call.
        mMessagePanelAdapter = new MessagePanelAdapter(mMessageList);
        mMessageRV.setAdapter(mMessagePanelAdapter);

        // Scrolls to the last index; the scroll listener schedules and cancels it.
        task = new Runnable() {
            @Override
            public void run() {
                mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
            }
        };

        mMessageRV.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mPanelState = newState;
                // getHandler() is null while the view is not attached to a window, and the
                // listener cannot post task then.
                if (mLinearlayoutManager == null || getHandler() == null) {
                    return;
                }
                // With the first item visible, the list is treated as already at its start and any
                // pending return-to-newest scroll is cancelled.
                int pos = mLinearlayoutManager.findFirstVisibleItemPosition();
                if (pos == 0) {
                    getHandler().removeCallbacks(task);
                } else {
                    // Idle or settling schedules the return scroll 5000 ms later; starting a new
                    // drag cancels it, so the feed does not jump while the user is reading.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        getHandler().postDelayed(task, SCROLLSTOPTIME);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        getHandler().removeCallbacks(task);
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds this view, so its cases
     * run on that thread. Case 0 appends a fully loaded bean, case 1 loads its gift icon, and case
     * 2 loads its medal image.
     */
    Handler myHandler = new Handler() {
        // 子类必须重写此函数，接收数据
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LiveMessageBean giftbean = (LiveMessageBean) msg.obj;
                    mMessageList.add(giftbean);
                    // Appending first and then posting runnable defers the trim, notify and scroll
                    // to the view's message queue.
                    post(runnable);
                    break;
                case 1:
                    getbitmap((LiveMessageBean) msg.obj);
                    break;
                case 2:
                    getMedalBitmap((LiveMessageBean) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Gives the adapter this view's own Context; the activity argument is not read.
     */
    public void setRoomContext(Activity context) {
        mMessagePanelAdapter.setContext(getContext());
    }

    public void setAnchorId(long anchorId) {
        mAnchorId = anchorId;
    }

    /**
     * Walks from the newest entry back and removes only the latest type-8 follow prompt. The
     * adapter is always refreshed, but the list scrolls only when idle.
     */
    public void removeFollowGuide() {
        int datasize = mMessageList.size();
        LiveMessageBean bean;
        for (int i = datasize - 1; i >= 0; i--) {
            bean = mMessageList.get(i);
            if (bean.messageType == 8) {
                mMessageList.remove(i);
                break;
            }
        }
        mMessagePanelAdapter.notifyDataSetChanged();
        if (mPanelState == RecyclerView.SCROLL_STATE_IDLE) {
            mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
        }
    }

    /**
     * Adds a type-8 follow prompt. The trim runs after the add, so a list that grows to 100 drops
     * index 0 and holds 99.
     */
    public void showFollowGuide() {
        LiveMessageBean bean = new LiveMessageBean();
        bean.messageType = 8;
        bean.message = "关注主播，不再错过";
        mMessageList.add(bean);
        if (mMessageList.size() >= MSG_MAX_NUM) {
            mMessageList.remove(0);
        }
        mMessagePanelAdapter.notifyDataSetChanged();
        if (mPanelState == RecyclerView.SCROLL_STATE_IDLE) {
            mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
        }
    }

    /**
     * Same flow as showFollowGuide, with a type-9 prompt to greet the anchor.
     */
    public void showChatGuide() {
        LiveMessageBean bean = new LiveMessageBean();
        bean.messageType = 9;
        bean.message = "跟主播打声招呼吧";
        mMessageList.add(bean);
        if (mMessageList.size() >= MSG_MAX_NUM) {
            mMessageList.remove(0);
        }
        mMessagePanelAdapter.notifyDataSetChanged();
        if (mPanelState == RecyclerView.SCROLL_STATE_IDLE) {
            mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
        }
    }

    /**
     * Same flow as showFollowGuide, with a type-10 prompt to send a gift.
     */
    public void showGiftGuide() {
        LiveMessageBean bean = new LiveMessageBean();
        bean.messageType = 10;
        bean.message = "喜欢主播就给Ta送个礼物吧";
        mMessageList.add(bean);
        if (mMessageList.size() >= MSG_MAX_NUM) {
            mMessageList.remove(0);
        }
        mMessagePanelAdapter.notifyDataSetChanged();
        if (mPanelState == RecyclerView.SCROLL_STATE_IDLE) {
            mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
        }

    }

    /**
     * Builds a chat bean with user data from LiveRoomManager when it has the user. Otherwise it
     * uses the fallback name, relationship 2, level 0 and no medal. The message text then selects
     * the type: null gives 6, the room-entry welcome text gives 4, and the like text or any other
     * text gives 1.
     */
    public void showChatMsg(String fromName, long fromId, long noble, String msg, boolean isGuard) {
        if (msg != null)
            msg = msg.trim();
        // A null or empty name falls back to the user id as text.
        String legalName = makeUserNameLegal(fromName, fromId);
        LiveMessageBean bean = new LiveMessageBean();
        bean.fromId = fromId;
        bean.message = msg;
        bean.noble = noble;
        RoomUser user = LiveRoomManager.getInstance().getUser(fromId);
        if (user != null) {
            bean.fromName = user.name;
            bean.relationship = user.m_iRelationship;
            bean.level = (int) user.m_i64UserGrade;
            bean.m_lMedalGoodsID = user.m_lMedalGoodsID;
        } else {
            bean.fromName = legalName;
            bean.relationship = 2;
            bean.level = 0;
            bean.m_lMedalGoodsID = 0;
        }
        if (msg == null) {
            bean.messageType = 6;
        }
        // The null-message bean is appended through the medal path, so its medal is fetched first
        // if it has one.
        if (msg == null) {
            decideGetMedalBitmap(bean);
        } else if (msg.equals("进入房间，欢迎~")) {//主播房间里"欢迎进入房间"
            bean.messageType = 4;
            // count rises once per non-matching entry, so it equals j whenever the loop finishes
            // without returning.
            int count = 0;
            int j = 0;
            // Only the newest six entries are checked; with 3 entries, j is 3 and indices 2, 1, 0
            // are examined.
            if (mMessageList.size() < 6) {
                j = mMessageList.size();
            } else {
                j = 6;
            }
            // 最近几条中已有欢迎消息时，只更新其用户信息
            for (int k = 0; k < j; k++) {
                // k = 0 maps to the newest entry, so the search runs from newest to oldest.
                int i = mMessageList.size() - 1 - k;
                if (mMessageList.get(i) != null && mMessageList.get(i).message != null && mMessageList.get(i).message.equals("进入房间，欢迎~")) {
                    // A recent welcome line is reused: its user fields are overwritten with the
                    // new arrival, and no second welcome line is added.
                    mMessageList.get(i).fromName = bean.fromName;
                    mMessageList.get(i).fromId = bean.fromId;
                    mMessageList.get(i).level = bean.level;
                    mMessageList.get(i).noble = bean.noble;
                    mMessageList.get(i).relationship = bean.relationship;
                    mMessageList.get(i).m_lMedalGoodsID = bean.m_lMedalGoodsID;
                    if (mPanelState == RecyclerView.SCROLL_STATE_IDLE) {
                        mMessagePanelAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                count++;
            }
            if (count >= j) {
                decideGetMedalBitmap(bean);
            }
            mMessagePanelAdapter.notifyDataSetChanged();
        } else if (msg.endsWith("点亮了") && msg.startsWith("为主播")) {
            bean.messageType = 1;
            bean.giftUrl = "android.resource://" + getResources().getResourcePackageName(R.drawable.room_dianzan) + '/'
                    + getResources().getResourceTypeName(R.drawable.room_dianzan) + '/'
                    + getResources().getResourceEntryName(R.drawable.room_dianzan);
            decideGetMedalBitmap(bean);
        } else {
            bean.messageType = 1;
            decideGetMedalBitmap(bean);
        }
        // This trim and refresh run right after decideGetMedalBitmap, even when that call adds the
        // bean only later, after an asynchronous medal fetch.
        if (mMessageList.size() >= MSG_MAX_NUM) {
            mMessageList.remove(0);
        }
        if (mPanelState == RecyclerView.SCROLL_STATE_IDLE) {
            mMessagePanelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the bean directly when it has no medal id; the caller is left to call notify. With a
     * medal id, a bitmap cached in memory is attached and the bean is appended right away.
     * Otherwise getMedalBitmap fetches it, and the bean is appended only if that fetch returns a
     * bitmap.
     */
    public void decideGetMedalBitmap(LiveMessageBean bean) {
        if (bean.m_lMedalGoodsID == 0) {
            mMessageList.add(bean);
            mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
        } else {
            // The medal id fills %d, so id 42 yields the path ending in 42_1.png, which is also
            // the memory cache key.
            bean.medalUrl = String.format("http://media.example/static/medal/user/%d_1.png", bean.m_lMedalGoodsID);
            Message message = myHandler.obtainMessage();
            Bitmap bitmapCache = MemoryCacheUtil.getInstance().getBitmap(bean.medalUrl);
            if (bitmapCache != null) {
                bean.m_lMedalBitmap = bitmapCache;
                mMessageList.add(bean);
                post(runnable);
            } else {
                getMedalBitmap(bean);
            }
        }
    }

    /**
     * 显示关注消息
     *
     * @param fromName
     * @param fromId
     * @param targetId
     * @param noble
     * @param msg
     * @param isPrivate
     */
    public void showFollowMsg(String fromName, long fromId, long targetId, int noble, String msg, boolean isPrivate, String comeName, int type) {
        String legalName = makeUserNameLegal(fromName, fromId);
        LiveMessageBean bean = new LiveMessageBean();
        bean.fromId = fromId;
        bean.message = msg;
        bean.fromName = legalName;
        bean.noble = noble;
        bean.isPrivate = isPrivate;
        bean.comeName = comeName;
        bean.mType = type;
        RoomUser user = LiveRoomManager.getInstance().getUser(fromId);
        if (user != null) {
            bean.relationship = user.m_iRelationship;
            bean.level = (int) user.m_i64UserGrade;
            bean.m_lMedalGoodsID = user.m_lMedalGoodsID;
        } else {
            bean.level = 0;
        }
        if (msg == null) {
            bean.messageType = 6;
        }
        decideGetMedalBitmap(bean);
        if (mMessageList.size() >= MSG_MAX_NUM) {
            mMessageList.remove(0);
        }
        mMessagePanelAdapter.notifyDataSetChanged();
        mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
    }

    /**
     * Appends a type-5 broadcast line under a fixed room-broadcast label, with the describe text
     * as its body.
     */
    public void showBroadCastMessage(long managerId, long targetId, String m_szManagerNickName, String m_szDescribe) {
        LiveMessageBean bean = new LiveMessageBean();
        bean.fromId = managerId;
        bean.noble = 0;
        bean.message = m_szDescribe;
        bean.fromName = "房间广播";
        bean.isPrivate = false;
        bean.messageType = 5;
        mMessageList.add(bean);
        if (mMessageList.size() >= MSG_MAX_NUM) {
            mMessageList.remove(0);
        }
        mMessagePanelAdapter.notifyDataSetChanged();
        mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
    }

    /**
     * A null or empty text is ignored; anything else becomes a type-2 line under a fixed system
     * label.
     */
    public void showSystemMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LiveMessageBean bean = new LiveMessageBean();
        bean.fromName = "系统消息";
        bean.messageType = 2;
        bean.message = msg;
        mMessageList.add(bean);
        if (mMessageList.size() >= MSG_MAX_NUM) {
            mMessageList.remove(0);
        }
        mMessagePanelAdapter.notifyDataSetChanged();
        mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
    }

    /**
     * Needs both a name and a level string; the level string becomes the body of a type-7 line.
     */
    public void showUpgradeMsg(String name, String levelStr) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(levelStr)) {
            return;
        }
        LiveMessageBean bean = new LiveMessageBean();
        bean.fromName = name;
        bean.messageType = 7;
        bean.message = levelStr;
        mMessageList.add(bean);
        if (mMessageList.size() >= MSG_MAX_NUM) {
            mMessageList.remove(0);
        }
        mMessagePanelAdapter.notifyDataSetChanged();
        mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
    }

    /**
     * Builds a type-3 gift line whose text holds the count and the gift name, or a generic word
     * when gift is null. In a live room the gift icon is resolved first from memory, or else by an
     * immediate fetch. Elsewhere the bean goes straight through the medal path and the list is
     * refreshed and scrolled.
     */
    public void showGift(String fromName, long fromId, long noble, String targetName, long targetUid, int num, Gift gift, boolean isLiveRoom, boolean isSohu) {
        String legalName = makeUserNameLegal(fromName, fromId);
        LiveMessageBean giftbean = new LiveMessageBean();
        giftbean.fromId = fromId;
        giftbean.fromName = legalName;
        giftbean.giftNum = num;
        giftbean.noble = noble;
        giftbean.isPrivate = isSohu;
        giftbean.isLiveRoom = isLiveRoom;
        giftbean.targetName = makeUserNameLegal(targetName, targetUid);
        giftbean.messageType = 3;
        StringBuilder sb = new StringBuilder();
        if (gift != null) {
            sb.append("送了").append(num).append("个").append(gift.name).append(" ");
        } else {
            sb.append("送了").append(num).append("个礼物");
        }
        giftbean.message = sb.toString();
        RoomUser user = LiveRoomManager.getInstance().getUser(fromId);
        if (user != null) {
            giftbean.relationship = user.m_iRelationship;
            giftbean.level = (int) user.m_i64UserGrade;
            giftbean.m_lMedalGoodsID = user.m_lMedalGoodsID;
            // Built only for a known user; when that user's medal id is 0, sendMsgToHandler still
            // routes the bean straight to case 0.
            giftbean.medalUrl = String.format("http://media.example/static/medal/user/%d_1.png", giftbean.m_lMedalGoodsID);
        } else {
            giftbean.level = 0;
            giftbean.m_lMedalGoodsID = 0;
        }
        if (isLiveRoom) {
            // The builder is reused for the icon URL; the message text was already taken from it
            // above.
            sb.delete(0, sb.length());
            if (gift != null) {
                sb.append(gift.giftSrc);
            } else {
                sb.append("");
            }
            giftbean.giftUrl = sb.toString();
            Bitmap bitmapCache = MemoryCacheUtil.getInstance().getBitmap(giftbean.giftUrl);
            if (bitmapCache != null) {
                giftbean.bitmap = bitmapCache;
                sendMsgToHandler(giftbean);
            } else {
                Message message = myHandler.obtainMessage();
                message.what = 1;
                message.obj = giftbean;
                // Calls handleMessage directly instead of sending, so getbitmap starts at once on
                // the calling thread.
                myHandler.handleMessage(message);
            }
        } else {
            decideGetMedalBitmap(giftbean);
            if (mMessageList.size() >= MSG_MAX_NUM) {
                mMessageList.remove(0);
            }
            mMessagePanelAdapter.notifyDataSetChanged();
            mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
        }
    }

    /**
     * A disabled panel returns false without reaching its children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        boolean result = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // On touch-down the parent is asked not to intercept the rest of the gesture, so
            // vertical drags scroll the message list instead of the container.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }

    /**
     * Returns the uid as decimal text when the name is null or empty, for example "1234".
     */
    private String makeUserNameLegal(String userName, long uid) {
        if (TextUtils.isEmpty(userName)) {
            return uid + "";
        }
        return userName;
    }

    /**
     * Return-to-newest scroll, created in the constructor and posted or cancelled by the scroll
     * listener.
     */
    private Runnable task;

    /**
     * 裁剪消息列表并滚动到最新消息
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Removes at most one entry per run, which is enough because each run follows a single
            // append.
            if (mMessageList.size() >= MSG_MAX_NUM) {
                mMessageList.remove(0);
            }
            mMessagePanelAdapter.notifyDataSetChanged();
            mMessageRV.smoothScrollToPosition(mMessageList.size() - 1);
        }
    };

    /**
     * Fetches the gift icon decoded and resized to an 18dp square. On a bitmap it caches a copy
     * and sends the bean on. On a null result it tries the memory cache, then the file cache. A
     * failure is ignored, and the bean is then never appended.
     */
    public void getbitmap(final LiveMessageBean giftBean) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(giftBean.giftUrl))
                .setResizeOptions(new ResizeOptions(Utils.dip2px(getContext(), 18), Utils.dip2px(getContext(), 18)))
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The view itself is passed as the pipeline's caller context.
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
// 订阅数据的结果并且显示结果
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    // The delivered bitmap is guaranteed only while this callback runs, so a
                    // mutable ARGB_8888 copy is what gets cached and attached.
                    Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    MemoryCacheUtil.getInstance().putBitmap(giftBean.giftUrl, resultBitmap);
                    giftBean.bitmap = resultBitmap;
                    sendMsgToHandler(giftBean);
                } else {//此处为bitmap为空时进行处理。
                    Bitmap bitmapCache = MemoryCacheUtil.getInstance().getBitmap(giftBean.giftUrl);
                    if (bitmapCache != null) {
                        giftBean.bitmap = bitmapCache;
                        sendMsgToHandler(giftBean);
                    } else {
                        getBitmapFromCache(giftBean);
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * A bean with a positive medal id but no medal bitmap goes to case 2. Its medal is fetched,
     * and sendMsgToHandler is called again with the bitmap set, which then routes it to case 0 to
     * be appended.
     */
    private void sendMsgToHandler(LiveMessageBean giftBean) {
        Message message = myHandler.obtainMessage();
        if (giftBean.m_lMedalGoodsID > 0 && giftBean.m_lMedalBitmap == null) {
            message.what = 2;
        } else {
            message.what = 0;
        }
        message.obj = giftBean;
        // Queued on myHandler's looper, so the cases run on the thread that constructed the view
        // rather than the caller's thread.
        myHandler.sendMessage(message);
    }

    /**
     * Last fallback for a gift icon: decodes the file that ShareUtils reports for the URL and
     * caches it under the URL. If nothing decodes, the bean is not sent on.
     */
    private void getBitmapFromCache(final LiveMessageBean giftBean) {
        String fromCache = ShareUtils.getImagetFromCache(giftBean.giftUrl);
        LogUtils.e(TAG, "NewResult ==== bitmap为空时" + "缓存中的文件路径" + fromCache);
        Bitmap userphotoBm = BitmapFactory.decodeFile(fromCache);
        if (userphotoBm != null) {
            MemoryCacheUtil.getInstance().putBitmap(giftBean.giftUrl, userphotoBm);
            giftBean.bitmap = userphotoBm;
            sendMsgToHandler(giftBean);
        }
    }

    /**
     * Fetches the medal image at the same 18dp size and caches a copy under medalUrl. Only a
     * non-null result sends the bean on; a null result or a failure leaves it unappended.
     */
    private void getMedalBitmap(final LiveMessageBean bean){
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(bean.medalUrl))
                .setResizeOptions(new ResizeOptions(Utils.dip2px(getContext(), 18), Utils.dip2px(getContext(), 18)))
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    MemoryCacheUtil.getInstance().putBitmap(bean.medalUrl, resultBitmap);
                    bean.m_lMedalBitmap = resultBitmap;
                    sendMsgToHandler(bean);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }
}
