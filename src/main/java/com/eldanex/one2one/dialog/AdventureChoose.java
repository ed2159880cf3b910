/*
 * Full-width dialog, pinned to the bottom, that offers an adventure with cancel and start buttons.
 * Callers register one DialogInterface.OnClickListener, which receives this dialog and CANCLE_ID
 * or START_ID. Callers then fill the text through setUserName or one of the setAdventure
 * overloads. Clicks made before a listener is registered are ignored.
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
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS;

import java.text.MessageFormat;

public class AdventureChoose extends Dialog {
    /**
     * These equal the button view ids, so the listener's which argument can be compared with
     * either the constant or the R.id value.
     */
    public static final int CANCLE_ID = R.id.cancle;
    public static final int START_ID = R.id.start;

    private TextView lable, coins;
    private Button   cancle, start;
    private DialogInterface.OnClickListener listener;

    public AdventureChoose(@NonNull Context context) {
        this(context, com.eldanex.commerce.lib.R.style.conciseDialog);
    }

    /**
     * The themed constructor runs first, so the layout and buttons exist before the cancel
     * listener and cancelable flag are applied.
     */
    protected AdventureChoose(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        this(context, com.eldanex.commerce.lib.R.style.conciseDialog);
        setOnCancelListener(cancelListener);
        setCancelable(cancelable);
    }

    public AdventureChoose(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.adventure_choose);
        // The attributes are written back with setAttributes so that full width, wrapped height
        // and bottom gravity take effect on the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        lable = findViewById(R.id.lable);
        coins = findViewById(R.id.coins);
        cancle = findViewById(R.id.cancle);
        start = findViewById(R.id.start);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AdventureChoose.this, CANCLE_ID);
                }
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AdventureChoose.this, START_ID);
                }
            }
        });
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void setUserName(String name) {
        String text = this.getContext().getResources().getString(R.string.adventure_waiting_lable);
        // Uses the same format string as the waiting dialog's label; MessageFormat puts the name
        // in place of any {0} placeholder.
        text = MessageFormat.format(text, name);
        lable.setText(text);
    }

    /**
     * The discounted price is a float, and MessageFormat formats it with the default locale's
     * number format. Example: a count of 5 at unit price 20 gives 100 * 0.6 = 60.0, which prints
     * as 60, while large values get grouping separators.
     */
    public void setAdventure(STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS rs) {

        //打六折代币
        float price = rs.m_byCount * rs.m_UnitPrice * 0.6f;

        String text = this.getContext().getResources().getString(R.string.adventure_choose_get);
        text = MessageFormat.format(text, price);
        coins.setText(text);

    }

    /**
     * Puts the given text in the coins view unchanged and hides the label.
     */
    public void setAdventure(String count) {
        coins.setText(count);
        lable.setVisibility(View.GONE);
    }
}
