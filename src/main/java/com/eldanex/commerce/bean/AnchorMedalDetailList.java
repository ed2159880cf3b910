/*
 * Parses a medal task response: reward and lighting-time fields come from the data object, and
 * each entry of userTaskList becomes an inner AnchorMedalDetailBean appended to list. A missing
 * userTaskList leaves list as it is.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.utils.ProtocolParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorMedalDetailList extends com.eldanex.commerce.lib.bean.BaseBean {
	public long task_id;
	
	/**任务奖励商品*/
	public String task_award_goodsname;
	
	/**点亮勋章的时间*/
	public long medal_lighting_time;
	
	/**勋章下次点亮时间*/
	public long lighting_surplus_time;
	
	/**任务货品ID*/
	public long task_award_goods_id;
	
	/**勋章*/
	public long task_award_base_goods_id;
	
	/** 任务列表 **/
	public ArrayList<AnchorMedalDetailBean> list = new ArrayList<AnchorMedalDetailList.AnchorMedalDetailBean>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// Everything this class reads sits inside data; org.json getJSONObject throws if data is
		// absent.
		JSONObject dataJsonObject = contentJson.getJSONObject("data");
		task_id = getLong(dataJsonObject, "taskId");
		task_award_goodsname = getString(dataJsonObject, "task_award_goodsname");
		medal_lighting_time = getLong(dataJsonObject, "medal_lighting_time");
		lighting_surplus_time = getLong(dataJsonObject, "lighting_surplus_time");
		// Both goods ids are read with getInt and widened into long fields.
		task_award_goods_id = getInt(dataJsonObject, "task_award_goods_id");
		task_award_base_goods_id = getInt(dataJsonObject, "task_award_base_goods_id");
		JSONArray listArray = ProtocolParser.getArray(dataJsonObject, "userTaskList");
		// A null result from ProtocolParser.getArray skips the loop, leaving list untouched.
		if (listArray != null) {
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject anchorObj = listArray.getJSONObject(i);
				AnchorMedalDetailBean userFace = new AnchorMedalDetailBean(anchorObj);
				// list is created with the instance and only appended to, so a second parse adds
				// the new tasks after the old ones.
				list.add(userFace);
			}
		}
	}
	
	/**
	 * A non-static inner class, so each bean needs an enclosing AnchorMedalDetailList; parse
	 * supplies this implicitly.
	 */
	public class AnchorMedalDetailBean extends com.eldanex.commerce.lib.bean.BaseBean {

		/** 任务名称 **/
		public String task_name;

		/** 是否使用中 **/
		public int is_use;

		/** 任务标准开始时间 **/
		public long user_record_begin;

		/** 任务标准结束时间 **/
		public long user_record_end;

		/** 指标 **/
		public long task_condition_num;

		/** 任务类型 **/
		public int task_type_id;

		/** 关联id **/
		public long task_associate_id;

		/** 任务状态 **/
		public int task_state;

		/** 单位 **/
		public String units;

		public AnchorMedalDetailBean() {};

		/**
		 * Fills every task field from one userTaskList element using the inherited read helpers.
		 */
		public AnchorMedalDetailBean(JSONObject json) throws JSONException {
			this.task_name = getString(json, "task_name");
			this.is_use = getInt(json, "is_use");
			this.user_record_begin = getLong(json, "user_record_begin");
			this.user_record_end = getLong(json, "user_record_end");
			this.task_condition_num = getLong(json, "task_condition_num");
			this.task_type_id = getInt(json, "task_type_id");
			this.task_associate_id = getLong(json, "task_associate_id");
			this.task_state = getInt(json, "task_state");
			this.units = getString(json, "units");
		}

	}
}
