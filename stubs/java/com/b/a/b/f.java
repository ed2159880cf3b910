// Stand-in for the obfuscated Universal-Image-Loader ImageLoader (com.b.a.b.f): no download; a "drawable://<id>" uri
// shows that drawable, any other uri shows the options' loading picture (or nothing).
package com.b.a.b;

import android.widget.ImageView;

public class f {
	private static final f INSTANCE = new f();
	private static final d_2 DEFAULT_OPTIONS = new e_2().b();

	/** getInstance */
	public static f a() {
		return INSTANCE;
	}

	/** displayImage(uri, view) */
	public void a(String uri, ImageView view) {
		a(uri, view, DEFAULT_OPTIONS);
	}

	/** displayImage(uri, view, options) */
	public void a(String uri, ImageView view, d_2 options) {
		if (view == null) {
			return;
		}
		d_2 o = options != null ? options : DEFAULT_OPTIONS;
		if (uri != null && uri.startsWith("drawable://")) {
			try {
				view.setImageResource(Integer.parseInt(uri.substring("drawable://".length())));
				return;
			} catch (NumberFormatException ignored) {
				// falls through to the placeholder
			}
		}
		int res = uri == null || uri.isEmpty() ? o.emptyRes : o.loadingRes;
		if (res != 0) {
			view.setImageResource(res);
		} else {
			view.setImageDrawable(null);
		}
	}
}
