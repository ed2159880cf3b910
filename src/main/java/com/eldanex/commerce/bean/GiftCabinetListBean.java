/*
 * Parses the response into a fresh list of GiftCabinetInfo, one per element of the list array.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftCabinetListBean extends BaseBean {

	 private ArrayList<GiftCabinetInfo> cabinetInfoArrayList;
	 
	 
	 public ArrayList<GiftCabinetInfo> getCabinetInfoArrayList() {
		return cabinetInfoArrayList;
	}

	public void setCabinetInfoArrayList(ArrayList<GiftCabinetInfo> cabinetInfoArrayList) {
		this.cabinetInfoArrayList = cabinetInfoArrayList;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		
        cabinetInfoArrayList = new ArrayList<GiftCabinetInfo>();
        
	    // getJSONArray throws if list is missing or not an array, so parse fails and the list is
	    // left empty.
	    JSONArray cabinetJsonArray = contentJson.getJSONArray("list");
	    for(int i = 0 ; i < cabinetJsonArray.length() ; i++){
	    	
	    	// Each of the five keys is read with a strict getter, so one missing or mistyped key
	    	// throws, leaving the list holding only earlier elements.
	    	JSONObject cabinetJsonObject = cabinetJsonArray.getJSONObject(i);
	    	GiftCabinetInfo giftCabinetInfo = new GiftCabinetInfo();
	    	giftCabinetInfo.setRecv_user_id(cabinetJsonObject.getLong("recv_user_id"));
	    	giftCabinetInfo.setGoods_id(cabinetJsonObject.getLong("goods_id"));
	    	giftCabinetInfo.setGoods_count(cabinetJsonObject.getLong("goods_count"));
	    	giftCabinetInfo.setGoods_name(cabinetJsonObject.getString("goods_name"));
	    	giftCabinetInfo.setFile_url(cabinetJsonObject.getString("file_url"));
	    	
	    	cabinetInfoArrayList.add(giftCabinetInfo);
	    		  	
	    }       
	}

}
