/*
 * Shows the banned-room layout; its only action, the home button, posts RoomEvent.Close.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.event.RoomEvent;

//直播间被禁
public class RoomForbidView extends FrameLayout implements View.OnClickListener {

    public RoomForbidView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.li_room_status_forbid, this, true);
        findViewById(R.id.btn_go_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_go_home) {
            EventBusManager.getInstance().post(new RoomEvent.Close());
        }
    }
}
