/*
 * Collects the secret photos of one anchor. The response keys the photo array by the anchorId
 * passed to the constructor, and parse turns each element of that array into a SecretPhoto. The
 * CHECK_STATE constants name the check states 0 to 3.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.SecretPhoto;
import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 私密直播 照片列表
 * 
 */

public class RsSecretPhotos extends BaseBean {
    public static final int CHECK_STATE_NONE = 0;
    public static final int CHECK_STATE_CHECKING = 1;
    public static final int CHECK_STATE_PASS = 2;
    public static final int CHECK_STATE_FAILED = 3;

    private ArrayList<SecretPhoto> secretPhotolist;
    private String anchorId;

    public RsSecretPhotos(String anchorId) {
        this.anchorId = anchorId;
    }


	@Override
	public void parse(JSONObject contentJson) throws Exception {
        JSONArray subJsonArray = getArray(
                contentJson, anchorId);
        // A missing or empty array returns early without creating a list, so getSecretPhotolist
        // then returns null, or the list from an earlier successful parse.
        if (null == subJsonArray || subJsonArray.length() <= 0)
            return;
        secretPhotolist = new ArrayList<SecretPhoto>();
        for (int i = 0; i < subJsonArray.length(); i++) {
            JSONObject subJson = getJSONObject(subJsonArray, i);
            SecretPhoto data = new SecretPhoto(subJson);
            secretPhotolist.add(data);
        }
	}

    public ArrayList<SecretPhoto> getSecretPhotolist() {
        return secretPhotolist;
    }

}
