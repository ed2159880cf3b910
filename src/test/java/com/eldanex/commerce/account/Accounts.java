package com.eldanex.commerce.account;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

/** Accounts of the account tests: each test makes its own in the backend, so tests don't share one. */
final class Accounts {
	private Accounts() {
	}

	/** A new account with the given password and phone ("" = none). */
	static State.User make(String password, String phone) {
		State st = Backend.state();
		synchronized (st) {
			State.User u = st.newUser("");
			u.password = password;
			if (!phone.isEmpty()) {
				u.phone = phone;
				st.phoneLogin.put(phone, u.id);
			}
			return u;
		}
	}

	/**
	 * Signs the account in the way the app stores a session: a token the backend issues, saved by
	 * UserManager.setLogin; then the profile fields MainActivity2 copies from getuserinfo.
	 */
	static State.User session(State.User u) {
		UserManager.clearUser();
		LiveTestBase.login(u.id);
		UserManager.getUser().haspwd = u.password.isEmpty() ? 0 : 1;
		UserManager.getUser().phonenum = u.phone;
		return u;
	}
}
