/*
 * Fills one RecyclerView with a mixed list of banners, grouped anchor rows and single anchor
 * cards, choosing each row's layout from the runtime class of its list element. getItemViewType
 * maps the element to a type code, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder casts the element back to its class and fills the views. Taps on a banner page,
 * a group arrow, a nested item or a card all go to the one listener set through
 * setQueareListItemClick, and only when Utils.isNetworkAvailable reports a connection; otherwise a
 * toast is shown. The banner holder is kept in a field so startBannerTurnTime and
 * abortBannerTurnTime can drive its page timer from outside the bind cycle.
 */
package com.eldanex.commerce.ui.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.AdapterClick;
import com.eldanex.commerce.bean.BannerDataV3;
import com.eldanex.commerce.ui.home.MainGameFragment.BannerAdapter;
import com.eldanex.commerce.bean.RoomList;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.PageAutoView;
import com.eldanex.commerce.lib.widget.PageMarkView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.widget.AnchorOnLineStateView;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 推荐首页适配器
 */
public class SquareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "SquareListAdapter";
    /**
     * Held by reference from the constructor and read on every call, so elements should be
     * BannerDataV3, RoomList or HomeAnchor to get a laid-out row.
     */
    private List<Object> mList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Type codes returned by getItemViewType and switched on in onCreateViewHolder and both bind
     * methods.
     */
    private static final int DEFAULT = 0;
    private static final int BANNER = 1;
    private static final int ANCHER = 2;
    private static final int ROOM = 3;
    private static final int ANCHER_1V1 = 4;// 1对1主播的类型

    /**
     * Most recently created banner holder; it stays null until a banner row is first created,
     * which the timer methods check.
     */
    private BannerHolder bannerHolder;
    /**
     * Single receiver for every click in this list and its nested rows; clicks do nothing while it
     * is null.
     */
    private OnQueareListItemClick queareListItemClick;

    public SquareListAdapter(Context mContext, List<Object> mList) {
        this.mContext = mContext;
        this.mList = mList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        int type = DEFAULT;
        Object o = mList.get(position);
        if (o instanceof BannerDataV3) {
            type = BANNER;
        } else if (o instanceof RoomList) {
            type = ANCHER;
        } else if (o instanceof HomeAnchor) {
            HomeAnchor anchor = (HomeAnchor) o;
            // A HomeAnchor splits by ancher_type: 1 gives ANCHER_1V1 (4), and any other value
            // gives ROOM (3).
            type = anchor.ancher_type == 1 ? ANCHER_1V1 : ROOM;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case BANNER:
                viewHolder = new BannerHolder(inflater.inflate(R.layout.item_recommend_banner, parent, false));
                // Remembered for the banner timer methods; if another banner row is created later,
                // it replaces this one.
                bannerHolder = (BannerHolder) viewHolder;
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                // Banner height is a third of the parent's measured width, for example 1080 px
                // wide gives 360 px, so the parent must already have been measured.
                lp.height = parent.getMeasuredWidth() / 3;
                break;
            case ANCHER:
                View hsView = inflater.inflate(R.layout.item_recommend_group, parent, false);
                // 设置横向列表的高度
                RecyclerView recycler = (RecyclerView) hsView.findViewById(R.id.recycler);
                ViewGroup.LayoutParams hslp = recycler.getLayoutParams();
                // The nested list is given 140 dp, converted to pixels through Utils.dip2px with
                // the application context.
                hslp.height = Utils.dip2px(LiveApplication.getInstance(), 140.0F);
                viewHolder = new AncherHolder(hsView);
                break;
            case ROOM:
                viewHolder = new RoomHolder(inflater.inflate(R.layout.item_recommend_ancher, parent, false));
                break;
            case ANCHER_1V1:
                viewHolder = new Ancher1V1Holder(inflater.inflate(R.layout.item_1v1, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int itemType = holder.getItemViewType();
            switch (itemType) {
                case ANCHER_1V1:
                    final HomeAnchor anchor1 = (HomeAnchor) mList.get(position);
                    final Ancher1V1Holder a1v1Holder = (Ancher1V1Holder) holder;
                    //根据直播状态，设置对应UI值
                    switch (anchor1.online_status) {
                        // Only statuses 0, 1 and 2 update the icon; any other value leaves the
                        // icon state from the previous bind.
                        case 0:
                            a1v1Holder.tvStateView.setAnchorType(0);
                            break;
                        case 1:
                            a1v1Holder.tvStateView.setAnchorType(1);
                            break;
                        case 2:
                            a1v1Holder.tvStateView.setAnchorType(2);
                            break;
                    }
                    break;
            }
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemType = holder.getItemViewType();
        switch (itemType) {
            case BANNER:
                final BannerHolder bannerHolder = (BannerHolder) holder;
                final BannerDataV3 bannerDataV3 = (BannerDataV3) mList.get(position);
                // Pages are rebuilt only when the banner has at least one entry; an empty list
                // leaves whatever adapter the recycled holder already had.
                if (bannerDataV3 != null && bannerDataV3.getDatalist().size() > 0) {
                    bannerHolder.pageView.setAdapter(new BannerAdapter(bannerDataV3.getDatalist()));
                    // Marks are hidden for a single page: 1 entry gives GONE, while 3 entries give
                    // VISIBLE with 3 marks.
                    bannerHolder.markView.setVisibility(bannerDataV3.getDatalist().size() > 1 ? View.VISIBLE : View.GONE);
                    bannerHolder.markView.setPageCount(bannerDataV3.getDatalist().size());
                    // Keeps the mark indicator on the same index as the page the auto view is
                    // showing.
                    PageAutoView.PositionListener positionListener = new PageAutoView.PositionListener() {
                        @Override
                        public void onPositionChange(int i) {
                            bannerHolder.markView.setPageIndex(i);
                        }
                    };
                    bannerHolder.pageView.setPositionListener(positionListener);
                }
                // The click listener is attached once per holder and outlives single binds, so it
                // reads the current element through getAdapterPosition instead of capturing the
                // bound position.
                if (bannerHolder.pageView.getOnItemClickListener() == null) {
                    bannerHolder.pageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            TCAgent.onEvent(mContext, "广场", "点击推荐列表页banner页");
                            int bannerPos = bannerHolder.getAdapterPosition();
                            // A holder that is being removed or is not yet laid out reports
                            // NO_POSITION, and the click is ignored.
                            if (bannerPos == RecyclerView.NO_POSITION) {
                                return;
                            }
                            if (queareListItemClick != null) {
                                if (Utils.isNetworkAvailable(mContext)) {
                                    // The page index i selects the entry inside the banner's data
                                    // list, and that entry is what the listener receives.
                                    queareListItemClick.onQueareListItemClick(((BannerDataV3) mList.get(bannerPos)).getDatalist().get(i));
                                } else {
                                    ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
                                }
                            }
                        }
                    });
                }
                break;
            case ANCHER:
                AncherHolder ancherHolder = (AncherHolder) holder;
                final RoomList list = (RoomList) mList.get(position);
                // A recycled group holder keeps its nested adapter, which is refilled below rather
                // than rebuilt.
                RecyclerView.Adapter adapter = ancherHolder.recycler.getAdapter();
                // The arrow sends the whole RoomList; the listener is reset on each bind so it
                // carries this bind's element.
                ancherHolder.arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (queareListItemClick != null) {
                            if (Utils.isNetworkAvailable(mContext)) {
                                queareListItemClick.onQueareListItemClick(list);
                            } else {
                                ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
                            }
                        }
                    }
                });
                if (adapter == null) {
                    // A tap on a nested item forwards that item object unchanged to this adapter's
                    // listener.
                    adapter = new SquareRecommend1V1Adapter(list.getDatalist(), new AdapterClick<Object>() {
                        @Override
                        public void onAdpaterClick(Object item) {
                            if (queareListItemClick != null) {
                                if (Utils.isNetworkAvailable(mContext)) {
                                    queareListItemClick.onQueareListItemClick(item);
                                } else {
                                    ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
                                }
                            }
                        }

                        @Override
                        public void onAdpaterLongClick(Object item) {

                        }
                    });
                    ancherHolder.recycler.setAdapter(adapter);
                } else {
                    // The cast relies on the nested adapter having been created by the branch
                    // above on an earlier bind.
                    SquareRecommend1V1Adapter mAdapter = (SquareRecommend1V1Adapter) adapter;
                    mAdapter.setDatalist(list.getDatalist());
                    // The whole nested row is redrawn because the new list may differ in any item
                    // or in length.
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case ROOM:
                final HomeAnchor anchor = (HomeAnchor) mList.get(position);
                RoomHolder ah = (RoomHolder) holder;
                Log.e(TAG, "---------" + ah.toString());
                // The tag records the URL last loaded into the logo, so a recycled holder already
                // showing this anchor skips reloading; an empty or different tag triggers a load.
                String tagRoomLogo = (String) ah.logo.getTag();
                if (TextUtils.isEmpty(tagRoomLogo) || !tagRoomLogo.equals(anchor.smallHeadImg)) {
                    ah.logo.setImageURI(Uri.parse(anchor.smallHeadImg));
                    ah.logo.setTag(anchor.smallHeadImg);
                }
                // The large image is set on every bind, without the tag check used for the logo.
                ah.icon.setImageURI(Uri.parse(anchor.bigHeadImg));
                ah.city.setText(anchor.province);
                ah.name.setText(anchor.userName);
                // The viewer count is followed by the literal 在看, so 120 becomes "120在看".
                ah.look.setText(anchor.onlineNum + "在看");
                ah.text.setText(anchor.liveName);
                // The level badge drawable is picked by PublicUtils.getAuthorLevel from userGrade.
                ah.level.setImageResource(PublicUtils.getAuthorLevel(anchor.userGrade));
                // The listener captures this bind's anchor, so it is replaced on each bind to keep
                // a recycled row from sending the previous item.
                ah.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "推荐界面 主播房间");
                        if (queareListItemClick != null) {
                            if (Utils.isNetworkAvailable(mContext)) {
                                queareListItemClick.onQueareListItemClick(anchor);
                            } else {
                                ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
                            }
                        }
                    }
                });
                break;
            case ANCHER_1V1:
                final HomeAnchor anchor1 = (HomeAnchor) mList.get(position);
                final Ancher1V1Holder a1v1Holder = (Ancher1V1Holder) holder;
                // Same URL tag check as the ROOM branch, keyed on iconMaxImg and passing the
                // string straight to setImageURI.
                String tag1V1Logo = (String) a1v1Holder.sdwLogo.getTag();
                if (TextUtils.isEmpty(tag1V1Logo) || !tag1V1Logo.equals(anchor1.iconMaxImg)) {
                    a1v1Holder.sdwLogo.setImageURI(anchor1.iconMaxImg);
                    a1v1Holder.sdwLogo.setTag(anchor1.iconMaxImg);
                }
                a1v1Holder.tvNickname.setText(anchor1.userName);
                a1v1Holder.tvFeescale.setText(anchor1.link_price);
                a1v1Holder.tvAutograph.setText(anchor1.signature);
                //根据直播状态，设置对应UI值
                switch (anchor1.online_status) {
                    // Mirrors the payload path, so a full bind and a partial bind leave the same
                    // icon state.
                    case 0:
                        a1v1Holder.tvStateView.setAnchorType(0);
                        break;
                    case 1:
                        a1v1Holder.tvStateView.setAnchorType(1);
                        break;
                    case 2:
                        a1v1Holder.tvStateView.setAnchorType(2);
                        break;
                }
                a1v1Holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (queareListItemClick != null) {
                            if (Utils.isNetworkAvailable(mContext)) {
                                queareListItemClick.onQueareListItemClick(anchor1);
                            } else {
                                ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Replaces any earlier listener; rows that are already bound pick up the new one at click time
     * because their handlers read this field.
     */
    public void setQueareListItemClick(OnQueareListItemClick itemClick) {
        this.queareListItemClick = itemClick;
    }

    /**
     * The adapter stores this listener without a type argument and passes banner list entries,
     * RoomList, HomeAnchor or nested items through it, so implementations must check the runtime
     * class.
     */
    public interface OnQueareListItemClick<T> {

        void onQueareListItemClick(T item);
    }

    // 开启banner自动turn
    public void startBannerTurnTime() {
        // Aborting first means each call restarts the timer instead of depending on its prior
        // state; nothing happens until a banner row has been created.
        if (bannerHolder != null) {
            bannerHolder.pageView.abortTurnTimer();
            bannerHolder.pageView.startTurnTimer();
        }
    }

    // 释放计时器
    public void abortBannerTurnTime() {
        // Does nothing when no banner row has been created yet.
        if (bannerHolder != null) {
            bannerHolder.pageView.abortTurnTimer();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 推荐列表中主播
     */
    public class RoomHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView logo;
        TextView name;
        TextView city;
        TextView look;
        SimpleDraweeView icon;
        ImageView play;
        TextView text;
        ImageView level;

        public RoomHolder(View itemView) {
            super(itemView);
            logo = findView(itemView, R.id.logo);
            name = findView(itemView, R.id.name);
            city = findView(itemView, R.id.city);
            look = findView(itemView, R.id.look);
            icon = findView(itemView, R.id.icon);
            play = findView(itemView, R.id.play);
            text = findView(itemView, R.id.text);
            level = findView(itemView, R.id.level);
        }
    }

    /**
     * Group row whose horizontal layout manager and item spacing are installed once here, while
     * its adapter is attached or refilled in bind.
     */
    public class AncherHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView arrow;
        RecyclerView recycler;

        public AncherHolder(View itemView) {
            super(itemView);
            title = findView(itemView, R.id.title);
            arrow = findView(itemView, R.id.arrow);
            recycler = findView(itemView, R.id.recycler);
            final Context context = itemView.getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recycler.setLayoutManager(layoutManager);
            recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final
                RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    final int position = parent.getChildLayoutPosition(view);
                    final int itemcount = parent.getAdapter().getItemCount();
                    final Resources resources = view.getResources();
                    int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.recommend_hori_margin);
                    // Each nested item gets the recommend_hori_margin dimension as right spacing
                    // except the last: with 5 items, positions 0 to 3 get the margin and position
                    // 4 gets 0.
                    outRect.right = position == itemcount - 1 ? 0 : dimensionPixelSize;
                }
            });
        }
    }

    public class BannerHolder extends RecyclerView.ViewHolder {
        PageAutoView pageView;
        PageMarkView markView;

        public BannerHolder(View itemView) {
            super(itemView);
            pageView = findView(itemView, R.id.pageView);
            markView = findView(itemView, R.id.markView);
        }
    }

    /**
     * Card for a one-to-one anchor; its private fields are still read by the outer adapter because
     * this is an inner class.
     */
    public class Ancher1V1Holder extends RecyclerView.ViewHolder {
        private TextView tvNickname; // 昵称
        private TextView tvFeescale; // 费用范围
        private SimpleDraweeView sdwLogo; // 头像
        private TextView tvAutograph; // 签名
        private AnchorOnLineStateView tvStateView; //头像上方的状态图标

        public Ancher1V1Holder(View itemView) {
            super(itemView);
            tvNickname = findView(itemView, R.id.tv_nickname);
            tvFeescale = findView(itemView, R.id.tv_feescale);
            sdwLogo = findView(itemView, R.id.sdw_logo);
            tvAutograph = findView(itemView, R.id.tv_autograph);
            tvStateView = findView(itemView, R.id.tv_anchor_online_status);
        }
    }

    /**
     * The unchecked generic cast lets callers assign to any View subtype, so a mismatched type
     * fails with ClassCastException at the assignment.
     */
    private <T extends View> T findView(View itemView, int resId) {
        return (T) itemView.findViewById(resId);
    }
}
