/*
 * Bottom-anchored dialog for an egg-smashing game inside a live room. The single and consecutive
 * buttons send a hit command through the room command handler. The server's hit result arrives on
 * the event bus, and when it carries a prize grade, a Lottie animation is loaded from an assets
 * folder chosen by that grade. The animation listener drives the consecutive run: while isEvenHit
 * is set, each animation end sends the next hit until curEvenHitNum reaches ten, and clicks and
 * the listener share these two fields. Award, jackpot and remaining-count data may be pushed in
 * before the view exists, and initUI reapplies whatever was cached.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_HIT_EGG_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_USER_PROPERTY_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_PRIZE_MONEY_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_SPECAIL_AWARD_ID;
import com.eldanex.commerce.utils.UIUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 砸蛋DiaLog
 */

public class RoomSmashEggsDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Single-hit and consecutive-hit buttons; their clickability and alpha are switched by the
     * animation listener.
     */
    private ImageView img_single_hit,img_even_hit;
    private MarqueeText marqueeText;
    private TextView tv_jackpot_money,tv_remaning_money;
    /**
     * Last user-property packet; its m_szDataBuff is read as the number of hits left, and null
     * makes onClick refuse every hit.
     */
    private STRU_CL_CAS_USER_PROPERTY_ID cas_user_property_id;
    private STRU_CL_CQS_PRIZE_MONEY_ID cqsPrizeMoneyId;
    private static final String TAG = "";
    private LottieAnimationView lottieview_smashegg_effect;
    private View rootView;
    /**
     * Asset folder prefixes indexed directly by the prize grade in a hit result, so the insertion
     * order in initData is the grade mapping.
     */
    private List<String> eggsEffectsList = new ArrayList<String>();
    private boolean isEvenHit = false;//是否点击了连砸
    /**
     * Within a consecutive run this holds 1 to 10, and it is reset to 0 whenever a run ends or is
     * stopped.
     */
    private int curEvenHitNum = 0;//当前连砸的次数
    private STRU_CL_CQS_SPECAIL_AWARD_ID stru_cl_cqs_specail_award_id;
    /**
     * Set to false in onStart and to true in onStop and onDestroy.
     */
    private boolean isDismiss = false;//对话框是否已不可见

    public RoomSmashEggsDialog() {
        // Required empty public constructor
    }

    @Override

    @Nullable

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Window attributes are set before inflation so the dialog sits at the bottom at full
        // width.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        // The animation style is assigned after the first setAttributes, so the second call below
        // is what applies it.
        params.windowAnimations = R.style.dialogAnim;
        getDialog().getWindow().setAttributes(params);
        // This runs before the content view is returned, because requestFeature must come before
        // the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); //去掉Dialog的标题
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.dialog_smasheggs_layout, container, false);
        // initData appends on every view creation, so a recreated view adds duplicates after index
        // 5, but indices 0 to 5, and thus the grade mapping, stay the same.
        initData();
        initUI(rootView);
        return rootView;

    }

    private void initData() {
        // Grade 0 uses this folder; for example, grade 2 reads special_effects50000/data.json with
        // images from special_effects50000/images/.
        eggsEffectsList.add("special_effects/");
        eggsEffectsList.add("special_effects100000/");
        eggsEffectsList.add("special_effects50000/");
        eggsEffectsList.add("special_effects10000/");
        eggsEffectsList.add("special_effects5000/");
        eggsEffectsList.add("special_effects500/");
    }


    @Override
    public void onResume() {
        super.onResume();
        //更新窗口的宽和高
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(getContext(),342));
        EventBusManager.getInstance().register(this);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // A re-shown dialog starts in single-hit mode.
        isEvenHit = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * A null packet is ignored and the previous award stays; if the marquee view does not exist
     * yet, initUI shows the cached value later.
     */
    public void setSpecailAward(STRU_CL_CQS_SPECAIL_AWARD_ID struClCqsSpecailAwardId) {
        if(struClCqsSpecailAwardId!=null){
            this.stru_cl_cqs_specail_award_id = struClCqsSpecailAwardId;
            setMarQueeText(struClCqsSpecailAwardId);
        }
    }

    public void setUserProperty(STRU_CL_CAS_USER_PROPERTY_ID casUserPropertyId) {
        // Null is stored too, which clears the cached count and makes later clicks show the
        // not-enough-hits toast.
        cas_user_property_id = casUserPropertyId;
        setRemaningNum(casUserPropertyId);
    }

    public void setCqsPrizeMoney(STRU_CL_CQS_PRIZE_MONEY_ID cqs_prize_money_id) {
        cqsPrizeMoneyId = cqs_prize_money_id;
        setJackpotMoney(cqsPrizeMoneyId);
    }

    private void initUI(View rootView) {
        marqueeText = (MarqueeText) rootView.findViewById(R.id.marquee_smasheeggs_smallhorn);
        img_single_hit = (ImageView) rootView.findViewById(R.id.img_single_hit);
        img_even_hit = (ImageView) rootView.findViewById(R.id.img_even_hit);
        tv_jackpot_money= (TextView) rootView.findViewById(R.id.tv_jackpot_money);
        tv_remaning_money= (TextView) rootView.findViewById(R.id.tv_remaning_money);
        lottieview_smashegg_effect = (LottieAnimationView) rootView.findViewById(R.id.lottieview_smashegg_effect);
        lottieview_smashegg_effect.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // In single mode, the consecutive button is disabled and dimmed for the animation.
                // In a run, it stays clickable and shows the stop image so the run can be stopped.
                if(!isEvenHit){//动画之前设置为不能点击 ，连砸的背景设置为false状态
                    img_even_hit.setClickable(false);
                    setImgBgGray(img_even_hit,0.3f);
                }
                if(isEvenHit){//在执行连砸动画时，连砸按钮显示为停止状态
                    img_even_hit.setBackgroundResource(R.drawable.img_stop_evenhit);
                }
                setImgBgGray(img_single_hit,0.3f);
                img_single_hit.setClickable(false);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Both buttons are re-enabled after every animation, whichever mode played it.
                img_single_hit.setClickable(true);
                img_even_hit.setClickable(true);
                setImgBgGray(img_even_hit,1.0f);
                lottieview_smashegg_effect.setImageResource(R.drawable.img_def_eggs);
                if(isEvenHit){//如果是连砸时
                    // The click that starts a run sets the count to 1 and sends the first hit, and
                    // ends at counts 1 to 9 send hits two to ten. The end at count 10 takes the
                    // else branch, so a run sends ten hits. The run only advances when an
                    // animation ends.
                    if(curEvenHitNum<10){
                        curEvenHitNum++;
                        casHitEgg();
                    }else{
                        setImgBgGray(img_single_hit,1.0f);
                        img_even_hit.setBackgroundResource(R.drawable.img_even_hit);
                        curEvenHitNum = 0;
                        isEvenHit = false;
                    }
                }else{//非连砸
                    setImgBgGray(img_single_hit,1.0f);
                    curEvenHitNum = 0;
                    isEvenHit = false;
                    img_even_hit.setBackgroundResource(R.drawable.img_even_hit);
                }
            }
        });
        img_single_hit.setOnClickListener(this);
        img_even_hit.setOnClickListener(this);
        // These values come from setters called before the view was created.
        if (stru_cl_cqs_specail_award_id != null) {
            setMarQueeText(stru_cl_cqs_specail_award_id);
        }

        if (cqsPrizeMoneyId != null) {
            setCqsPrizeMoney(cqsPrizeMoneyId);
        }

        if (cas_user_property_id != null) {
            setRemaningNum(cas_user_property_id);
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Without a property packet no hit is sent, whichever button was pressed.
        if(cas_user_property_id == null){
            ToastUtils.showToast(getContext(),"不好意思，您砸蛋次数不足!!!");
            return;
        }
        if(viewId == R.id.img_single_hit){//单砸
            if(cas_user_property_id.m_szDataBuff<=0){
                ToastUtils.showToast(getContext(),"不好意思,您砸蛋次数不足!!!!");
            }else{
                casHitEgg();
            }

        }else if(viewId == R.id.img_even_hit){//连砸

            // A run needs at least ten remaining hits when it starts; the count is not checked
            // again between hits.
            if(cas_user_property_id.m_szDataBuff<10){
                ToastUtils.showToast(getContext(),"不好意思,您剩余砸蛋次数不足10次!!!!");
            }else{
                if(!isEvenHit){
                    img_even_hit.setBackgroundResource(R.drawable.img_even_hit);
                    curEvenHitNum = 1;
                    isEvenHit = true;
                    casHitEgg();
                }else{
                    // This is a stop request: clearing the flags makes the next animation end take
                    // the single-mode branch. While an animation plays, the button stays dimmed
                    // and disabled until that end re-enables it; otherwise both buttons are
                    // restored at once.
                    isEvenHit = false;
                    curEvenHitNum = 0;
                    if(lottieview_smashegg_effect.isAnimating()){
                        img_even_hit.setAlpha(0.3f);
                        img_even_hit.setClickable(false);
                    }else{
                        setImgBgGray(img_single_hit,1.0f);
                        img_even_hit.setBackgroundResource(R.drawable.img_even_hit);
                    }
                }
            }
        }

    }


    /**
     * Only sets view alpha, from 0 (invisible) to 1 (opaque); nothing is desaturated.
     */
    private void setImgBgGray(ImageView img,float staturation){//0~1
        img.setAlpha(staturation);
    }

    @Override
    public void onStart() {
        super.onStart();
        isDismiss = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isDismiss = true;
    }

    //发送砸蛋指令
    private void casHitEgg() {
        try{
            // Any exception from the lookup or the send is printed and swallowed. No result then
            // arrives, so no animation follows.
            LiveRoomManager.getInstance().getRoomCmdHandler().sendCasHitEgg();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void setMarQueeText(STRU_CL_CQS_SPECAIL_AWARD_ID struClCqsSpecailAwardId) {
        if(marqueeText!=null && struClCqsSpecailAwardId!=null){
            // The award money is cast to long, which drops the fraction: 1234.9 is shown as 1234.
            marqueeText.setText(struClCqsSpecailAwardId.m_szSendStationName+"的"+struClCqsSpecailAwardId.m_szNickName+"("+struClCqsSpecailAwardId.m_i64AwardUserID+") 开出终极大奖: " +(long)struClCqsSpecailAwardId.m_dbAWARDMoney+"币");
        }

    }
    public void setJackpotMoney(STRU_CL_CQS_PRIZE_MONEY_ID cqsPrizeMoneyId) {
        if(tv_jackpot_money!=null && cqsPrizeMoneyId!=null){
            // BigDecimal.valueOf goes through Double.toString, and stripTrailingZeros with
            // toPlainString turns 5000.0 into "5000" and 1.0E7 into "10000000" without an
            // exponent.
            tv_jackpot_money.setText(BigDecimal.valueOf(cqsPrizeMoneyId.m_dbPrizeMoney).stripTrailingZeros().toPlainString());
        }

    }

    public void setRemaningNum(STRU_CL_CAS_USER_PROPERTY_ID casUserPropertyId) {
        if(tv_remaning_money!=null && casUserPropertyId!=null){
            tv_remaning_money.setText(casUserPropertyId.m_szDataBuff+"次");
        }

    }

    /**
     * Delivered on the main thread, so views are updated directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void   onEventSpecail(STRU_CL_CAS_HIT_EGG_RS struClCasHitEggRs){
        if (struClCasHitEggRs != null) {
            // Result 1 is success. Grade -1 plays nothing, and any other grade must be 0 to 5 to
            // index eggsEffectsList.
            if(struClCasHitEggRs.m_byResult == 1){//成功砸到金蛋
                if(struClCasHitEggRs.m_lPrizeGrade!=-1){//有奖项等级时进行动画效果展示

                    String jsonObj = getFromAssets(eggsEffectsList.get(struClCasHitEggRs.m_lPrizeGrade) + "data.json");
                    startEffectAnim(jsonObj, eggsEffectsList.get(struClCasHitEggRs.m_lPrizeGrade)+"images/");

                }
            }else{
                ToastUtils.showToast(getContext(),struClCasHitEggRs.m_szErrInfo+"");
            }
        }
    }


    /**
     * Reads a whole asset as one string. Lines are joined without separators, which still leaves
     * JSON parseable. Any error returns an empty string.
     */
    public String getFromAssets(String fileName) {
        AssetManager assetManager = getResources().getAssets();
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(assetManager.open(fileName));

            bufReader = new BufferedReader(inputReader);

            String line = "";

            String Result = "";

            // readLine strips the line terminators, so "{\n}" becomes "{}".
            while ((line = bufReader.readLine()) != null)

                Result += line;

            return Result;

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if(bufReader != null){
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty result makes the JSONObject constructor in startEffectAnim throw; that
        // exception is caught there, so no animation plays.
        return "";
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A running effect is cancelled when the dialog is dismissed.
        if(lottieview_smashegg_effect!=null && lottieview_smashegg_effect.isAnimating()){
            lottieview_smashegg_effect.cancelAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("BX","---onDestroy---");
        isDismiss = true;
        // This cancel covers teardown that happens without a dismiss() call.
        if(lottieview_smashegg_effect!=null && lottieview_smashegg_effect.isAnimating()){
            lottieview_smashegg_effect.cancelAnimation();
        }
    }

    /**
     * 开始动画效果
     *
     * @param json
     */
    public void startEffectAnim(String json, String imgPath) {

        try {
            // Parsing comes first, so malformed JSON stops here before the view is touched.
            JSONObject jsonObject = new JSONObject(json);
            if (lottieview_smashegg_effect != null) {
                // The image folder is set before setAnimation so the animation's image references
                // resolve against it.
                lottieview_smashegg_effect.setImageAssetsFolder(imgPath);//加载动画的资源所在路径
                lottieview_smashegg_effect.setAnimation(jsonObject);
                lottieview_smashegg_effect.playAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
