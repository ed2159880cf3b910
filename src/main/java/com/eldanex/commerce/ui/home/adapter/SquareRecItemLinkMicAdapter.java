/*
 * Shows up to four link-mic anchors as image tiles and opens the anchor's personal info screen
 * when a tile is tapped. Binding loads a tile image only when its URL differs from the one
 * recorded in the view tag. The click handler packs the status, id and face image URL into a
 * bundle for AnchorPersonalInfoActivity, and starts it only when Utils.isNetworkAvailable reports
 * a connection.
 */
package com.eldanex.commerce.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RecommendLinkMicBean;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;

import java.util.List;

/**
 * Description 广场--推荐界面Item 连麦适配器
 */
public class SquareRecItemLinkMicAdapter extends RecyclerView.Adapter<SquareRecItemLinkMicAdapter
        .RecItemLinkMicViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    private List<RecommendLinkMicBean> mList;

    public SquareRecItemLinkMicAdapter(Context context, List<RecommendLinkMicBean> mList) {
        this.mContext = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecItemLinkMicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecItemLinkMicViewHolder(inflater.inflate(R.layout.item_square_linkmic_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecItemLinkMicViewHolder holder, int position) {
        final RecommendLinkMicBean linkMicBean = mList.get(position);
        // The tag holds the URL last loaded, so rebinding a holder to the same bean does not
        // reload the image.
        String imgTag = (String) holder.itemLogo.getTag();
        if (TextUtils.isEmpty(imgTag) || !imgTag.equals(linkMicBean.getImgurl())) {
            holder.itemLogo.setImageURI(linkMicBean.getImgurl());
            holder.itemLogo.setTag(linkMicBean.getImgurl());
        }

        // Replaced on every bind so the handler captures the bean at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AnchorPersonalInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, Integer.valueOf(linkMicBean
                        .getOnline_status()));
                bundle.putString("anchor_id_key", linkMicBean.guagua_id);
                bundle.putString("room_anchor_url", linkMicBean.face_imgurl);
                bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, Integer.valueOf(linkMicBean
                        .getOnline_status()));
                intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
                // The intent is built before the check but launched only with a connection;
                // otherwise a toast is shown.
                if (Utils.isNetworkAvailable(mContext)) {
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
                }
            }
        });
    }


    /**
     * 最多显示4条数据
     */
    @Override
    public int getItemCount() {
        // Rows are capped at four: 2 beans give 2 rows, 7 beans give 4, and a null list gives 0.
        return mList == null ? 0 : Math.min(mList.size(), 4);
    }

    public class RecItemLinkMicViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView itemLogo;

        public RecItemLinkMicViewHolder(View itemView) {
            super(itemView);
            itemLogo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_linkmic_logo);
        }
    }
}
