package com.eldanex.guagua;

import com.eldanex.commerce.LiveApplication;

/**
 * The older screens' application: the app's own (LiveApplication), plus the SIM operator code
 * those screens read.
 */
public class GuaGuaApplication extends LiveApplication {

	/**
	 * The SIM's operator as the recharge screens know it: "216" China Mobile, "214" China Unicom,
	 * "215" China Telecom, "" unknown (all three are offered).
	 */
	public static String operatorCode = "";
}
