/*
 * Holds seven public fields, all filled by its only constructor in declared order. Java then gives
 * no no-argument constructor.
 */
package com.eldanex.commerce.bean;

public class GameListBean {

    public GameListBean(String title, String desc, int activity_id, String act_type, String img, String type,
                        boolean view_title) {
        this.title = title;
        this.desc = desc;
        this.activity_id = activity_id;
        this.act_type = act_type;
        this.img = img;
        this.type = type;
        this.view_title = view_title;
    }

    public String title;

    public String desc;

    public int activity_id;

    public String act_type;

    public String img;

    public String type;

    public boolean view_title;

}
