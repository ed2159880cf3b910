/*
 * Holds one gift message for display, much like GiftShowBean but keyed by receiver and gift only,
 * without the sender.
 */
package com.eldanex.commerce.sdk.bean;

public class ImGiftMsgBean  {
    public String userHead; // 用户头像
    public String senderName; // 送礼用户昵称
    public String recevieruserID; // 收礼用户ID
    public String giftID;
    public String recevierName = ""; // 收礼用户昵称
    public String giftName; // 礼物名称
    public String giftImage; // 礼物图片url
    public int giftNumber; // 礼物个数
    public long giftTime; // 用于记录每条礼物的到期时间
    public int index; // 用于记录显示的位置
    public int type; // 用于记录是否是快速消息

    /**
     * Matches on recevieruserID and giftID of this object, which must be non-null; sender, count
     * and time are ignored, and any other type falls back to Object identity.
     */
    public boolean equals(Object obj) {
        if (obj instanceof ImGiftMsgBean) {
            ImGiftMsgBean temp = (ImGiftMsgBean) obj;
            if (  this.recevieruserID.equals(temp.recevieruserID) && this.giftID.equals(temp.giftID)) {
                return true;
            }
        } else {
            return super.equals(obj);
        }
        return false;
    }

    @Override
    public String toString() {
        return "GiftShowBean{" +
                "userHead='" + userHead + '\'' +
                ", senderName='" + senderName + '\'' +
                ", recevierName='" + recevierName + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftImage='" + giftImage + '\'' +
                ", giftNumber=" + giftNumber +
                ", giftTime=" + giftTime +
                ",uid =" + recevieruserID +
                ",gifid =" + giftID +
                '}';
    }


    /**
     * Same two-field test as equals without the type check, so the same gift sent to one receiver
     * by different senders counts as the same message.
     */
    public boolean isSame(ImGiftMsgBean giftShowBean) {
        if (this.recevieruserID.equals(giftShowBean.recevieruserID) && this.giftID.equals(giftShowBean.giftID)) {
            return true;
        }
        return false;
    }
}
