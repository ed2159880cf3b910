/*
 * Base dialog that closes itself when a LiveFinishEvent is posted on the event bus. It registers
 * when constructed and again on each start, and unregisters on stop, so a stopped dialog gets no
 * events. mRegistered keeps the register and unregister calls paired.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;

import com.eldanex.commerce.bean.LiveFinishEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDialog extends Dialog {
    private boolean mRegistered;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Each instance registers on the event bus at construction, so it receives LiveFinishEvent
        // until it stops; it registers again when started.
        EventBusManager.getInstance().register(this);
        mRegistered = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mRegistered) {
            EventBusManager.getInstance().register(this);
            mRegistered = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRegistered) {
            EventBusManager.getInstance().unregister(this);
            mRegistered = false;
        }
    }

    /**
     * Delivered on the main thread, where dismiss must run; a dialog that is not showing ignores
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveFinish(LiveFinishEvent liveFinishEvent){
        if(isShowing()){
            dismiss();
        }
    }
}
