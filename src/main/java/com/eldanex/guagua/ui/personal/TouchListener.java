package com.eldanex.guagua.ui.personal;

import android.view.MotionEvent;
import android.view.View;

/** Shows the "Me" page's header pressed while touched; the click itself goes to ClickHandler. */
final class TouchListener implements View.OnTouchListener {

	private final PersonalFragment fragment;

	TouchListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		v.setPressed(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
		return false;
	}
}
