/*
 * Handles taps on the alert activity's two buttons. Each button calls its listener, if one is set,
 * with the owning activity and a button code, then finishes the activity, so the alert closes
 * whether or not a listener exists.
 */
package com.eldanex.guagua.ui.home;

import android.view.View;

import com.eldanex.guagua.R;

final class DialogButtonListener implements View.OnClickListener {
    private final ActivityAlertDialog activity;
    final ActivityAlertDialog dialog;

    DialogButtonListener(ActivityAlertDialog dialog2, ActivityAlertDialog activity2) {
        this.dialog = dialog2;
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.positiveButton) {
            if (this.dialog.positiveButtonClickListener != null) {
                // -1 marks the positive button and -2 the negative one, the same values as
                // DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
                this.dialog.positiveButtonClickListener.onClick(this.activity, -1);
            }
            this.activity.finish();
        }
        if (id == R.id.negativeButton) {
            if (this.dialog.negativeButtonClickListener != null) {
                this.dialog.negativeButtonClickListener.onClick(this.activity, -2);
            }
            this.activity.finish();
        }
    }
}
