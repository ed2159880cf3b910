package com.eldanex.commerce.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing, judged by how much of the activity's window the
 * keyboard covers (a change of more than 200 px in the visible height).
 */
public class SoftKeyBoardListener {
	private static final int THRESHOLD = 200;

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}

	private final View rootView;
	private int visibleHeight;
	private OnSoftKeyBoardChangeListener listener;

	private SoftKeyBoardListener(Activity activity) {
		rootView = activity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int height = r.height();
				if (visibleHeight == 0) {
					visibleHeight = height;
					return;
				}
				if (visibleHeight == height) {
					return;
				}
				if (visibleHeight - height > THRESHOLD) {
					if (listener != null) {
						listener.keyBoardShow(visibleHeight - height);
					}
					visibleHeight = height;
				} else if (height - visibleHeight > THRESHOLD) {
					if (listener != null) {
						listener.keyBoardHide(height - visibleHeight);
					}
					visibleHeight = height;
				}
			}
		});
	}

	/** Starts watching the activity's window. */
	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
		SoftKeyBoardListener l = new SoftKeyBoardListener(activity);
		l.listener = listener;
	}
}
