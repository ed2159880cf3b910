/*
 * Handles a tap on a tag in the anchor info panel's grid: it clears the first cell's selected
 * image, shows the tapped tag's name in the count text, marks that position selected in the
 * adapter, and runs TabSwitchRunnable on the panel's handler after 100 ms.
 */
package com.eldanex.guagua.widget;

import android.view.View;
import android.widget.AdapterView;

import com.eldanex.guagua.R;

final class TabItemClickListener implements AdapterView.OnItemClickListener {
	final AnchorInfoPanel owner;

	TabItemClickListener(AnchorInfoPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		View img = owner.tagGridView.getChildAt(0).findViewById(
				R.id.tab_image);
		img.setSelected(false);

		String tagsName = owner.tagAdapter.tagList.get(position).name;
		owner.giftCountText.setText(tagsName);
		owner.tagAdapter.setSelectedPosition(position);

		owner.handler.postDelayed(new TabSwitchRunnable(this), 100L);
	}
}
