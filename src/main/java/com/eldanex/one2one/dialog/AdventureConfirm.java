/*
 * Dialog pinned to the bottom that asks the user to confirm an adventure, showing a cost line and
 * the list of types. setAdventure picks the anchor or non-anchor wording and price and joins the
 * type names. Button presses go to one registered DialogInterface.OnClickListener as CANCLE_ID or
 * START_ID. The last computed text and price stay in message and value after each call.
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

public class AdventureConfirm extends Dialog {
    public static final int CANCLE_ID = R.id.cancle;
    public static final int START_ID = R.id.start;

    private TextView lable, types;
    private Button cancle, start;
    private DialogInterface.OnClickListener listener;
    /**
     * Package-visible and overwritten on every setAdventure call; they hold the last formatted
     * label and computed price.
     */
    String message;
    int value;

    public AdventureConfirm(@NonNull Context context) {
        this(context, com.eldanex.commerce.lib.R.style.conciseDialog);
    }

    protected AdventureConfirm(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        this(context, com.eldanex.commerce.lib.R.style.conciseDialog);
        setOnCancelListener(cancelListener);
        setCancelable(cancelable);
    }

    public AdventureConfirm(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.adventure_confirm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        lable = findViewById(R.id.lable);
        types = findViewById(R.id.types);
        cancle = findViewById(R.id.cancle);
        start = findViewById(R.id.start);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AdventureConfirm.this, CANCLE_ID);
                }
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AdventureConfirm.this, START_ID);
                }
            }
        });
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void setAdventure(STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS rs, boolean isAnchor) {

        // The anchor price is cut to 60 percent and truncated toward zero by the int cast.
        // Example: a count of 7 at unit price 3 gives 21 * 0.6 = 12.6, which becomes 12. The other
        // branch shows the full product.
        if (isAnchor) {
            //打六折代币
            value = (int) (rs.m_byCount * rs.m_UnitPrice * 0.6);

            message = getContext().getResources().getString(R.string.adventure_confirm_lable_anchor);
        } else {
            value = rs.m_byCount * rs.m_UnitPrice;
            message = getContext().getResources().getString(R.string.adventure_confirm_lable);
        }
        // MessageFormat formats the int with locale grouping, so 1500 appears as 1,500 in an
        // English locale.
        message = MessageFormat.format(message, value);
        lable.setText(message);

        //拼接
        String[] arrays = rs.m_szTypeList;
        // Puts the ideographic comma only between names: {a, b, c} becomes a、b、c, and an empty
        // array gives an empty string. rs.m_szTypeList must be non-null.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < arrays.length; i++) {
            if (i > 0) {
                builder.append("、");
                builder.append(arrays[i]);
            } else {
                builder.append(arrays[i]);
            }
        }

        String type = this.getContext().getResources().getString(R.string.adventure_confirm_types);
        type = MessageFormat.format(type, builder.toString());
        types.setText(type);
    }

}
