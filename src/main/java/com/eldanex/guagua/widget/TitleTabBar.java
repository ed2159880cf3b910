/*
 * A two-tab title bar built from radio buttons in an inflated layout. setTabs labels both tabs,
 * checks the left one and then stores the listener; on the first call no listener is stored yet,
 * so that initial check produces no callback. Later checked changes are passed on by posting a
 * TitleTabRunnable with the button id instead of calling the listener directly.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldanex.guagua.R;
import com.eldanex.modules.util.Logger;

public class TitleTabBar extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private RadioButton leftTab;
	private RadioButton rightTab;
	OnTabSelectedListener tabListener;

	public TitleTabBar(Context context) {
		super(context);
		initViews();
		Logger.info("TitleTabBar","init ");
	}

	public TitleTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.layout_personal_center_titlebar, this);
		// Requires the layout's first child to be the RadioGroup.
		radioGroup = (RadioGroup) this.getChildAt(0);
		leftTab = (RadioButton) findViewById(R.id.radio_person_room);
		rightTab = (RadioButton) findViewById(R.id.radio_person_task);
		leftTab.setOnCheckedChangeListener(this);
		rightTab.setOnCheckedChangeListener(this);
	}

	/**
	 * Only 0 and 1 map to tabs; any other index does nothing.
	 */
	public final void selectTab(int index) {
		switch (index) {
		case 0:
			radioGroup.check(R.id.radio_person_room);
			break;
		case 1:
			radioGroup.check(R.id.radio_person_task);
			break;
		default:
			break;
		}
	}

	public final void setTabs(String[] tabName, OnTabSelectedListener listener) {
		// Exactly two names are required; null or any other length leaves the labels, selection
		// and listener unchanged.
		if (tabName == null || tabName.length != 2) {
			return;
		}
		Logger.info("tabName",tabName[0]+"  "+tabName[1]);
		if (leftTab != null) {
			leftTab.setText(tabName[0]);
		}
		if (rightTab != null) {
			rightTab.setText(tabName[1]);
		}
		selectTab(0);
		tabListener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Only the newly checked button passes, so one tab switch posts one task rather than also
		// posting for the button that was unchecked.
		if (!isChecked || tabListener == null) {
			return;
		}
		int viewId = button.getId();
		this.post(new TitleTabRunnable(this,viewId));
	}
}
