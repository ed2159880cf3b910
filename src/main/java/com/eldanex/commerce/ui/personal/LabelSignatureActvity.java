/*
 * Shows impression tags fetched from the server as wrapping pill-shaped toggle buttons and returns
 * the user's pick of exactly two. initView registers for events and sends the "impr_tags" request;
 * onEventAnchorImpression passes a non-empty tag list to setView, which builds one RadioButton per
 * tag in the FlowLayout. checkedList holds at most two TagBeans in selection order, the oldest
 * dropped when a third is picked, and the confirm button hands that list back as the activity
 * result.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AnchorImpressionBean;
import com.eldanex.commerce.bean.AnchorImpressionEvent;
import com.eldanex.commerce.bean.TagBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.lib.widget.utils.Utils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 形象标签选择
 */
public class LabelSignatureActvity extends LiveBaseFragmentActivity implements View.OnClickListener {

    private FlowLayout flowLayout;
    private String[] mDatas = new String[] { "放开那三", "电子书", "放开那三1", "电子书2", "斗地主1", "斗地主2", "斗地主3", "斗地主4", "斗地主5",
            "斗地主6", "WIFI万", "播放器", "捕鱼达", "熊出没之", "美图秀秀", "浏览器", "单机游戏", "我的世界", "电影电视", "QQ空间", "免费游戏", "刀塔传奇", "节奏大师" };
    /**
     * Selected tags, oldest first; the check listener keeps it at two or fewer, and onClick
     * requires exactly two.
     */
    private ArrayList<TagBean> checkedList = new ArrayList<TagBean>(2);
    private HomeRequest mHomeRequest;
    /**
     * Every button setView builds, appended in list order, so eviction can find the button whose
     * text matches a tag name.
     */
    private List<RadioButton> viewList = new ArrayList<>();
    /**
     * Result code set on confirm instead of RESULT_OK; callers must test for this value.
     */
    public static final int TAG_RES_CODE = 20001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_signature);

        initView();

    }

    /**
     * Each button's tag holds its index in list, which the check listener uses to read that tag's
     * name, color and id.
     */
    private void setView(final List<AnchorImpressionBean> list) {
        for (int i = 0; i < list.size(); i++) {
            final RadioButton view = new RadioButton(this);
            viewList.add(view);
            // A transparent button drawable hides the radio circle so only the text and background
            // show.
            view.setButtonDrawable(android.R.color.transparent);
            view.setText(list.get(i).getTagName());
            int paddingTop = Utils.convertDpToPixel(this, 3);
            int paddingLeft = Utils.convertDpToPixel(this, 5);
            int viewWidth = Utils.convertDpToPixel(this, 60);
            int viewHight = Utils.convertDpToPixel(this, 22);
            view.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            view.setWidth(viewWidth);
            view.setHeight(viewHight);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(11);
            view.setTag(i);
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // These RadioButtons are not in a RadioGroup, so they do not uncheck each
                    // other, and tapping a checked RadioButton leaves it checked; only the
                    // eviction below unchecks one, and the unchecked event is ignored here.
                    if (isChecked) {
                        view.setTextColor(LabelSignatureActvity.this.getResources().getColor(R.color.white));
                        view.setChecked(true);
                        int position = (int) view.getTag();
                        // 最多选两个，超出时取消最早选中的标签
                        if (checkedList.size() > 1) {
                            String text = checkedList.get(0).getTag_name();
                            for (int x = 0; x < viewList.size(); x++) {
                                RadioButton radioButton = viewList.get(x);
                                if (text.equals(radioButton.getText())) {
                                    radioButton.setChecked(false);
                                    radioButton.setTextColor(Color.parseColor("#" + list.get(x).getTagRGB()));
                                    checkedList.remove(0);
                                }
                            }
                        }
                        com.eldanex.commerce.bean.TagBean tagBean = new com.eldanex.commerce.bean.TagBean();
                        tagBean.setTag_name(list.get(position).getTagName());
                        tagBean.setTag_rgb(list.get(position).getTagRGB());
                        tagBean.setTagid(list.get(position).getTagId());
                        checkedList.add(tagBean);

                    }
                }
            });
            // Unchecked look is a white fill with a 1px outline in the tag color; pressed and
            // checked both switch to a solid fill in that color, with the text turned white on
            // check.
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setCornerRadius(100);
            // The tag RGB must be hex without the '#', for example "ff6600" becomes #ff6600; an
            // invalid value makes parseColor throw IllegalArgumentException.
            normalDrawable.setStroke(1, Color.parseColor("#" + list.get(i).getTagRGB()));
            normalDrawable.setColor(Color.parseColor("#ffffff"));
            view.setBackgroundDrawable(normalDrawable);
            view.setTextColor(Color.parseColor("#" + list.get(i).getTagRGB()));
            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setShape(GradientDrawable.RECTANGLE);
            pressedDrawable.setCornerRadius(100);
            pressedDrawable.setColor(Color.parseColor("#" + list.get(i).getTagRGB()));

            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
            bg.addState(new int[] { android.R.attr.state_checked }, pressedDrawable);
            bg.addState(new int[] {}, normalDrawable);
            // Below API 16 the state list is not applied, so the button keeps the plain outlined
            // background set above.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(bg);
            }
            flowLayout.addView(view);
        }

    }

    private void initView() {

        setTitle("形象标签");
        super.setLeftBtnDrawable(R.drawable.left_close);
        EventBusManager.getInstance().register(this);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        mHomeRequest = new HomeRequest();
        mHomeRequest.reqAnchorImpression("impr_tags");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorImpression(AnchorImpressionEvent anchorImpressionEvent) {
        if (anchorImpressionEvent.isSuccess()) {
            List<AnchorImpressionBean> list = anchorImpressionEvent.getAnchorTagList();
            // An empty list or failed request adds no buttons, so confirm can never succeed.
            if (list.size() > 0) {
                setView(list);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView, made before super.onDestroy.
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Confirm needs exactly two tags; the list goes back serialized under "checkedList" on the
        // launching intent.
        if (checkedList.size() == 2) {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("checkedList", checkedList);
            intent.putExtras(bundle);
            setResult(TAG_RES_CODE, intent);
            finish();
        } else {
            ToastUtils.showToast(getBaseContext(), "请至少选择两个标签");
        }
    }
}
