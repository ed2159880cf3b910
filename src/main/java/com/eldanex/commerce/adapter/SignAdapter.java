/*
 * Shows a list of sign-in items, each with a gift image, a reward count and a day label, and runs
 * the sign-in request for the item that is currently open. The constructor registers the adapter
 * on the event bus, so onSignClick sends the request through HomeRequest and onEventSignIn later
 * receives the SignInResolve on the main thread. clickItemIndex is the shared state that links the
 * request to the result handler. After a successful sign-in the adapter updates that item, stores
 * today's date for the current user, posts follow-up events and calls the SignGiftListener.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.DotShowEvent;
import com.eldanex.commerce.bean.Sign;
import com.eldanex.commerce.bean.SignEvent;
import com.eldanex.commerce.bean.SignInResolve;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.widget.FrescoImgLoadLintener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String Tag = "SignAdapter";
    private static final String GIFT_IMG_TYPE_PNG = "_7.png";
    private static final String GIFT_IMG_TYPE_GIF = "_9.gif";

    private Sign sign;
    private Context mCtx;
    private List<Sign> mData;
    /**
     * Index of the item whose sign-in request was last sent; onEventSignIn uses it to choose which
     * item to update and to report to the listener.
     */
    private int clickItemIndex;
    private HomeRequest homeRequest;
    private SignGiftListener signGiftListener;

    public SignAdapter(List<Sign> data, Context ctx) {
        mData = data;
        mCtx = ctx;
        homeRequest = new HomeRequest();
        EventBusManager.getInstance().register(this);
    }

    private String getGifUrl(String imgUrl) {
        String giftUrl = null;
        if (imgUrl != null) {
            if (imgUrl.endsWith(GIFT_IMG_TYPE_PNG)) {
                giftUrl = imgUrl.replace(GIFT_IMG_TYPE_PNG, GIFT_IMG_TYPE_GIF);
            } else if (imgUrl.endsWith(GIFT_IMG_TYPE_GIF)) {
                giftUrl = imgUrl;
            }
        }
        return giftUrl;
    }

    /**
     * Maps positions 0 to 6 to seven fixed day labels and returns null for any other position;
     * bindData shows null as empty text.
     */
    public String getDayDescStr(int postion) {
        String retulVue = null;
        switch (postion) {
            case 0:
                retulVue = "第一天";
                break;
            case 1:
                retulVue = "第二天";
                break;
            case 2:
                retulVue = "第三天";
                break;
            case 3:
                retulVue = "第四天";
                break;
            case 4:
                retulVue = "第五天";
                break;
            case 5:
                retulVue = "第六天";
                break;
            case 6:
                retulVue = "第七天";
                break;
        }
        return retulVue;
    }

    /**
     * Only drawState 0 gets the in-progress background. States 1, 2 and 3 and any unknown value
     * all fall through to the signed background.
     */
    private int getResId(int drawState) {
        int resId;
        switch (drawState) {
            case 0:
                resId = R.drawable.img_sign_item_bg_singing;
                break;
            case 1:
            case 2:
                resId = R.drawable.img_sign_item_bg_signed;
                break;
            case 3:
                resId = R.drawable.img_sign_item_bg_signed;
                break;
            default:
                resId = R.drawable.img_sign_item_bg_signed;
                break;
        }
        return resId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign,
                parent, false);

        SingItemHolder vh = new SingItemHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SingItemHolder vh = (SingItemHolder) holder;
        vh.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sends a request for each item whose drawState is 0. If more than one item is in that state,
     * clickItemIndex ends at the last one, so the next result updates that item. goodsId and
     * baseGoodsId must be non-null because they are trimmed.
     */
    public void onSignClick() {
        if (mData.size() != 0) {
            for (int i = 0; i < mData.size(); i++) {
                Sign sign = mData.get(i);
                if (sign.getDrawState() == 0) {
                    clickItemIndex = i;
                    homeRequest.SignIn(sign.getGoodsId().trim(), sign.getBaseGoodsId().trim(), sign.getId());
                }
            }
        }
    }

    /**
     * Set sign click call back listener
     */
    public void setOnSignGiftListener(SignGiftListener signGiftListener) {
        this.signGiftListener = signGiftListener;
    }

    /**
     * Runs on the main thread because it changes adapter data and calls notifyDataSetChanged. It
     * is reached only through the event bus registration made in the constructor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSignIn(SignInResolve resolve) {
        if (resolve.isSuccess()) {
            // Marks the item as signed before any branch runs, so both the status 200 path and the
            // gift path redraw it in the signed state.
            mData.get(clickItemIndex).setDrawState(1);
            notifyDataSetChanged();
            // A status of 200 only shows the server's reason text. Any other successful status
            // counts as a gift: it posts a DotShowEvent with the coin and goods flags and calls
            // onSignGetGift with the same index.
            if (resolve.getStatus() == 200) {
                ToastUtils.showToast(mCtx, resolve.getReason());
            } else {
                EventBusManager.getInstance().post(
                        new DotShowEvent(resolve.iscoin(), resolve.isgoods()));
                if (signGiftListener != null) {
                    signGiftListener.onSignGetGift(clickItemIndex);
                }
            }
            // Stored on every success, in either branch, before the SignEvent is posted and
            // onClickSign is called.
            cacheLatestSignDate();

            EventBusManager.getInstance().post(new SignEvent(4));
            if (signGiftListener != null) {
                signGiftListener.onClickSign();
            }
        } else {
            ToastUtils.showToast(mCtx, R.string.sign_get_gift_failed);
        }
    }

    private void cacheLatestSignDate() {
        Date date = new Date();
        // Year-month-day format with no time part, so every sign-in made on the same calendar day
        // stores the same string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String latestSingDate = sdf.format(date);
        // The user ID is turned into a string by concatenation and passed with the "sign" name and
        // the formatted date, so each user gets a separate stored date.
        PreferencesUtils.putSharePref(mCtx, "sign", "" + UserManager.getUserID(), latestSingDate);
    }

    /**
     * <pre>
     *     gift sign listener
     * </pre>
     */
    public interface SignGiftListener {
        void onClickSign();
        void onSignGetGift(int position);
    }

    private class SingItemHolder extends RecyclerView.ViewHolder {
        private View rootView;

        private ImageView ivItemBg;
        private ImageView ivSignState;
        private ImageView ivSingGiftLightBg;
        public SimpleDraweeView sdvGift;
        private TextView tvGifDesc;
        private TextView tvDayDesc;

        public boolean noGifRes;

        public SingItemHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            rootView = itemView.findViewById(R.id.rl_gif_container);
            rootView.setOnClickListener(SignAdapter.this);
            ivItemBg = (ImageView) itemView.findViewById(R.id.iv_item_bg);
            ivSignState = (ImageView) itemView.findViewById(R.id.iv_sign_state);
            ivSingGiftLightBg = (ImageView) itemView.findViewById(R.id.iv_sing_gift_light_bg);
            sdvGift = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gift_icon);
            tvGifDesc = (TextView) itemView.findViewById(R.id.tv_gift_desc);
            tvDayDesc = (TextView) itemView.findViewById(R.id.tv_day_des);
        }

        /**
         * Gift image by isPackage: 0 loads the item's image URL through Fresco, and 1 shows a
         * packaged-gift drawable, red at position 6 and blue at every other position. Any other
         * isPackage value sets no image, so the view keeps what it showed before.
         */
        public void bindData(int postion) {
            Sign data = mData.get(postion);
            if (data.getIsPackage() == 0) {
                sdvGift.setImageURI(data.getImgUrl());
            } else if (data.getIsPackage() == 1 && postion != 6) {
                sdvGift.setImageResource(R.drawable.sign_gift_package_blue);
            } else if (data.getIsPackage() == 1 && postion == 6) {
                sdvGift.setImageResource(R.drawable.sign_gift_package_red);
            }

            ivItemBg.setImageResource(getResId(data.getDrawState()));
            // The check mark follows isSigned, while the background, the glow and the day badge
            // follow drawState, so the two fields are read separately.
            ivSignState.setVisibility(data.isSigned() ? View.VISIBLE : View.INVISIBLE);
            tvGifDesc.setTextColor(data.getDrawState() == 0 ? mCtx.getResources()
                    .getColor(R.color.color_333333) :
                        mCtx.getResources().getColor(R.color.color_333333));
            ivSingGiftLightBg.setVisibility(data.getDrawState() == 0
                    ? View.VISIBLE : View.GONE);
            // Only drawState 3 uses the unsigned day badge. Every other state, including 0, uses
            // the signed badge.
            tvDayDesc.setBackgroundResource(data.getDrawState() == 3
                    ? R.drawable.un_sign_days_bg : R.drawable.sign_days_bg);

            // For example, a drawNum of 5 shows as "+5".
            tvGifDesc.setText("+" + data.getDrawNum());
            String dayDesc = getDayDescStr(postion);
            tvDayDesc.setText(dayDesc == null ? "" : dayDesc);

            rootView.setTag(postion);
        }
    }

    private class ImgLoadListener extends FrescoImgLoadLintener {
        private String mUrl;
        private SingItemHolder mHolder;

        public ImgLoadListener(SingItemHolder hoder, String url) {
            mHolder = hoder;
            mUrl = url;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            reloadPng();
        }

        private void reloadPng() {
            mHolder.sdvGift.setImageURI(Uri.parse(mUrl));
            mHolder.noGifRes = true;
        }
    }
}
