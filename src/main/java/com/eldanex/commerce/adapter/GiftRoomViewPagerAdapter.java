/*
 * Pages a list of gift groups in a ViewPager, one RecyclerView grid per GiftListResetBean.
 * setGiftMap builds all page views up front. Each time the pager instantiates a page,
 * instantiateItem attaches a new GiftRecyclerAdapter to it and wires its click callback to the
 * dialog's GiftSelectListener and to GiftRecyclerAdapter.setSelectedItem. cancleSelectGift
 * deselects the cell held in the static lastSelectedHolder.
 */
package com.eldanex.commerce.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.commerce.bean.GiftListResetBean;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.ui.room.RoomGiftDialog;

import java.util.ArrayList;
import java.util.List;

public class GiftRoomViewPagerAdapter extends PagerAdapter{
 
    private Activity mContext;
    private ArrayList<RecyclerView> pagerViews = new ArrayList<RecyclerView>();
    private List<GiftListResetBean> dataSource = new ArrayList<GiftListResetBean>();
    private GridLayoutManager mGridLayoutManager;
    public GiftRoomViewPagerAdapter(Activity context,RoomGiftDialog.GiftSelectListener giftSelectListener) {
        super();
        this.mContext = context;
        this.giftSelectListener=giftSelectListener;
    }
    private RoomGiftDialog.GiftSelectListener giftSelectListener;
    /**
     * 设置礼物列表
     * @param giftMap
     */
    public void setGiftMap(List<GiftListResetBean> giftMap) {
        // pagerViews is rebuilt from scratch; for a null or empty list createView returns early
        // and skips notifyDataSetChanged.
        this.dataSource = giftMap;
        pagerViews.clear();
        createView();
    }
    private void createView()
    {
        if(dataSource==null||dataSource.size()==0)return;
        for (int i = 0; i < dataSource.size(); i++) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            // Ten spans, with every item taking two, give five cells per row.
            mGridLayoutManager = new GridLayoutManager(mContext, 10);
            mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
            recyclerView.setLayoutManager(mGridLayoutManager);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                    // Each cell gets 1 dp of space on the left and 2 dp on the right, converted to
                    // pixels.
                    outRect.set(Utils.dip2px(mContext, 1), 0,
                            Utils.dip2px(mContext, 2), 0);
                }
            });
            pagerViews.add(recyclerView);
        }
        notifyDataSetChanged();
    }
    public int getCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-instantiate every page on
        // notifyDataSetChanged, so a new gift list replaces the old pages.
        return POSITION_NONE;
    }
    
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }  
    @Override
    public Object instantiateItem(View container, int position) {
        // With no pages built, null is returned and nothing is added.
        if (pagerViews.size() == 0)return null;
        try {
            // A new adapter is bound each time a page is instantiated. Any exception from binding
            // or adding is caught, and the page view is still returned.
            setData(position);
            ((ViewPager) container).addView(pagerViews.get(position));
        } catch (Exception e) {
        }
 
        return pagerViews.get(position);
    }    
    @Override  
    public void destroyItem(View container, int position, Object object) {
        if(pagerViews.size()==0)return;
        ((ViewPager) container).removeView((View) object);  
    }
    public void setData(int position)
    {
    	 RecyclerView recyclerView=pagerViews.get(position);
    	 GiftRecyclerAdapter mGiftAdapter = new GiftRecyclerAdapter(mContext);
    	 recyclerView.setAdapter(mGiftAdapter);
    	 mGiftAdapter.setGifts(dataSource.get(position).dataSource);
    	 mGiftAdapter.setOnGiftClickCallBack(new GiftRecyclerAdapter.OnGiftClickCallBack() {

 			@Override
 			public void onGiftClick(Gift gift, View v) {
 				GiftRecyclerAdapter.GiftViewHolder tag = (GiftRecyclerAdapter.GiftViewHolder) v.getTag();

 				// 如果有礼物选择监听，则调用onItemSelect方法
 				if (giftSelectListener != null)
 					giftSelectListener.onItemSelect(gift);

 				// The dialog's listener hears of the gift first; then the highlight moves to the
 				// clicked cell.
 				GiftRecyclerAdapter.setSelectedItem(v);
 			}
 		});
    	 mGiftAdapter.notifyDataSetChanged();
    }
    //清除所有选择  
    public  void cancleSelectGift()
    {
    	
    	
    	// Each page that has an adapter runs cancleSelect on the same lastSelectedHolder view, and
    	// the holder stays stored afterwards.
    	for(int i = 0; i < pagerViews.size(); i++){
    			
    		RecyclerView view=pagerViews.get(i);
    		
    		GiftRecyclerAdapter mGiftAdapter = (GiftRecyclerAdapter) view.getAdapter();
   			if(mGiftAdapter != null){
   				if(GiftRecyclerAdapter.lastSelectedHolder!=null)
   				GiftRecyclerAdapter.cancleSelect(GiftRecyclerAdapter.lastSelectedHolder.itemView);
   			}
    		
    		
    	}
    } 
}
