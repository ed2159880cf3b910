package com.eldanex.guagua.ui.personal;

import java.io.Serializable;

/** The session an open-platform login page handed over in its cookies. */
public class CookieInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String loginClient = "";
	public String authToken = "";
	public String guaguaAuthToken = "";
	public String uid = "";
	public String nickname = "";
}
