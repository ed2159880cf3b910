package com.eldanex.modules.app;

import android.content.Context;

import com.eldanex.commerce.LiveApplication;

/** The older screens' access to the application context: the app's own (LiveApplication). */
public class GuaGuaApp {

	public static Context appContext = LiveApplication.getInstance();
}
