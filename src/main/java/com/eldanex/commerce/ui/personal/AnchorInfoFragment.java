/*
 * Fills an anchor profile view and two rows of tag buttons from an AnchorInfoTabBean. updateView
 * writes to views found in onCreateView, so it must be called after the view exists. Up to three
 * self-impression tags and three user-impression tags are drawn into buttons that already exist in
 * two RelativeLayouts. Clicking the user-impression row or link_img1 opens LabelUserImprActvity
 * with the full user-impression list from the last bean shown.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.UserRatingAdapter;
import com.eldanex.commerce.bean.TagBean;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.ui.LiveBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * @ClassName:: AnchorInfoFragment
 * @Description: 主播基本资料
 */
public class AnchorInfoFragment extends LiveBaseFragment implements UserRatingAdapter.OnItemClickListener,View.OnClickListener {

    public static final String ANCHOR_IFNO="anchor_info";

    private TextView signatureTv,priceTv;
    private TextView ageTv,tallTv,weightTv,callRatioTv,starTv,cityTv,anchorIdTv;
    private RelativeLayout selfImprTabRel,userImrTabRel;

    protected static final String ARG_HEADER_LAYOUT = "ARG_HEADER_LAYOUT";
    protected static final String ARG_IS_SHORT = "ARG_IS_SHORT";
    protected static final String ARG_IS_RECYCLER_VIEW = "ARG_IS_RECYCLER_VIEW";


    /**
     * Holds at most the first three user impressions of the current bean, in reverse order, for
     * display.
     */
    private ArrayList<TagBean> userImprList = new ArrayList<>();
    private AnchorInfoTabBean currentAnchorInfo;

    /**
     * Set in onAttach by casting the context, so the host must be an Activity; it is used for dp
     * conversion and to start the impressions screen.
     */
    private Activity activity;
    public static AnchorInfoFragment newInstance() {
        AnchorInfoFragment basicInformationFragment = new AnchorInfoFragment();
        return basicInformationFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity=(Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.anchor_info_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        signatureTv=(TextView)view.findViewById(R.id.signature_tv);
        priceTv=(TextView)view.findViewById(R.id.price_tv);
        ageTv=(TextView)view.findViewById(R.id.age_tv);
        tallTv=(TextView)view.findViewById(R.id.tall_tv);
        weightTv=(TextView)view.findViewById(R.id.weight_tv);
        callRatioTv=(TextView)view.findViewById(R.id.call_ratio_tv);
        starTv=(TextView)view.findViewById(R.id.star_tv);
        cityTv=(TextView)view.findViewById(R.id.city_tv);
        anchorIdTv=(TextView)view.findViewById(R.id.anchor_id_tv);
        selfImprTabRel=(RelativeLayout)view.findViewById(R.id.self_impr_tab_rel);
        userImrTabRel=(RelativeLayout)view.findViewById(R.id.user_impr_tab_rel);
        // Only the user-impression row gets a listener; the self-impression row does not respond
        // to clicks.
        userImrTabRel.setOnClickListener(this);

        view.findViewById(R.id.link_img1).setOnClickListener(this);

    }

    public void updateView(AnchorInfoTabBean anchorInfoTabBean) {
        // A null bean is ignored and the views keep what they showed before.
        if(anchorInfoTabBean!=null){
            currentAnchorInfo=anchorInfoTabBean;
            signatureTv.setText(anchorInfoTabBean.getSignature());
            // The price is formatted with %d, so 30 gives "30币/分".
            priceTv.setText(String.format(Locale.getDefault(),"%d币/分",anchorInfoTabBean.getTime_price()));

            showTag(anchorInfoTabBean.getSelfImprList(),selfImprTabRel,false);
            userImprList.clear();
            // Copies up to three entries and then reverses them, so [A, B, C, D] becomes [C, B,
            // A]. A null list leaves this list empty.
            for(int i=0;anchorInfoTabBean.getUserImprList()!=null&&i<3&&i<anchorInfoTabBean.getUserImprList().size();i++){
                userImprList.add(anchorInfoTabBean.getUserImprList().get(i));
            }
            Collections.reverse(userImprList);
            showTag(userImprList,userImrTabRel,true);


            // Fields guarded by isEmpty keep their previous or layout text when the bean has no
            // value, while age, star sign and id are always overwritten.
            if(!TextUtils.isEmpty(anchorInfoTabBean.getCallradio())){
                callRatioTv.setText(anchorInfoTabBean.getCallradio());
            }
            ageTv.setText(""+anchorInfoTabBean.getAge());
            if(!TextUtils.isEmpty(anchorInfoTabBean.getHeight())){
                tallTv.setText(String.format(Locale.getDefault(),"%scm",anchorInfoTabBean.getHeight()));
            }
            if(!TextUtils.isEmpty(anchorInfoTabBean.getWeight())){
                weightTv.setText(String.format(Locale.getDefault(),"%skg",anchorInfoTabBean.getWeight()));
            }

            starTv.setText(getConstellation(anchorInfoTabBean.getMonth(),anchorInfoTabBean.getDay()));
            if(!TextUtils.isEmpty(anchorInfoTabBean.getCity())){
                cityTv.setText(anchorInfoTabBean.getCity());
            }
            anchorIdTv.setText(anchorInfoTabBean.getGuaguaId());



        }
    }

    /**
     * Tag i is drawn into child i+1, so child 0 is never treated as a tag button. Tags past three
     * or past the existing children are skipped, and buttons with no matching tag are left as they
     * were.
     */
    private void showTag(ArrayList<TagBean> tabList,RelativeLayout tabParentLayout,boolean isDisplayNume){
        if(tabList!=null&&tabList.size()>0&&tabParentLayout!=null){
            for(int i=0;i<tabList.size()&&i<3;i++){
                if(tabParentLayout!=null&&tabParentLayout.getChildCount()>i+1){
                    Button tabBtn=(Button) tabParentLayout.getChildAt(i+1);
                    // mutate() gives this button its own drawable state, so recolouring it does
                    // not change other views that share the background. The background must be a
                    // GradientDrawable for the cast to succeed.
                    GradientDrawable drawable=(GradientDrawable) tabBtn.getBackground().mutate();
                    // The colour is stored without '#', so "FF6600" is parsed as "#FF6600". The
                    // button is made visible only when a colour is present.
                    if(!TextUtils.isEmpty(tabList.get(i).getTag_rgb())){
                        drawable.setColor(Color.parseColor("#"+tabList.get(i).getTag_rgb()));
                        tabBtn.setPadding(Utils.dip2px(activity,8.0F), 0, Utils.dip2px(activity,8.0F), 0);
                        tabBtn.setVisibility(View.VISIBLE);
                    }
                    tabBtn.setBackgroundDrawable(drawable);

                    if(!TextUtils.isEmpty(tabList.get(i).getTag_name())){
                        // With isDisplayNume the count is appended directly, so name "X" and count
                        // 12 give "X12".
                        if(isDisplayNume){
                            tabBtn.setText(tabList.get(i).getTag_name()+tabList.get(i).getTag_num());
                        }else {
                            tabBtn.setText(tabList.get(i).getTag_name());
                        }
                    }

                }

            }

        }
    }

    @Override
    public void onSearchHistoryItemClick(String key) {

    }

    @Override
    public void onClick(View view) {
        if((view.getId()==R.id.user_impr_tab_rel||view.getId()==R.id.link_img1)&& currentAnchorInfo !=null&& currentAnchorInfo.getUserImprList()!=null){
            Intent intent=new Intent(activity,LabelUserImprActvity.class);
            Bundle bundle=new Bundle();
            // Passes the bean's complete user-impression list, not only the three shown here.
            bundle.putSerializable(LabelUserImprActvity.USER_IMPR_LIST, currentAnchorInfo.getUserImprList());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Cut-off day per month: a day before dayArr[month - 1] belongs to the sign at index month -
     * 1, and any later day belongs to the sign at index month.
     */
    private static final int[] dayArr = new int[] { 20, 19, 21, 20, 21, 22,23, 23, 23, 24, 23, 22 };
    /**
     * Thirteen entries whose first and last names are the same, so December dates from the cut-off
     * onward map to index 12.
     */
    private static final String[] constellationArr = new String[] { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座","天秤座", "天蝎座", "射手座", "摩羯座" };

    /**
     * month must be 1 to 12. For March 21 the check is 21 < dayArr[2] = 21, which is false, so
     * constellationArr[3] is returned; March 20 returns constellationArr[2].
     */
    private String getConstellation(int month, int day) {
        return day < dayArr[month - 1] ? constellationArr[month - 1] : constellationArr[month];
    }

}
