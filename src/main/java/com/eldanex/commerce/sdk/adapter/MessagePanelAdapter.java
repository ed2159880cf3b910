/*
 * Renders a live-room chat list in a RecyclerView with two kinds of row: guide rows for message
 * types 8, 9 and 10, and normal rows for every other type. getItemViewType and onBindViewHolder
 * split the types the same way, so each row's holder cast matches the view it was created for.
 * NormalHolder.bindData builds a SpannableString on the message bean. It starts with two-space
 * slots that are then overlaid with MyImageSpan icons for level, fan relation and medal, and it
 * splits the result between a name view and a message view. Tapping the name opens or requests the
 * sender's user info. Guide rows post a GuideEvent when clicked. mContext, supplied through
 * setContext, is what the holders use for strings, icons and the dialog.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.GuideEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.RoomUserInfoDialog2;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class MessagePanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MessagePanelAdapter";

    /**
     * The caller's list instance is kept as is, so the caller's later changes show up here once it
     * calls the notify methods.
     */
    protected List<LiveMessageBean> mMessageList;
    /**
     * Set through setContext rather than the constructor; bindData, MyImageSpan construction and
     * the user dialog all read it.
     */
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public MessagePanelAdapter(List<LiveMessageBean> list) {
        mMessageList = list;
    }

    /**
     * Types 8, 9 and 10 map to view type 1 (guide layout); every other type, including ones no
     * switch below handles, maps to 2 (normal layout).
     */
    @Override
    public int getItemViewType(int position) {
        switch (mMessageList.get(position).messageType) {
            case 8:
            case 9:
            case 10:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder = null;
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_message_guide, parent, false);
                mViewHolder = new GuideHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_layout_message_item, parent, false);
                mViewHolder = new NormalHolder(view);
                break;
        }
        return mViewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This switches on messageType again, with the same 8–10 grouping as getItemViewType, so
        // the casts below match the holder created for that type.
        int type = mMessageList.get(position).messageType;
        LiveMessageBean data = mMessageList.get(position);
        switch (type) {
            case 8:
            case 9:
            case 10:
                GuideHolder gh = (GuideHolder) holder;
                gh.bindData(data);
                break;
            default:
                NormalHolder nh = (NormalHolder) holder;
                nh.bindData(data);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    /**
     * Each chat line is shown by two TextViews fed from one spannable: the name prefix and the
     * full line.
     */
    private class NormalHolder extends RecyclerView.ViewHolder {
        public TextView mMessageTV;
        public TextView mNameTV;

        public NormalHolder(View itemView) {
            super(itemView);
            mMessageTV = (TextView) itemView.findViewById(R.id.tv_message);
            mNameTV = (TextView) itemView.findViewById(R.id.tv_name);
            // The name view is fully transparent but keeps its click listener, so it serves as an
            // invisible tap target for the name prefix that bindData puts in it.
            mNameTV.setAlpha(0);

            mNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TCAgent.onEvent(mContext, "直播间", "点击直播间聊天区用户昵称");

                    // The sender id comes from the tag that bindData set on mMessageTV, so a tap
                    // always refers to the message currently bound to this row.
                    long fromId = (Long) mMessageTV.getTag();
                    // Ids at or above this threshold are looked up in LiveRoomManager's local user
                    // table and, if found, shown in RoomUserInfoDialog2 with level "0". Lower ids
                    // set clickType to 1 and fetch the listed fields through RoomRequest instead.
                    if (fromId >= 56700000000L) {

                        RoomUser userInfo = LiveRoomManager.getInstance().getZoomUser(fromId);
                        if (userInfo != null) {
                            RoomUserInfo rUserInfo = new RoomUserInfo();
                            rUserInfo.guagua_id = userInfo.uid;
                            rUserInfo.guagua_name = userInfo.name;
                            rUserInfo.face = userInfo.m_szFaceUrl;
                            rUserInfo.user_level = "0";
                            RoomUserInfoDialog2 dialog2 = new RoomUserInfoDialog2(mContext, rUserInfo, 2);
                            dialog2.show();
                            Log.e("MssagePanelAdapter", "=======>dialog2.show()");
                        }
                    } else {
                        LiveRoomManager.getInstance().clickType = 1;
                        RoomRequest request = new RoomRequest();
                        request.reqRoomUserInfo(fromId, "gradelevel,face,income,fnum,pos");
                    }
                }
            });

        }

        /**
         * Rebuilds the bean's mSpannableString on every bind and writes back into the bean:
         * fromName when blank, message for type 6, and imageSpan, which ends up holding only the
         * last icon set.
         */
        public void bindData(LiveMessageBean messageBean) {
            if (messageBean == null) {
                return;
            }
            mMessageTV.setTag(messageBean.fromId);

            LiveMessageBean data = messageBean;
            int nameLen = 0, msgLen = 0;
            StringBuilder sb = new StringBuilder();

            // A blank or whitespace-only name is replaced by the decimal sender id; fromId 12345
            // gives "12345".
            if (PublicUtils.trimIsEmpty(data.fromName.trim())) {
                data.fromName = sb.append(data.fromId).toString();
                sb.delete(0, sb.length());
            }

            int type = data.relationship;
            // A nonzero result is an icon resource drawn later over character 0; zero means no
            // level icon.
            int notilityIcon = PublicUtils.getUserLeavl(String.valueOf(data.level));
            // Each icon slot is two spaces, and only its first character is later covered by an
            // image span. Relationship 1, a medal and the name "Ann" give six spaces plus "Ann",
            // with slots at 0, 2 and 4.
            sb.append("  ");
            if (data.m_lMedalGoodsID > 0) {
                sb.append("  ");
            }
            if (type == 1 || type == 3) {
                sb.append("  ");
            }
            sb.append(data.fromName);
            String nameStr = sb.toString();
            sb.delete(0, sb.length());
            // Type 1 without a gift URL ends the name with ": ". Type 2 uses the bare name with no
            // icon spaces plus a full-width colon, so "Ann" becomes "Ann：". Every other case ends
            // with a single space.
            if (data.messageType == 1 && TextUtils.isEmpty(data.giftUrl)) {
                nameStr = sb.append(nameStr).append(": ").toString();
            } else if (data.messageType == 2) {
                nameStr = sb.append(data.fromName).append("：").toString();

            } else
                nameStr = sb.append(nameStr).append(" ").toString();


            sb.delete(0, sb.length());
            // Every case sets nameLen and msgLen and builds the spannable from name prefix plus
            // message; nameLen and msgLen also decide what the two TextViews show at the end.
            switch (data.messageType) {
                case 1:


                    nameLen = nameStr.length();
                    long autherId = data.targetId;
                    msgLen = data.message.length();
                    sb.delete(0, sb.length());
                    data.mSpannableString = new SpannableString(sb.append(nameStr).append(data.message).toString());
                    if (data.isPrivate) {
                        data.mSpannableString.setSpan(new ForegroundColorSpan(-1986742), 0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        data.mSpannableString.setSpan(new ForegroundColorSpan(-1986742), 0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // For a gift, the message is recoloured and its last character is covered by
                    // the like icon. With nameLen 6 and msgLen 4, the colour spans 6–10 and the
                    // icon spans 9–10.
                    if (!TextUtils.isEmpty(data.giftUrl)) {
                        data.mSpannableString.setSpan(new ForegroundColorSpan(-40586), nameLen, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        data.imageSpan = new MyImageSpan(mContext, R.drawable.room_dianzan);
                        if (data.imageSpan != null) {
                            data.mSpannableString.setSpan(data.imageSpan, nameLen + msgLen - 1, nameLen + msgLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    } else {
                        // The message gets a distinct colour only when its target is the anchor
                        // and the current user is that anchor; otherwise it is white.
                        if (autherId == LiveRoomManager.getInstance().anchorId && LiveRoomManager.getInstance().anchorId == LiveSDKManager.getInstance().getUid())
                            data.mSpannableString.setSpan(new ForegroundColorSpan(-10755591), nameLen, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        else {
                            data.mSpannableString.setSpan(new ForegroundColorSpan(Color.WHITE), nameLen, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    break;
                case 2:
                    nameLen = nameStr.length();
                    msgLen = data.message.length();
                    // The reconnection tip drops the name entirely (nameLen 0), so the whole text
                    // is the coloured message and the name view gets an empty prefix.
                    if (data.message.contains(mContext.getString(R.string.tips_bad_net_try_reconnection))) {
                        nameStr = "";
                        nameLen = 0;
                        sb.delete(0, sb.length());
                        data.mSpannableString = new SpannableString(sb.append(nameStr).append(data.message).toString());
                        data.mSpannableString.setSpan(new ForegroundColorSpan(-40586), nameLen, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        sb.delete(0, sb.length());
                        data.mSpannableString = new SpannableString(sb.append(nameStr).append(data.message).toString());
                        data.mSpannableString.setSpan(new ForegroundColorSpan(-2738098), 0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        data.mSpannableString.setSpan(new ForegroundColorSpan(Color.WHITE), nameLen, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                // For gifts, the bitmap icon is built only when giftUrl is set. The message colour
                // stops one character short because the icon covers the message's last character.
                case 3:
                    nameLen = nameStr.length();
                    if (!TextUtils.isEmpty(data.message))
                        msgLen = data.message.length();
                    else
                        msgLen = 0;

                    data.imageSpan = null;
                    if (data.giftUrl != null) {
                        data.imageSpan = new MyImageSpan(mContext, data.bitmap);
                    }

                    sb.delete(0, sb.length());
                    data.mSpannableString = new SpannableString(sb.append(nameStr).append(data.message).toString());
                    data.mSpannableString.setSpan(new ForegroundColorSpan(-1986742), 0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (msgLen > 0)
                        data.mSpannableString.setSpan(new ForegroundColorSpan(-40586), nameLen, nameLen + msgLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (data.imageSpan != null) {
                        data.mSpannableString.setSpan(data.imageSpan, nameLen + msgLen - 1, nameLen + msgLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    break;
                case 4:
                    nameLen = nameStr.length();
                    msgLen = data.message.length();
                    sb.delete(0, sb.length());
                    data.mSpannableString = new SpannableString(sb.append(nameStr).append(data.message).toString());
                    data.mSpannableString.setSpan(new ForegroundColorSpan(-1986742), 0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    data.mSpannableString.setSpan(new ForegroundColorSpan(Color.WHITE), nameLen, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 5:
                    nameLen = nameStr.length();
                    msgLen = data.message.length();
                    sb.delete(0, sb.length());
                    data.mSpannableString = new SpannableString(sb.append(nameStr).append(data.message).toString());
                    data.mSpannableString.setSpan(new ForegroundColorSpan(-2738098), 0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    data.mSpannableString.setSpan(new ForegroundColorSpan(-40586), nameLen, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                // mType 1, 2 or 3 replaces the message with a string resource before lengths are
                // taken; any other mType keeps the existing message text.
                case 6:
                    // 关注主播
                    if (data.mType == 1) {
                        data.message = mContext.getString(R.string.tips_follow_anchor);
                    } else if (data.mType == 2) {// 分享直播间
                        data.message = mContext.getString(R.string.tips_share_live_by_anchor);
                    } else if (data.mType == 3) {// 成为真爱粉
                        data.message = mContext.getString(R.string.tips_beacome_real_fans);
                    }
                    nameLen = nameStr.length();
                    msgLen = data.message.length();
                    sb.delete(0, sb.length());
                    data.mSpannableString = new SpannableString(sb.append(nameStr).append(data.message).toString());
                    data.mSpannableString.setSpan(new ForegroundColorSpan(-1986742), 0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    data.mSpannableString.setSpan(new ForegroundColorSpan(-40586), nameLen, nameLen + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                // Builds one sentence from a fixed prefix, the name, a middle part, the level text
                // in message and a suffix, with all five ranges in the same colour. For name "Ann"
                // and message "5", the ranges are 0–3, 3–6, 6–14, 14–15 and 15–22.
                case 7:
                    String str1 = "恭喜 ";
                    String str2 = " 的等级上升到 ";
                    String str3 = " 继续加油哦~";

                    int len1 = str1.length(); //恭喜
                    int len2 = str2.length(); //mid
                    sb.delete(0, sb.length());

                    sb.append(str1).append(data.fromName).append(str2).append(data.message).append(str3);
                    nameLen = data.fromName.length();
                    msgLen = data.message.length();
                    data.mSpannableString = new SpannableString(sb.toString());
                    data.mSpannableString.setSpan(new ForegroundColorSpan(-40586), 0, len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    data.mSpannableString.setSpan(new ForegroundColorSpan(-40586), len1, len1 + nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    data.mSpannableString.setSpan(new ForegroundColorSpan(-40586), len1 + nameLen, len1 + nameLen + len2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    data.mSpannableString.setSpan(new ForegroundColorSpan(-40586), len1 + nameLen + len2, len1 + nameLen + len2 + msgLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    data.mSpannableString.setSpan(new ForegroundColorSpan(-40586), len1 + nameLen + len2 + msgLen, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }

            // The level icon replaces character 0, which for every type except 2 is the first
            // space of the prefix. Types 2, 5 and 7, and a zero icon id, are skipped.
            if ((notilityIcon != 0) && (data.messageType != 2)
                    && (data.messageType != 5) && (data.messageType != 7)) {
                data.imageSpan = new MyImageSpan(mContext, notilityIcon);
                data.mSpannableString.setSpan(data.imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            }
            // The fan icon sits at 2 and pushes the medal to 4. Without a fan relation, the medal
            // sits at 2. This relies on the same flags that appended the spaces above. Types 2 and
            // 7 reserve no slots, so they get neither icon.
            int index = 0;
            if (type == 1 && data.messageType != 2 && data.messageType != 7) {
                index = 2;
                data.imageSpan = new MyImageSpan(mContext, R.drawable.normal_fans_icon);
                data.mSpannableString.setSpan(data.imageSpan, index, index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (type == 3 && data.messageType != 2 && data.messageType != 7) {
                index = 2;
                data.imageSpan = new MyImageSpan(mContext, R.drawable.real_love_fans_icon);
                data.mSpannableString.setSpan(data.imageSpan, index, index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // The medal also needs a nonzero sender id, and its image comes from the bean's
            // m_lMedalBitmap rather than a resource.
            if (data.m_lMedalGoodsID > 0 && data.fromId != 0 && data.messageType != 2 && data.messageType != 7) {
                data.imageSpan = new MyImageSpan(mContext, data.m_lMedalBitmap);
                data.mSpannableString.setSpan(data.imageSpan, index + 2, index + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // Type 7 puts the whole sentence in the message view and leaves the name view's text
            // unchanged.
            if (data.messageType == 7) {
                mMessageTV.setText(data.mSpannableString);
            } else {
                // subSequence keeps the spans, so the name view gets the styled prefix and icons,
                // while the message view shows prefix plus message.
                mNameTV.setText(data.mSpannableString.subSequence(0, nameLen));
                mMessageTV.setText(data.mSpannableString.subSequence(0, nameLen + msgLen));
            }

        }
    }

    // 图片与文字垂直居中绘制
    private class MyImageSpan extends ImageSpan {

        public MyImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        public MyImageSpan(Context context, Bitmap b) {
            super(context, b);
        }

        public MyImageSpan(Context context, Uri uri) {
            super(context, uri);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            try {
                Drawable drawable = getDrawable();
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Centres the drawable on the midpoint between the ascent and descent lines. With
                // baseline y 100, ascent -30, descent 8 and a drawable 40 high, the midpoint is
                // 89, so the top lands at 69.
                int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
                canvas.save();
                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows a guide prompt and keeps the bound bean so the click handler knows which prompt was
     * tapped.
     */
    private class GuideHolder extends RecyclerView.ViewHolder {
        private TextView message;
        private LiveMessageBean bindData;

        public GuideHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.message);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 8, 9 and 10 post GuideEvent 1, 2 and 3, each with its own analytics
                    // label; other types do nothing.
                    switch (bindData.messageType) {
                        case 8:
                            EventBusManager.getInstance().post(new GuideEvent(1));
                            TCAgent.onEvent(v.getContext(),"点击引导和按钮的展示次数","关注主播，不再错过");
                            break;
                        case 9:
                            EventBusManager.getInstance().post(new GuideEvent(2));
                            TCAgent.onEvent(v.getContext(),"点击引导和按钮的展示次数","跟主播打声招呼吧");
                            break;
                        case 10:
                            EventBusManager.getInstance().post(new GuideEvent(3));
                            TCAgent.onEvent(v.getContext(),"点击引导和按钮的展示次数","喜欢主播就送Ta个礼物吧");
                            break;
                    }
                }
            });
        }

        public void bindData(LiveMessageBean messageBean) {
            bindData = messageBean;
            message.setText(messageBean.message);
        }
    }

}
