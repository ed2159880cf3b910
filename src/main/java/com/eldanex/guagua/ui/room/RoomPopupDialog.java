/*
 * Shows guagua_dialog_root as a dialog styled guagua_dialog. Touches on its touch_container are
 * handled by PopupTouchListener, which is given this dialog.
 */
package com.eldanex.guagua.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.eldanex.guagua.R;

public final class RoomPopupDialog extends Dialog{
    
    public RoomPopupDialog(Context context) {
        super(context, R.style.guagua_dialog);
        this.context = context;
        this.window = getWindow();
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.guagua_dialog_root, null, false);
        this.window.setContentView(contentView);
        // The lookup works because the content was set on the window just before.
        touchContainer = (LinearLayout) findViewById(R.id.touch_container);
        touchContainer.setOnTouchListener(new PopupTouchListener(this));
    }

    LinearLayout touchContainer;

    private View contentView;
    private Window window;
    private Context context;
}
