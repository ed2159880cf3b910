/*
 * Bottom sheet for picking face effects from a horizontal list, with three tabs that load effect
 * type 2, 3 or 4. The dialog and its inner adapter share mEffects and mPositionSelect. A tab
 * change reloads the list and clears the selection. A tapped item stores its position and calls
 * the registered FaceEffectCheckListener. adapter.setFaceEffect sends the selected entry to the
 * renderer obtained from LiveRoomManager. The delete icon sends EffectNone and clears the
 * selection.
 */
package com.eldanex.one2one.dialog;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.faceunity.fulive.entity.Effect;
import com.faceunity.fulive.entity.EffectEnum;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.ui.BaseDialog;

import java.util.ArrayList;

public class FaceEffectDialog extends BaseDialog {

    private static final String TAG = FaceEffectDialog.class.getSimpleName();
    private final Context context;
    private final RadioGroup rgFaceTitle;
    private final RadioButton rbFaceAr;
    private final ImageView ivDeleteFace;
    private final RadioButton rbFaceChange;
    private final RadioButton rbFaceEmoji;
    private RecyclerView rcl_face_effect;
    private ArrayList<Effect> mEffects;
    /**
     * -1 means nothing is selected; any other value indexes mEffects.
     */
    private int mPositionSelect = -1;
    public final EffectRecyclerAdapter adapter;
    /**
     * Must be set before any item is tapped, because the item click calls it without a null check.
     */
    private FaceEffectCheckListener faceEffectCheckListener;

    public FaceEffectDialog(Context context, int mRoomId) {
        super(context, R.style.giftDialog);

        this.context = context;
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.li_dialog_face_effect);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        // A dim amount of 0 leaves the screen behind the sheet undimmed, while the sheet itself
        // stays fully opaque.
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
        // 2: AR, 3: 换脸, 4: 表情
        mEffects = EffectEnum.getEffectsByEffectType(2);
        rcl_face_effect = findViewById(R.id.rcl_face_effect);
        rcl_face_effect.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new EffectRecyclerAdapter();
        rcl_face_effect.setAdapter(adapter);
        rgFaceTitle = (RadioGroup) findViewById(R.id.rg_face_title);
        rbFaceAr = (RadioButton)findViewById(R.id.rb_face_ar);
        rbFaceChange = (RadioButton)findViewById(R.id.rb_face_change);
        rbFaceEmoji = (RadioButton)findViewById(R.id.rb_face_emoji);
        ivDeleteFace = (ImageView) findViewById(R.id.iv_delete_face);
        ivDeleteFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the empty effect to the renderer, resets the selection to -1 and redraws,
                // so no item keeps the selected background.
                LiveRoomManager.getInstance().getFuREnderer().onEffectSelected(EffectEnum.EffectNone.effect());
                mPositionSelect = -1;
                adapter.notifyDataSetChanged();
                rcl_face_effect.scrollToPosition(0);
            }
        });

        // The AR tab is checked before the listener is attached, so this initial check does not
        // trigger changeFaceList; type 2 was already loaded above.
        rgFaceTitle.check(R.id.rb_face_ar);
        rgFaceTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_face_ar) {
                    changeFaceList(2);
                } else if (checkedId == R.id.rb_face_change) {
                    changeFaceList(3);
                } else if (checkedId == R.id.rb_face_emoji) {
                    changeFaceList(4);
                }
            }
        });
    }

    /**
     * Marks the active tab with text size 12 against 10 for the others; type 3, for example,
     * enlarges only the face-change button. The old selection is dropped because positions differ
     * between lists, then the list reloads and scrolls to the start.
     */
    public void changeFaceList(int effect_type_change_face) {
        rbFaceAr.setTextSize(effect_type_change_face == 2 ? 12 : 10);
        rbFaceChange.setTextSize(effect_type_change_face == 3 ? 12 : 10);
        rbFaceEmoji.setTextSize(effect_type_change_face == 4 ? 12 : 10);

        mPositionSelect = -1;
        mEffects = EffectEnum.getEffectsByEffectType(effect_type_change_face);
        adapter.notifyDataSetChanged();
        rcl_face_effect.scrollToPosition(0);
    }

    public void release(){

    }

    public class EffectRecyclerAdapter extends RecyclerView.Adapter<EffectRecyclerAdapter.HomeRecyclerHolder> {
        public void setFaceEffect() {
            // Requires mPositionSelect to be a valid index; at -1, as after a tab change or clear,
            // get throws.
            final Effect click = mEffects.get(mPositionSelect);
            LiveRoomManager.getInstance().getFuREnderer().onEffectSelected(click);
            notifyDataSetChanged();
        }

        @Override
        public HomeRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HomeRecyclerHolder(LayoutInflater.from(getContext()).inflate(com.faceunity.fulive.R.layout.layout_effect_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(HomeRecyclerHolder holder, final int position) {
            holder.effectImg.setImageResource(mEffects.get(position).resId());
            holder.effectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item that is already selected does nothing. A new position is
                    // stored and reported, but the highlight moves only when the adapter is next
                    // notified, as setFaceEffect does.
                    if(mPositionSelect != position){
                        mPositionSelect = position;
                        faceEffectCheckListener.checkFaceEffect();
                    }
                }
            });
            // Both branches set a background on every bind, because recycled holders keep the
            // previous item's state.
            if(mPositionSelect == position){
                holder.effectImg.setBackgroundResource(com.faceunity.fulive.R.drawable.face_effect_selected);
            } else {
                holder.effectImg.setBackgroundResource(com.faceunity.fulive.R.drawable.face_effect_unselect);
            }
        }

        @Override
        public int getItemCount() {
            return mEffects.size();
        }

        class HomeRecyclerHolder extends RecyclerView.ViewHolder {
            ImageView effectImg;

            public HomeRecyclerHolder(View itemView) {
                super(itemView);
                effectImg = (ImageView) itemView.findViewById(com.faceunity.fulive.R.id.effect_recycler_img);
            }
        }
    }

    @Override
    public void show() {
        // The animation style is set on both show and dismiss, so dialogAnim applies when the
        // window opens and when it closes.
        this.getWindow().setWindowAnimations(R.style.dialogAnim);
        super.show();
    }


    @Override
    public void dismiss() {
        this.getWindow().setWindowAnimations(R.style.dialogAnim);
        super.dismiss();
    }

    public interface FaceEffectCheckListener{
        void checkFaceEffect();
    }

    public void setOnFaceEffectCheckListener(FaceEffectCheckListener listener){
        this.faceEffectCheckListener = listener;
    }
}
