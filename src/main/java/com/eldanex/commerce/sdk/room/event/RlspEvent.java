package com.eldanex.commerce.sdk.room.event;

/**
 * Events of the RLSP room connection, posted on the app event bus.
 */
public class RlspEvent {

	/** Posted each time the RLSP connection sends a (re)login request. */
	public static class ReLogin {
		public ReLogin() {
		}
	}
}
