/*
 * Immutable pair of a version string and a local installer path, posted on the event bus by
 * UpgradeSDK.
 */
package com.eldanex.commerce.sdk;

public class UpgradeMsg {

	public final String version;
	public final String apkpath;
	public UpgradeMsg(String version, String apkpath) {
		this.version = version;
		this.apkpath = apkpath;
	}

}
