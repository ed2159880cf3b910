/*
 * Holds what is needed to show one gift event: sender, receiver, gift name, image and count,
 * expiry time and display slot. Two events count as the same when sender, gift and receiver ids
 * all match, which equals and isSame both test.
 */
package com.eldanex.commerce.sdk.bean;

public class GiftShowBean {
    /**
     * Static but not final, so these values can be reassigned at run time.
     */
    public static int TYPE_NORMAL = 0;
    public static int TYPE_FAST = 1;
    public String userHead; // 用户头像
    public String senderName; // 送礼用户昵称
    public String reciverID; // 收礼用户ID
    public String userID;
    public String giftID;
    public String recevierName = ""; // 收礼用户昵称
    public String giftName; // 礼物名称
    public String giftImage; // 礼物图片url
    public int giftStartNumber; // 区间礼物个数
    public int giftEndNumber; // 区间礼物个数
    public int giftNumber; // 礼物个数
    public long giftTime; // 用于记录每条礼物的到期时间
    public int index; // 用于记录显示的位置
    public int type; // 用于记录是否是快速消息
    public String gif_url1;
    public String gif_url2;
    public String gif_url3;
    private boolean isRoomGift;

    /**
     * For another GiftShowBean it compares userID, giftID and reciverID of this object, so all
     * three must be non-null here; any other type falls back to Object identity.
     */
    public boolean equals(Object obj) {
        if (obj instanceof GiftShowBean) {
            GiftShowBean temp = (GiftShowBean) obj;
            if (this.userID.equals(temp.userID) && this.giftID.equals(temp.giftID) && this.reciverID.equals(temp.reciverID)) {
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
                ",uid =" + userID +
                ",gifid =" + giftID +
                '}';
    }

    public boolean isRoomGift() {
        return isRoomGift;
    }

    public void setRoomGift(boolean roomGift) {
        isRoomGift = roomGift;
    }

    /**
     * Same three-field test as equals but typed, so callers skip the instanceof check.
     */
    public boolean isSame(GiftShowBean giftShowBean) {
        if (this.userID.equals(giftShowBean.userID) && this.giftID.equals(giftShowBean.giftID) && this.reciverID.equals(giftShowBean.reciverID)) {
            return true;
        }
        return false;
    }
}
