// Stand-in for the FaceUnity demo module's FURenderer (com.faceunity.fulive.core): the beauty/effect renderer with no
// native engine. It keeps the beauty levels, filter and selected effect the app sets; frames pass through unchanged.
package com.faceunity.fulive.core;

import android.content.Context;

import com.faceunity.fulive.entity.Effect;
import com.faceunity.fulive.entity.EffectEnum;
import com.faceunity.fulive.entity.Filter;
import com.faceunity.fulive.entity.FilterEnum;

public class FURenderer {
	public float mFaceBeautyFilterLevel = 1.0f;
	public Filter mFilterName = FilterEnum.ziran.filter();
	public float mFaceBeautyALLBlurLevel = 1.0f;
	public float mFaceBeautyType = 0f;
	public float mFaceBeautyBlurLevel = 0.7f;
	public float mFaceBeautyColorLevel = 0.5f;
	public float mFaceBeautyRedLevel = 0.5f;
	public float mBrightEyesLevel = 0f;
	public float mBeautyTeethLevel = 0f;
	public float mFaceBeautyFaceShape = 4.0f;
	public float mFaceShapeLevel = 1.0f;
	public float mFaceBeautyEnlargeEye = 0.4f;
	public float mFaceBeautyCheekThin = 0.4f;
	public float mChinLevel = 0.3f;
	public float mForeheadLevel = 0.3f;
	public float mThinNoseLevel = 0.5f;
	public float mMouthShape = 0.4f;

	private volatile Effect currentEffect;

	private FURenderer(Builder b) {
		currentEffect = b.defaultEffect != null ? b.defaultEffect : EffectEnum.EffectNone.effect();
	}

	/** Loads the engine once per process (nothing to load here). */
	public static void initFURenderer(Context context) {
	}

	public void onSurfaceCreated() {
	}

	public void onSurfaceDestroyed() {
	}

	/** Processes one I420 frame in place (left unchanged) and returns the output texture id (none: 0). */
	public int onDrawFrame(byte[] img, int width, int height) {
		return 0;
	}

	public void onEffectSelected(Effect effect) {
		currentEffect = effect;
	}

	public Effect getCurrentEffect() {
		return currentEffect;
	}

	/** Builder; the face count, texture type and GL options do not matter without an engine. */
	public static class Builder {
		private Effect defaultEffect;

		public Builder(Context context) {
		}

		public Builder maxFaces(int maxFaces) {
			return this;
		}

		public Builder inputTextureType(int type) {
			return this;
		}

		public Builder createEGLContext(boolean create) {
			return this;
		}

		public Builder needReadBackImage(boolean readBack) {
			return this;
		}

		public Builder defaultEffect(Effect effect) {
			this.defaultEffect = effect;
			return this;
		}

		public FURenderer build() {
			return new FURenderer(this);
		}
	}
}
