/*
 * Models one sign-in reward day, or one item inside a reward package, through getters and setters;
 * SignListResolve fills instances field by field rather than through parse. A package entry keeps
 * its contained items in goodsList, which reuses this same type, and isSigned derives the signed
 * status from drawState.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONObject;

public class Sign extends BaseBean {
    //签到状态 0：今天未签到 1：今天已签到 2:往日已签到  3：往日未签到
    public static final int DRAWSTATE_TODAY_UNSIGN = 0, DRAWSTATE_TODAY_SIGNED = 1, DRAWSTATE_SIGNED = 2,
            DRAWSTATE_UNSIGNED = 3;

    private String id, goodsId, baseGoodsId, goodsName, imgUrl;

    private int isPackage;//0:普通单一礼物类型 1:礼物包
    private ArrayList<Sign> goodsList;//礼物包里包含的礼物

    /**
     * drawState holds one of the DRAWSTATE constants; items nested in a package are never given
     * one by SignListResolve, so theirs stays 0.
     */
    private int drawDay, drawNum, drawState;

    public void setBaseGoodsId(String baseGoodsId) {
        this.baseGoodsId = baseGoodsId;
    }

    public String getBaseGoodsId() {
        return baseGoodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Only delegates to the base parse; no sign field is read from the JSON here.
     */
    @Override
    public void parse(JSONObject cJson) throws Exception {
        super.parse(cJson);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDrawDay() {
        return drawDay;
    }

    public void setDrawDay(int drawDay) {
        this.drawDay = drawDay;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getDrawNum() {
        return drawNum;
    }

    public void setDrawNum(int drawNum) {
        this.drawNum = drawNum;
    }

    public int getDrawState() {
        return drawState;
    }

    public void setDrawState(int drawState) {
        this.drawState = drawState;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * True for states 1 and 2, today or an earlier day signed; states 0 and 3, and any value
     * outside the constants, count as unsigned.
     */
    public boolean isSigned() {
        return drawState == DRAWSTATE_TODAY_SIGNED || drawState == DRAWSTATE_SIGNED;
    }

    public void setIsPackage(int isPackage) {
        this.isPackage = isPackage;
    }

    public int getIsPackage() {
        return isPackage;
    }

    public void setGoodsList(ArrayList<Sign> goodsList) {
        this.goodsList = goodsList;
    }

    public ArrayList<Sign> getGoodsList() {
        return goodsList;
    }
}
