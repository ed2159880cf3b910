package com.eldanex.commerce.http.network;

/**
 * EventBus event posted when the active network changes. netWorkType is the
 * ConnectivityManager type of the new active network (TYPE_MOBILE 0, TYPE_WIFI 1, ...), or
 * TYPE_NONE (-1) when no network is connected.
 */
public class NetWorkEntity {
	public static final int TYPE_NONE = -1;

	public int netWorkType = TYPE_NONE;

	public NetWorkEntity() {
	}

	public NetWorkEntity(int netWorkType) {
		this.netWorkType = netWorkType;
	}
}
