/*
 * Parses the room gift list JSON into a flat list of Gift objects. After the base-class parse, it
 * reads super_gift_prefix and super_gift_suffix. When a "list" array is present, it also reads the
 * top-level timestmap, name and id. It then walks each gift type in that array and each gift in
 * the type's own "list", copying fields into giftList.
 */
package com.eldanex.commerce.sdk.ui.room;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.bean.Gift;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomGiftListInfo extends BaseBean {

    private static final String TAG = "GiftList";
    public int id;
    public int cid;
    public int good_id;
    public int base_good_id;
    public String name;
    public String url;
    public int pack;
    public String desc;
    public int is_super;
    public String unit;
    public String timestmap;
    public String leveName;
    public String super_gift_prefix;
    public String super_gift_suffix;
    public String price;
    /**
     * Cleared only when a parse finds a "list" array, so a new parse replaces earlier gifts
     * instead of adding to them.
     */
    public ArrayList<Gift> giftList = new ArrayList<>();
    public RoomGiftListInfo(){
    	
    }
    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        LogUtils.d(TAG, "CLASS GiftList,FUNC parse(),contentJson:" + contentJson);
        super_gift_prefix = getString(contentJson, "super_gift_prefix");
        super_gift_suffix = getString(contentJson, "super_gift_suffix");

		if (contentJson != null) {
			try {
				if (contentJson.has("list")) {
					JSONArray jsonTypeArr = contentJson.getJSONArray("list");
					if (jsonTypeArr != null) {
						timestmap = getString(contentJson, "timestmap");
						// The top-level name goes to leveName, not to name.
						leveName = getString(contentJson, "name");
						id = getInt(contentJson, "id");
						giftList.clear();
						if (jsonTypeArr != null) {
							JSONObject jsonTypeObj, jsonGiftObj;
							JSONArray jsonGiftArr;
							for (int i = 0; i < jsonTypeArr.length(); i++) {
								jsonTypeObj = jsonTypeArr.getJSONObject(i);
								// break ends the outer loop, so gift types after a null entry are
								// not read.
								if(jsonTypeObj == null){
									break;
								}
								// org.json's getJSONArray throws when "list" is missing or not an
								// array, which jumps to the catch below.
								jsonGiftArr = jsonTypeObj.getJSONArray("list");
								if(jsonGiftArr == null){
									break;
								}
								for (int j = 0; j < jsonGiftArr.length(); j++) {
									jsonGiftObj = jsonGiftArr.getJSONObject(j);
									// Read from the type object, so typeName is the name of the
									// enclosing gift type.
									String typeName = getString(jsonTypeObj, "name");
									if(jsonGiftObj != null){
										Gift gift = new Gift();
										gift.typeId = getInt(jsonGiftObj, "cid");
										gift.typeName = typeName;
										gift.giftId = getString(jsonGiftObj, "good_id");
										gift.base_good_id = getString(jsonGiftObj, "base_good_id");
										gift.name = getString(jsonGiftObj, "name");
										gift.giftPrice = getInt(jsonGiftObj, "price");
										gift.pack = getInt(jsonGiftObj, "pack");
										gift.giftDesc = getString(jsonGiftObj, "desc");
										// The display URL and the source URL both come from the
										// same "url" key.
										gift.giftViewSrc = getString(jsonGiftObj, "url");
										gift.giftSrc = getString(jsonGiftObj, "url");
										gift.unit = getString(jsonGiftObj, "unit");
										gift.type = getInt(jsonGiftObj, "type");
										gift.is_super = getInt(jsonGiftObj, "is_super");
										// exp is read only when present; otherwise Gift keeps its
										// own default.
										if(jsonGiftObj.has("exp")){
											gift.exp = getInt(jsonGiftObj, "exp");
										}
										giftList.add(gift);
									}
								}
							}
						}

					}
				}
			} catch (Exception e) {
				// Exceptions are printed, not rethrown, so giftList keeps whatever gifts were
				// added before the failure.
				e.printStackTrace();
			}
		}
    }
}
