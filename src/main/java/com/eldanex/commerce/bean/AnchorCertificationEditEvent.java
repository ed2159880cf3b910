/*
 * Turns an anchor's editable profile response into fields for an edit form: plain text fields, a
 * list of impression tags and a list of photos. Tag and photo arrays default to empty when their
 * keys are absent, so both lists are non-null after parse. While photos are read, pidPosJson is
 * rebuilt to map each photo pid to its position, letting callers look up where a pid sits without
 * scanning photolist. The status is read last, after both lists.
 */
package com.eldanex.commerce.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorCertificationEditEvent extends BaseBean {

    private final String TAG = "BaseBean";
    private String guagua_name;
    private String tel;//主播手机号
    private String birthday;
    private String provice;//主播省份ID
    private String city;//主播城市ID
    private String signature;//主播签名
    private ArrayList<TagBean> self_imprlist;//当前主播印象标签列表
    private ArrayList<PhotoBean> photolist;//当前主播（本人）所有图片列表
    private int status;//当前主播审核状态
    private String star;//星座
    private String career;//职业
    private String weight;//体重
    private String height;//身高
    private JSONObject pidPosJson;//照片 pid 与位置的对应关系

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // Runs the base class parse on the same content before this class reads its own keys.
        super.parse(contentJson);
        Log.e(TAG, "请求成功的参数--- " + contentJson);
        // The profile text fields go through the inherited getString helper rather than org.json
        // getString, so what a missing key yields depends on that helper.
        guagua_name = getString(contentJson, "guagua_name");
        tel = getString(contentJson, "tel");
        birthday = getString(contentJson, "birthday");
        provice = getString(contentJson, "provice");
        city = getString(contentJson, "city");
        signature = getString(contentJson, "signature");
        star = getString(contentJson, "star");
        height = getString(contentJson, "height");
        weight = getString(contentJson, "weight");
        career = getString(contentJson, "career");


        JSONArray self_imprArray;
        // A missing self_imprlist is treated as an empty array, leaving self_imprlist as an empty
        // list instead of null.
        if (contentJson.has("self_imprlist")) {
            self_imprArray = contentJson.getJSONArray("self_imprlist");
        } else {
            self_imprArray = new JSONArray();
        }
        self_imprlist = new ArrayList<TagBean>();
        for (int i = 0; i < self_imprArray.length(); i++) {
            JSONObject self_impJSONObj = self_imprArray.getJSONObject(i);
            // Each tag keeps only tagid, tag_rgb and tag_name; tag_num is not read here.
            TagBean tagBean = new TagBean();
            tagBean.setTagid(getInt(self_impJSONObj, "tagid"));
            tagBean.setTag_rgb(getString(self_impJSONObj, "tag_rgb"));
            tagBean.setTag_name(getString(self_impJSONObj, "tag_name"));
            self_imprlist.add(tagBean);
        }

        JSONArray photo_Array;
        if (contentJson.has("photolist")) {
            photo_Array = contentJson.getJSONArray("photolist");
        } else {
            photo_Array = new JSONArray();
        }
        // photolist and pidPosJson are both replaced with new empty containers on every parse, so
        // a second parse does not append to the first result.
        photolist = new ArrayList<PhotoBean>();

        pidPosJson = new JSONObject();
        for (int i = 0; i < photo_Array.length(); i++) {
            JSONObject photo_JSONObj = photo_Array.getJSONObject(i);
            PhotoBean photoBean = new PhotoBean();
            photoBean.setGuagua_id(getString(photo_JSONObj, "guagua_id"));
            photoBean.setImgurl(getString(photo_JSONObj, "imgurl"));
            photoBean.setPos(getString(photo_JSONObj, "pos"));
            photoBean.setPid(getString(photo_JSONObj, "pid"));
            photoBean.setCommit(true);
            // Each photo adds a pid to pos entry; for example pid 17 at pos 2 gives {"17":"2"},
            // and a repeated pid overwrites the earlier position because JSONObject.put replaces
            // existing keys.
            photolist.add(photoBean);
            
            //记录照片 pid 对应的位置
            pidPosJson.put(String.valueOf(photoBean.getPid()),String.valueOf(photoBean.getPos()));
        }
        // status is read after the lists, so an exception while reading the tag or photo arrays
        // leaves status unchanged.
        status = getInt(contentJson, "status");
    }

    public String getGuagua_name() {
        return guagua_name;
    }

    public void setGuagua_name(String guagua_name) {
        this.guagua_name = guagua_name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public ArrayList<TagBean> getSelf_imprlist() {
        return self_imprlist;
    }

    public void setSelf_imprlist(ArrayList<TagBean> self_imprlist) {
        this.self_imprlist = self_imprlist;
    }

    public ArrayList<PhotoBean> getPhotolist() {
        return photolist;
    }

    /**
     * Replacing photolist does not rebuild pidPosJson, so the two can disagree until the next
     * parse.
     */
    public void setPhotolist(ArrayList<PhotoBean> photolist) {
        this.photolist = photolist;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Returns the map itself, so changes made through it are visible to this event.
     */
    public JSONObject getPidPosJson() {
        return pidPosJson;
    }

    public void setPidPosJson(JSONObject pidPosJson) {
        this.pidPosJson = pidPosJson;
    }

    /**
     * The text includes the name, contact, location, signature, both lists and status, but not
     * star, career, weight, height or pidPosJson.
     */
    @Override
    public String toString() {
        return "AnchorCertificationEditEvent{" +
                "TAG='" + TAG + '\'' +
                ", guagua_name='" + guagua_name + '\'' +
                ", tel='" + tel + '\'' +
                ", birthday='" + birthday + '\'' +
                ", provice='" + provice + '\'' +
                ", city='" + city + '\'' +
                ", signature='" + signature + '\'' +
                ", self_imprlist=" + self_imprlist +
                ", photolist=" + photolist +
                ", status=" + status +
                '}';
    }
}
