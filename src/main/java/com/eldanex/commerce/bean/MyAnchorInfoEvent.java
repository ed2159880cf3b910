/*
 * Turns one anchor-profile JSON object into typed fields and lists, which the getters then expose.
 * parse first runs the base parse, then reads single values, two tag lists, a photo list and a
 * private-photo list. Some key names differ from the field names. Tag and photo entries are built
 * through the TagBean and PhotoBean setters, and private photos through the SecretPhoto JSON
 * constructor. The getters return the live lists, so a caller that changes a list changes this
 * object.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAnchorInfoEvent extends BaseBean {
	
	private int  message_price , grade , time_price , age , fans_num , time_long ;
	private String guagua_name , city , profession , height , weight , signature , birthday , callradio , guagua_id;
	private ArrayList<TagBean> user_imprlist , self_imprlist;
	private ArrayList<PhotoBean> photolist;
	private ArrayList<SecretPhoto> secretPhotolist;
	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		guagua_name = getString(contentJson, "guagua_name");
		message_price = getInt(contentJson, "message_price");
		city = getString(contentJson, "city");
		// The field is named grade but is filled from the anchor_grade key.
		grade = getInt(contentJson, "anchor_grade");
		signature = getString(contentJson, "signature");
		
		time_long = getInt(contentJson, "time_long");
		birthday = getString(contentJson, "birthday");
		
		// A missing user_imprlist key yields an empty array, so the loop runs zero times and the
		// field becomes an empty list rather than null; the same guard protects self_imprlist and
		// photolist.
		JSONArray jsonArray1 = contentJson
				.has("user_imprlist") ? contentJson
				.getJSONArray("user_imprlist") : new JSONArray();
		// A fresh list is assigned on every parse, so a second parse replaces the earlier tags
		// instead of appending to them.
		user_imprlist = new ArrayList<TagBean>();
		for (int i = 0; i < jsonArray1.length(); i++) {
			JSONObject jsonObject = jsonArray1.getJSONObject(i);
			TagBean tagBean = new TagBean();
			tagBean.setTag_num(getInt(jsonObject, "tag_num"));
			tagBean.setTagid(getInt(jsonObject, "tagid"));
			tagBean.setTag_name(getString(jsonObject, "tag_name"));
			tagBean.setTag_rgb(getString(jsonObject, "tag_rgb"));
			user_imprlist.add(tagBean);
		}
		
		// Entries carry the same four keys as user_imprlist and are mapped the same way.
		JSONArray jsonArray2 = contentJson
				.has("self_imprlist") ? contentJson
				.getJSONArray("self_imprlist") :  new JSONArray();
		self_imprlist = new ArrayList<TagBean>();
		for (int i = 0; i < jsonArray2.length(); i++) {
			JSONObject jsonObject = jsonArray2.getJSONObject(i);
			TagBean tagBean = new TagBean();
			tagBean.setTag_num(getInt(jsonObject, "tag_num"));
			tagBean.setTagid(getInt(jsonObject, "tagid"));
			tagBean.setTag_name(getString(jsonObject, "tag_name"));
			tagBean.setTag_rgb(getString(jsonObject, "tag_rgb"));
			self_imprlist.add(tagBean);
		}
		guagua_id = getString(contentJson, "guagua_id");
		fans_num = getInt(contentJson, "fans_num");
		
		JSONArray jsonArray3 = contentJson
				.has("photolist") ? contentJson
				.getJSONArray("photolist") :  new JSONArray();
		photolist = new ArrayList<PhotoBean>();
		for (int i = 0; i < jsonArray3.length(); i++) {
			JSONObject jsonObject = jsonArray3.getJSONObject(i);
			PhotoBean photoBean = new PhotoBean();
			photoBean.setImgurl(getString(jsonObject, "imgurl"));
			photoBean.setGuagua_id(getString(jsonObject, "guagua_id"));
			photolist.add(photoBean);
		}
		// Unlike the lists above, private photos get a list only when the array is present and has
		// at least one entry; otherwise secretPhotolist keeps its old value, which is null on a
		// new object.
		JSONArray jsonArray5 = getArray(contentJson, "private_photos");
		if (jsonArray5 != null && jsonArray5.length() > 0) {
			secretPhotolist = new ArrayList<SecretPhoto>();
			for (int i = 0; i < jsonArray5.length(); i++) {
				JSONObject jsonObject = getJSONObject(jsonArray5, i);
				SecretPhoto photo = new SecretPhoto(jsonObject);
				secretPhotolist.add(photo);
			}
		}
		
		callradio = getString(contentJson, "callradio");
		time_price = getInt(contentJson, "time_price");
		age = getInt(contentJson, "age");
		
		// profession is read from the career key.
		profession = getString(contentJson, "career");
		height = getString(contentJson, "height");
		weight = getString(contentJson, "weight");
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
	 * Can return null when the payload carried no private photos, while the other list getters
	 * return an empty list after parse.
	 */
	public ArrayList<SecretPhoto> getSecretPhotolist() {
		return secretPhotolist;
	}
}
