/*
 * Dialog pinned to the bottom, with a topic label and two buttons. It is built like
 * AnchorStopDialog but inflates userstopdialog. Button presses reach one registered
 * DialogInterface.OnClickListener as CLIPSE_BUTTON_ID or FINISH_BUTTON_ID.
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

public class UserStopDialog extends Dialog {
    /**
     * Aliases of the button view ids, passed as the which argument to the listener.
     */
    public static final int CLIPSE_BUTTON_ID = R.id.clipse;
    public static final int FINISH_BUTTON_ID = R.id.finish;

    private TextView lable;
    private Button clipse, finish;
    private DialogInterface.OnClickListener listener;

    public UserStopDialog(@NonNull Context context) {
        this(context, com.eldanex.commerce.lib.R.style.conciseDialog);
    }

    /**
     * The themed constructor runs first, so setCancelable and the cancel listener apply to a fully
     * built dialog.
     */
    protected UserStopDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        this(context, com.eldanex.commerce.lib.R.style.conciseDialog);
        setOnCancelListener(cancelListener);
        setCancelable(cancelable);
    }

    public UserStopDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.userstopdialog);
        // Stretches the window to full width, wraps its height and pins it to the bottom;
        // setAttributes makes these changes take effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        lable = findViewById(R.id.lable);
        clipse = findViewById(R.id.clipse);
        finish = findViewById(R.id.finish);
        clipse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(UserStopDialog.this, CLIPSE_BUTTON_ID);
                }
            }
        });
        // Neither button dismisses the dialog by itself; the listener decides, and clicks made
        // before one is registered are dropped.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(UserStopDialog.this, FINISH_BUTTON_ID);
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
