package com.eldanex.commerce.lib.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.eldanex.commerce.lib.net.http.NetManager;

/**
 * Holds the app's Volley request queue. Its HTTP stack passes every URL through
 * NetManager.rewriteUrl, so the backend setting applies to Volley requests too.
 */
public class VolleyManager {

	private static VolleyManager sInstance;

	private RequestQueue mRequestQueue;

	private VolleyManager() {
	}

	public static synchronized void initialize(Context context) {
		VolleyManager manager = getInstance();
		if (manager.mRequestQueue == null) {
			manager.mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(),
					new HurlStack(new HurlStack.UrlRewriter() {
						@Override
						public String rewriteUrl(String originalUrl) {
							return NetManager.rewriteUrl(originalUrl);
						}
					}));
		}
	}

	public static synchronized VolleyManager getInstance() {
		if (sInstance == null) {
			sInstance = new VolleyManager();
		}
		return sInstance;
	}

	/** Queues the request; ignored until initialize() has created the queue. */
	public <T> void request(Request<T> request) {
		if (mRequestQueue != null) {
			mRequestQueue.add(request);
		}
	}

	/** Cancels every pending Volley request. */
	public void cancleRequest() {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
	}
}
