/*
 * Parses a response that maps keys to user detail records into a list of UserDetailInfo. resolve
 * checks retcode first: a retcode of 0, or of 1 with a result object present, sends the result
 * object to parse; any other retcode, or a nonzero one with no result, records an ErrorObject
 * instead. parse walks each key of the infos object and fills in userId, nickname and a small head
 * image, using a default face URL when that image is empty.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import com.eldanex.commerce.bean.BaseBean;
import com.eldanex.commerce.lib.eventbus.subscriber.http.ErrorObject;
import com.eldanex.commerce.lib.utils.ProtocolParser;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class UserDetailInfoList extends BaseBean {
	/**
	 * Starts empty and parse only appends to it, so parsing twice adds up entries unless the list
	 * is replaced through the setter.
	 */
	private ArrayList<UserDetailInfo> userDetailInfos = new ArrayList<UserDetailInfo>();

	public UserDetailInfoList() {
	}


	@Override
	public void parse(JSONObject contentJson) throws Exception {
		// Entries are added in the order JSONObject.keys yields them, which need not match the
		// order in the source text; the keys themselves are discarded.
		JSONObject json = contentJson.getJSONObject("infos");
		Iterator<String> it = json.keys();
		while(it.hasNext()) {
			String key = it.next();

			JSONObject jsonObject= json.getJSONObject(key);
			if(jsonObject != null){
				UserDetailInfo userDetailInfo = new UserDetailInfo();
				userDetailInfo.setUserId(getString(jsonObject, "userId"));
				userDetailInfo.setNickname(getString(jsonObject, "nickname"));
				String headImgSmall = getString(jsonObject, "headImgSmall");

				// Fall back to the default avatar when no head image is given
				if("".equals(headImgSmall)) {
					userDetailInfo.setHeadImgSmall(PublicUtils.getDefFaceURL(userDetailInfo.getUserId()));
				}else{
					userDetailInfo.setHeadImgSmall(headImgSmall);
				}
				userDetailInfos.add(userDetailInfo);
			}
		}
	}


	@Override
	protected void resolve(JSONObject result) throws Exception{
		int retcode = ProtocolParser.getJsonInt(result, "retcode");
		if(retcode !=0 ) {
			// Example: retcode 1 with a result present is handled like success; retcode 1 without
			// a result, or retcode 2, goes to getDataFailed.
			if (!result.has("result")) {
				getDataFailed(result, retcode);
			} else if(retcode == 1){
				parse(ProtocolParser.getJsonObj(result, "result"));
			} else {
				getDataFailed(result, retcode);
			}
		}else{
			parse(ProtocolParser.getJsonObj(result, "result"));
		}


	}

	private void getDataFailed(JSONObject result, int state) {

		// Only the code is passed on: the message is left empty and the result body is not read.
		setErrorObject(ErrorObject.build(state, ""));
	}

	public ArrayList<UserDetailInfo> getUserDetailInfos() {
		return userDetailInfos;
	}

	public void setUserDetailInfos(ArrayList<UserDetailInfo> userDetailInfos) {
		this.userDetailInfos = userDetailInfos;
	}
}
