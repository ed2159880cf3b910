/*
 * Edits the user's nickname. The field is prefilled from the "nickname" extra, with the cursor
 * placed at its end, and MaxLengthFilter(20) caps what can be typed. Pressing the right title
 * button checks that the trimmed text's DeviceUtils.getCharLength is between 4 and 20 inclusive
 * before sending it through MissionRequest.modifyNickname. ModifyPersonInfoListener is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.eldanex.guagua.ui.personal;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.net.request.MissionRequest;
import com.eldanex.guagua.util.MaxLengthFilter;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.widget.AlertDialogBuilder;
import com.eldanex.modules.widget.GEditText;
import com.eldanex.modules.widget.LoadingDialog;

public class ModifyPersonInfoActivity extends PersonBaseActivity {

	LoadingDialog saveDialog;
	GEditText nicknameEdit;
	MissionRequest nicknameHelper;
	ModifyPersonInfoListener updateCallback;
	TextView tipText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_person_info_page);

		setTitle(R.string.modify_person_nickname);
		setTitleButtonBackground(R.drawable.btn_bottom_left_bg);
		tipText = (TextView) findViewById(R.id.act_modify_person_info_textview);
		nicknameEdit = (GEditText) findViewById(R.id.act_nickname_gedittext);
		nicknameEdit.setFilters(new InputFilter[] { new MaxLengthFilter(20) });
		nicknameEdit.addTextChangedListener(new NicknameWatcher(this));
		nicknameEdit.setText(getIntent().getStringExtra("nickname"));
		// Places the cursor after the prefilled text; if the text is null the cursor goes to
		// position 0.
		nicknameEdit.setSelection(nicknameEdit.getText() == null ? 0 : nicknameEdit.getText().length());
		updateCallback = new ModifyPersonInfoListener(this);
		registerListener(updateCallback);
		// The request is tagged with this class's simple name.
		nicknameHelper = new MissionRequest(this.getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterListener(updateCallback);
	}

	@Override
	public void onRightBtnClick(View view) {
		// Both bounds are inclusive. A trimmed nickname whose getCharLength is 3 or 21 shows the
		// tip toast and returns before anything is sent.
		if (DeviceUtils.getCharLength(nicknameEdit.getText().toString().trim()) < 4 || 
				DeviceUtils.getCharLength(nicknameEdit.getText().toString().trim()) > 20) {
			showToast(R.string.nickname_characters_tip);
			return;
		}
		
		// The dialog is built before the request is sent, with SaveDialogListener on its save
		// button; setCancelable(false) means Back cannot dismiss it once it is shown.
		saveDialog = new AlertDialogBuilder(this).setMessage(getStringById(R.string.sure_to_exit))
				.setPositiveButton(getStringById(R.string.save), new SaveDialogListener(this)).create();
		saveDialog.setCancelable(false);
		String nickname = nicknameEdit.getText().toString().trim();
		nicknameHelper.modifyNickname(nickname);
	}

}
