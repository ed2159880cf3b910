/*
 * Its parse body is empty and does not call the parent parse, so no content is read.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class AnchorCertificationImgDelEvent extends BaseBean {

    @Override
    public void parse(JSONObject contentJson) throws Exception {
    }

}
