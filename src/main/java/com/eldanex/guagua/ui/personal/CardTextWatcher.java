/*
 * Regroups the card serial field into blocks of four characters separated by single spaces each
 * time its text changes, and leaves the cursor at the end.
 */
package com.eldanex.guagua.ui.personal;

import android.text.Editable;

import com.eldanex.commerce.widget.DefaultTextWatcher;

/** Shows the card serial in groups of four ("1234 5678 90"); the screen strips the spaces again. */
class CardTextWatcher extends DefaultTextWatcher {

	private final PhoneCardRechargeActivity activity;
	private boolean formatting;

	CardTextWatcher(PhoneCardRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// setText below fires this watcher again; the flag makes that nested call return at once
		// instead of regrouping without end.
		if (formatting) {
			return;
		}
		// Spaces are stripped first, so typing a ninth character into "1234 5678" gives nine
		// characters, regrouped as "1234 5678 9".
		String digits = s.toString().replace(" ", "");
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				grouped.append(' ');
			}
			grouped.append(digits.charAt(i));
		}
		// Only a changed text is written back, which is also what stops the loop once the text is
		// already grouped.
		if (!grouped.toString().equals(s.toString())) {
			formatting = true;
			activity.cardNumberInput.setText(grouped);
			activity.cardNumberInput.setSelection(grouped.length());
			formatting = false;
		}
	}
}
