/*
 * Tests how a tapped push notification is handled. In the first test a GeXin payload given to
 * GeXinMessageService posts notification 1. Sending its content intent starts
 * NotifyOnClickAgentService, which opens WebViewActivity on the pushed URL and reports the open to
 * the backend. The test polls the backend's pushesOpened list for an entry matching the push ID
 * and the user ID. The second test checks that an XG click for a room, carrying no sender, still
 * starts the same agent service.
 */
package com.eldanex.commerce.account;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.service.GeXinMessageService;
import com.eldanex.commerce.service.NotifyOnClickAgentService;
import com.eldanex.commerce.service.XGManager;
import com.eldanex.commerce.service.XGReceiver;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;
import com.igexin.sdk.GTIntentService;
import com.tencent.android.tpush.XGPushClickedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A push arrives as a notification; tapping it opens its page and tells the backend. */
public class PushTapTest extends LiveTestBase {

	@Test
	public void tappingAPushOpensItsPage() throws Exception {
		State.User u = Accounts.session(Accounts.make("123456", ""));
		Context app = RuntimeEnvironment.getApplication();
		String page = backend.baseUrl() + "/static/act/push66.html";
		// The payload nests its fields under "guagua": actionId 1 with params holding the page
		// URL, plus the pushId and the text the notification shows.
		String payload = new JSONObject().put("guagua", new JSONObject().put("actionId", 1).put("params", page)
				.put("pushId", "p66").put("content", "新活动上线了")).toString();
		// The payload travels as bytes in the GeXin extra, encoded as UTF-8 to keep the Chinese
		// text intact.
		Intent arrive = new Intent(app, GeXinMessageService.class).putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes("UTF-8"));
		Robolectric.buildIntentService(GeXinMessageService.class, arrive).create().handleIntent();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = Shadows.shadowOf(nm).getNotification(1);
		assertEquals("新活动上线了", Shadows.shadowOf(n).getContentText().toString());

		// the user taps it: the system starts the service its intent names
		PendingIntent tap = n.contentIntent;
		tap.send();
		Intent service = Shadows.shadowOf((android.app.Application) app).getNextStartedService();
		assertEquals(NotifyOnClickAgentService.class.getName(), service.getComponent().getClassName());
		// Runs the started service's command with flags 0 and start ID 1.
		Robolectric.buildService(NotifyOnClickAgentService.class, service).create().startCommand(0, 1);

		List<Intent> started = new ArrayList<Intent>();
		// Drains every started activity; only the last must be the web page, and the whole list is
		// the failure message.
		for (Intent i; (i = Shadows.shadowOf((android.app.Application) app).getNextStartedActivity()) != null; ) started.add(i);
		Intent web = started.get(started.size() - 1);
		assertEquals(started.toString(), WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(page, web.getStringExtra(WebViewActivity.URL));
		waitFor("the backend to hear of it", () -> {
			// Reads pushesOpened under the state's lock, the same monitor Accounts.make holds
			// while it changes the state.
			synchronized (Backend.state()) {
				for (JSONObject o : Backend.state().pushesOpened) {
					if ("p66".equals(o.optString("pushid")) && o.optLong("guagua_id") == u.id) return true;
				}
				return false;
			}
		});
	}

	/** An XG push for a room carries no sender; tapping it still starts the tap agent. */
	@Test
	public void tappingAnXgRoomPushStartsTheAgent() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The XG manager is initialised before the receiver handles the click.
		XGManager.initialize(app);
		XGPushClickedResult tap = new XGPushClickedResult();
		// The custom content holds only a room ID and a type, with no sender field.
		tap.setCustomContent(new JSONObject().put("rid", 10001).put("type", 1).toString());
		new XGReceiver().onNotifactionClickedResult(app, tap);
		Intent service = Shadows.shadowOf((android.app.Application) app).getNextStartedService();
		assertEquals(NotifyOnClickAgentService.class.getName(), service.getComponent().getClassName());
	}
}
