/*
 * Queues lucky-gift entries and plays them one at a time through a single LuckGiftShowLayout.
 * addGiftShowBean keeps only entries whose LuckInfo text contains a fixed marker and appends them
 * in FIFO order. It starts the layout right away when the layout's isTrue flag is false. After
 * that, each onEndHide callback from the layout pulls the next entry, so the queue drains one
 * entry per show/hide cycle. The lifecycle methods forward fixed state codes to the layout.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.bean.LuckGiftShowBean;

import java.util.HashMap;
import java.util.LinkedList;

public class LuckGiftContainer extends LinearLayout implements
        LuckGiftShowLayout.OnViewChangeListener {
    private LuckGiftShowLayout giftLayout_luck;
    /**
     * FIFO of entries waiting to be shown; the head is the oldest.
     */
    private LinkedList<LuckGiftShowBean> mGiftQuene;
    private HashMap<String, LuckGiftShowBean> mRecord;

    private static final int GIFT_CONTINUE_TIME = 10000;
    private static final int RECORD_CLEAR_INTERVAL = 30000;
    private static final int MSG_RECORD_CLEAR = 102400;
    public static final int GIFT_SHOE_LAYOUT_INDEX_1 = 1;
    public static final int GIFT_SHOE_LAYOUT_INDEX_2 = 2;

    private TextView tv_text_info;

    /**
     * This constructor runs init(), so mGiftQuene and giftLayout_luck are set up as with the
     * attribute constructor.
     */
    public LuckGiftContainer(Context context) {
        super(context);
        init(context);
    }

    public LuckGiftContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating into this puts the child views under this container so findViewById finds them.
     * Registering this as listener is what makes onEndHide advance the queue.
     */
    private void init(Context context) {
        mGiftQuene = new LinkedList<LuckGiftShowBean>();
        mRecord = new HashMap<String, LuckGiftShowBean>();

        LayoutInflater.from(getContext()).inflate(R.layout.luck_gift_info, this);
        tv_text_info=(TextView) findViewById(R.id.tv_text_info);
        giftLayout_luck = (LuckGiftShowLayout) findViewById(R.id.giftLayout_luck);
        giftLayout_luck.setOnViewChangeListener(this);
    }

    /**
     * 把gift添加到列队
     *
     * @param LuckInfo
     */
    public void addGiftShowBean(LuckGiftShowBean LuckInfo) {
        // LuckInfo.LuckInfo must be non-null. Entries without the marker text are dropped without
        // being queued.
        if(LuckInfo.LuckInfo.toString().contains("奖金")){
            mGiftQuene.add(LuckInfo);
            // A false isTrue means the layout is free, so the head is shown at once. With an empty
            // queue before the add, that is the entry just added.
            if (!giftLayout_luck.isTrue)
                if (mGiftQuene.peek() != null) {
                    try {
                        // The entry is polled before the display calls, so one whose setGiftBean
                        // or show throws is dropped, not retried.
                        LuckGiftShowBean poll = mGiftQuene.poll();
                        giftLayout_luck.setGiftBean(poll);
                        giftLayout_luck.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    public void setGiftInfo(LuckGiftShowBean m_szDescribe){
        addGiftShowBean(m_szDescribe);
    }

    /**
     * Clears only the pending entries; the entry currently in the layout is left as it is.
     */
    public void release() {
        try {
            mGiftQuene.clear();
        } catch (Exception e) {

        }

    }

    @Override
    public void onStartShow(LuckGiftShowLayout giftShowLayout) {
    }

    @Override
    public void onEndShow(LuckGiftShowLayout giftShowLayout) {
    }

    @Override
    public void onStartHide(LuckGiftShowLayout giftShowLayout) {
    }

    @Override
    public void onEndHide(LuckGiftShowLayout giftShowLayout) {
        // Feeds the next entry into the layout that just hid. With an empty queue the chain stops
        // until addGiftShowBean starts it again.
        if (mGiftQuene.peek() != null) {
            try {
                LuckGiftShowBean poll = mGiftQuene.poll();
                giftShowLayout.setGiftBean(poll);
                giftShowLayout.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStop() {
        // The null check covers a giftLayout_luck that was not set up.
        if (giftLayout_luck != null) {
            // onStart, onStop and onFinish each pass their own fixed code (1023, 1024, 1025) to
            // setState.
            giftLayout_luck.setState(1024);
        }
    }

    public void onStart() {
        if (giftLayout_luck != null) {
            giftLayout_luck.setState(1023);
        }
    }

    public void onFinish() {
        if (giftLayout_luck != null) {
            giftLayout_luck.setState(1025);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, the event is not dispatched at all, so no child sees the touch and false
        // tells the parent it was not handled.
        return isEnabled() ? super.dispatchTouchEvent(ev) : false;
    }
}
