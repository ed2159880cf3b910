/*
 * Segmented tab bar: a RelativeLayout inflated around a RadioGroup, which setButtons fills with
 * one RadioButton per label and a divider image between neighbours. Each button's index serves as
 * both its id and its tag, and a selection is reported to the registered OnCheckedChangeListener
 * as that index. When a button is checked, its own listener hides the dividers next to it and
 * shows all the others. Text color and size settings only affect buttons built by a later
 * setButtons call.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.eldanex.commerce.lib.R;

public class GTabBar extends RelativeLayout {

    private RadioGroup radioGroup;
    private OnCheckedChangeListener onCheckedChangeListener;

    private int leftButtonBg = -1;
    private int midButtonBg = -1;
    private int rightButtonBg = -1;

    private int itemColorSelector = -1;
    /**
     * A non-positive value means the button layout's own text color is kept.
     */
    private int textColorResId = -1;
    /**
     * A non-positive value means the button layout's own text size is kept.
     */
    private float textSize = -1;
    private String[] actions;

    public GTabBar(Context context) {
        super(context);
        init();
    }

    public GTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.gg_tab_bar, this, true);
        // Relies on the inflated layout's first child being the RadioGroup; attachToRoot true
        // makes it a direct child of this view.
        radioGroup = (RadioGroup) getChildAt(0);
    }

    public String[] getAction(){
        return actions;
    }
    
    public void setButtons(String[] actions, OnCheckedChangeListener onCheckedChangeListener) {
        // A null array, fewer than two labels or a missing RadioGroup leaves the bar unchanged.
        if (radioGroup == null || actions == null || actions.length < 2) {
        } else {
            this.actions = actions;
            // Resets the group's checked id to none; otherwise, if id 0 was already checked, the
            // check(0) below would return early and leave the new first button unchecked.
            radioGroup.clearCheck();
            radioGroup.removeAllViews();
            // Zero width with weight 1 shares the row equally among the buttons, while each
            // divider gets a fixed 1px width.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            RadioGroup.LayoutParams paramsLine = new RadioGroup.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT);
            int len = actions.length;
            for (int i = 0; i < len; i++) {
                RadioButton radioButton = null;
                int buttonBgResId = -1;
                // The first and last labels use end-cap layouts and the rest use the middle
                // layout; with exactly two labels there is no middle button.
                if (i == 0) {
                    radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.gg_tab_bar_radio_button_l, null);
                } else if (i == len - 1) {
                    radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.gg_tab_bar_radio_button_r, null);
                } else {
                    radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.gg_tab_bar_radio_button_m, null);
                }
                radioButton.setText(actions[i]);
                // The tag is what the listener reports, and the id is what check and setCheck
                // match, so both hold the index.
                radioButton.setTag(i);

                radioButton.setId(i);
                if (buttonBgResId > 0) {
                    final RadioButton finalRadioButton = radioButton;
                    final int finalButtonBgResId = buttonBgResId;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            finalRadioButton.setBackgroundResource(finalButtonBgResId);
                        }
                    });
                }
                if (textColorResId > 0) {
                    radioButton.setTextColor(getResources().getColorStateList(textColorResId));
                }
                if (textSize > 0) {
                    radioButton.setTextSize(textSize);
                }
                radioGroup.addView(radioButton, params);

                // Dividers go only between buttons, so n labels give 2n-1 children alternating
                // button, divider, ..., button.
                if (i + 1 != len) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(R.drawable.bg_gtabbar_vertialline);
                    radioGroup.addView(imageView, paramsLine);
                }
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (GTabBar.this.onCheckedChangeListener != null) {
                                Object tag = buttonView.getTag();
                                if (tag instanceof Integer) {
                                    // Reports the button's position as the id, not a resource id.
                                    int id = (int) tag;
                                    GTabBar.this.onCheckedChangeListener.onCheckedChanged(radioGroup, id);
                                }
                            }
                            // 隐藏选中按钮两侧的分隔线，其余分隔线显示
                            View tempView = null;
                            // Walks the children, showing each divider it meets and remembering
                            // the last one; at the checked button it hides that divider and the
                            // next one. With three buttons and the middle one checked, child 1 is
                            // shown and then hidden, and child 3 is hidden and skipped, so both
                            // dividers end up hidden.
                            int len = radioGroup.getChildCount();
                            for (int i = 0; i < len; i++) {
                                View view = radioGroup.getChildAt(i);
                                if (view instanceof RadioButton) {
                                    if (buttonView == view) {
                                        if (tempView != null) {
                                            tempView.setVisibility(View.GONE);
                                        }
                                        if (i + 1 != len) {
                                            i++;
                                            view = radioGroup.getChildAt(i);
                                            if (view instanceof ImageView) {
                                                view.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else if (view instanceof ImageView) {
                                    tempView = view;
                                    tempView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            }
            // Selecting the first button fires its listener, which sets the initial divider
            // visibility.
            radioGroup.check(0);
            // This is stored after check(0), so the initial selection goes to whichever listener
            // was set before this call, if any.
            setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    public void setCheck(int id){
        // Ids equal indices, so this selects by position and, if the button was not already
        // checked, fires the selection listener and the divider update.
        radioGroup.check(id);
    }

    public interface OnCheckedChangeListener {
        /**
         * resId receives the button's index taken from its tag.
         */
        void onCheckedChanged(RadioGroup radioGroup, int resId);
    }
}
