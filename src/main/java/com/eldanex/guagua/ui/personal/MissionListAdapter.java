/*
 * Lists the activity's missions, one row per entry, reading the shared missions list on every call
 * so rows follow it once notified. Each row's button is set by status and, when tapped, claims
 * that mission through the screen's MissionRequest.
 */
package com.eldanex.guagua.ui.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.entity.MissionItem;

/** Rows of the newbie missions: name, what to do, the reward and its button (take it once done). */
final class MissionListAdapter extends BaseAdapter {

	private final TheNewMissionActivity activity;

	MissionListAdapter(TheNewMissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.missions.size();
	}

	@Override
	public MissionItem getItem(int position) {
		return activity.missions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; every text, state and the listener are set again
		// below, so nothing from an earlier mission stays.
		View v = convertView != null ? convertView : View.inflate(activity, R.layout.gg_mission_item, null);
		final MissionItem m = activity.missions.get(position);
		((TextView) v.findViewById(R.id.gg_mission_name)).setText(m.name);
		((TextView) v.findViewById(R.id.gg_mission_text)).setText(m.text + "  " + m.award);
		Button take = (Button) v.findViewById(R.id.gg_mission_take);
		// Status 0 shows the to-do text, 1 the take text and is the only enabled state, and any
		// other value shows taken.
		take.setText(m.status == 0 ? R.string.gg_mission_todo : m.status == 1 ? R.string.gg_mission_take : R.string.gg_mission_taken);
		take.setEnabled(m.status == 1);
		// A focusable button inside a list row would keep the row itself from receiving item
		// clicks.
		take.setFocusable(false);
		take.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// m is the mission bound at this position, so a recycled row claims the mission it
				// now shows.
				activity.missionRequest.claimMission(m.taskId);
			}
		});
		return v;
	}
}
