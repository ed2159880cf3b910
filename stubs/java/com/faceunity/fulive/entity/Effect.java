// Stand-in for the FaceUnity demo module's Effect (com.faceunity.fulive.entity): one sticker/AR effect (name, icon, type).
package com.faceunity.fulive.entity;

import java.io.Serializable;

public class Effect implements Serializable {
	private final String bundleName;
	private final int resId;
	private final int effectType;

	public Effect(String bundleName, int resId, int effectType) {
		this.bundleName = bundleName;
		this.resId = resId;
		this.effectType = effectType;
	}

	public String bundleName() {
		return bundleName;
	}

	/** Icon drawable of the effect. */
	public int resId() {
		return resId;
	}

	public int effectType() {
		return effectType;
	}
}
