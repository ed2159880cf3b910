/*
 * Lists rated users, each with an avatar, a nickname and up to three coloured tag buttons. The
 * buttons already exist inside a RelativeLayout in the row layout. Every bind first hides all of
 * them, then shows and styles one button for each of the first tags, so a recycled row never keeps
 * tags from an earlier user. The Context for dip-to-pixel conversion is taken from the parent when
 * a holder is created.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.TagBean;
import com.eldanex.commerce.bean.UserRatingItemBean;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;

import java.util.ArrayList;

public class UserRatingAdapter extends RecyclerView.Adapter<UserRatingAdapter.ViewHolder> {
    private ArrayList<UserRatingItemBean> mList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private static final String TAG = "UserRatingAdapter";
    private MyLinearLayoutManager mLayoutManager;
    private TagAdapter tagAdapter;

    public interface OnItemClickListener {
        void onSearchHistoryItemClick(String userId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public UserRatingAdapter(ArrayList<UserRatingItemBean> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved here because the constructor takes no Context; showTag needs it for dip2px.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.li_user_rating_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.sdvUserHead.setImageURI(Uri.parse(mList.get(position).getUrl()));
        holder.userNicknameTv.setText(mList.get(position).getGuagua_name());
        // Clearing must come before showTag. Otherwise a row that showed three tags before would
        // keep its extra buttons when bound to a user with fewer tags.
        clearData(holder.userRatingTabRel);
        showTag(mList.get(position).getTagList(), holder.userRatingTabRel);
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SimpleDraweeView sdvUserHead;
        public TextView userNicknameTv;
        public RelativeLayout userRatingTabRel;

        public ViewHolder(View itemView) {
            super(itemView);
            this.sdvUserHead = (SimpleDraweeView) itemView.findViewById(R.id.sdv_user_head);
            this.userNicknameTv = (TextView) itemView.findViewById(R.id.user_nickname_tv);
            this.userRatingTabRel = (RelativeLayout) itemView.findViewById(R.id.user_impr_tab_rel);
        }

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj instanceof String) {
                mOnItemClickListener.onSearchHistoryItemClick((String) obj);
            }
        }
    }

    /**
     * Every child is cast to Button. INVISIBLE keeps each button's size, so siblings laid out
     * relative to it stay where they are.
     */
    private void clearData(RelativeLayout tabParentLayout) {
        for (int i = 0; i < tabParentLayout.getChildCount(); i++) {
            Button tabBtn = (Button) tabParentLayout.getChildAt(i);
            tabBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tags beyond the third, or beyond the number of child buttons, are skipped. For example, five
     * tags with two buttons shows only tags 0 and 1.
     */
    private void showTag(ArrayList<TagBean> tabList, RelativeLayout tabParentLayout) {
        if (tabList != null && tabList.size() > 0) {/**设置标签颜色及标签文字内容**/
            for (int j = 0; j < tabList.size(); j++) {
                if (j < 3) {/**只显示前三个标签**/
                    if (tabParentLayout != null && tabParentLayout.getChildCount() > j) {
                        Button tabBtn = (Button) tabParentLayout.getChildAt(j);
                        tabBtn.setVisibility(View.VISIBLE);
                        // mutate() gives this button its own drawable state, so setting the colour
                        // does not tint other buttons that share the same background resource.
                        GradientDrawable myGrad = (GradientDrawable) tabBtn.getBackground().mutate();
                        if (!TextUtils.isEmpty(tabList.get(j).getTag_rgb())) {
                            tabBtn.setPadding(Utils.dip2px(context, 11), 0, Utils.dip2px(context, 11), 0);
                            // tag_rgb is stored without a leading '#', which is added here; for
                            // example "ff6600" becomes "#ff6600". An empty value leaves the
                            // background colour and padding unchanged.
                            myGrad.setColor(Color.parseColor("#" + tabList.get(j).getTag_rgb()));/**根据标签颜色值设置背景颜色**/
                            tabBtn.setBackgroundDrawable(myGrad);
                            tabBtn.setVisibility(View.VISIBLE);
                        }
                        // An empty name leaves whatever text the recycled button last held.
                        if (!TextUtils.isEmpty(tabList.get(j).getTag_name())) {
                            tabBtn.setText(tabList.get(j).getTag_name());
                        }
                    }
                }
            }
        }
    }
}
