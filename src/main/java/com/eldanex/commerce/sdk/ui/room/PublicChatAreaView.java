/*
 * Shows a room's chat feed in a vertical RecyclerView. Each show method builds a RoomMessageBean,
 * replaces the names of users on the room's hide list with a masked name, and adds the bean to a
 * pending queue. The queue is then drained at once, or a drain is scheduled 100 ms later so that a
 * burst of messages causes one refresh. refreshQuick moves the newest pending beans into the list
 * the adapter draws, caps that list near 100 entries and scrolls to the end unless a finger is
 * down. Gift messages with a picture first load an 18 dp icon through Fresco or local caches, and
 * join the queue only after being posted back to the view's thread.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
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
import com.eldanex.commerce.inter.OnPubOrPriSwitchListener;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.adapter.ChatAreaMessageAdapter;
import com.eldanex.commerce.sdk.adapter.RoomMessageBean;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.room.ShareUtils;
import com.eldanex.commerce.utils.MemoryCacheUtil;

import java.util.ArrayList;

/**
 * 聊天区域
 */
public class PublicChatAreaView extends FrameLayout {

    /**
     * Inflated from li_room_public_chat_area in the constructor, so it is non-null for the view's
     * whole life.
     */
    private RecyclerView recyclerView;
    private ChatAreaMessageAdapter mChatAdapter;

    /**
     * Caps both how many pending beans one drain takes and how long the displayed list grows.
     */
    private static final int MESSAGE_MAXLEN = 100;
    private static final int REFRESH_PERIOD = 100;//等待合并刷新的时间
    /**
     * Pending beans that are not drawn yet; each show method appends here and refreshQuick empties
     * it completely on every drain.
     */
    private ArrayList<RoomMessageBean> mManagerList;//未显示 的message队列
    /**
     * Handed to the adapter at construction; refreshQuick changes this list and then calls
     * notifyDataSetChanged so the rows follow.
     */
    private ArrayList<RoomMessageBean> mDisplayList;//显示的message队列
    /**
     * When true, refreshQuick keeps only beans that are private, sent by or to the current user,
     * or flagged relatedMe, and drops the rest.
     */
    private boolean isPriChatArea = false;

    private TimeUpdateTask mUpdateTask;

    private FootSmoothTask mSmoothTask;

    /**
     * Time of the last bean added to the display, from AnimationUtils.currentAnimationTimeMillis,
     * which allowRefresh compares against.
     */
    private long mLastRefresh;

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; while set, new messages do not
     * auto-scroll the list away from where the user is reading.
     */
    private boolean isTouchState;

    /**
     * Height from the previous measure pass, used to detect the first pass where the view gets a
     * non-zero height.
     */
    private int lastHeight;

    private boolean isQiQi;
    private int layerId;

    private OnPubOrPriSwitchListener pubOrPriSwitchListener;

    public PublicChatAreaView(@NonNull Context context) {
        this(context, null);
    }

    public PublicChatAreaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicChatAreaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PublicChatAreaView);
        // Read before the adapter is created below, because the adapter takes this flag in its
        // constructor; it defaults to false when the attribute is absent.
        isQiQi = typedArray.getBoolean(R.styleable.PublicChatAreaView_isQiQiRoom, false);
        typedArray.recycle();
        mManagerList = new ArrayList<RoomMessageBean>();
        mDisplayList = new ArrayList<RoomMessageBean>();
        mUpdateTask = new TimeUpdateTask();
        mSmoothTask = new FootSmoothTask();
        // 加载本地xml布局
        inflate(context, R.layout.li_room_public_chat_area, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_message_area);
        MyLinearLayoutManager lm = new MyLinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        mChatAdapter = new ChatAreaMessageAdapter(mDisplayList, isQiQi);
        recyclerView.setAdapter(mChatAdapter);
    }

    public PublicChatAreaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /**
     * 设置是否是私聊
     *
     * @param isPri
     */
    public void setPriChatArea(boolean isPri) {
        this.isPriChatArea = isPri;
    }

    public void setPubOrPriSwitchListener(OnPubOrPriSwitchListener listener) {
        this.pubOrPriSwitchListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = getMeasuredHeight();
        // Fires only on the pass where height goes from zero to positive. Messages that arrived
        // while the view had no height still get scrolled into view once it is laid out.
        if (h > 0 && lastHeight == 0 && mDisplayList.size() > 0) {
            // Removing the pending task first keeps repeated measure passes from queuing several
            // scrolls.
            removeCallbacks(mSmoothTask);
            post(mSmoothTask);
        }
        lastHeight = getMeasuredHeight();
    }

    public void setRoomContext(Activity context) {
        mChatAdapter.setContext(context);
    }

    private boolean allowRefresh() {
        // Returns true only when more than 100 ms have passed since the last bean was shown. For
        // example, a last refresh at 1000 and a call at 1080 gives 80, so the caller schedules a
        // delayed drain instead.
        return (AnimationUtils.currentAnimationTimeMillis() - mLastRefresh) > REFRESH_PERIOD;
    }

    private void refreshQuick() {
        // Cancels any scheduled drain, because this call consumes the whole queue itself.
        removeCallbacks(mUpdateTask);
        int dataSize = mManagerList.size();
        // Only the newest 100 pending beans are drawn. With 250 pending, the loop starts at 150,
        // and the first 150 are discarded by the clear() at the end.
        int dataFrom = dataSize < MESSAGE_MAXLEN ? 0 : dataSize - MESSAGE_MAXLEN; // 若manager size < 100，从0开始画，否则从size－100的位置开始画
        for (int i = dataFrom; i < dataSize; i++) {
            // The head is removed only when the size is already above 100 before an add, so the
            // displayed list holds at most 101 beans.
            if (mDisplayList.size() > MESSAGE_MAXLEN) {
                mDisplayList.remove(0);
            }
            if (mManagerList.size() > 0) {
                RoomMessageBean bean = mManagerList.get(i);
                if (isPriChatArea) {
                    bean.isAboutMsg = true;
                    // In private mode every bean's msgTime is set to the drain time, not to its
                    // arrival time.
                    bean.msgTime = System.currentTimeMillis();
                    // Uses the same filter as isPriChatArea. A bean that fails it is neither shown
                    // nor kept, because the queue is cleared after the loop.
                    if (bean.isPrivate || bean.fromId == UserManager.getUserID() || bean.toerId == UserManager.getUserID() || bean.relatedMe) {
                        if (pubOrPriSwitchListener != null) {
                            // The listener is told of each shown bean, with the second argument
                            // true for the private area and false for the public one.
                            pubOrPriSwitchListener.onPubPriSwitch(true, true);
                        }
                        mDisplayList.add(bean);
                        mLastRefresh = AnimationUtils.currentAnimationTimeMillis();
                        mChatAdapter.notifyDataSetChanged();
                        if (!isTouchState) {
                            recyclerView.smoothScrollToPosition(mDisplayList.size() - 1);
                        }
                    }
                } else {
                    if (pubOrPriSwitchListener != null) {
                        pubOrPriSwitchListener.onPubPriSwitch(true, false);
                    }
                    mDisplayList.add(bean);
                    mLastRefresh = AnimationUtils.currentAnimationTimeMillis();
                    mChatAdapter.notifyDataSetChanged();
                    if (!isTouchState) {
                        recyclerView.smoothScrollToPosition(mDisplayList.size() - 1);
                    }
                }
            } else {
                break;
            }
        }
        mManagerList.clear();
    }

    private void refreshDelay() {
        removeCallbacks(mUpdateTask);
        postDelayed(mUpdateTask, REFRESH_PERIOD);
    }

    private class TimeUpdateTask implements Runnable {
        @Override
        public void run() {
            refreshQuick();
        }
    }

    public void showChatMsg(String fromName, long fromId, RoomUser toUser, int fromerResouce, int toerResource, String message, final boolean isPrivate) {
        if (message != null) {
            // Trimming means a message made of only spaces becomes empty text, not null, so it is
            // not typed 6 below.
            message = message.trim();
        }
        String legalName = makeUserNameLegal(fromName, fromId);
        RoomMessageBean bean = new RoomMessageBean();
        bean.fromId = fromId;
        bean.message = message;
        bean.fromerNoble = fromerResouce;
        bean.isPrivate = isPrivate;
        RoomUser fromUser = LiveRoomManager.getInstance().getRoomUser(bean.fromId);
        if (fromUser != null) {
            // The sender is masked only when it is another user who is on the hide list. The
            // current user is shown as "您", except on the fixed room-entry greeting, which keeps
            // the real name.
            if (fromUser.uid != UserManager.getUserID()) {
                boolean containRecevier = LiveRoomManager.getInstance().getHideUserList().contains(fromUser);
                if (containRecevier) {
                    // Masking also zeroes fromId and fromerNoble, so the row carries no sender
                    // identity or rank.
                    bean.fromName = "神秘人";
                    bean.fromerNoble = 0;
                    bean.fromId = 0;
                } else {
                    bean.fromName = legalName;
                }
            } else if (!"进入房间，欢迎~".equals(message)) {
                bean.fromName = "您";
            } else {
                bean.fromName = legalName;
            }
        } else {
            bean.fromName = legalName;
        }
        //进入房间的那条信息不指定接收者
        if (toUser != null) {
            bean.toerNoble = toerResource;
            if (toUser.uid != UserManager.getUserID()) {
                boolean containRecevier = LiveRoomManager.getInstance().getHideUserList().contains(toUser);
                if (containRecevier) {
                    bean.toerName = "神秘人";
                    bean.toerNoble = 0;
                    bean.toerId = 0;
                } else {
                    bean.toerId = toUser.uid;
                    bean.toerName = toUser.name;
                }
            } else {
                bean.toerId = toUser.uid;
                bean.toerName = "您";
            }
        } else if (!"进入房间，欢迎~".equals(message)) {
            bean.toerId = 0;
            bean.toerNoble = 0;
            bean.toerName = "大家";
        }
        // Type is picked in this order: a null message gives 6, the entry greeting gives 4, a
        // private message gives 8, and anything else gives 0.
        if (message == null) {
            bean.messageType = 6;
        } else if (message.equals("进入房间，欢迎~")) {
            bean.messageType = 4;
        } else if (isPrivate) {
            bean.messageType = 8;
        } else {
            bean.messageType = 0;
        }
        mManagerList.add(bean);
        // Every show method ends this way: it drains now if the 100 ms window has passed, or
        // otherwise restarts the 100 ms timer.
        if (allowRefresh()) {
            refreshQuick();
        } else {
            refreshDelay();
        }
    }

    public void showFollowMsg(String fromName, long fromId, long targetId, int nobleResBanner, String message, boolean isPrivate, String comeStr, int type) {
        String legalName = makeUserNameLegal(fromName, fromId);
        RoomMessageBean bean = new RoomMessageBean();
        bean.fromId = fromId;
        bean.message = message;
        bean.fromName = legalName;
        bean.fromerNoble = nobleResBanner;
        bean.isPrivate = isPrivate;
        bean.comeName = comeStr;
        bean.mType = type;
        // Only type 1 sets messageType, to 6; other types keep whatever RoomMessageBean sets by
        // default.
        if (type == 1) {
            bean.messageType = 6;
        }
        mManagerList.add(bean);
        if (allowRefresh()) {
            refreshQuick();
        } else {
            refreshDelay();
        }
    }

    public void showFlowers(String fromName, long fromId, String target, long targetId, String msg, String flowerValue) {
        String legalName = makeUserNameLegal(fromName, fromId);
        RoomMessageBean bean = new RoomMessageBean();
        bean.fromId = fromId;
        bean.message = msg;
        bean.fromName = legalName;
        // The receiver name is always the fixed "主播" label, while the id comes from targetId.
        bean.toerName = "主播";
        bean.toerId = targetId;
        bean.messageType = 7;
        mManagerList.add(bean);
        if (allowRefresh()) {
            refreshQuick();
        } else {
            refreshDelay();
        }
    }

    public void showBroadCastMessage(String m_szManagerNickName, long managerId, String m_szDescribe, int fromerResouce) {
        RoomMessageBean bean = new RoomMessageBean();
        bean.fromId = managerId;
        bean.fromerNoble = 0;
        // The manager nickname goes into the message text as "name: description", and the sender
        // label is the fixed room-broadcast title.
        bean.message = m_szManagerNickName + ": " + m_szDescribe;
        bean.fromName = "房间广播";
        bean.isPrivate = false;
        bean.roomNoble = fromerResouce;
        bean.messageType = 5;
        mManagerList.add(bean);
        if (allowRefresh()) {
            refreshQuick();
        } else {
            refreshDelay();
        }

    }

    public void showSystemMsg(String broadCast, int r_pId, boolean relatedMe) {
        // A null or empty broadcast adds nothing and does not refresh.
        if (!TextUtils.isEmpty(broadCast)) {
            RoomMessageBean bean = new RoomMessageBean();
            bean.fromName = "系统广播";
            bean.msgType = r_pId;
            bean.messageType = 1;
            bean.message = broadCast;
            // relatedMe lets this system message pass the private-area filter in refreshQuick.
            bean.relatedMe = relatedMe;

            mManagerList.add(bean);

            if (allowRefresh()) {
                refreshQuick();
            } else {
                refreshDelay();
            }

        }
    }

    /**
     * add guagua_gift
     *
     * @param fromName
     * @param fromid
     * @param fromeRole
     * @param targeName
     * @param targetid
     * @param targetRole
     * @param giftnum
     * @param gift
     * @param showPic
     */
    public void showGift(String fromName, long fromid, int fromeRole, String targeName, final long targetid, int targetRole, int giftnum, Gift gift, boolean showPic) {
        String legalName = makeUserNameLegal(fromName, fromid);

        //头部内容的封装
        RoomMessageBean giftbean = new RoomMessageBean();

        RoomUser fromBean = LiveRoomManager.getInstance().getRoomUser(fromid);
        // The check compares ids with the current user, but the hide-list lookup uses the RoomUser
        // from getRoomUser. A sender no longer in the room gives a null lookup.
        if (fromid != UserManager.getUserID()) {
            boolean containRecevier = LiveRoomManager.getInstance().getHideUserList().contains(fromBean);
            if (containRecevier) {
                giftbean.fromName = "神秘人";
                giftbean.fromId = 0;
                giftbean.fromerNoble = 0;
            } else {
                giftbean.fromName = legalName;
                giftbean.fromId = fromid;
                giftbean.fromerNoble = fromeRole;
            }
        } else {
            giftbean.fromName = "您";
            giftbean.fromId = fromid;
            giftbean.fromerNoble = fromeRole;
        }

        giftbean.giftNum = giftnum;
        giftbean.isLiveRoom = showPic;
        //尾部内容封装--对象的封装
        giftbean.targetName = makeUserNameLegal(targeName, targetid);
        giftbean.messageType = 3;

        //中部内容封装-名称的封装 || 图片的封装--七七房间的特殊处理
        if (isQiQi && gift != null) {
            // In a QiQi room, names longer than four characters are cut to their first three. This
            // changes gift.name on the Gift object that was passed in, so a later use of the same
            // object sees the short name.
            if (gift.name.length() > 4) {
                gift.name = gift.name.substring(0, 3);
            }
        }

        //礼物名称与数量
        giftbean.message = gift != null ? (gift.name + "   x" + giftnum) : "礼物" + "  x" + giftnum;

        RoomUser targetBean = LiveRoomManager.getInstance().getRoomUser(targetid);

        //接收者为隐身用户时隐藏其信息
        if (targetid != UserManager.getUserID()) {
            boolean containRecevier = LiveRoomManager.getInstance().getHideUserList().contains(targetBean);
            if (containRecevier) {
                giftbean.toerName = "神秘人";
                giftbean.toerNoble = 0;
                giftbean.toerId = 0;
            } else {
                giftbean.toerName = targeName;
                giftbean.toerId = targetid;
                giftbean.toerNoble = targetRole;
            }
        } else {
            giftbean.toerName = "您";
            giftbean.toerId = targetid;
            giftbean.toerNoble = targetRole;
        }

        //添加图片
        if (showPic) {
            // A null gift gives an empty URL, and getbitmap still parses it and runs the fallback
            // chain.
            giftbean.giftUrl = gift != null ? gift.giftSrc : "";
            getbitmap(giftbean);
        } else {

            mManagerList.add(giftbean);
            if (allowRefresh()) {
                refreshQuick();
            } else {
                refreshDelay();
            }
        }
    }

    /**
     * add guagua_get_gift_bitmap
     *
     * @param giftBean
     */
    private void getbitmap(final RoomMessageBean giftBean) {
        // Asks the pipeline to decode at 18 dp square, the same size the fallback path scales to.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(giftBean.giftUrl))
                        .setResizeOptions(new ResizeOptions(Utils.dip2px(getContext(), 18), Utils.dip2px(getContext(), 18)))
                        .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Passes this view as the caller context and runs the callbacks on the thread that
        // delivers the result, through CallerThreadExecutor.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {

                // Copies the bitmap because the pipeline owns the bitmap it delivers and may
                // release it once this callback returns.
                getBitmapResource(bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null);

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                Bitmap results = null;

                getBitmapResource(results);
            }

            // On a null bitmap from either callback, tries the memory cache, then the file cache.
            // A file hit is decoded, scaled to 18 dp, and put in the memory cache for later gifts
            // with the same URL.
            public void getBitmapResource(@Nullable Bitmap bitmap) {

                if (bitmap == null) {
                    bitmap = MemoryCacheUtil.getInstance().getBitmap(giftBean.giftUrl); // 取缓存
                    //原图bitmap所占空间较大，因此需要根据大小进行放缩，最后分别存缓存于内存以及文件中，最后展现区域使用内存中的
                    if (bitmap == null) {
                        String fromCache = ShareUtils.getImagetFromCache(giftBean.giftUrl); // 取文件缓存
                        Bitmap bigmap = BitmapFactory.decodeFile(fromCache);//根据文件取缓存，结果是大图
                        if (bigmap != null) {
                            bitmap = PublicChatAreaView.zoomImage(bigmap, Utils.dip2px(getContext(), 18), Utils.dip2px(getContext(), 18)); // 放缩
                            MemoryCacheUtil.getInstance().putBitmap(giftBean.giftUrl, bitmap); // 添加内存缓存
                            // createBitmap may return its source unchanged when no scaling is
                            // needed, so the large bitmap is recycled only when a new one was
                            // made.
                            if (bitmap != bigmap) {
                                bigmap.recycle();
                            }
                        }
                    }
                }

                // Set even when every source failed, in which case the bean is still shown,
                // without an icon.
                giftBean.bitmap = bitmap;

                Runnable action = new Runnable() {

                    @Override
                    public void run() {
                        mManagerList.add(giftBean);
                        if (allowRefresh()) {
                            refreshQuick();
                        } else {
                            refreshDelay();
                        }
                    }
                };
                // Posting moves the queue change and the refresh onto the view's thread, because
                // the callback may run on a pipeline thread.
                post(action);
            }
        }, CallerThreadExecutor.getInstance());
    }

    private String makeUserNameLegal(String name, long userID) {
        // A null or empty name falls back to the numeric id, so user 12345 with no name is shown
        // as "12345".
        return TextUtils.isEmpty(name) ? "" + userID : name;
    }

    /**
     * define gif_zoom
     *
     * @param bgimage
     * @param newWidth
     * @param newHeight
     * @return
     */
    private static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops scheduled drains and scrolls so that they do not touch the RecyclerView after
        // detach.
        removeCallbacks(mUpdateTask);
        removeCallbacks(mSmoothTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so that children handle the event and the returned result is not
        // changed by the bookkeeping below.
        final boolean result = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isQiQi) {
                    // In a QiQi room, a touch that starts here stops the parent from intercepting
                    // the gesture, so the chat list keeps its own scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                isTouchState = true;
                break;
            case MotionEvent.ACTION_UP:
                isTouchState = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouchState = false;
                break;
        }
        return result;
    }

    private class FootSmoothTask implements Runnable {
        @Override
        public void run() {
            // Scrolls to the last displayed item; only posted from onMeasure when the list is
            // non-empty.
            recyclerView.smoothScrollToPosition(mDisplayList.size() - 1);
        }
    }


}
