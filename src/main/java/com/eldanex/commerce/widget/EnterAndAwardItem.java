/*
 * Renders one banner row in one of two modes chosen by bindData: a room-entry line with the user's
 * level icon, or an award line with a gift image and colored text. The constructor inflates the
 * layout and caches the container, icon and text views, which both modes reuse, so each bind
 * rewrites the background, icon visibility and text. The award mode builds its text in a
 * StringBuilder, recording the start and end offsets of each times, multiple and amount piece in a
 * TextColorInfo, then applies foreground color spans at those offsets. The entry mode picks its
 * icon through getIconRes, which compares grades read from two equip-state values.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_LUCKY_WIN_INFO;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class EnterAndAwardItem extends FrameLayout {
    private RelativeLayout rlAnimContainer;
    private SimpleDraweeView ivLevelIcon;
    private TextView tvMsg;
    /**
     * Type codes for bindData; the data object must be a RoomUser for the first and a
     * CL_CAS_MANAGER_ON_ROOM_ID for the second, or the cast fails.
     */
    public static final int ITEM_TYPE_ENTER_MSG = 1;
    public static final int ITEM_TYPE_AWARD_MSG = 2;
    private static final int COLOR_SENDER = 0xfff2fa09;
    private static final int COLOR_RECEIVER = 0xfff7cd67;
    private static final int COLOR_AWARD_TIMES = Color.WHITE;
    private static final int COLOR_AWARD_MULTIPLE = COLOR_RECEIVER;
    private static final int COLOR_AWARD_AMOUNT = COLOR_RECEIVER;

    public EnterAndAwardItem(Context context) {
        super(context);
        initView();
    }

    /**
     * A type other than the two constants matches neither branch, so the previous content stays on
     * screen.
     */
    public void bindData(Object data, int type) {
        if (ITEM_TYPE_ENTER_MSG == type) {
            RoomUser roomUser = (RoomUser) data;
            initEnterMsgUi(roomUser);
        } else if (ITEM_TYPE_AWARD_MSG == type) {
            initAwardMsgUi(data);
        }
    }

    private void initAwardMsgUi(Object data) {
        CL_CAS_MANAGER_ON_ROOM_ID awardInfo = (CL_CAS_MANAGER_ON_ROOM_ID) data;
        rlAnimContainer.setBackgroundResource(R.drawable.award_bg);
        // The gift image comes from looking up the award's base goods id; when no gift matches,
        // the icon is hidden rather than left showing an old image.
        Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(awardInfo.m_lBaseGoodsID);
        ivLevelIcon.setVisibility(gift == null ? GONE : VISIBLE);
        if (gift != null)
            ivLevelIcon.setImageURI(gift.giftSrc);
        String mangerName = awardInfo.m_szManagerNickName + ":";
        String targetUserName = awardInfo.m_szRecvNickName;
        String congratulation = "恭喜";
        StringBuilder sbMsgInfo = new StringBuilder();
        List<TextColorInfo> textColorInfos = null;
        // A null or empty win list leaves the builder empty, so the code below sets an empty
        // message and applies no spans.
        if (awardInfo.m_pLuckWinInfoList != null && awardInfo.m_pLuckWinInfoList.size() > 0) {
            textColorInfos = new ArrayList<>();
            sbMsgInfo.append(mangerName).append(congratulation).append(targetUserName);
            for (int i = 0; i < awardInfo.m_pLuckWinInfoList.size(); i++) {
                STRU_SVR_LUCKY_WIN_INFO info = awardInfo.m_pLuckWinInfoList.get(i);
                TextColorInfo textColorInfo = new TextColorInfo();
                // The connecting character is added only before the first entry; later entries
                // follow the comma appended after the previous one.
                if (i == 0) {
                    sbMsgInfo.append("中");
                }
                // Offsets are taken before and after each appended value, so they form half-open
                // ranges for the spans. Example: manager "A" gives "A:" (2 chars), the 2-char
                // congratulation and receiver "B" bring it to 5, the connector to 6; times 3 gives
                // timesInfo {6,7}, its suffix makes 8, multiple 10 with its unit gives
                // multipleInfo {8,11}, the 5-char text before the amount ends at 16, and amount
                // 500 with its 2-char unit gives amoutInfo {16,21}.
                textColorInfo.timesInfo[0] = sbMsgInfo.length();
                sbMsgInfo.append(info.m_lTimes);
                textColorInfo.timesInfo[1] = sbMsgInfo.length();

                sbMsgInfo.append("次");

                textColorInfo.multipleInfo[0] = sbMsgInfo.length();
                sbMsgInfo.append(info.m_lMultiple);
                sbMsgInfo.append("倍");
                // The multiple range ends after its unit character, so the unit is colored too,
                // while the times range stops before its suffix.
                textColorInfo.multipleInfo[1] = sbMsgInfo.length();
                sbMsgInfo.append("大奖,(共");
                textColorInfo.amoutInfo[0] = sbMsgInfo.length();
                sbMsgInfo.append(info.m_lAmout);
                sbMsgInfo.append("金币");
                textColorInfo.amoutInfo[1] = sbMsgInfo.length();
                sbMsgInfo.append(")");
                // Commas go between entries but not after the last one.
                if (i < awardInfo.m_pLuckWinInfoList.size() - 1) {
                    sbMsgInfo.append(",");
                }
                textColorInfos.add(textColorInfo);
            }
        }
        // Reached only when the builder is still empty, so the view shows no text.
        if (textColorInfos == null) {
            tvMsg.setText(sbMsgInfo.toString());
            return;
        }
        SpannableString spanMsg = new SpannableString(sbMsgInfo.toString());
        // The header spans reuse the lengths the header was built from: sender color over the
        // manager name and its colon, white over the congratulation word, receiver color over the
        // receiver name. These ranges hold only because the header was appended in exactly that
        // order at the start.
        spanMsg.setSpan(new ForegroundColorSpan(COLOR_SENDER), 0, mangerName.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spanMsg.setSpan(new ForegroundColorSpan(COLOR_AWARD_TIMES), mangerName.length(), mangerName.length()
                + congratulation.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spanMsg.setSpan(new ForegroundColorSpan(COLOR_RECEIVER), mangerName.length() + congratulation.length(),
                mangerName.length() + congratulation.length() + targetUserName.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each recorded entry gets three spans; with SPAN_EXCLUSIVE_EXCLUSIVE the end offsets are
        // exclusive, matching how they were recorded.
        for (int i = 0; i < textColorInfos.size(); i++) {
            TextColorInfo textColorInfo = textColorInfos.get(i);
            spanMsg.setSpan(new ForegroundColorSpan(COLOR_AWARD_TIMES), textColorInfo.timesInfo[0], textColorInfo
                    .timesInfo[1], Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spanMsg.setSpan(new ForegroundColorSpan(COLOR_AWARD_MULTIPLE), textColorInfo.multipleInfo[0], textColorInfo
                    .multipleInfo[1], Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spanMsg.setSpan(new ForegroundColorSpan(COLOR_AWARD_AMOUNT), textColorInfo.amoutInfo[0], textColorInfo
                    .amoutInfo[1], Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMsg.setText(spanMsg);
    }

    private void initEnterMsgUi(RoomUser roomUser) {
        // Both equip-state values come from the same user; a result of 0 is treated as no icon and
        // hides the image view.
        int levelIcon = getIconRes(roomUser.m_i64EquipState, roomUser.m_i64EquipState2, roomUser.uid);
        if (0 != levelIcon) {
            ivLevelIcon.setVisibility(VISIBLE);
            ivLevelIcon.setImageResource(levelIcon);
        } else {
            ivLevelIcon.setVisibility(GONE);
        }
        rlAnimContainer.setBackgroundResource(R.drawable.enter_room_bg);
        StringBuilder sb = new StringBuilder();
        sb.append(roomUser.name).append(" ").append("进入房间");
        tvMsg.setText(sb.toString());
    }

    /**
     * Uses the larger of the grades read from the two state values, compere grade for an anchor
     * uid and nobility grade otherwise, then maps it to an icon resource. If the first grade is 0
     * the second is used; otherwise the second wins when equal or higher. Example: grades 3 and 5
     * give 5, grades 4 and 2 give 4, grades 0 and 2 give 2.
     */
    public int getIconRes(long m_i64SendUserEquipState, long m_i64SendUserEquipState2, long uid) {
        int resId;
        if (UserManager.isAnchorUid(uid)) {
            int anchorLevel = (int) UserGradeUtils.getCompereGrade(m_i64SendUserEquipState);
            if (anchorLevel == 0) {
                anchorLevel = (int) UserGradeUtils.getCompereGrade(m_i64SendUserEquipState2);
            } else if (anchorLevel <= (int) UserGradeUtils.getCompereGrade(m_i64SendUserEquipState2)) {
                anchorLevel = (int) UserGradeUtils.getCompereGrade(m_i64SendUserEquipState2);
            }
            resId = PublicUtils.getCompereIcon(anchorLevel);

        } else {
            int userLevel = (int) UserGradeUtils.getNobilityGrade(m_i64SendUserEquipState);
            if (userLevel == 0) {
                userLevel = (int) UserGradeUtils.getNobilityGrade(m_i64SendUserEquipState2);
            } else if (userLevel <= (int) UserGradeUtils.getNobilityGrade(m_i64SendUserEquipState2)) {
                userLevel = (int) UserGradeUtils.getNobilityGrade(m_i64SendUserEquipState2);
            }
            resId = PublicUtils.getNobilityIcon(userLevel);
        }
        return resId;
    }

    /**
     * Inflates into this view itself; the bind methods depend on the three cached children found
     * here being non-null.
     */
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.enter_award_layout, this);
        rlAnimContainer = (RelativeLayout) findViewById(R.id.rl_anim_container);
        ivLevelIcon = (SimpleDraweeView) findViewById(R.id.iv_level);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
    }

    /**
     * Each array holds a start offset and an end-exclusive offset into the award message for one
     * win entry.
     */
    static class TextColorInfo {
        int[] timesInfo = new int[2];
        int[] multipleInfo = new int[2];
        int[] amoutInfo = new int[2];
    }
}
