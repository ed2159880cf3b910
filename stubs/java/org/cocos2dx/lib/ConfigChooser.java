// Stand-in for cocos2d-x's ConfigChooser (org.cocos2dx.lib), partner of the in-tree CocosGiftView: picks an EGL config
// for OpenGL ES 2 with the requested sizes {red, green, blue, alpha, depth, stencil}, else any ES 2 config.
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private final int[] attrs;

	public ConfigChooser(int[] attrs) {
		this.attrs = attrs != null && attrs.length >= 6 ? attrs : new int[]{5, 6, 5, 0, 16, 8};
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] wanted = {
				EGL10.EGL_RED_SIZE, attrs[0], EGL10.EGL_GREEN_SIZE, attrs[1], EGL10.EGL_BLUE_SIZE, attrs[2],
				EGL10.EGL_ALPHA_SIZE, attrs[3], EGL10.EGL_DEPTH_SIZE, attrs[4], EGL10.EGL_STENCIL_SIZE, attrs[5],
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
		EGLConfig config = first(egl, display, wanted);
		if (config == null) {
			config = first(egl, display, new int[]{EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE});
		}
		return config;
	}

	private static EGLConfig first(EGL10 egl, EGLDisplay display, int[] spec) {
		EGLConfig[] configs = new EGLConfig[1];
		int[] num = new int[1];
		if (egl.eglChooseConfig(display, spec, configs, 1, num) && num[0] > 0) {
			return configs[0];
		}
		return null;
	}
}
