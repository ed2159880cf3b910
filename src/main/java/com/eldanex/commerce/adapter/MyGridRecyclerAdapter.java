/*
 * Backs a photo grid of at most four cells that can be reordered by drag and removed by swipe
 * through MyItemTouchCallback. Each PhotoBean cell shows either its image with an operate icon (an
 * upload icon on the first cell, a delete icon on the others) or a default upload placeholder
 * under a cover overlay. Uncommitted entries also tint the cover. Taps on the image or the icon go
 * to the OnItemClickListener with the holder's current position. onMove and onSwiped keep results
 * and photoPidBeanList aligned by index, and the pid list may be shorter.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.PhotoBean;
import com.eldanex.commerce.bean.PhotoPidBean;
import com.eldanex.commerce.ui.personal.MyItemTouchCallback;

import java.util.Collections;
import java.util.List;

public class MyGridRecyclerAdapter extends RecyclerView.Adapter<MyGridRecyclerAdapter.MyViewHolder> implements MyItemTouchCallback.ItemTouchAdapter{
    private List<PhotoBean> results;
    private OnItemClickListener onItemClickListener;
    private DeleteBtnListener deleteBtnListener;
    /**
     * Assigned in onCreateViewHolder and read by the MyViewHolder constructor, so it must be set
     * before any holder is created.
     */
    private Context context;
    /**
     * Layout resource id inflated for every cell.
     */
    private int src;
    /**
     * Runs parallel to results by index; the reorders and removals below are applied to both
     * lists.
     */
    private List<PhotoPidBean> photoPidBeanList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDeleteBtnListener(DeleteBtnListener deleteBtnListener) {
        this.deleteBtnListener = deleteBtnListener;
    }

    public MyGridRecyclerAdapter(int src, List<PhotoBean> r, List<PhotoPidBean> photoPidBeanList) {
        results = r;
        this.src = src;
        this.photoPidBeanList = photoPidBeanList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public SimpleDraweeView imageView;
        public ImageView operateIv;
        public LinearLayout coverLinearlayout;

        public MyViewHolder(View view) {
            super(view);

            //计算控件宽高
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Cell height is a quarter of the screen width, e.g. a 1080 px wide screen gives 270
            // px cells.
            layoutParams.height = width/4;
            view.setLayoutParams(layoutParams);

            textView = (TextView) view.findViewById(R.id.item_text);
            imageView = (SimpleDraweeView) view.findViewById(R.id.item_img);
            operateIv = (ImageView) view.findViewById(R.id.operate_iv);
            coverLinearlayout = (LinearLayout) view.findViewById(R.id.cover_linearlayout);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must run before new MyViewHolder, whose constructor uses context to reach WindowManager.
        context = parent.getContext();
        View itemView =  LayoutInflater.from(parent.getContext()).inflate(src, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A null list or null entry returns early, leaving the recycled holder showing whatever it
        // last displayed.
        if(results == null || results.get(position) == null) {
            return;
        }
        // Committed entries use their guagua id as the label and keep the pid as the image tag;
        // without an image URL they revert to the upload placeholder and cover.
        if(results.get(position).isCommit()){
            holder.textView.setText(results.get(position).getGuagua_id());
            if(!TextUtils.isEmpty(results.get(position).getImgurl())){
                holder.coverLinearlayout.setVisibility(View.GONE);
                if(position == 0){
                    holder.operateIv.setBackgroundResource(R.drawable.upload_img_icon);
                }else{
                    holder.operateIv.setBackgroundResource(R.drawable.delete_img);
                }
                holder.operateIv.setVisibility(View.VISIBLE);
                holder.imageView.setImageURI(Uri.parse(results.get(position).getImgurl()));
                holder.imageView.setTag(results.get(position).getPid());
            }else{
                holder.imageView.setImageResource(R.drawable.anchor_certification_upload_default);
                holder.operateIv.setVisibility(View.GONE);
                holder.textView.setText("上传照片");
                holder.coverLinearlayout.setVisibility(View.VISIBLE);
            }
        }else{
            // Uncommitted entries get a tinted cover: a reddish one with the poster-required label
            // on the first cell, and dark overlays that alternate by even or odd position on the
            // others.
            if(position==0) {
                holder.coverLinearlayout.setBackgroundColor(Color.parseColor("#7FFF3300"));
                holder.textView.setText("海报必须上传 ");
            }else {
                if(position % 2 == 0) {
                    holder.coverLinearlayout.setBackgroundColor(Color.parseColor("#BF000000"));
                }else {
                    holder.coverLinearlayout.setBackgroundColor(Color.parseColor("#99000000"));
                }
                holder.textView.setText("上传照片");
            }
            if(TextUtils.isEmpty(results.get(position).getImgurl())){
                holder.imageView.setImageResource(R.drawable.anchor_certification_upload_default);
                holder.operateIv.setVisibility(View.GONE);
                holder.coverLinearlayout.setVisibility(View.VISIBLE);
            }else{
                if(position == 0){
                    holder.operateIv.setBackgroundResource(R.drawable.upload_img_icon);
                }else{
                    holder.operateIv.setBackgroundResource(R.drawable.delete_img);
                }
                holder.imageView.setImageURI(Uri.parse(results.get(position).getImgurl()));
                holder.operateIv.setVisibility(View.VISIBLE);
                holder.coverLinearlayout.setVisibility(View.GONE);
            }
        }
        // Listeners are reattached on every bind and report getLayoutPosition, so a cell moved by
        // drag reports where it is now rather than the position it was bound at.
        holder.operateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, holder.getLayoutPosition());
                }

            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, holder.getLayoutPosition());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the grid at four cells, e.g. six photos still show only the first four.
        return results.size()<=4?results.size():4;
    }

    public interface OnItemClickListener{
        public void onItemClick(MyViewHolder holder,int position);
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // A position equal to results.size() lies past the last item, so the move is ignored.
        if(fromPosition==results.size()||toPosition==results.size()) return;
        // The item moves through adjacent swaps so the items between shift by one; moving 0 to 2
        // swaps (0,1) then (1,2), leaving the original item at 2.
        if(fromPosition < toPosition) {
            for(int i = fromPosition; i < toPosition; i++) {
                Collections.swap(results, i, i+1);
                // Pids are swapped only while both indices fall inside the pid list; with four
                // results and two pids, moving 0 to 2 swaps pids only at i=0.
                if(i<photoPidBeanList.size()-1&&i+1<photoPidBeanList.size()){
                    Collections.swap(photoPidBeanList, i, i+1);
                }
            }
        } else {
            for(int i = fromPosition; i > toPosition; i--) {
                Collections.swap(results, i, i-1);
                // The same bound applies going backwards: i and i-1 are both valid when i is below
                // the pid list size.
                if(i<=photoPidBeanList.size()-1) {
                    Collections.swap(photoPidBeanList, i, i - 1);
                }
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {
        // Removes the same index from both lists, so photoPidBeanList must also hold that index.
        results.remove(position);
        photoPidBeanList.remove(position);
        notifyItemRemoved(position);
    }

    public interface DeleteBtnListener{
        public void deleteBtnClick(int position);
    }

}
