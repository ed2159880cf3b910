/*
 * Describes one banner or activity entry built from a JSON object: texts, image, type strings, and
 * qualification and box-visibility flags. The JSON constructor also decodes the optional
 * "extrainfo" object into either a HomeAnchor or a RoomModel2, chosen by act_type, so at most one
 * of anchor and roomModel2 is set. The no-argument constructor leaves every field at its default.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.sdk.bean.HomeAnchor;

import org.json.JSONObject;

public class LiveAct extends com.eldanex.commerce.lib.bean.BaseBean {

    private static final long serialVersionUID = -2310702034557583119L;

    public LiveAct() {
        super();
    }

    public LiveAct(JSONObject json) {
        super();
        title = getString(json, "title");
        desc = getString(json, "desc");
        btn_desc = getString(json, "btn_desc");
        isqualif = getInt(json, "isqualif");
        // Only 1 counts as visible; 0 or any other value gives false.
        box_isview = getInt(json, "box_isview") == 1;
        activity_id = getString(json, "activity_id");
        act_type = getString(json, "act_type");
        img = getString(json, "img");
        toast = getString(json, "toast");
        type = getString(json, "type");
        game_type=getString(json, "game_type");
        live_answer_type=getInt(json,"live_answer_type");
        JSONObject obj = getJSONObject(json, "extrainfo");
        if (obj != null) {
            // act_type is read just above; an act_type containing this marker yields anchor, and
            // any other yields roomModel2.
            if (act_type.contains("guagua::13::")) {
                anchor = new HomeAnchor(obj);
            } else {
                roomModel2 = new RoomModel2(obj);
            }
        }
    }

    public String title;

    public String desc;

    public String btn_desc;

    public int isqualif;

    /**
     * Neither constructor assigns this flag.
     */
    public boolean isShow;

    public boolean box_isview;

    public String activity_id;

    public String act_type;

    public String img;

    public String toast;
    public String type;
    public String game_type;
    public int live_answer_type;
    public HomeAnchor anchor;

    public RoomModel2 roomModel2;
}
