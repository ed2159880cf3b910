package com.eldanex.guagua.ui.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.eldanex.commerce.R;

/**
 * Hosts the red diamond purchase and the nobility (aristocratic privilege) pages, with a tab for
 * each. Extras: "roomid" and "broadid" (the room and anchor the user came from), "tab" (TAB_RED_DIAMOND
 * or TAB_PRIVILEGE, the page shown first).
 */
public class RedDiamondWithAristocraticPrivilegeActivity extends PersonBaseActivity implements View.OnClickListener {

	public static final int TAB_RED_DIAMOND = 0, TAB_PRIVILEGE = 1;

	String roomId;
	String broadcasterId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_reddiamond_privilege);
		setTitle(R.string.gg_reddiamond_title);
		roomId = getIntent().getStringExtra("roomid");
		broadcasterId = getIntent().getStringExtra("broadid");
		findViewById(R.id.gg_tab_red_diamond).setOnClickListener(this);
		findViewById(R.id.gg_tab_privilege).setOnClickListener(this);
		if (savedInstanceState == null) {
			show(getIntent().getIntExtra("tab", TAB_RED_DIAMOND));
		}
	}

	@Override
	public void onClick(View v) {
		show(v.getId() == R.id.gg_tab_privilege ? TAB_PRIVILEGE : TAB_RED_DIAMOND);
	}

	private void show(int tab) {
		Fragment page = tab == TAB_PRIVILEGE ? AristocraticPrivilegeFragment.newInstance()
				: RechargeRedDiamondFragment.newInstance();
		findViewById(R.id.gg_tab_red_diamond).setSelected(tab == TAB_RED_DIAMOND);
		findViewById(R.id.gg_tab_privilege).setSelected(tab == TAB_PRIVILEGE);
		getSupportFragmentManager().beginTransaction().replace(R.id.gg_reddiamond_content, page).commitNow();
	}
}
