/*
 * Shows each TagBean as a button labelled with its name and filled with its own colour. The colour
 * comes from the bean's hex string.
 */
package com.eldanex.commerce.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.TagBean;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

    private static final String TAG = "SearchHistoryAdapter";
    private ArrayList<TagBean> mList;

    public TagAdapter(ArrayList<TagBean> mSearchHistoryList) {
        this.mList = mSearchHistoryList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.li_adapter_tag_item,
                        parent,
                        false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The background must be a GradientDrawable or the cast fails. mutate() gives this button
        // its own copy, so the colour is not shared with other buttons that inflate the same
        // drawable.
        GradientDrawable drawable = (GradientDrawable) holder.tabBtn.getBackground().mutate();
        // tag_rgb is expected without a leading '#'. For example, "ff6600" becomes "#ff6600".
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        drawable.setColor(Color.parseColor("#" + mList.get(position).getTag_rgb()));
        holder.tabBtn.setBackgroundDrawable(drawable);

        holder.tabBtn.setText(mList.get(position).getTag_name());
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Button tabBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            tabBtn = (Button) itemView.findViewById(R.id.li_tab_btn);
        }
    }


}
