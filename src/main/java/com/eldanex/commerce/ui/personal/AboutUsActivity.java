/*
 * Fills the about screen from the app's own package data: icon and label from its ApplicationInfo,
 * and the version name from its PackageInfo.
 */
package com.eldanex.commerce.ui.personal;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

/**
 * About screen from the settings: app icon, name, version and a short description.
 */
public class AboutUsActivity extends LiveBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setTitle(R.string.about_us_title);
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);

		ImageView icon = (ImageView) findViewById(R.id.about_us_icon);
		TextView name = (TextView) findViewById(R.id.about_us_name);
		TextView version = (TextView) findViewById(R.id.about_us_version);

		ApplicationInfo appInfo = getApplicationInfo();
		// An icon id of 0 means no icon is set, so the layout's own image stays.
		if (appInfo.icon != 0) {
			icon.setImageResource(appInfo.icon);
		}
		name.setText(appInfo.loadLabel(getPackageManager()));
		version.setText(getString(R.string.about_us_version_format, getVersionName()));
	}

	/**
	 * Returns the empty string when the package lookup fails or no version name is set, so the
	 * format string always gets a value.
	 */
	private String getVersionName() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName != null ? info.versionName : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
