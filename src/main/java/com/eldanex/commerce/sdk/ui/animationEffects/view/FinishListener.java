/*
 * Callback for effect views; EffectViewer implements it to advance its queue.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

/**
 * 效果完成接口
 * 
 */
public interface FinishListener {
	public void onEffectFinish();
}
