/*
 * Fills each cell of a bottom grid from a Data item: icon, title, the shared click listener, and
 * the visibility of a first-recharge badge and a red point. updateData repeats the same steps
 * except for the title.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.Data;

import java.util.List;

public class MyBottomGridAdapter extends CommonRecycleAdapter<Data> {
    private CommonViewHolder.onItemCommonClickListener commonClickListener;

    /**
     * Without a listener, commonClickListener stays null, and null is what each cell receives.
     */
    public MyBottomGridAdapter(Context context, List<Data> datas) {
        super(context, datas, R.layout.item_my_bottom_grid_adapter);
    }

    public MyBottomGridAdapter(Context context,
                               List<Data> datas,
                               CommonViewHolder.onItemCommonClickListener commonClickListener){
        super(context, datas, R.layout.item_my_bottom_grid_adapter);
        this.commonClickListener = commonClickListener;
    }

    @Override
    void bindData(CommonViewHolder holder, Data object) {
        holder.setImageResource(R.id.icon, object.getImgResourceId())
                .setText(R.id.name, object.getTitle())
                .setCommonClickListener(commonClickListener);
        // Both branches set the visibility, so each badge reflects only the current object,
        // whatever the view showed before.
        if(object.isFirstPlay()){
            holder.setViewVisibility(R.id.first_recharge_iv, View.VISIBLE);
        }else{
            holder.setViewVisibility(R.id.first_recharge_iv, View.GONE);
        }
        if(object.isDisplayRedPoint()){
            holder.setViewVisibility(R.id.red_point, View.VISIBLE);
        }else{
            holder.setViewVisibility(R.id.red_point, View.GONE);
        }
    }

    /**
     * The title text is left as it is; only the icon, the listener and the two badges are
     * refreshed.
     */
    @Override
    void updateData(CommonViewHolder holder, Data object) {
        holder.setImageResource(R.id.icon, object.getImgResourceId())
         .setCommonClickListener(commonClickListener);
        if(object.isFirstPlay()){
            holder.setViewVisibility(R.id.first_recharge_iv, View.VISIBLE);
        }else{
            holder.setViewVisibility(R.id.first_recharge_iv, View.GONE);
        }
        if(object.isDisplayRedPoint()){
            holder.setViewVisibility(R.id.red_point, View.VISIBLE);
        }else{
            holder.setViewVisibility(R.id.red_point, View.GONE);
        }
    }
}
