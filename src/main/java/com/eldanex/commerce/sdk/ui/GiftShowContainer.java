/*
 * Shows incoming gift events in two alternating GiftShowLayout slots. setGiftInfo builds a
 * GiftShowBean and tries four things in turn: add the count to a slot already showing the same
 * gift, merge it into a matching queued bean, continue a recently ended bean from mRecord, or
 * queue a new bean. addGiftShowBean hands queued beans to idle slots, and onEndHide gives a freed
 * slot the next bean. onEndShow stores each finished bean in mRecord, and a handler prunes that
 * map every 30 seconds while the view is attached.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.GiftShowBean;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 显示礼物的容器，有两个gift_show_item组成，循环显示
 */
public class GiftShowContainer extends LinearLayout implements GiftShowLayout.OnViewChangeListener {

    private GiftShowLayout giftShowLayout1, giftShowLayout2;
    public static final String TAG = "GiftShowContainer";

    public static final int GIFT_TYPE_ROOM = 1;
    public static final int GIFT_TYPE_LIVE = 2;

    /**
     * Message code for the periodic pruning of mRecord.
     */
    private static final int MSG_RECORD_CLEAR = 102400;

    private static final int RECORD_CLEAR_INTERVAL = 30 * 1000;

    /**
     * Age in milliseconds after which a finished bean can no longer be continued.
     */
    private static final int GIFT_CONTINUE_TIME = 10 * 1000;

    /**
     * Beans waiting for a free slot, oldest first.
     */
    private LinkedList<GiftShowBean> mGiftQuene;

    /**
     * Beans that finished showing, keyed by userID, giftID, index and reciverID.
     */
    private HashMap<String, GiftShowBean> mRecord;

    /**
     * Uses the Looper of the thread that builds the view. Each run drops records whose last send
     * is over 10 seconds old, for example one sent 12 seconds ago, then reposts itself 30 seconds
     * later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECORD_CLEAR: {
                    if (mRecord == null && mRecord.size() == 0) {
                        break;
                    }
                    for (Iterator<Map.Entry<String, GiftShowBean>> it = mRecord.entrySet().iterator(); it.hasNext();) {
                        Map.Entry<String, GiftShowBean> entry = it.next();
                        GiftShowBean bean = entry.getValue();
                        if (System.currentTimeMillis() - bean.giftTime > GIFT_CONTINUE_TIME) {
                            it.remove();
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_RECORD_CLEAR, RECORD_CLEAR_INTERVAL);
                    break;
                }
            }
        }
    };

    public GiftShowContainer(Context context) {
        super(context);
        init(context);
    }

    public GiftShowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGiftQuene = new LinkedList<>();
        mRecord = new HashMap<>();
        // Both slots report to this container, and the names set on them appear in log lines.
        LayoutInflater.from(getContext()).inflate(R.layout.li_gift_show, this);
        giftShowLayout1 = (GiftShowLayout) this.findViewById(R.id.gift_show1);
        giftShowLayout1.setGiftLayoutName("giftShowLayout1");
        giftShowLayout1.setOnViewChangeListener(this);
        giftShowLayout2 = (GiftShowLayout) this.findViewById(R.id.gift_show2);
        giftShowLayout2.setOnViewChangeListener(this);
        giftShowLayout2.setGiftLayoutName("giftShowLayout2");

    }

    /**
     * Queues the bean, then fills idle slots from the head of the queue, the first slot before the
     * second; a bean stays queued when both are busy.
     */
    public void addGiftShowBean(GiftShowBean giftShowBean) {
         mGiftQuene.add(giftShowBean);

        LogUtils.w(TAG, mGiftQuene.toString());
        if (giftShowLayout1.isAvailabel() && null != mGiftQuene.peek()) {
            GiftShowBean showBean = mGiftQuene.poll();
            giftShowLayout1.show(showBean);
        }
        if (giftShowLayout2.isAvailabel() && null != mGiftQuene.peek()) {
            GiftShowBean showBean = mGiftQuene.poll();
            giftShowLayout2.show(showBean);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing every pending message stops the prune loop, and onAttachedToWindow starts it
        // again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.sendEmptyMessageDelayed(MSG_RECORD_CLEAR, RECORD_CLEAR_INTERVAL);
    }

    /**
     * @param sender        送礼人
     * @param recevier      接受者
     * @param gift          礼物本身信息
     * @param giftSendNumer 礼物数量
     * @param index         礼物下标
     * @param giftType      礼物类型 GIFT_TYPE_ROOM 或 GIFT_TYPE_LIVE
     */
    public void setGiftInfo(RoomUser sender, RoomUser recevier, Gift gift, int giftSendNumer, int index, int giftType) {
        GiftShowBean giftShowBean = new GiftShowBean();
        if (recevier != null) {
            giftShowBean.recevierName = recevier.name;
            // For anyone other than the current user, a name on the hide list is replaced with a
            // fixed name.
            if (recevier.uid != UserManager.getUserID()) {
                boolean isHide = LiveRoomManager.getInstance().getHideUserList().contains(recevier);
                if (isHide)
                    giftShowBean.recevierName = "神秘人";
            }
        }
        // 1 is GIFT_TYPE_ROOM.
        giftShowBean.setRoomGift(giftType == 1);
        giftShowBean.senderName = sender.name;
        if (sender.m_szFaceUrl == null) sender.m_szFaceUrl = "";
        giftShowBean.userHead = sender.m_szFaceUrl;
        giftShowBean.userID = String.valueOf(sender.uid);
        if (sender.uid != UserManager.getUserID()) {
            boolean isHide = LiveRoomManager.getInstance().getHideUserList().contains(sender);
            if (isHide)
                giftShowBean.senderName = "神秘人";
        }
        // A missing receiver is keyed as "0".
        giftShowBean.reciverID = String.valueOf(recevier == null ? 0 : recevier.uid);
        giftShowBean.giftNumber = giftSendNumer;
        giftShowBean.giftImage = gift.giftSrc;
        giftShowBean.gif_url1 = gift.giftSrc + "gif_url1";
        giftShowBean.gif_url2 = gift.giftSrc + "gif_url2";
        giftShowBean.gif_url3 = gift.giftSrc + "gif_url3";
        giftShowBean.giftName = gift.name;
        giftShowBean.giftID = gift.giftId;
        giftShowBean.giftTime = System.currentTimeMillis();
        giftShowBean.index = index;
        LogUtils.e(TAG, giftShowBean.toString());
        // A matching gift already on screen only adds to that slot's count and time.
        if (giftShowLayout1.isShowing() && giftShowLayout1.getmCurrentGiftBean().isSame(giftShowBean)) {
            giftShowLayout1.upDateGiftShowBean(giftSendNumer, giftShowBean.giftTime);
        } else if (giftShowLayout2.isShowing() && giftShowLayout2.getmCurrentGiftBean().isSame(giftShowBean)) {
            giftShowLayout2.upDateGiftShowBean(giftSendNumer, giftShowBean.giftTime);
        } else {
            // Searches the queue newest first; the first match absorbs the count and the new time,
            // so no second entry is queued.
            Iterator<GiftShowBean> iterator = mGiftQuene.descendingIterator();
            while (iterator.hasNext()) {
                GiftShowBean bean = iterator.next();
                if (giftShowBean.isSame(bean)) {
                    bean.giftEndNumber += giftSendNumer;
                    bean.giftTime = giftShowBean.giftTime;
                    return;
                }
            }

            // The key is userID, giftID, index and reciverID joined as text with "|" between them,
            // the same key onEndShow stores under. A record continues its count: end 10 with 5 more
            // sent shows 11 to 15.
            GiftShowBean record = mRecord.remove(giftShowBean.userID + "|" + giftShowBean.giftID + "|" + giftShowBean.index + "|" + giftShowBean.reciverID);
            if (record != null) {
                record.giftStartNumber = record.giftEndNumber + 1;
                record.giftEndNumber += giftSendNumer;
                record.giftTime = giftShowBean.giftTime;
                addGiftShowBean(record);
            } else {
                // A new bean counts from 0 up to the amount sent.
                giftShowBean.giftStartNumber = 0;
                giftShowBean.giftEndNumber = giftSendNumer;
                addGiftShowBean(giftShowBean);
            }
        }
    }

    /**
     * Only the queue is emptied; mRecord and the beans in the slots stay.
     */
    public void release() {
        try {
            mGiftQuene.clear();
        } catch (Exception e) {

        }
    }

    @Override
    public void onEndShow(GiftShowLayout giftShowLayout) {
        LogUtils.i(TAG, "onEndShow() called");
        GiftShowBean cgb = giftShowLayout.getmCurrentGiftBean();
        // Keyed like the lookup in setGiftInfo, so a repeat send within the next prune window
        // continues this bean's count.
        mRecord.put(cgb.userID + "|" + cgb.giftID + "|" + cgb.index + "|" + cgb.reciverID, cgb);

    }

    @Override
    public void onEndHide(GiftShowLayout giftShowLayout) {
        LogUtils.i(TAG, "onEndHide() called");
        // The slot that just hid takes the oldest waiting bean, if any.
        if (null != mGiftQuene.peek()) {
            GiftShowBean showBean = mGiftQuene.poll();
            LogUtils.e("007", "=========>" + giftShowLayout.getGiftLayoutName() + "展示下一个" + showBean.giftID);
            giftShowLayout.show(showBean);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, the container consumes no touches and passes none to its children.
        if (this.isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }


}
