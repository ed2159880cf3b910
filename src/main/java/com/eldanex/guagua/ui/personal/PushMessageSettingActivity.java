/*
 * Shows four push-notification toggles as selectable image views, restores them from a
 * pipe-separated preference string in onCreate, and writes them back in finish() before asking the
 * application to apply the setting. The master toggle also collapses or expands the block of
 * secondary toggles with a vertical scale animation, and onAnimationEnd makes the final show or
 * hide call.
 */
package com.eldanex.guagua.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.eldanex.guagua.GuaGuaApplication;
import com.eldanex.guagua.R;
import com.eldanex.modules.util.PrefUtils;

public class PushMessageSettingActivity extends PersonBaseActivity implements Animation.AnimationListener {

	private ImageView masterSwitch;
	private ImageView secondSwitch;
	private ImageView thirdSwitch;
	private ImageView fourthSwitch;
	ScaleAnimation showAnimation;
	ScaleAnimation hideAnimation;
	private View contentView;

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.message_setting:
			// The master state flips first, and the block's current visibility, not the switch
			// state, decides which animation runs.
			masterSwitch.setSelected(!masterSwitch.isSelected());
			if (contentView.getVisibility() == View.VISIBLE) {
				// Keeps the width and shrinks the height from 1 to 0 around the absolute pivot (0,
				// 1) in pixels, so the block collapses toward its top edge.
				hideAnimation = new ScaleAnimation(1, 1, 1, 0, 0, 1);
				hideAnimation.setDuration(300);
				hideAnimation.setFillAfter(true);
				hideAnimation.setAnimationListener(this);
				contentView.startAnimation(hideAnimation);
			} else {
				// Grows the height from 0 to 1 from the top-left corner; each click stores a fresh
				// instance, so onAnimationEnd can tell it apart by identity.
				showAnimation = new ScaleAnimation(1, 1, 0, 1, 0, 0);
				showAnimation.setDuration(300);
				showAnimation.setFillAfter(true);
				showAnimation.setAnimationListener(this);
				contentView.startAnimation(showAnimation);
			}
			break;
		case R.id.gg_push_row_range:
			secondSwitch.setSelected(!secondSwitch.isSelected());
			break;
		case R.id.gg_push_row_time:
			thirdSwitch.setSelected(!thirdSwitch.isSelected());
			break;
		case R.id.gg_push_row_show:
			fourthSwitch.setSelected(!fourthSwitch.isSelected());
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// each switch is stored as "0" when selected and "1" otherwise
		StringBuilder sbBuilder = new StringBuilder();
		// Fields are written in the order master, third, second, fourth, and onCreate reads
		// indexes 0 to 3 with the same mapping, so both places must change together.
		if (masterSwitch.isSelected()) {
			sbBuilder.append("0|");
		} else {
			sbBuilder.append("1|");
		}
		if (thirdSwitch.isSelected()) {
			sbBuilder.append("0|");
		} else {
			sbBuilder.append("1|");
		}
		if (secondSwitch.isSelected()) {
			sbBuilder.append("0|");
		} else {
			sbBuilder.append("1|");
		}
		if (fourthSwitch.isSelected()) {
			sbBuilder.append("0|");
		} else {
			sbBuilder.append("1|");
		}
		// Two fixed time fields end the string, e.g. all unselected gives "1|1|1|1|22:00|8:00";
		// onCreate never reads them.
		sbBuilder.append("22:00|8:00");
		PrefUtils.putString(this, "guagua", "key_push_setting", sbBuilder.toString());
		((GuaGuaApplication) getApplicationContext()).applyPushSetting();
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_setting);
		setTitle(getString(R.string.lebal_push_message_setting));
		contentView = findViewById(R.id.message_setting_layout);
		secondSwitch = (ImageView) findViewById(R.id.range_setting);
		thirdSwitch = (ImageView) findViewById(R.id.time_setting1);
		// The third toggle starts selected unless a stored value says otherwise.
		thirdSwitch.setSelected(true);
		fourthSwitch = (ImageView) findViewById(R.id.show_setting);
		masterSwitch = (ImageView) findViewById(R.id.switch_setting);
		String switchSetting = PrefUtils.getString(this, "guagua", "key_push_setting");
		if (!TextUtils.isEmpty(switchSetting)) {
			// split takes a regex, so the pipe is escaped; at least four numeric fields are
			// expected, and a field other than 0 or 1 leaves its toggle unchanged.
			String[] settings = switchSetting.split("\\|");
			if (Integer.valueOf(settings[1]) == 0) {
				thirdSwitch.setSelected(true);
			} else if (Integer.valueOf(settings[1]) == 1) {
				thirdSwitch.setSelected(false);
			}
			if (Integer.valueOf(settings[2]) == 0) {
				secondSwitch.setSelected(true);
			} else if (Integer.valueOf(settings[2]) == 1) {
				secondSwitch.setSelected(false);
			}
			if (Integer.valueOf(settings[3]) == 0) {
				fourthSwitch.setSelected(true);
			} else if (Integer.valueOf(settings[3]) == 1) {
				fourthSwitch.setSelected(false);
			}
			// A stored 0 selects the master toggle and calls hideView, and a 1 deselects it and
			// calls showView, both without animation.
			if (Integer.valueOf(settings[0]) == 0) {
				masterSwitch.setSelected(true);
				hideView(contentView);
			} else if (Integer.valueOf(settings[0]) == 1) {
				masterSwitch.setSelected(false);
				showView(contentView);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Any animation other than the current showAnimation instance, including hideAnimation,
		// ends in hideView.
		if (animation == showAnimation) {
			showView(contentView);
		} else {
			hideView(contentView);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
