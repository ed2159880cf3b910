/*
 * Builds the recommended-apps screen: an exchange view manager adds its content to the thumbnail
 * container and the list, and then the title is set.
 */
package com.eldanex.guagua.ui.personal;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.ui.BaseActivity;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

public class RecommendAppActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recommend_app);

        ViewGroup all_app_thumb_view = (ViewGroup) findViewById(R.id.all_app_thumb_view);
        ListView list = (ListView) findViewById(android.R.id.list);

        // The data service is built from a slot id string and handed to the view manager, which
        // places its views into both containers.
        ExchangeDataService mExchangeDataService = new ExchangeDataService("YOUR_UMENG_SLOT_ID");

        ExchangeViewManager mExchangeViewManager = new ExchangeViewManager(
                RecommendAppActivity.this, mExchangeDataService);
        mExchangeViewManager.addView(all_app_thumb_view, list);
        setTitle(R.string.title_recommend_app);
    }
}
