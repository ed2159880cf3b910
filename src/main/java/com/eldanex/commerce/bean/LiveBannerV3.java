/*
 * Parses a banner list response into BannerInfo records. For each "list" element it reads eleven
 * string fields: nine through getString, which throws on a missing key; liveroom_image_url through
 * optString; and extrainfo only when present. Entries whose cate_view_type is neither "0" nor "2"
 * are dropped. BannerInfo keeps the first eight values final, while the room image, extra info,
 * rank and rankdata stay mutable, and parse never sets rankdata.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveBannerV3 extends com.eldanex.commerce.lib.bean.BaseBean {

    private List<BannerInfo> datalist = new ArrayList<LiveBannerV3.BannerInfo>();

    public List<BannerInfo> getDatalist() {
        return datalist;
    }

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // getJSONArray throws when "list" is missing, so an absent list makes parse fail rather
        // than produce an empty list.
        JSONArray array = contentJson.getJSONArray("list");
        final int lenght = array.length();
        for (int i = 0; i < lenght; i++) {
            JSONObject json = array.getJSONObject(i);
            String cate_view_type = json.getString("cate_view_type");//分类状态
            String game_type = json.getString("game_type");//游戏分类类型
            String title = json.getString("title");//大标题
            String desc = json.getString("desc");//小标题
            String activity_id = json.getString("activity_id");
            String act_type = json.getString("act_type");
            String img = json.getString("img");//banner图片
            String type = json.getString("type");
            String act_rank=json.getString("act_rank");
            // optString does not throw when this key is missing, unlike the getString calls above.
            String liveroom_image_url = json.optString("liveroom_image_url");
            String extraInfo =null;
            // extraInfo stays null when the key is absent.
            if (json.has("extrainfo"))
                extraInfo = json.getString("extrainfo");
            // 只保留分类状态为 0 或 2 的条目
            if(cate_view_type.equals("0")||cate_view_type.equals("2")){
            	BannerInfo info = new BannerInfo(cate_view_type,game_type,title,desc,activity_id,act_type,img,type,liveroom_image_url,extraInfo,act_rank);
                datalist.add(info);
            }
        }
        
    }

    public static class BannerInfo{
    	public final String cate_view_type;
    	public final String game_type;
    	public final String title;
    	public final String desc;
    	public final String activity_id;
    	public final String act_type;
    	public final String img;
    	public final String type;
    	public String liveroom_image_url;
    	public String extraInfo;
    	public String act_rank;
    	/**
    	 * Not taken by the constructor; only setRankdata assigns it.
    	 */
    	private String rankdata;

		public BannerInfo(String cate_view_type, String game_type,String title,String desc,String activity_id,
				String act_type,String img,String type,String liveroom_image_url,String extraInfo,String act_rank) {
    		this.cate_view_type = cate_view_type;
    		this.game_type=game_type;
    		this.title = title;
    		this.desc=desc;
    		this.activity_id=activity_id;
    		this.act_type=act_type;
    		this.img=img;
    		this.type=type;
    		this.liveroom_image_url = liveroom_image_url;
    		this.extraInfo = extraInfo;
    		this.act_rank=act_rank;
		}

		public String getRankdata() {
			return rankdata;
		}

		public void setRankdata(String rankdata) {
			this.rankdata = rankdata;
		}
    }


}
