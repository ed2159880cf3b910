// Stand-in for NativeCrashHandler (com.github.nativehandler): would catch native crashes; registers nothing.
package com.github.nativehandler;

import android.content.Context;

public class NativeCrashHandler {
	public void registerForNativeCrash(Context context) {
	}

	public void unregisterForNativeCrash() {
	}
}
