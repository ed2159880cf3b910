// Stand-in for the FaceUnity demo module's FUBeautyActivity (com.faceunity.fulive): a plain screen (no camera) that shows
// the effects catalogue, one layout_effect_recycler cell per effect, and highlights the one tapped.
package com.faceunity.fulive;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.faceunity.fulive.entity.Effect;
import com.faceunity.fulive.entity.EffectEnum;

import java.util.ArrayList;

public class FUBeautyActivity extends Activity {
	private final ArrayList<Effect> effects = new ArrayList<Effect>();
	private final ArrayList<ImageView> cells = new ArrayList<ImageView>();
	private int selected = -1;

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
		setContentView(root);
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
