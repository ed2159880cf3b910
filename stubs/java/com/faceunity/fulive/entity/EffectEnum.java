// Stand-in for the FaceUnity demo module's EffectEnum (com.faceunity.fulive.entity): the effect catalogue. Types used by
// the app: 2 AR, 3 face change, 4 expression; EffectNone (type 0) clears the effect. Icons are framework drawables.
package com.faceunity.fulive.entity;

import java.util.ArrayList;

public enum EffectEnum {
	EffectNone("none", android.R.drawable.ic_menu_close_clear_cancel, 0),

	ArHat("ar_hat", android.R.drawable.ic_menu_camera, 2),
	ArGlasses("ar_glasses", android.R.drawable.ic_menu_view, 2),
	ArMask("ar_mask", android.R.drawable.ic_menu_gallery, 2),

	ChangeFaceA("change_face_a", android.R.drawable.ic_menu_rotate, 3),
	ChangeFaceB("change_face_b", android.R.drawable.ic_menu_crop, 3),

	ExpressionSmile("expression_smile", android.R.drawable.star_big_on, 4),
	ExpressionWink("expression_wink", android.R.drawable.ic_menu_help, 4);

	private final String bundleName;
	private final int resId;
	private final int effectType;

	EffectEnum(String bundleName, int resId, int effectType) {
		this.bundleName = bundleName;
		this.resId = resId;
		this.effectType = effectType;
	}

	public Effect effect() {
		return new Effect(bundleName, resId, effectType);
	}

	public static ArrayList<Effect> getEffectsByEffectType(int effectType) {
		ArrayList<Effect> list = new ArrayList<Effect>();
		for (EffectEnum e : values()) {
			if (e.effectType == effectType) {
				list.add(e.effect());
			}
		}
		return list;
	}
}
