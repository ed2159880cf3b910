/*
 * Shows a chat held in IMConversationFragment under a header with the conversation title and the
 * other party's state. setExtraData runs from onCreate and again from onNewIntent. It ignores
 * intents without a data URI, adds the fragment once, reads the title query parameter and the
 * anchor_status and isLinkAnchor extras, then builds the header. UpdateLinkAnchorStatus events
 * refresh the label and the fragment's status for the current target. Touches outside the
 * fragment's views hide the soft keyboard.
 */
package com.eldanex.commerce.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.UpdateLinkAnchorStatus;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_INFO;
import com.eldanex.commerce.utils.DisplayUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationActivity extends FragmentActivity {

    /**
     * Taken from the data URI's title query parameter; it is null when that parameter is absent.
     */
    String title;
    
	/**
	 * Stays -1 only when the intent has no extras; the -1 then shows the offline label.
	 */
	int anchor_status = -1;
	
	private boolean isLinkAnchor = false;

    private TextView name_tv;

    private ImageView back_iv;
    private TextView statu_tv;

    /**
     * Created on the first intent that has a data URI, and reused for later intents.
     */
    IMConversationFragment imConversationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_layout);
        EventBusManager.getInstance().register(this);
        Intent intent = getIntent();
        setExtraData(intent);

    }

    private void setExtraData(Intent intent) {
        // Without a data URI nothing is set up, so the fragment and the header views stay null.
        if (intent == null || intent.getData() == null) {
            return;
        }
        // Only the first call adds the fragment, so a later intent does not put a second copy in
        // the container.
        if (imConversationFragment == null) {
            imConversationFragment = new IMConversationFragment();
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransactiontwo = mFragmentManager.beginTransaction();
            fragmentTransactiontwo.add(R.id.conversation, imConversationFragment);
            fragmentTransactiontwo.commit();
        }

        title = intent.getData().getQueryParameter("title");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Bundle.getInt gives 0 for a missing key, so extras without anchor_status show the
            // online label, not offline.
            anchor_status = intent.getExtras().getInt("anchor_status");
            isLinkAnchor = intent.getExtras().getBoolean("isLinkAnchor");
        }
        imConversationFragment.setIsLinkAnchor(isLinkAnchor);
        // The header is looked up and filled again on each intent, so a new intent replaces the
        // title and the state label.
        initView();
        setUpView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes any later getIntent call return this newer intent.
        setIntent(intent);
        setExtraData(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (imConversationFragment != null) {
            DisplayUtils.hideInputWhenTouchOtherView(this, ev, imConversationFragment.getViews());
        }

        return super.dispatchTouchEvent(ev);
    }

    private void setUpView() {
        name_tv.setText(title);
    }

    private void initView() {
        name_tv = (TextView) findViewById(R.id.name_tv);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        statu_tv = (TextView) findViewById(R.id.statu_tv);

        // State 0 shows online and 1 shows chatting; any other value, including the -1 default,
        // shows offline.
        if (anchor_status == 0) {
            statu_tv.setVisibility(View.VISIBLE);
            statu_tv.setText("在线");
        } else if (anchor_status == 1) {
            statu_tv.setVisibility(View.VISIBLE);
            statu_tv.setText("在聊");
        } else {
            statu_tv.setVisibility(View.VISIBLE);
            statu_tv.setText("离线");
        }

        back_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // For this one fixed target id the state label is hidden each time the screen resumes.
        if (imConversationFragment != null && imConversationFragment.getTargetId().equals("2000000000")) {
            statu_tv.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UpdateLinkAnchorStatus mBean) {
        if (imConversationFragment == null) {
            return;
        }
        String id = imConversationFragment.getTargetId();

        if (!TextUtils.isEmpty(id)) {
            // The first user whose id matches the target decides the state, and each branch breaks
            // out of the loop.
            for (int j = 0; j < mBean.list.size(); j++) {
                STRU_CL_CHS_USER_INFO user_info = mBean.list.get(j);
                if (id.equals(String.valueOf(user_info.m_i64UserID))) {
                    // The 64-bit state is cast to int and given to the fragment before the label
                    // is set from it.
                    int state = (int) user_info.m_i64UserState;
                    if(imConversationFragment!=null)
                    {
                        imConversationFragment.setAnchor_status(state);
                    }
                    if (state == 0) {
                        statu_tv.setText("在线");
                        break;
                    } else if (state == 1) {
                        statu_tv.setText("在聊");
                        break;
                    } else {
                        statu_tv.setText("离线");
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

}
