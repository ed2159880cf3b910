package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Describes one gift as the shop and the backpack use it, with display, price, experience and
 * animation fields. A shared comparator orders gifts by most recent change first, and equality
 * rests on the pair of ids rather than on the other fields.
 */
public class Gift extends BaseBean  implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int PACKAGE_GIFT = 1;
    public static final int TYPE_MAX_COUNT = 6;

    public int lastSendNumber;
    public String giftVersion;
    public long giftChangeTime;
    public String base_good_id;  //商店礼物ID
    public String giftId; //背包 六个礼物商店用的点按钮
    public String unit;
    public String name;
    public int typeId;
    public String typeName;
    public int is_super;
    //礼物ID  0 为模数
    public int giftNum;
    public int greateGiftAnimalEnable; //礼物状态，1：有动画，0：无动画。

    public boolean isSelected = false;
    public int giftPrice;
    public int type = -1; //1 为游戏内 包裹礼物;
    public int exp = 0;//经验值
    public String property;//道具多少经验
    public String succ_tips;//赠送成功的提示
    public String giftSrc; //礼物可赠送状态
    public String giftViewSrc; //礼物不可赠送状态
    public boolean isShowVideoArea;//是否需要显示礼物背包视频
    public String giftDesc; //礼物描述，点击选中的时候要用到
    public String greatGiftUrl; // 礼物豪华动画地址
    public int sendNumber;
    /**
     * Raw comparator that casts both arguments to Gift, so the sorted collection must hold only
     * Gift objects; giftChangeTime 200 against 100 returns -1, putting 200 first, and equal times
     * return 0.
     */
    public static Comparator changeTimeComparator = new Comparator() {
        public int compare(Object arg0, Object arg1) {
            Gift guest1 = (Gift) arg0;
            Gift guest2 = (Gift) arg1;
            // 按 giftChangeTime 降序排列
            return guest1.giftChangeTime > guest2.giftChangeTime ? -1 : (guest1.giftChangeTime == guest2.giftChangeTime) ? 0 : 1;
        }
    };
    public int largess = 1;// 1可以加免费礼物数量（默认），0不可以

    /**
     * Two gifts are equal only when both base_good_id and giftId match; the argument's fields are
     * dereferenced, so they must be non-null.
     */
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof Gift) {
            Gift gift = (Gift)obj;
            if (gift.base_good_id.equals(this.base_good_id) && gift.giftId.equals(this.giftId)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public String toString() {
        return "Gift{" +
                "name='" + name +'\'' +
                '}';
    }

    public int isSuper;
    public int pack; // the "pack" value of the gift list entry
}
