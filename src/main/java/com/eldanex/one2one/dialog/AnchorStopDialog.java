/*
 * Full-width dialog pinned to the bottom, with a topic label and two buttons. Each press goes to
 * the single registered DialogInterface.OnClickListener with CLIPSE_BUTTON_ID or FINISH_BUTTON_ID.
 * setTopic writes the caller's text to the label without formatting.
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

public class AnchorStopDialog extends Dialog {
    /**
     * Equal to the button view ids, so a listener can compare which against either the constant or
     * the R.id value.
     */
    public static final int CLIPSE_BUTTON_ID = R.id.clipse;
    public static final int FINISH_BUTTON_ID = R.id.finish;

    private TextView lable;
    private Button clipse, finish;
    private DialogInterface.OnClickListener listener;

    public AnchorStopDialog(@NonNull Context context) {
        this(context, com.eldanex.commerce.lib.R.style.conciseDialog);
    }

    /**
     * The theme comes from the library style; the cancel listener and cancelable flag are applied
     * only after the layout and buttons are wired.
     */
    protected AnchorStopDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        this(context, com.eldanex.commerce.lib.R.style.conciseDialog);
        setOnCancelListener(cancelListener);
        setCancelable(cancelable);
    }

    public AnchorStopDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.anchorstopdialog);
        // Writing the attributes back is what makes the width, height and gravity changes reach
        // the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        lable = findViewById(R.id.lable);
        clipse = findViewById(R.id.clipse);
        finish = findViewById(R.id.finish);
        // The dialog never dismisses itself on either button, so the listener must call dismiss.
        // Presses with no listener registered do nothing.
        clipse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AnchorStopDialog.this, CLIPSE_BUTTON_ID);
                }
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AnchorStopDialog.this, FINISH_BUTTON_ID);
                }
            }
        });
    }

    public void setTopic(String topic) {
        lable.setText(topic);
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
