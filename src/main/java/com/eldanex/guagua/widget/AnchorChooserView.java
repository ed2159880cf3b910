package com.eldanex.guagua.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.eldanex.guagua.room.AnchorManager;
import com.eldanex.guagua.room.entity.AnchorItem;
import com.eldanex.guagua.room.model.AnchorUserInfo;

import java.util.ArrayList;
import java.util.List;

/** A drop-down of the anchors on the room's first mics; the one picked becomes the panel's target. */
public class AnchorChooserView extends ListPopupWindow {

	/** The mic whose anchor a panel takes first. */
	public int selectedIndex;
	private final int micCount;
	private AnchorSelectionListener listener;
	private AnchorUserInfo selectedUser;

	public AnchorChooserView(Context context, int micCount) {
		super(context);
		this.micCount = micCount;
		setModal(true);
	}

	public void setChooseUserListener(final AnchorSelectionListener listener) {
		this.listener = listener;
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onChooserHidden();
			}
		});
	}

	public AnchorUserInfo getSelectedUser() {
		return selectedUser;
	}

	public void setSelectedUser(AnchorUserInfo user) {
		selectedUser = user;
		listener.onShowText(user.nickName);
	}

	/** Lists the anchors now on the mics under the view (the song panel, its only caller, passes false for allAnchors). */
	public void show(View anchorView, boolean allAnchors) {
		final List<AnchorUserInfo> users = new ArrayList<AnchorUserInfo>();
		List<String> names = new ArrayList<String>();
		AnchorItem[] items = AnchorManager.getInstance().getMicItems();
		for (int i = 0; i < items.length && i < micCount; i++) {
			if (items[i].micUser != null) {
				users.add(items[i].micUser);
				names.add(items[i].micUser.nickName);
			}
		}
		setAdapter(new ArrayAdapter<String>(anchorView.getContext(), android.R.layout.simple_list_item_1, names));
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedUser = users.get(position);
				listener.onUserSelected(selectedUser);
				dismiss();
			}
		});
		setAnchorView(anchorView);
		show();
	}
}
