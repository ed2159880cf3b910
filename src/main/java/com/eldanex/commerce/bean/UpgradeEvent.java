/*
 * Reports that a user or anchor reached a new grade, carrying the user type, the new grade and the
 * user id.
 */
package com.eldanex.commerce.bean;

public class UpgradeEvent {

    /**
     * Values for userType; the constructor accepts any int.
     */
    public static final int USER_TYPE_USER = 1;

    public static final int USER_TYPE_ANCHOR = 2;

    // 用户类型
    private int userType;

    // 用户新等级
    private int newGrade;

    public UpgradeEvent(int uType, int nGrade, long userId) {
        userType = uType;
        newGrade = nGrade;
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    // 用户Id
    private long userId;

    public int getUserType() {
        return userType;
    }

    public int getNewGrade() {
        return newGrade;
    }
}
