/*
 * Dialog pinned to the bottom, with a label, two text views and a single button. A button click
 * goes to the registered DialogInterface.OnClickListener with CLIPSE_BUTTON_ID. setUserName fills
 * the label from a format string. setWatting hides the label and the first text and shows text1.
 */
package com.eldanex.one2one.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.commerce.R;

import java.text.MessageFormat;

public class AdventureWaiting extends Dialog {
    public static final int CLIPSE_BUTTON_ID = R.id.clipse;


    /**
     * text and text1 are the two views toggled by setWatting; the layout sets their starting
     * visibility.
     */
    private TextView lable, text, text1;
    private Button clipse;
    private DialogInterface.OnClickListener listener;

    public AdventureWaiting(@NonNull Context context) {
        this(context, com.eldanex.commerce.lib.R.style.conciseDialog);
    }

    protected AdventureWaiting(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        this(context, com.eldanex.commerce.lib.R.style.conciseDialog);
        setOnCancelListener(cancelListener);
        setCancelable(cancelable);
    }

    public AdventureWaiting(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.adventure_waiting);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        lable = findViewById(R.id.lable);
        text = findViewById(R.id.text);
        text1 = findViewById(R.id.text1);
        clipse = findViewById(R.id.clipse);
        // The listener field is read at click time, so setOnClickListener works whether it is
        // called before or after the dialog is shown.
        clipse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AdventureWaiting.this, CLIPSE_BUTTON_ID);
                }
            }
        });
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void setUserName(String name) {
        // This local text shadows the field of the same name; only the resource string is
        // formatted here, and the view field is untouched.
        String text = this.getContext().getResources().getString(R.string.adventure_waiting_lable);
        text = MessageFormat.format(text, name);
        lable.setText(text);
    }

    /**
     * This switch only goes one way: nothing here restores the hidden views, so a reused instance
     * keeps this state.
     */
    public void setWatting() {
        text.setVisibility(View.GONE);
        lable.setVisibility(View.GONE);
        text1.setVisibility(View.VISIBLE);
    }

}
