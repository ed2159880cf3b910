/*
 * Shows a vertical strip for a room member's identity that starts GONE. displayIdentity empties
 * the four id lists, parses the given JSON line and, when it carries a "status" object, wraps it
 * in an IdentityModel and passes it to createIdentity. addLineOne builds a title row whose right
 * side holds one tappable icon per drawable id in icons1, then icons2, each tagged with its id. A
 * PopupWindow hint is placed beside an anchor view and removed by disMissPop, which is reached
 * directly or by posting this view as a Runnable on a Handler for MAX_DELAY milliseconds; destory
 * cancels that post.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户身份控件
 *
 */
public class IdentityView extends LinearLayout implements View.OnClickListener, Runnable {

    /**
     * Milliseconds popAutoDismiss waits before run closes the popup.
     */
    private static final int MAX_DELAY = 5000;

    List<Integer> array1 = new ArrayList<Integer>();
    List<Integer> array2 = new ArrayList<Integer>();

    /**
     * Drawable resource ids turned into icons by addGrayIcon and addOtherLine; like array1 and
     * array2 they are emptied at the start of every displayIdentity call.
     */
    List<Integer> icons1 = new ArrayList<Integer>();
    List<Integer> icons2 = new ArrayList<Integer>();

    LayoutInflater inflater;

    Context context;
    /**
     * Created lazily by popAutoDismiss on the thread that first calls it, and dropped by destory
     * so a later call builds a new one.
     */
    private Handler mHandler;

    /**
     * Current hint popup; disMissPop clears this reference only after dismissing a popup that is
     * showing.
     */
    private PopupWindow mPopupWindow;

    public IdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public IdentityView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    public IdentityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Shared by all three constructors: children are stacked top to bottom, and the view takes no
     * space until its visibility is changed.
     */
    private void init() {
        setOrientation(VERTICAL);
        setVisibility(View.GONE);
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * 设置直播间主播身份
     *
     */
    public void displayIdentity(String line) {
        array1.clear();
        array2.clear();
        icons1.clear();
        icons2.clear();
        JSONObject o = null;
        // Malformed JSON, or a "status" value that is not an object, throws JSONException, which
        // is logged and leaves the lists empty.
        try {
            o = new JSONObject(line);
            JSONObject status = null;
            // A line without "status" is accepted and builds nothing.
            if (o.has("status")) {
                status = o.getJSONObject("status");
            }
            if (status != null) {
                IdentityModel model = new IdentityModel(status);
                createIdentity(model);
            }
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
    }

    private void addGrayIcons(int width) {
        // Drops every existing child so repeated calls replace the title row instead of stacking
        // another one.
        removeAllViews();
        addLineOne(width);
    }

    private void createIdentity(IdentityModel model) {
    }

    // 标题行
    private void addLineOne(int width) {
        // pada is converted from 20dp, while padb and margin stay raw pixels; imageSize is 20dp
        // through dip2Px, e.g. 40 px at density 2.0.
        int pada = Utils.dip2px(context, 20);
        int padb = 6;
        int margin = 10;
        int imageSize = dip2Px(20);
        // 嵌套一层，用来容纳title和box部分
        RelativeLayout relayout = new RelativeLayout(context);
        relayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams linearlayout = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Offsets the whole row 20dp from the left and 6 px from the top of this view.
        linearlayout.setMargins(pada, padb, 0, 0);
        relayout.setLayoutParams(linearlayout);

        // 标题
        TextView view = new TextView(context);
        view.setTextColor(getResources().getColor(R.color.roomdetail_info_color));
        view.setText(context.getString(R.string.tips_user_identity));
        // The title fills the row and is left-aligned with a 10dp indent; the icon group added
        // afterwards is pinned to the right edge of the same RelativeLayout.
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        parm.setMargins(Utils.dip2px(context, 10), 0, 0, 0);
        parm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setLayoutParams(parm);

        relayout.addView(view);

        // Keeps the row at least 40dp tall so the vertically centered title and 20dp icons have
        // room.
        relayout.setMinimumHeight(Utils.dip2px(context, 40));

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.rightMargin = Utils.dip2px(context, 14);

        LinearLayout boxgroup = new LinearLayout(context);

        boxgroup.setOrientation(LinearLayout.HORIZONTAL);

        // Reads the current icon lists, so they must be filled before addLineOne runs.
        addGrayIcon(boxgroup, imageSize, margin);

        relayout.addView(boxgroup, param);
        addView(relayout);
    }

    /**
     * Builds one square size×size ImageView per id, all of icons1 first and then all of icons2,
     * scaled with FIT_XY; each carries its drawable id as tag for onClick and uses this view as
     * click listener.
     */
    private void addGrayIcon(LinearLayout tlayout, int size, int margina) {
        ImageView image;
        LinearLayout.LayoutParams paramss;
        paramss = new LinearLayout.LayoutParams(size, size);
        for (int i = 0; i < icons1.size(); i++) {
            paramss = new LinearLayout.LayoutParams(size, size);
            // Only icons before the last of each list get a right margin: with 3 ids and margina
            // 10, the first two get 10 px and the third none. The rule applies per list, so the
            // last icons1 icon sits directly beside the first icons2 icon.
            if (i < icons1.size() - 1) {
                paramss.setMargins(0, 0, margina, 0);
            }
            image = new ImageView(this.context);
            image.setLayoutParams(paramss);
            image.setScaleType(ScaleType.FIT_XY);
            image.setImageResource(icons1.get(i));
            image.setTag(icons1.get(i));
            image.setOnClickListener(this);
            tlayout.addView(image);
        }

        for (int i = 0; i < icons2.size(); i++) {
            paramss = new LinearLayout.LayoutParams(size, size);
            if (i < icons2.size() - 1) {
                paramss.setMargins(0, 0, margina, 0);
            }
            image = new ImageView(this.context);
            image.setLayoutParams(paramss);
            image.setScaleType(ScaleType.FIT_XY);
            image.setImageResource(icons2.get(i));
            image.setTag(icons2.get(i));
            image.setOnClickListener(this);
            tlayout.addView(image);
        }
    }

    /**
     * Adds a separate full-width row holding only the icons2 ids, with the same spacing rule as
     * addGrayIcon and a 10 px right margin on the row.
     */
    private void addOtherLine(int width) {
        int margin = 10;
        int imageSize = dip2Px(20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams parm2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parm2.setMargins(0, 0, margin, 0);
        content.setLayoutParams(parm2);

        LinearLayout.LayoutParams paramss;
        paramss = new LinearLayout.LayoutParams(imageSize, imageSize);
        for (int i = 0; i < icons2.size(); i++) {
            paramss = new LinearLayout.LayoutParams(imageSize, imageSize);
            if (i < icons2.size() - 1) {
                paramss.setMargins(0, 0, margin, 0);
            }
            ImageView image = new ImageView(this.context);
            image.setLayoutParams(paramss);
            image.setScaleType(ScaleType.FIT_XY);
            image.setImageResource(icons2.get(i));
            image.setTag(icons2.get(i));
            image.setOnClickListener(this);
            content.addView(image, i);
        }
        addView(content);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 20dp at density 1.5 gives 30.5,
     * cast to 30; at 2.0 gives 40.5, cast to 40.
     */
    private int dip2Px(float dip) {
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Reads back the drawable id set as tag by addGrayIcon or addOtherLine; the cast relies on
        // every clicked child having an Integer tag.
        Integer resId = (Integer) v.getTag();

    }

    private void popAutoDismiss() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Removing the pending callback first makes repeated calls restart the 5000 ms countdown
        // instead of queuing several dismissals.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, MAX_DELAY);
    }

    private void showPop(String msg, View view) {
        // Closes any showing popup first so only one hint exists at a time.
        disMissPop();

        TextView mTvCont = new TextView(getContext());
        mTvCont.setTextColor(Color.parseColor("#323232"));
        mTvCont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvCont.setBackgroundResource(R.drawable.identity_alert_bg);
        mTvCont.setText(msg);

        mPopupWindow = new PopupWindow(mTvCont, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable is set so the outside-touch setting can close the popup;
        // the drawable itself has no bitmap.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Offsets are from the anchor's bottom-left corner and use its measured size: a 40×40 px
        // anchor gives x = -20 and y = -120, placing the hint left of and above it.
        mPopupWindow.showAsDropDown(view, -(view.getMeasuredWidth() / 2), -view.getMeasuredHeight() * 3);
    }

    private void disMissPop() {
        // Nothing happens when no popup exists or it is already hidden.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    public void run() {
        disMissPop();
    }

    /**
     * Cancels any pending run so the popup is not touched after teardown, then drops the Handler
     * so a later popAutoDismiss creates a new one.
     */
    public void destory() {
        disMissPop();
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
        }
        mHandler = null;
    }
}
