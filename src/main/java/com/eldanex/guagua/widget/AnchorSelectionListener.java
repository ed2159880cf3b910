package com.eldanex.guagua.widget;

import com.eldanex.guagua.room.model.AnchorUserInfo;

/** What an AnchorChooserView tells its panel. */
public interface AnchorSelectionListener {
	/** The chooser closed. */
	void onChooserHidden();

	/** The user picked this anchor. */
	void onUserSelected(AnchorUserInfo anchorUserInfo);

	/** The chooser's target is now shown as this text. */
	void onShowText(String s);
}
