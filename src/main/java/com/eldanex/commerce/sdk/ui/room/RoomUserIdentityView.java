/*
 * Shows a user's badges as a horizontal row of icons. display() clears the row and decodes two
 * packed identity values through UserGradeUtils. It adds one ImageView per badge in a fixed order:
 * nobility, host grade, heart guard, guard grade, then three flag badges. Grade-to-drawable
 * lookups are switch tables that return 0 for grades they do not list. The nobility and host
 * tables are static so other code can call them.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;

/**
 * 用于展示用户的标示
 */
public class RoomUserIdentityView extends LinearLayout {
    public static final String TAG = RoomUserIdentityView.class.getSimpleName();
    /**
     * Kept to build the icon ImageViews in createView.
     */
    Context context;

    public RoomUserIdentityView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RoomUserIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    void log(String msg) {
    }

    /**
     *
     * @param nobilityVipInfosL 用户身份标示
     * @param nobilityVipInfosX
     * @param equipInfo
     */
    public void display(long nobilityVipInfosL, long nobilityVipInfosX, long equipInfo) {
        // Clearing first makes repeated calls replace the badges rather than append to them.
        removeAllViews();
        //贵族
        int nobilityGrade = (int) UserGradeUtils.getNobilityGrade(nobilityVipInfosL);
        int notilityIcon = getNobilityIcon(nobilityGrade);
        // Only a positive grade adds a badge. A positive grade missing from the table, such as
        // nobility 4, yields resource 0 and still adds an ImageView.
        if (nobilityGrade > 0) addView(createView(notilityIcon));

        //主播等级
        int compereGrade = (int) UserGradeUtils.getCompereGrade(nobilityVipInfosX);
        int compereIcon = getCompereIcon(compereGrade);
        if (compereGrade > 0) addView(createView(compereIcon));

        //心之守护
        if (UserGradeUtils.getHeartGuard(nobilityVipInfosL)) {
            addView(createView(R.drawable.icon_guard_heart));
        }
        //守护
        int guardGrade = (int) UserGradeUtils.getGuardGrade(nobilityVipInfosL);
        int guardIcon = getGuardIcon(guardGrade);
        if (guardGrade > 0) addView(createView(guardIcon));

        //皿神
        if (UserGradeUtils.getMercuryGod(nobilityVipInfosX)) {
            addView(createView(R.drawable.icon_mercury_god));
        }
        //皿后
        if (UserGradeUtils.getMercuryQueen(nobilityVipInfosX)) {
            addView(createView(R.drawable.icon_mercury_queen));
        }

        //蜂窝
        if (UserGradeUtils.getAgent(nobilityVipInfosX)) {
            addView(createView(R.drawable.icon_cell));
        }
    }

    private int getGuardIcon(int guardGrade) {
        // 1 maps to gold and 2 to silver; every other grade returns 0.
        switch (guardGrade) {
            case 1:
                return R.drawable.icon_guard_gold;
            case 2:
                return R.drawable.icon_guard_silver;
            default:
                return 0;
        }
    }

    public static int getCompereIcon(int compereGrade) {

        // Grades 1 to 7 map to the seven star icons, one to one.
        switch (compereGrade) {
            case 1:
                return R.drawable.icon_emcee_star1;
            case 2:
                return R.drawable.icon_emcee_star2;
            case 3:
                return R.drawable.icon_emcee_star3;
            case 4:
                return R.drawable.icon_emcee_star4;
            case 5:
                return R.drawable.icon_emcee_star5;
            case 6:
                return R.drawable.icon_emcee_star6;
            case 7:
                return R.drawable.icon_emcee_star7;
            default:
                return 0;
        }
    }

    public static int getNobilityIcon(int nobilityGrade) {
        // The cases cover 1, 2 and 6 to 13; grades 3 to 5 return 0.
        switch (nobilityGrade) {
            case 13:
                return R.drawable.icon_zhizun;
            case 12:
                return R.drawable.icon_shoufu;
            case 11:
                return R.drawable.icon_super_fuwen;
            case 6:
                return R.drawable.icon_fushang;
            case 7:
                return R.drawable.icon_daheng;
            case 8:
                return R.drawable.icon_super_daheng;
            case 9:
                return R.drawable.icon_caizhu;
            case 10:
                return R.drawable.icon_super_caizhu;
            case 1:
                return R.drawable.icon_yellow_vip;
            case 2:
                return R.drawable.icon_vip;
            default:
                return 0;
        }
    }

    private View createUserDevView(int userDevId) {
        return null;
    }

    private View createView(int resId) {
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the 8 pixels of right spacing shrink as screen density
        // rises.
        params.setMargins(0, 0, 8, 0);
        params.gravity = Gravity.CENTER;
        iv.setLayoutParams(params);
        iv.setImageResource(resId);
        // FIT_XY stretches each icon to the view's bounds, which here come from the drawable's own
        // size.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }

}
