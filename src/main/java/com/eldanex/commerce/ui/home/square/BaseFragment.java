/*
 * Base for fragments that share one page-switch listener held in a static field.
 * setSwitchCurrentPagerListener stores the listener and setSwitchCurrentItem forwards a position
 * to it. onDestroy clears it only when the fragment being destroyed registered the listener still
 * in place.
 */
package com.eldanex.commerce.ui.home.square;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.commerce.lib.utils.Utils;

public class BaseFragment extends Fragment{

    public static final String BaseTAG = "BaseFragment";

    /**
     * Shared by every BaseFragment instance, so the most recent registration replaces any earlier
     * one.
     */
    private static OnSwitchCurrentPagerListener switchCurrentItem;

    private Activity mActivity;

    private OnSwitchCurrentPagerListener registeredListener;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public void onDestroy() {
        // Comparing against registeredListener stops a fragment from clearing a listener that a
        // different fragment registered after it.
        if (registeredListener != null && switchCurrentItem == registeredListener) {
            switchCurrentItem = null;
        }
        registeredListener = null;
        super.onDestroy();
    }

    /**
     * Falls back to getActivity() when called before onCreate has cached the activity.
     */
    public Activity getMActivity() {
        if (null == mActivity){
            return getActivity();
        }else {
            return mActivity;
        }
    }

    public <T extends View> T findView(View view,int resId) {
       return view.findViewById(resId);
    }


    public void setSwitchCurrentItem(int position) {
        if (switchCurrentItem != null){
            switchCurrentItem.switchCurrentItem(position);
        }
    }

    public void setSwitchCurrentPagerListener(OnSwitchCurrentPagerListener switchCurrentPagerListener){
        switchCurrentItem = switchCurrentPagerListener;
        registeredListener = switchCurrentPagerListener;
    }


    static class StageDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);

            // The values are halved dp: 3.5dp left, 6dp top, 2.5dp right and no bottom gap.
            outRect.set(Utils.dip2px(parent.getContext(), 7f / 2), Utils.dip2px(parent.getContext(), 12f / 2), Utils.dip2px(parent.getContext(), 5f / 2), 0);
        }
    }


    public interface OnSwitchCurrentPagerListener{
        void switchCurrentItem(int position);
    }
}
