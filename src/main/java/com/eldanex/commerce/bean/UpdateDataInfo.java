/*
 * Holds an app update record: id, platform, description, force flag, app id, version and download
 * url.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class UpdateDataInfo extends BaseBean {

    public int id;
    public String platform;
    public String desc;
    public int is_force ;
    public String app_id;
    public String ver;
    public String url;

    @Override
    public void parse(JSONObject cJson) throws Exception {
        super.parse(cJson);
        // Every key is read without a has check, unlike beans that test first, so absent keys get
        // whatever the inherited getters return.
        id = getInt(cJson, "id");
        platform = getString(cJson, "platform");
        desc = getString(cJson, "desc");
        is_force = getInt(cJson, "is_force");
        app_id = getString(cJson, "app_id");
        ver = getString(cJson, "ver");
        url = getString(cJson, "url");


    }

}
