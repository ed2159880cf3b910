package com.eldanex.guagua.net.request;

/**
 * Guards the settings the older screens share (AppConfig's lists): whoever reads or replaces one
 * of them holds the lock of this class.
 */
public final class PageSession {

	private PageSession() {
	}
}
