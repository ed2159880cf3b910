// Stand-in for the Umeng "exchange" app-recommend SDK's ExchangeDataService (com.umeng.newxp.controller): holds the
// ad slot id; loads no ads.
package com.umeng.newxp.controller;

public class ExchangeDataService {
	private final String slotId;

	public ExchangeDataService(String slotId) {
		this.slotId = slotId;
	}

	public String getSlotId() {
		return slotId;
	}
}
