/*
 * Serializable holder for several page addresses and two integer switches, with a getter and
 * setter per field. It does no parsing of its own, so whoever builds it must call the setters.
 * Every field is a primitive or a String, so an instance can go through Java serialization as a
 * whole. A field left unset stays 0 or null.
 */
package com.eldanex.commerce.bean;

import java.io.Serializable;

public class WebPageBean implements Serializable{
    /**
     * An integer switch stored next to bank_url. The class only keeps the value it is given and
     * attaches no meaning to it.
     */
    private int    bank_auth_on;
    private String bank_url;
    private String gift_cabinet_url;
    private String intimate_url;
    /**
     * An integer switch stored next to realname_auth_url. Like bank_auth_on, it is only stored
     * here and never checked.
     */
    private int    realname_auth_on;
    private String realname_auth_url;
    private String week_star_url;
    private String contribution_url;
    
    public int getBank_auth_on() {
        return bank_auth_on;
    }

    public void setBank_auth_on(int bank_auth_on) {
        this.bank_auth_on = bank_auth_on;
    }

    public String getBank_url() {
        return bank_url;
    }

    public void setBank_url(String bank_url) {
        this.bank_url = bank_url;
    }

    public String getGift_cabinet_url() {
        return gift_cabinet_url;
    }

    public void setGift_cabinet_url(String gift_cabinet_url) {
        this.gift_cabinet_url = gift_cabinet_url;
    }

    public String getIntimate_url() {
        return intimate_url;
    }

    public void setIntimate_url(String intimate_url) {
        this.intimate_url = intimate_url;
    }

    public int getRealname_auth_on() {
        return realname_auth_on;
    }

    public void setRealname_auth_on(int realname_auth_on) {
        this.realname_auth_on = realname_auth_on;
    }

    public String getRealname_auth_url() {
        return realname_auth_url;
    }

    public void setRealname_auth_url(String realname_auth_url) {
        this.realname_auth_url = realname_auth_url;
    }

    public String getWeek_star_url() {
        return week_star_url;
    }

    public void setWeek_star_url(String week_star_url) {
        this.week_star_url = week_star_url;
    }

    public String getContribution_url() {
        return contribution_url;
    }

    public void setContribution_url(String contribution_url) {
        this.contribution_url = contribution_url;
    }
}
