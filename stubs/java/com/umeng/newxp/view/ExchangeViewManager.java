// Stand-in for the Umeng "exchange" app-recommend SDK's ExchangeViewManager (com.umeng.newxp.view): the ad wall; it
// adds nothing (no ads are fetched).
package com.umeng.newxp.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.newxp.controller.ExchangeDataService;

public class ExchangeViewManager {
	public ExchangeViewManager(Context context, ExchangeDataService service) {
	}

	public void addView(ViewGroup parent, ListView listView) {
	}
}
