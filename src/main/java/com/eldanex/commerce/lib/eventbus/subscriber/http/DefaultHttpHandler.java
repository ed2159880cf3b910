package com.eldanex.commerce.lib.eventbus.subscriber.http;

import android.util.Log;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The default subscriber of the HTTP plumbing, registered by EventBusManager.registerDefault().
 * A posted HttpRequestMode goes to the sender; the HttpResponseMode that comes back (on the
 * worker thread) is resolved into the request's parser, which is then posted on the EventBus for
 * the screens. Failures post the parser too, with an ErrorObject set.
 */
public class DefaultHttpHandler extends HttpHandler {
	private static final String TAG = "DefaultHttpHandler";

	private static final DefaultHttpHandler sInstance = new DefaultHttpHandler();

	private final HttpSender mSender = new DefaultHttpSender();
	private final HttpResultResolve mResolve = new HttpResultResolve();

	public static DefaultHttpHandler getInstance() {
		return sInstance;
	}

	@Override
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void handle(HttpRequestMode requestMode) {
		mSender.send(requestMode);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void HandleResponse(HttpResponseMode responseMode) {
		HttpRequestMode mode = responseMode.httpRequestMode;
		if (mode == null || mode.isCancelled() || mode.mParser == null) {
			return;
		}
		IResultParser parser = mode.mParser;
		HttpResponse response = responseMode.httpResponse;
		if (response == null || !response.isOk()) {
			Log.w(TAG, "request failed: " + mode.url + " status="
					+ (response == null ? -1 : response.statusCode)
					+ (response != null && response.exception != null ? " " + response.exception : ""));
			parser.setErrorObject(ErrorObject.build(ErrorObject.NETWORK_ERROR, null));
		} else {
			try {
				mResolve.resolve(response.body, mode);
			} catch (Exception e) {
				Log.w(TAG, "cannot parse answer of " + mode.url + ": " + e);
				parser.setErrorObject(ErrorObject.build(ErrorObject.DATA_ERROR, null));
			}
		}
		if (!mode.isCancelled()) {
			postEvent(parser);
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void handleCancleEvent(CancleEvent event) {
		mSender.cancleEvent(event);
	}
}
