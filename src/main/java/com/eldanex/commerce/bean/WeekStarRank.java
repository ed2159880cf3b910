/*
 * Parses week-star ranking rows into WeekStarBean objects. After the base parse, each element of
 * "list" is copied field by field: ids, counts, follow flag, gender, name, image, income total,
 * levels, rank and uid. List order follows the array order, and rank is taken from the JSON, not
 * from the position.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeekStarRank extends BaseBean {
    public ArrayList<WeekStarBean> list = new ArrayList<WeekStarBean>();
    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        // The list is cleared only when "list" exists, so a response without it keeps the earlier
        // rows.
        if(contentJson.has("list")){
            list.clear();
            JSONArray array = contentJson.getJSONArray("list");
            for(int i = 0;i<array.length();i++){
                JSONObject weekStarObj = array.getJSONObject(i);
                WeekStarBean bean = new WeekStarBean();
                bean.baseGoodsId = getLong(weekStarObj,"baseGoodsId");
                // count and funsCount are read as long values, while incomeTotal below is read as
                // a double.
                bean.count = getLong(weekStarObj,"count");
                bean.followed = getBoolean(weekStarObj,"followed");
                bean.funsCount = getLong(weekStarObj,"funsCount");
                bean.gender = getString(weekStarObj,"gender");
                bean.guagua_name = getString(weekStarObj,"guagua_name");
                bean.imgurl = getString(weekStarObj,"imgurl");
                bean.incomeTotal = getDouble(weekStarObj,"incomeTotal");
                bean.level_v3 = getInt(weekStarObj,"level_v3");
                // The rank comes from the payload as given, so it need not match the row's index
                // in the list.
                bean.rank = getInt(weekStarObj,"rank");
                bean.uid=getLong(weekStarObj,"uid");
                bean.user_level = getInt(weekStarObj,"user_level");
                list.add(bean);
            }
        }
    }
    /**
     * An inner non-static class, so an instance needs an enclosing WeekStarRank, which parse
     * supplies.
     */
    public class WeekStarBean extends BaseBean{
       public long baseGoodsId;
       public long count;
       public boolean followed;
       public long funsCount;
       public String gender;
       public String guagua_name;
       public String imgurl;
       public double incomeTotal;
       public int level_v3;
       public int rank;
       public long uid;
       public int user_level;
    }
}
