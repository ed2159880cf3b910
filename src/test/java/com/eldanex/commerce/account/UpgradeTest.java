/*
 * Checks the update flow: with the backend's advertised version raised to 1.2.0, opening the main
 * screen makes the app download the package to external storage. It then shows a prompt whose
 * confirm starts the package installer. showing looks through every dialog shown so far for one of
 * a given type that is still showing and contains a given text.
 */
package com.eldanex.commerce.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.dialog.PromptDialog;
import com.eldanex.commerce.sdk.UpgradeSDK;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.stub.server.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On the main screen the app asks for the latest version; a newer one is downloaded and offered for install. */
public class UpgradeTest extends LiveTestBase {

	/** A dialog of the type on screen now that shows the text, or null. */
	static Dialog showing(Class<? extends Dialog> type, String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing() && LiveTestBase.screenText(d.getWindow().getDecorView()).contains(text)) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void newerVersionIsDownloadedAndOffered() throws Exception {
		// a new process: the update check has not run yet
		Field f = UpgradeSDK.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		JSONObject version = Backend.state().seed.getJSONObject("config").getJSONObject("version");
		String was;
		// The seed version is changed under the state's lock and restored in the finally block, so
		// later tests see the old value.
		synchronized (Backend.state()) {
			was = version.getString("ver");
			version.put("ver", "1.2.0");
		}
		try {
			Accounts.session(Accounts.make("123456", ""));
			Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class);
			i.putExtra("is_author", false);
			MainActivity2 main = open(MainActivity2.class, i);
			String text = main.getString(R.string.tips_have_new_version_release);
			Dialog[] prompt = new Dialog[1];
			// A one-element array lets the lambda hand back the dialog it found.
			waitFor("the update prompt", () -> (prompt[0] = showing(PromptDialog.class, text)) != null);
			// The file is named package name plus version plus ".apk", for example a package name
			// followed by "1.2.0.apk", at the root of external storage.
			File apk = new File(Environment.getExternalStorageDirectory(), main.getPackageName() + "1.2.0.apk");
			assertTrue(apk.isFile() && apk.length() > 0);

			prompt[0].findViewById(R.id.utils_dialog_positive).performClick();
			Intent install = null;
			// Every started intent is drained, and the last VIEW intent is kept as the installer
			// request.
			for (Intent n; (n = next(main)) != null; ) {
				if (Intent.ACTION_VIEW.equals(n.getAction())) install = n;
			}
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		} finally {
			synchronized (Backend.state()) {
				version.put("ver", was);
			}
		}
	}
}
