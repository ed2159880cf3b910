/*
 * Holds one rated user: a numeric id, an image address, a name and the tags attached to them.
 * UserRatingEvent.parse fills it through the setters from one "user_taglist" element.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

public class UserRatingItemBean extends BaseBean{
    private long   guagua_id;
    private String url;
    private String guagua_name;
    /**
     * Stored by reference through setTagList and null until that setter is called.
     */
    private ArrayList<TagBean> tagList;
    

    public long getGuagua_id() {
        return guagua_id;
    }

    public void setGuagua_id(long guagua_id) {
        this.guagua_id = guagua_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGuagua_name() {
        return guagua_name;
    }

    public void setGuagua_name(String guagua_name) {
        this.guagua_name = guagua_name;
    }


    public ArrayList<TagBean> getTagList() {
        return tagList;
    }


    public void setTagList(ArrayList<TagBean> tagList) {
        this.tagList = tagList;
    }
}
