/*
 * Turns an income-record response into a page descriptor and a list of IncomeDetialsBean rows,
 * each mapped from JSON by the shared Gson instance. parse first lets the base class read the
 * content, then replaces list with a fresh one, so each call holds only the latest response's
 * rows.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IncomeDetailsListBean extends BaseBean{
	
	public List<IncomeDetialsBean> list;
	public PageBean page;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		list=new ArrayList<IncomeDetialsBean>();
		// Gson maps the "page" object by field name, so curpage and totalpage must match the JSON
		// keys exactly.
		page=GsonUtils.getGson().fromJson(contentJson.optJSONObject("page").toString(), PageBean.class);
		JSONArray jsonArray=null;
		jsonArray=contentJson.optJSONArray("recordlist");
		IncomeDetialsBean incomeDetialsBean=null;
		for(int index=0;index<jsonArray.length();index++){
			incomeDetialsBean=GsonUtils.getGson().fromJson(jsonArray.optJSONObject(index).toString(), IncomeDetialsBean.class);
			list.add(incomeDetialsBean);
		}
	}
	
	
	/**
	 * Gson fills these three fields by name from each "recordlist" element.
	 */
	public class IncomeDetialsBean {
		public String cdate_desc;
		public String in_date;
		public String record_desc;
	}
	
	public class PageBean{
		public int curpage;
		public int totalpage;
	}

}
