/*
 * Shows the sub-conversation list screen by inflating its layout after the BaseFragmentActivity
 * setup in super.onCreate.
 */
package com.eldanex.commerce.ui.home;

import android.os.Bundle;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;

public class SubConversationListActivtiy extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subconversationlist);
    }
}
