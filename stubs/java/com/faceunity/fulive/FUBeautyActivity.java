// Stand-in for the FaceUnity demo module's FUBeautyActivity (com.faceunity.fulive): a plain screen (no camera) that shows
// the effects catalogue, one layout_effect_recycler cell per effect, and highlights the one tapped; and the beauty levels
// of the user in the extra "guaguaid" (skin smoothing, whitening, rosiness, big eyes, thin face), kept as a FaceBeauty
// in the "live_beauty" preferences under "beauty_param_<id>", where the 1v1 video filter reads them.
package com.faceunity.fulive;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldanex.commerce.sdk.utils.SharedPrefUtil;

import com.faceunity.fulive.entity.Effect;
import com.faceunity.fulive.entity.EffectEnum;
import com.faceunity.fulive.entity.FaceBeauty;

import java.util.ArrayList;

/**
 * Builds its whole screen in code: a title, one scrolling row of effect cells for types 2 to 4,
 * and five 0 to 100 sliders that save the FaceBeauty on every change. Unlike FaceUnity's demo
 * activity, it opens no camera preview and renders no effect, so tapping a cell only moves the
 * highlight that getSelectedEffect reports.
 */
public class FUBeautyActivity extends Activity {
	private final ArrayList<Effect> effects = new ArrayList<Effect>();
	private final ArrayList<ImageView> cells = new ArrayList<ImageView>();
	private int selected = -1;
	private SharedPrefUtil prefs;
	private String key;
	private FaceBeauty beauty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (int type = 2; type <= 4; type++) {
			effects.addAll(EffectEnum.getEffectsByEffectType(type));
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("美颜特效");
		title.setTextSize(18);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		title.setPadding(pad, pad, pad, pad);
		root.addView(title);

		HorizontalScrollView scroll = new HorizontalScrollView(this);
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		scroll.addView(row);
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < effects.size(); i++) {
			View cell = inflater.inflate(R.layout.layout_effect_recycler, row, false);
			ImageView img = (ImageView) cell.findViewById(R.id.effect_recycler_img);
			img.setImageResource(effects.get(i).resId());
			final int position = i;
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
				}
			});
			cells.add(img);
			row.addView(cell);
		}
		select(-1);

		prefs = new SharedPrefUtil(this, "live_beauty");
		key = "beauty_param_" + getIntent().getStringExtra("guaguaid");
		Object saved = prefs.getObj(key);
		beauty = saved instanceof FaceBeauty ? (FaceBeauty) saved : new FaceBeauty();
		String[] names = { "磨皮", "美白", "红润", "大眼", "瘦脸" };
		float[] levels = { beauty.mFaceBeautyBlurLevel, beauty.mFaceBeautyColorLevel, beauty.mFaceBeautyRedLevel,
				beauty.mFaceBeautyEnlargeEye, beauty.mFaceBeautyCheekThin };
		for (int i = 0; i < names.length; i++) {
			TextView label = new TextView(this);
			label.setText(names[i]);
			label.setPadding(pad, pad / 2, pad, 0);
			root.addView(label);
			SeekBar bar = new SeekBar(this);
			bar.setContentDescription(names[i]);
			bar.setMax(100);
			bar.setProgress(Math.round(levels[i] * 100));
			final int which = i;
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					setLevel(which, progress / 100f);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			root.addView(bar);
		}
		setContentView(root);
	}

	/** Sets one level and keeps the settings. */
	private void setLevel(int which, float level) {
		switch (which) {
			case 0:
				beauty.mFaceBeautyBlurLevel = level;
				break;
			case 1:
				beauty.mFaceBeautyColorLevel = level;
				break;
			case 2:
				beauty.mFaceBeautyRedLevel = level;
				break;
			case 3:
				beauty.mFaceBeautyEnlargeEye = level;
				break;
			default:
				beauty.mFaceBeautyCheekThin = level;
				break;
		}
		prefs.putObj(key, beauty);
		prefs.commit();
	}

	private void select(int position) {
		selected = position;
		for (int i = 0; i < cells.size(); i++) {
			cells.get(i).setBackgroundResource(i == selected ? R.drawable.face_effect_selected : R.drawable.face_effect_unselect);
		}
	}

	/** The effect currently highlighted, or null. */
	public Effect getSelectedEffect() {
		return selected >= 0 ? effects.get(selected) : null;
	}
}
