/*
 * Parses an anchor's public profile: text fields, prices, two impression tag lists, up to four
 * photos and an optional list of private photos whose urls are decrypted as they are read. Tag and
 * photo lists are rebuilt on each parse and are non-null afterwards, while secretPhotolist is only
 * created when private_photos has entries. The setters let callers overwrite any parsed value
 * afterwards.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.utils.DESUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorInfoEvent extends BaseBean {

    private String guagua_name;
    private int grade;
    private String city;
    private String signature;
    private int time_long;
    private String birthday;//生日
    private String profession;//职业
    private String height;//身高
    private String weight;//体重
    private ArrayList<TagBean> user_imprlist;
    private ArrayList<TagBean> self_imprlist;

    private String guagua_id;
    private int fans_num;

    private String callradio;
    private int time_price;//每分钟多少钱
    private int message_price;//一条文字聊天消息的价格
    private String face_imgurl;//主播的头像

    private int age;

    private ArrayList<PhotoBean> photolist;

    /** 私密相册的列表 **/
    private ArrayList<SecretPhoto> secretPhotolist;


    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // The parent parse runs on the same content before this class reads its keys.
        super.parse(contentJson);

        guagua_name = getString(contentJson, "guagua_name");
        message_price = getInt(contentJson, "message_price");
        city = getString(contentJson, "city");
        // grade is read from the anchor_grade key and is the only read here that passes an extra
        // argument, 0.
        grade = getInt(contentJson, "anchor_grade",0);
        signature = getString(contentJson, "signature");
        time_long = getInt(contentJson, "time_long");
        birthday = getString(contentJson,"birthday");

        JSONArray userImprArray;
        JSONObject userImprObject;
        // A missing user_imprlist becomes an empty array, so user_imprlist ends up empty rather
        // than null.
        if (contentJson.has("user_imprlist")) {
            userImprArray = contentJson.getJSONArray("user_imprlist");
        } else {
            userImprArray = new JSONArray();
        }
        user_imprlist = new ArrayList<TagBean>();
        for (int i = 0; i < userImprArray.length(); i++) {
            userImprObject = userImprArray.getJSONObject(i);
            TagBean tagBean = new TagBean();
            // Unlike the edit bean, tags here also keep tag_num alongside id, name and color.
            tagBean.setTag_num(getInt(userImprObject, "tag_num"));
            tagBean.setTagid(getInt(userImprObject, "tagid"));
            tagBean.setTag_name(getString(userImprObject, "tag_name"));
            tagBean.setTag_rgb(getString(userImprObject, "tag_rgb"));
            user_imprlist.add(tagBean);
        }

        JSONArray selfImprArray;
        JSONObject selfImprObject;
        if (contentJson.has("self_imprlist")) {
            selfImprArray = contentJson.getJSONArray("self_imprlist");
        } else {
            selfImprArray = new JSONArray();
        }
        // self_imprlist is filled from the self_imprlist key with the same four tag fields as the
        // user list.
        self_imprlist = new ArrayList<TagBean>();
        for (int i = 0; i < selfImprArray.length(); i++) {
            selfImprObject = selfImprArray.getJSONObject(i);
            TagBean tagBean = new TagBean();
            tagBean.setTag_num(getInt(selfImprObject, "tag_num"));
            tagBean.setTagid(getInt(selfImprObject, "tagid"));
            tagBean.setTag_name(getString(selfImprObject, "tag_name"));
            tagBean.setTag_rgb(getString(selfImprObject, "tag_rgb"));
            self_imprlist.add(tagBean);
        }

        guagua_id = getString(contentJson, "guagua_id");
        // fans_num is read as an int here, while AnchorFollow reads the same key as a long.
        fans_num = getInt(contentJson, "fans_num");

        JSONArray photoArray;
        JSONObject photoObject;
        if (contentJson.has("photolist")) {
            photoArray = contentJson.getJSONArray("photolist");
        } else {
            photoArray = new JSONArray();
        }
        // The loop stops at index 3 or at the array end, whichever comes first: with 6 photos only
        // entries 0 to 3 are kept, with 2 photos both are.
        photolist = new ArrayList<PhotoBean>();
        // 最多取前 4 张照片
        for (int i = 0; i < 4 && i < photoArray.length(); i++) {
            photoObject = photoArray.getJSONObject(i);
            PhotoBean photoBean = new PhotoBean();
            // Only imgurl and guagua_id are kept; pos and pid are not read in this bean.
            photoBean.setImgurl(getString(photoObject, "imgurl"));
            photoBean.setGuagua_id(getString(photoObject, "guagua_id"));
            photolist.add(photoBean);
        }

        // Uses the inherited getArray helper and guards against null as well as empty, so either
        // case leaves secretPhotolist as it was, null on a new instance.
        JSONArray secretArray = getArray(contentJson, "private_photos");
        if (secretArray != null && secretArray.length() > 0) {
            // The list is created only here, so a response with an empty array leaves no list at
            // all instead of an empty one.
            secretPhotolist = new ArrayList<SecretPhoto>();
            // Each element is fetched with the inherited getJSONObject(array, index) helper rather
            // than org.json directly.
            for (int i = 0; i < secretArray.length(); i++) {
                JSONObject secretJson = getJSONObject(secretArray, i);
                // The SecretPhoto is built from the raw JSON first and url is assigned afterwards,
                // so the decoded value is the one that stays.
                SecretPhoto secretPhoto = new SecretPhoto(secretJson);
                String encryUrl = getString(secretJson, "encry_imgurl");
                // The url comes from decoding encry_imgurl with DESUtil under a key written into
                // this call.
                secretPhoto.url = DESUtil.decode("DES_KEY_PLACEHOLDER",encryUrl);
                secretPhotolist.add(secretPhoto);
            }
        }
        callradio = getString(contentJson, "callradio");
        time_price = getInt(contentJson, "time_price");

        age = getInt(contentJson, "age");
        // profession is filled from the career key.
        profession = getString(contentJson, "career");
        height = getString(contentJson, "height");
        weight = getString(contentJson, "weight");
        face_imgurl = getString(contentJson,"face_imgurl");

    }
    public int getMessage_price() {
        return message_price;
    }


    public String getGuagua_name() {
        return guagua_name;
    }

    public String getCity() {
        return city;
    }

    public String getSignature() {
        return signature;
    }

    public int getTime_long() {
        return time_long;
    }

    public ArrayList<TagBean> getUser_imprlist() {
        return user_imprlist;
    }

    public ArrayList<TagBean> getSelf_imprlist() {
        return self_imprlist;
    }

    public String getGuagua_id() {
        return guagua_id;
    }

    public int getFans_num() {
        return fans_num;
    }

    public ArrayList<PhotoBean> getPhotolist() {
        return photolist;
    }

    public String getCallradio() {
        return callradio;
    }

    public int getTime_price() {
        return time_price;
    }

    public int getAge() {
        return age;
    }
    public int getGrade() {
        return grade;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProfession() {
        return profession;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }
    /**
     * Can return null when the last parse found no private photos, unlike the tag and photo lists
     * after a parse.
     */
    public ArrayList<SecretPhoto> getSecretPhotolist() {
        return secretPhotolist;
    }

    public void setGuagua_name(String guagua_name) {
        this.guagua_name = guagua_name;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTime_long(int time_long) {
        this.time_long = time_long;
    }

    public void setUser_imprlist(ArrayList<TagBean> user_imprlist) {
        this.user_imprlist = user_imprlist;
    }

    public void setSelf_imprlist(ArrayList<TagBean> self_imprlist) {
        this.self_imprlist = self_imprlist;
    }

    public void setGuagua_id(String guagua_id) {
        this.guagua_id = guagua_id;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    /**
     * A list set here is not limited to four photos; the cap only applies inside parse.
     */
    public void setPhotolist(ArrayList<PhotoBean> photolist) {
        this.photolist = photolist;
    }

    public void setSecretPhotolist(ArrayList<SecretPhoto> secretPhotolist) {
        this.secretPhotolist = secretPhotolist;
    }

    public void setCallradio(String callradio) {
        this.callradio = callradio;
    }

    public void setTime_price(int time_price) {
        this.time_price = time_price;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setMessage_price(int message_price) {
        this.message_price = message_price;
    }

    public String getFace_imgurl() {
        return face_imgurl;
    }

    public void setFace_imgurl(String face_imgurl) {
        this.face_imgurl = face_imgurl;
    }
}
