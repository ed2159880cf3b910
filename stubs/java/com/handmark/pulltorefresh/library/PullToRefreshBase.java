// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library): a small working
// pull-to-refresh container. It wraps its refreshable view under a header text; pulling down at the top (or up at the
// end, when the mode allows) past a threshold, or setRefreshing()/t(), shows "refreshing" and calls the listener
// (OnRefreshListener.onRefresh, or l.c()/l.d()); onRefreshComplete()/r() hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stacks header, refreshable view and footer, with both indicators at zero height when idle;
 * onInterceptTouchEvent claims a drag past the touch slop, and onTouchEvent then sizes the
 * indicator to half the finger travel and refreshes on release past the threshold. Unlike the
 * library, which scrolls an animated loading layout and reads its ptr attributes from XML, this
 * stub resizes plain text views at once and ignores those attributes.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2f;

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private final int threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private l<T> onRefreshListener2;
	private boolean refreshing;
	private boolean dragging;
	private boolean fromStart;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (48 * context.getResources().getDisplayMetrics().density);
		header = makeIndicator(context);
		footer = makeIndicator(context);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView makeIndicator(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		return t;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first item/top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last item/bottom. */
	protected abstract boolean isReadyForPullEnd();

	/** Children declared inside this view in a layout go into the refreshable view when it is a ViewGroup. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The library adds such children to any ViewGroup refreshable view and throws otherwise;
		// here AdapterView and non-ViewGroup cases fall back to this container instead.
		if (refreshableView instanceof ViewGroup && !(refreshableView instanceof android.widget.AdapterView)) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** Obfuscated name of getRefreshableView(). */
	public final T l() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode == null ? Mode.DISABLED : mode;
	}

	public final void setMode(h mode) {
		setMode(mode == null ? Mode.DISABLED : Mode.valueOf(mode.name()));
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(l<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the refreshing header and calls the listener, as a pull from the start would. */
	public final void setRefreshing() {
		startRefresh(true);
	}

	/** Obfuscated name of setRefreshing(). */
	public final void t() {
		setRefreshing();
	}

	public final void onRefreshComplete() {
		refreshing = false;
		showIndicator(header, 0, null);
		showIndicator(footer, 0, null);
	}

	/** Obfuscated name of onRefreshComplete(). */
	public final void r() {
		onRefreshComplete();
	}

	private void startRefresh(boolean start) {
		refreshing = true;
		if (start) {
			showIndicator(header, threshold, "正在刷新...");
		} else {
			showIndicator(footer, threshold, "正在加载...");
		}
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (start) {
				onRefreshListener2.c();
			} else {
				onRefreshListener2.d();
			}
		}
	}

	private static void showIndicator(TextView v, int height, CharSequence text) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		v.setLayoutParams(lp);
		v.setText(text);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
					dragging = true;
					fromStart = true;
				} else if (-dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
					dragging = true;
					fromStart = false;
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		int pulled = (int) (Math.abs(ev.getY() - downY) / FRICTION);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				showIndicator(fromStart ? header : footer, pulled,
						pulled >= threshold ? "释放立即刷新" : (fromStart ? "下拉刷新" : "上拉加载"));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= threshold) {
					startRefresh(fromStart);
				} else {
					onRefreshComplete();
				}
				return true;
			default:
				return true;
		}
	}
}
