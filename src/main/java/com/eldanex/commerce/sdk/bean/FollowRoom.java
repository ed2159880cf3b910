/*
 * Carries only a room id, with no parse step of its own.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

/**
 * 关注房间
 */
public class FollowRoom extends BaseBean {
	public String roomId;
}
