/*
 * Collects a title, a message, two button labels and their listeners, then passes them to
 * ActivityAlertDialog as intent extras, so the alert appears as its own activity and not as a
 * window inside the caller. Each setter returns the builder so calls can be chained. show() must
 * come last, because it reads the fields at the moment it is called.
 */
package com.eldanex.guagua.ui.home;

import android.content.Context;
import android.content.Intent;

import com.eldanex.guagua.R;

public final class AlertDialogBuilder {
    private Context context;
    private OnAlertClickListener negativeButtonClickListener;
    private CharSequence negativeButtonText;
    private OnAlertDismissListener dismissListener;
    private CharSequence message;
    private OnAlertClickListener positiveButtonClickListener;
    private CharSequence positiveButtonText;
    private CharSequence title;

    public AlertDialogBuilder(Context context2) {
        this.context = context2;
    }

    public final AlertDialogBuilder setDefaultTitle() {
        this.title = (String) this.context.getText(R.string.yunva_alert_title);
        return this;
    }

    public final AlertDialogBuilder setPositiveButton(OnAlertClickListener listener) {
        // The label always comes from the shared OK string resource; callers supply only the
        // listener.
        this.positiveButtonText = this.context.getText(R.string.yunva_ok);
        this.positiveButtonClickListener = listener;
        return this;
    }

    public final AlertDialogBuilder setMessage(CharSequence message2) {
        this.message = message2;
        return this;
    }

    public final AlertDialogBuilder setNegativeButton() {
        this.negativeButtonText = this.context.getText(R.string.yunva_cancel);
        // Cancel clears any earlier listener, so tapping it only closes the dialog.
        this.negativeButtonClickListener = null;
        return this;
    }

    public final void show() {
        // Any field left unset is sent as a null extra under its key, and the dialog activity
        // reads it back as null.
        Intent intent = new Intent(this.context, ActivityAlertDialog.class);
        intent.putExtra("title", this.title);
        intent.putExtra("message", this.message);
        intent.putExtra("positiveButtonText", this.positiveButtonText);
        intent.putExtra("negativeButtonText", this.negativeButtonText);
        intent.putExtra("positiveButtonClickListener", this.positiveButtonClickListener);
        intent.putExtra("negativeButtonClickListener", this.negativeButtonClickListener);
        intent.putExtra("dismissListener", this.dismissListener);
        this.context.startActivity(intent);
    }
}
