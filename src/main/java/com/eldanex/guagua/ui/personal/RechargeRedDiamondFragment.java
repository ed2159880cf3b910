/*
 * Shows the red diamond goods as a radio list built from AppConfig.redDiamondGoods and starts a
 * goods recharge for the checked entry. Other buttons open the red diamond and aristocrat
 * privilege pages. onCreateView builds the list, prefills the account field and registers a
 * user-info callback, which onDestroy removes. onResume requests VIP info through a MissionRequest
 * kept across resumes. A recharge proceeds only when the host is
 * RedDiamondWithAristocraticPrivilegeActivity, and that host's roomId goes with the order.
 */
package com.eldanex.guagua.ui.personal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.R;
import com.eldanex.guagua.net.request.MissionRequest;
import com.eldanex.guagua.net.request.PageSession;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.guagua.ui.home.HomeBaseFragment;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.commerce.lib.widget.ui.GEditText;

public class RechargeRedDiamondFragment extends HomeBaseFragment {

    TextView tvDiamondCount;
    TextView tvDiamondPrice;
    TextView tvDiamondTotal;
    TextView tvDiamondBonus;
    TextView tvDiamondNote;
    TextView tvVipRefresh;
    LinearLayout layoutVipInfo;
    LinearLayout layoutVipContent;
    Button btnRecharge;
    View btnRedDiamond;
    View btnAristocrat;
    View btnToggle;
    private GEditText etAmount;
    private RadioGroup goodsRadioGroup;
    private LinearLayout detailLayout;
    private View detailView;
    private ImageView ivToggleArrow;
    /**
     * Account id written into etAmount when the view is built. The goods recharge receives it as
     * both of its account arguments.
     */
    String accountId;

    /**
     * Created lazily in onResume and reused by the refresh click.
     */
    private MissionRequest vipInfoRequest;
    
    private UserInfoCallback userInfoListener;

    /**
     * @return A new instance of RechargeRedDiamondFragment.
     */
    public static final RechargeRedDiamondFragment newInstance() {
        RechargeRedDiamondFragment fragment = new RechargeRedDiamondFragment();
        return fragment;
    }

    /**
     * Flips the detail section, then animates it and swaps the arrow according to the new state.
     * onCreateView calls it once, so the section opens in the opposite of its layout visibility.
     */
    private void toggleDetail() {
        detailLayout.setVisibility(detailLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        if (detailLayout.getVisibility() == View.VISIBLE) {
            expandView(detailView);
            ivToggleArrow.setImageResource(R.drawable.icon_arrow_up);
        } else {
            collapseView(detailView);
            ivToggleArrow.setImageResource(R.drawable.icon_arrow_down);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAristocrat:
                // Privilege page codes: "2" opens aristocrat, "1" opens red diamond.
                PayNavigator.openPrivilegePage(getActivity(), "2");
                break;
            case R.id.btnRedDiamond:
                PayNavigator.openPrivilegePage(getActivity(), "1");
                break;
            case R.id.btnRecharge:
                if (!DeviceUtils.isNetworkAvailable(getActivity())) {
                    showNetworkError();
                    return;
                }
                String amount = "";
                String goodId = "";
                // Radio ids equal indices into redDiamondGoods. Each entry is split on "::", with
                // field 0 as the goods id and field 1 as the amount, so "g7::30::x::y" gives
                // goodId g7 and amount 30. The checked id is read again on each pass.
                for (int i = 0; i < goodsRadioGroup.getChildCount(); i++) {

                    int checkId = goodsRadioGroup.getCheckedRadioButtonId();
                    String tmpStr = AppConfig.redDiamondGoods.get(checkId);
                    amount = tmpStr.split("::")[1];
                    goodId = tmpStr.split("::")[0];
                }
                Logger.debug("RechargeRedDiamondFragment", "amount: " + amount + "; goodsid: " + goodId);
                Activity host = getActivity();
                // Only this host supplies roomId; with any other host the click does nothing. The
                // host's class name goes into its own intent under FromWhichActivity before the
                // recharge opens.
                if(host instanceof RedDiamondWithAristocraticPrivilegeActivity) {
                    RedDiamondWithAristocraticPrivilegeActivity dw_activity = (RedDiamondWithAristocraticPrivilegeActivity)host;
                    host.getIntent().putExtra("FromWhichActivity", host.getClass().getName());
                    // The amount must parse as an int, or this click throws NumberFormatException.
                    PayNavigator.openGoodsRecharge(host, "2", goodId, Integer.parseInt(amount), dw_activity.roomId,
                            accountId, true, accountId);
                }
                break;
            case R.id.btnToggle:
                toggleDetail();
                break;
            case R.id.tvVipRefresh:
                layoutVipContent.setVisibility(View.VISIBLE);
                // Refresh shows the content area again and re-requests VIP info for the current
                // account.
                tvVipRefresh.setVisibility(View.GONE);
                vipInfoRequest.requestVipInfo(UserManager.getAccountId());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.lay_vip_redidamond_recharge, null);

        goodsRadioGroup = (RadioGroup) contentView.findViewById(R.id.goodsRadioGroup);
        // Holds the PageSession class lock while reading redDiamondGoods, serialising the loop
        // with any other code that locks on that class.
        synchronized (PageSession.class) {
            for (int i = 0; i < AppConfig.redDiamondGoods.size(); i++) {
                RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.layout_goods_radiobutton_item, null);
                // Ids are list indices, so onClick can map the checked id back to its entry. The
                // first entry starts checked.
                rb.setId(i);
                if (i == 0) {
                    rb.setChecked(true);
                }
                goodsRadioGroup.addView(rb);
                // The label is fields 2 and 3 joined. The span from "(" through ")" is shrunk to
                // 80% and greyed, so "100 diamonds(+10)" styles "(+10)". Each label needs a "("
                // that comes before a ")".
                String star = AppConfig.redDiamondGoods.get(i).split("::")[2] + AppConfig.redDiamondGoods.get(i).split("::")[3];
                SpannableString ss = new SpannableString(star.trim());
                ss.setSpan(new RelativeSizeSpan(0.8f), star.indexOf("("), star.indexOf(")") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.rgb(156, 156, 156)), star.indexOf("("), star.indexOf(")") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                rb.setText(ss);
                rb.setPadding(40, 0, 0, 0);
            }
        }

        btnRecharge = (Button) contentView.findViewById(R.id.btnRecharge);
        btnRecharge.setOnClickListener(this);

        btnRedDiamond = contentView.findViewById(R.id.btnRedDiamond);
        btnRedDiamond.setOnClickListener(this);

        btnAristocrat = contentView.findViewById(R.id.btnAristocrat);
        btnAristocrat.setOnClickListener(this);

        btnToggle = contentView.findViewById(R.id.btnToggle);
        btnToggle.setOnClickListener(this);

        etAmount = (GEditText) contentView.findViewById(R.id.etAmount);
        // Prefills the field with the current account id and puts the cursor at its end.
        String aId = UserManager.getAccountId();
        etAmount.setText(aId);
        etAmount.setSelection(aId.length());
        accountId = aId;

        etAmount.addTextChangedListener(new DiamondTextWatcher(this, contentView));

        ivToggleArrow = (ImageView) contentView.findViewById(R.id.ivToggleArrow);
        detailView = contentView.findViewById(R.id.detailView);
        detailLayout = (LinearLayout) contentView.findViewById(R.id.layoutDetail);

        layoutVipInfo = (LinearLayout) contentView.findViewById(R.id.layoutVipInfo);
        layoutVipContent = (LinearLayout) contentView.findViewById(R.id.layoutVipContent);
        tvDiamondCount = (TextView) contentView.findViewById(R.id.tvDiamondCount);
        tvDiamondPrice = (TextView) contentView.findViewById(R.id.tvDiamondPrice);
        tvDiamondTotal = (TextView) contentView.findViewById(R.id.tvDiamondTotal);
        tvDiamondBonus = (TextView) contentView.findViewById(R.id.tvDiamondBonus);
        tvDiamondNote = (TextView) contentView.findViewById(R.id.tvDiamondNote);
        tvVipRefresh = (TextView) contentView.findViewById(R.id.tvVipRefresh);
        tvVipRefresh.setOnClickListener(this);

        // Called once, so the detail section and the arrow start in matching states.
        toggleDetail();

        userInfoListener = new UserInfoCallback(this);
        // Registered with the app event dispatcher here and removed in onDestroy. onDestroy nulls
        // the field, so a second onDestroy does not unregister twice.
        AppEventCenter.getInstance().getDispatcher().register(userInfoListener);

        return contentView;
    }

    @Override
    public void onDestroy() {
        if(userInfoListener != null) {
            AppEventCenter.getInstance().getDispatcher().unregister(userInfoListener);
            userInfoListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Logger.debug("RechargeRedDiamondFragment", "get vip info");
        // The request object is kept across resumes, and VIP info is requested again on every
        // resume.
        if (vipInfoRequest == null) {
            vipInfoRequest = new MissionRequest(toString());
        }
        vipInfoRequest.requestVipInfo(UserManager.getAccountId());
        super.onResume();
    }
    
}
