/*
 * Shows the anchor level screen: a grid of level thresholds plus the requested user's current
 * level, progress and remaining points. onCreate registers for events and builds the grid from
 * UserManager's anchor level boundaries. It then requests level info for the uid taken from the
 * intent. The answer arrives as a UserLevelInfo event on the main thread, which either fills the
 * header through setUserInfo or, on failure, triggers the repeat request. The registration is
 * removed in onDestroy.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LevelBean;
import com.eldanex.commerce.bean.LevelBoundary;
import com.eldanex.commerce.bean.LevelInfo;
import com.eldanex.commerce.bean.UserLevelInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.NoScrollGridView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName:: AnchorLevelActivity
 * @Description: 主播等级信息界面
 */
public class AnchorLevelActivity extends LiveBaseFragmentActivity {
    private NoScrollGridView gridView;
    private SimpleDraweeView user_head;
    private TextView user_level;
    private TextView user_gold;
    private TextView user_now_level;
    private TextView user_next_level;
    private ImageView iv_now_level;
    private ImageView iv_next_level;
    private TextView caizhu;
    /**
     * Uid from the launching intent, 0 when the extra is missing; it is reused for the repeat
     * request.
     */
    private long userId = 0;
    private HomeRequest homeRequest;
    private ProgressBar progress;
    /**
     * Set on the first failure and never cleared, so at most one repeat request is made per
     * activity instance.
     */
    private boolean levelInfoRetried = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_level);
        // Registration happens before the request is sent, so the response event cannot arrive
        // while the activity is unsubscribed.
        EventBusManager.getInstance().register(this);
        setTitle(R.string.anchor_level_title);
        initView();
        homeRequest = new HomeRequest();
        userId = getIntent().getLongExtra("Uid",0);
        homeRequest.reqUserLevelInfo(userId,"");
    }

    @Override
    public void onRightBtnClick(View v) {
        ToastUtils.showToast(this,"跳H5页面");
    }

    private void initView(){
        user_head = (SimpleDraweeView)findViewById(R.id.user_head);
        user_level = (TextView)findViewById(R.id.user_level);
        user_gold = (TextView)findViewById(R.id.user_gold);
        user_now_level = (TextView)findViewById(R.id.user_now_level);
        user_next_level = (TextView)findViewById(R.id.user_next_level);

        iv_now_level = (ImageView)findViewById(R.id.iv_now_level);
        iv_next_level = (ImageView)findViewById(R.id.iv_next_level);

        caizhu = (TextView) findViewById(R.id.caizhu);
        progress = (ProgressBar)findViewById(R.id.progress);
        
        gridView = (NoScrollGridView)findViewById(R.id.grid_View);
        gridView.setFocusable(false);
        // The first LevelBean is a header row of column titles, and each boundary then adds one
        // row; every row becomes three cells in the adapter.
        ArrayList<LevelBean> list = new ArrayList<LevelBean>();
        LevelBean levelb = new LevelBean();
        levelb.level = "等级";
        levelb.number = "升级所需数值";
        levelb.attenNum = "关注数量";
        list.add(levelb);
        List<LevelBoundary> anchorLevelBoundarys = UserManager.getInstance().getAnchorLevelBoundarys();
        if(anchorLevelBoundarys!=null) {
            for (int i = 0; i < anchorLevelBoundarys.size(); i++) {
                LevelBoundary levelBoundary = anchorLevelBoundarys.get(i);
                LevelBean levelBean = new LevelBean();
                levelBean.level = levelBoundary.getLevelName();
                levelBean.number = "" + levelBoundary.getBoundaryValue();
                // A fans count of zero or less is shown as a dash instead of a number.
                if (levelBoundary.getFansCount() > 0)
                    levelBean.attenNum = ""+levelBoundary.getFansCount();
                else
                    levelBean.attenNum = "—";
                list.add(levelBean);
            }
        }
        MyAdapter adapter = new MyAdapter(this,list);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Flattens rows into cells. Position p reads row p / 3 and column p % 3, where column 0 is the
     * level, 1 the required value and 2 the follow count. Position 7 is row 2, column 1: the
     * required value of the second boundary.
     */
    public class MyAdapter extends BaseAdapter{
        private ArrayList<LevelBean> levelList = new ArrayList<LevelBean>();
        private Context context;
         public MyAdapter(Context context,ArrayList<LevelBean> levelList){
            this.levelList = levelList;
            this.context = context;
         }

        @Override
        public int getCount() {
            // Three cells per LevelBean, header row included.
            return levelList.size()*3;
        }

        @Override
        public Object getItem(int position) {
            String tv = "";
            if(position%3 == 0){
                tv = levelList.get(position/3).level;
            }else if(position%3 == 1){
                tv = levelList.get(position/3).number;
            }else{
                tv = levelList.get(position/3).attenNum;
            }
            return tv;
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0, and getItemViewType gives every cell the same type 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                // Reuses the holder stored in a recycled view's tag; only new views are inflated
                // and looked up.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView =  LayoutInflater.from(context).inflate(R.layout.grid_view_level_item, null);
                    holder.tv1 = (TextView)convertView.findViewById(R.id.text_View);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder)convertView.getTag();
                }
                if(position%3 == 0){
                    holder.tv1.setText(levelList.get(position/3).level);
                }else if(position%3 == 1){
                    holder.tv1.setText(levelList.get(position/3).number);
                }else{
                    holder.tv1.setText(levelList.get(position/3).attenNum);
                }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        public class ViewHolder{
            TextView tv1;
            TextView tv2;
            TextView tv3;
        }
    }
    private void setUserInfo(LevelInfo info,long LevelBoundary){
        if(info!=null){
            user_level.setText(info.getCurrentLevelName());
            progress.setProgress(info.getupgradeProgress());
            // Remaining points are the next boundary minus the current value, shown as "0" when
            // not positive. A next boundary of 5000 and a current value of 3200 give "1800"; a
            // current value of 5200 gives "0".
            user_gold.setText(String.format(getString(R.string.anchor_level_need_empiric),info.getNextLevelName(),((info.getNextLevelBoundary()-LevelBoundary)>0 ?""+(info.getNextLevelBoundary()-LevelBoundary):"0")));
            iv_now_level.setImageResource(PublicUtils.getAuthorLevel(info.getmCurrentLevel()));
            iv_next_level.setImageResource(PublicUtils.getAuthorLevel(info.getnextLevel()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(UserLevelInfo userInfo){
        if(userInfo.isSuccess()){
            if(!userInfo.headImgMid.isEmpty())
            user_head.setImageURI(userInfo.headImgMid);
            // anchor_grade is parsed as an int. The current upgrade value both selects the level
            // through getAnchorLevel and feeds the remaining-points calculation. headImgMid must
            // be non-null for the isEmpty check.
            setUserInfo(UserManager.getInstance().getAnchorLevel(Integer.parseInt(userInfo.anchor_grade),userInfo.curr_uplevel_value),userInfo.curr_uplevel_value);
        }else{
            // On failure the request is repeated once for the id from the intent.
            if(!levelInfoRetried){
                levelInfoRetried = true;
                homeRequest.reqUserLevelInfo(userId,"");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no further events reach the finishing activity.
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }
}
