/*
 * Builds a push notice from a JSON string in the constructor, reading the room id, the sender as
 * anchor id, type, head and nickname. The user id comes from UserManager, not from the payload.
 * Fields are assigned in order, so a failure partway leaves the remaining fields at their -1 or
 * empty-string defaults.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.contant.PushConstant;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushModel extends BaseBean implements PushConstant {

	private static final String TAG = "PushModel";

	private static final long serialVersionUID = 1L;

	public int roomID = -1;
	public long userID = -1;
	public long anchorID = -1;
	public String meck = "";
	public String anchorName = "";
	public String head = "";
	public int type = -1;

	public PushModel(String what) {
		try {
			JSONObject o = new JSONObject(what);
			// Example: if senderUid is not numeric, roomID and userID are already set, while
			// anchorID, type, head and anchorName keep their defaults.
			roomID = getInt(o, "rid");
			userID = UserManager.getUserID();
			// A non-numeric senderUid raises NumberFormatException, which the catch below also
			// handles.
			anchorID = Long.parseLong(getString(o, "senderUid"));
			type = getInt(o, "type");
			head = getString(o, "head");
			anchorName = getString(o, "nickname");
		} catch (JSONException e) {
			LogUtils.printStackTrace(e,true);
		} catch (NumberFormatException e) {
			LogUtils.printStackTrace(e,true);
		}

	}

}
