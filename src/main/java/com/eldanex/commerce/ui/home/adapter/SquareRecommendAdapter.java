/*
 * Feeds a RecyclerView from a mixed List<Object>. The list can hold banner data, a hot-room block
 * with a live preview player, a block of up to four 1V1 avatars, single recommended room cards and
 * plain-string section titles, and each element's runtime class picks its view holder. Binding
 * wires tap handlers that open rooms, profiles, listing pages or banner targets, most of them only
 * when the network is reachable. The hot-room bind keeps its player, tips overlay and labels in
 * adapter fields, and the banner bind keeps its pager. The host fragment later drives these
 * through the pause, resume, destroy, banner-timer and network-change methods, which act only on
 * the most recently bound views.
 */
package com.eldanex.commerce.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BannerDataV3;
import com.eldanex.commerce.ui.home.MainGameFragment.BannerAdapter;
import com.eldanex.commerce.bean.RecommendLinkMicBean;
import com.eldanex.commerce.bean.RecommendRoomBean;
import com.eldanex.commerce.bean.SquareRecommendBean;
import com.eldanex.commerce.http.network.NetWorkEntity;
import com.eldanex.commerce.lib.dialog.PromptDialog;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.PageAutoView;
import com.eldanex.commerce.lib.widget.PageMarkView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdParser;
import com.eldanex.commerce.ui.home.square.Square1V1TwoLevelPageActivity;
import com.eldanex.commerce.ui.home.square.SquareRoomTwoLevelPageActivity;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.utils.GuaGuaUtils;
import com.eldanex.commerce.utils.UIUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The list is stored by reference in the constructor, so the caller changes it in place and then
 * notifies the adapter.
 */
public class SquareRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * These type codes are shared by getItemViewType, onCreateViewHolder and onBindViewHolder. The
	 * banner code 0 equals what RecyclerView's default getItemViewType returns.
	 */
	public static final int ITEM_BANNER_TYPE = 0; //v3 banner type
	public static final int ITEM_HOTROMM_TYPE = 1;
	public static final int ITEM_1V1_CHOICE_TYPE = 2;
	public static final int ITEM_RECOMMEND_ANCHOR_TYPE = 3;
	public static final int ITEM_TITLE_TYPE = 4;

	private Context mContext;
	private List<Object> mList;
	private LayoutInflater inflater;
	private Handler postDelayHandler;
	private Handler videoPauseHandle;
	/**
	 * Set when the user taps continue on the tips overlay, so later hot-room binds skip the
	 * overlay even off Wi-Fi. Network type 0 and fragmentInDestory clear it again.
	 */
	private boolean isHave4GTips = false;
	/**
	 * True after a network change whose type is neither 0 nor 1. While it is set, the continue
	 * button shows a toast instead of playing.
	 */
	private boolean isNetWorkDisconnect = false;
	private boolean isVideoPlayStatu = true;
	/**
	 * These views come from the last hot-room bind and are kept so netWordChange and the lifecycle
	 * methods can reach them. They stay null until that bind runs.
	 */
	private TextView tvNetWorkTips;
	private TextView tvPlay;
	private RelativeLayout rlayout4GTips;
	private PLVideoTextureView recRoomvideoview;
	/**
	 * The pager of the most recently bound banner, driven by pageViewStartTurn, pageViewAbortTurn
	 * and fragmentInDestory.
	 */
	private PageAutoView pageView;
	private static final String TAG = "SquareRecommendAdapter";
	private OnDeleteBannerListener delBannerListener;
	/**
	 * The last hot-room holder and data seen by onBindViewHolder, stored even when the five-second
	 * throttle skips the bind.
	 */
	HotRoomViewHolder hotRoomVH;
	SquareRecommendBean.HotRoomBean hotRoomBean;

	private OnRtmpPlayCompletionListener rtmpPlayCompletionListener;

	public SquareRecommendAdapter(Context context, List<Object> list) {
		this.mContext = context;
		this.mList = list;
		this.inflater = LayoutInflater.from(context);
		this.isHave4GTips = false;
		postDelayHandler = new Handler();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// An unmatched type would return null, but getItemViewType only ever yields 0 to 4.
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
			case ITEM_BANNER_TYPE:
				viewHolder = new BannerViewHolder(inflater.inflate(R.layout.item_recommend_banner, parent, false));
				break;
			case ITEM_HOTROMM_TYPE:
				viewHolder = new HotRoomViewHolder(inflater.inflate(R.layout.item_hot_room_layout, parent, false));
				break;
			case ITEM_1V1_CHOICE_TYPE:
				viewHolder = new Choice1V1ViewHolder(inflater.inflate(R.layout.item_square_linkmic, parent, false));
				break;
			case ITEM_RECOMMEND_ANCHOR_TYPE:
				viewHolder = new RecRoomViewHolderV2(inflater.inflate(R.layout.item_room_layout, parent, false));
				break;
			case ITEM_TITLE_TYPE:
				viewHolder = new ItemTitleViewHolder(inflater.inflate(R.layout.rv_item_title_layout, parent, false));
				break;
			default:
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type comes from the holder, and the element's class is checked again before casting.
		// An element of the wrong class leaves the holder showing its previous content.
		int type = holder.getItemViewType();
		Object obj = mList.get(position);
		switch (type) {
			case ITEM_BANNER_TYPE:
				final BannerViewHolder bannerHolder = (BannerViewHolder) holder;
				if (obj instanceof BannerDataV3) {
					final BannerDataV3 bannerDataV3 = (BannerDataV3) obj;
					setBanner(bannerHolder, bannerDataV3);
				}
				break;
			case ITEM_HOTROMM_TYPE:
				HotRoomViewHolder hotRoomVH = (HotRoomViewHolder) holder;
				if (obj instanceof SquareRecommendBean.HotRoomBean) {
					SquareRecommendBean.HotRoomBean hotRoomBean = (SquareRecommendBean.HotRoomBean) obj;
					this.hotRoomVH = hotRoomVH;
					this.hotRoomBean = hotRoomBean;
					// A hot-room bind runs only if more than 5000 ms have passed since the last
					// one ran. lastTime starts at 0, so the first bind always passes. With a run
					// at T, a rebind at T+3000 is skipped and one at T+6000 runs; a skipped bind
					// keeps the earlier player and labels.
					if (System.currentTimeMillis() - lastTime > 5 * 1000) {
						lastTime = System.currentTimeMillis();
						setHotRoom(hotRoomVH, hotRoomBean, position);
					}
				}
				break;
			case ITEM_1V1_CHOICE_TYPE:
				Choice1V1ViewHolder choice1V1VH = (Choice1V1ViewHolder) holder;
				if (obj instanceof SquareRecommendBean.LinkMicBean) {
					final SquareRecommendBean.LinkMicBean linkMicBean = (SquareRecommendBean.LinkMicBean) obj;
					setLinkMic(choice1V1VH, linkMicBean);
				}
				break;
			case ITEM_RECOMMEND_ANCHOR_TYPE:
				RecRoomViewHolderV2 recRoomViewHolderV2 = (RecRoomViewHolderV2) holder;
				if (obj instanceof RecommendRoomBean) {
					final RecommendRoomBean roomBean = (RecommendRoomBean) obj;
					setRecRoomV2(recRoomViewHolderV2, roomBean);
				}
				break;
			case ITEM_TITLE_TYPE:
				if (obj instanceof String) {
					String title = (String) obj;
					ItemTitleViewHolder titleViewHolder = (ItemTitleViewHolder) holder;
					setItemTitle(titleViewHolder, title);
				}
				break;
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = 0;
		// A position past the end of the list, or an element of any other class, falls back to the
		// base method, which returns 0, the banner type. onBindViewHolder then leaves that holder
		// unbound because the element is not BannerDataV3.
		if (mList.size() <= position) {
			viewType = super.getItemViewType(position);
		} else {
			Object obj = mList.get(position);
			if (obj instanceof BannerDataV3) {
				viewType = ITEM_BANNER_TYPE;
			} else if (obj instanceof SquareRecommendBean.LinkMicBean) {
				viewType = ITEM_1V1_CHOICE_TYPE;
			} else if (obj instanceof SquareRecommendBean.HotRoomBean) {
				viewType = ITEM_HOTROMM_TYPE;
			} else if (obj instanceof RecommendRoomBean) {
				viewType = ITEM_RECOMMEND_ANCHOR_TYPE;
			} else if (obj instanceof String) {
				viewType = ITEM_TITLE_TYPE;
			} else {
				viewType = super.getItemViewType(position);
			}
		}
		return viewType;

	}

	/**
	 * Applies only to a GridLayoutManager. Room cards take one span and every other type takes the
	 * full span count, so with two spans rooms sit two per row and every other item fills a whole
	 * row.
	 */
	public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					if (getItemViewType(position) == ITEM_RECOMMEND_ANCHOR_TYPE) {
						return 1;
					}
					return gridLayoutManager.getSpanCount();
				}
			});
		}
	}

	/**
	 * 设置banner广告数据
	 */
	private void setBanner(final BannerViewHolder bannerHolder, final BannerDataV3 bannerDataV3) {
		// A null or empty banner list skips the pager set-up, but the listeners are still attached
		// and the timer still restarts. On each bind the pager gets a new BannerAdapter and the
		// data object as its tag, and the dots are hidden when there is a single page.
		if (bannerDataV3 != null && bannerDataV3.getDatalist().size() > 0) {
			pageView = bannerHolder.pageView;
			bannerHolder.pageView.setAdapter(new BannerAdapter(bannerDataV3.getDatalist()));
			bannerHolder.markView.setVisibility(bannerDataV3.getDatalist().size() > 1 ? View.VISIBLE : View.GONE);
			bannerHolder.markView.setPageCount(bannerDataV3.getDatalist().size());

			PageAutoView.PositionListener listener = new PageAutoView.PositionListener() {
				@Override
				public void onPositionChange(int position) {
					// Keeps the page dots in step with the pager's current page.
					bannerHolder.markView.setPageIndex(position);
				}
			};
			bannerHolder.pageView.setPositionListener(listener);
			bannerHolder.pageView.setTag(bannerDataV3);
		}
		// The item listener is attached only once per pager view. It reads the banner list from
		// the pager's tag at click time, so a recycled view opens the banner from its latest bind,
		// not the one it had when the listener was created.
		if (bannerHolder.pageView.getOnItemClickListener() == null) {
			bannerHolder.pageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TCAgent.onEvent(mContext, "广场", "点击推荐列表页banner页");
					if (Utils.isNetworkAvailable(mContext)) {
						onBannerItemClick(((BannerDataV3) bannerHolder.pageView.getTag()).getDatalist().get(position));
					} else {
						ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
					}

				}
			});
		}
		// Replaced on every bind. The position is read at click time, so it reflects moves since
		// the bind, and removing the banner is left to the listener.
		bannerHolder.img_close_banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delBannerListener != null) {
					delBannerListener.onDeleteBanner(bannerHolder.getAdapterPosition());
				}
			}
		});
		// Aborting first makes each bind restart the rotation on a fresh timer.
		bannerHolder.pageView.abortTurnTimer();
		bannerHolder.pageView.startTurnTimer();

	}

	/**
	 * 设置直播热点数据
	 */
	long lastTime = 0;  //时间在5秒内不处理下面event

	private void setHotRoom(HotRoomViewHolder hotRoomVH, SquareRecommendBean.HotRoomBean hotRoomBean, final int position) {
		hotRoomVH.tv_hotroom_title.setText("" + hotRoomBean.title);
		final List<RecommendRoomBean> hotRoomList = hotRoomBean.getList();
		// The player frame is 174dp tall and 4:3 wide. If dpToPx returns 348, the width is 348 * 4
		// / 3 = 464 in integer arithmetic.
		int height = UIUtils.dpToPx(mContext, 174);
		int width = height * 4 / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		hotRoomVH.flayout_videoplay.setLayoutParams(params);
		// The first element drives the playing preview, and elements 1 and 2 fill the two side
		// cards. Each index is skipped when the list is too short or the element there is null.
		if (hotRoomList != null && hotRoomList.size() > 0 && hotRoomList.get(0) != null) {
			//正在热播的房间
			final RecommendRoomBean rrb0 = hotRoomList.get(0);
			// The cover image shows until the player renders or prepares.
			hotRoomVH.sdv_playhotroom_logo.setImageURI(rrb0.getImgurl_hd());
			tvNetWorkTips = hotRoomVH.tv_4gtips;
			tvPlay = hotRoomVH.tv_continue_play;
			hotRoomVH.sdv_playhotroom_logo.setVisibility(View.VISIBLE);
			hotRoomVH.pl_recommend_videoview.setTag(rrb0.getRtmp_url());
			hotRoomVH.pl_recommend_videoview.setVideoPath(rrb0.getRtmp_url());
			hotRoomVH.pl_recommend_videoview.setOnInfoListener(new PLOnInfoListener() {
				@Override
				public void onInfo(final int what, final int extra) {
					// Info code 3 hides the cover, checking its visibility first so repeated
					// events change nothing.
					if (what == 3) {
						if (hotRoomVH.sdv_playhotroom_logo.getVisibility() == View.VISIBLE) {
							//视频开始渲染后隐藏封面
							hotRoomVH.sdv_playhotroom_logo.setVisibility(View.GONE);
						}
					}

				}
			});
			hotRoomVH.pl_recommend_videoview.setOnErrorListener(new PLOnErrorListener() {
				@Override
				public boolean onError(final int code) {
					//播放错误时, 有网络则重新请求房间
					if (rtmpPlayCompletionListener != null && Utils.isNetworkAvailable(mContext)) {
						rtmpPlayCompletionListener.completionListener();
					}
					// Returning false leaves the error with the player. The listener, which lets
					// the host request fresh room data, is called only while the network is
					// reachable.
					return false;
				}
			});
			hotRoomVH.pl_recommend_videoview.setOnPreparedListener(new PLOnPreparedListener() {
				@Override
				public void onPrepared(final int preparedTime) {
					// Playback starts on prepare only if the player is not already playing and the
					// tips overlay is hidden, so a shown overlay keeps the stream paused until
					// continue is tapped.
					hotRoomVH.sdv_playhotroom_logo.setVisibility(View.GONE);
					if (!hotRoomVH.pl_recommend_videoview.isPlaying() && hotRoomVH.rlayout4GTips.getVisibility() != View.VISIBLE) {
						hotRoomVH.pl_recommend_videoview.start();
					}
				}
			});
			// These assignments make this holder's views the targets of later network and
			// lifecycle calls.
			recRoomvideoview = hotRoomVH.pl_recommend_videoview;
			hotRoomVH.playRoomNinkName.setText("" + rrb0.getRoom_name());
			hotRoomVH.playOnLineNum.setText(GuaGuaUtils.getNumToStr(rrb0.online_num));
			//是否wifi
			rlayout4GTips = hotRoomVH.rlayout4GTips;
			// Off Wi-Fi, the overlay is shown and the player paused, unless continue was already
			// tapped since the flag was last cleared.
			if (!PreferencesUtils.isWifi(mContext) && !isHave4GTips) {
				//播放4GTips 页面
				hotRoomVH.rlayout4GTips.setVisibility(View.VISIBLE);
				if (hotRoomVH.pl_recommend_videoview != null) {
					hotRoomVH.pl_recommend_videoview.pause();
				}
			} else {
				hotRoomVH.rlayout4GTips.setVisibility(View.GONE);
			}
			//继续播放按钮的点击事件
			hotRoomVH.tv_continue_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While disconnected this only shows a toast. Otherwise it hides the overlay,
					// records the acceptance so later binds skip the overlay, and starts the
					// player if it is not playing.
					if (isNetWorkDisconnect) {
						ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.network_disconnect_tips));
					} else {
						hotRoomVH.rlayout4GTips.setVisibility(View.GONE);
						isHave4GTips = true;
						if (hotRoomVH.pl_recommend_videoview != null && !hotRoomVH.pl_recommend_videoview.isPlaying()) {
							hotRoomVH.pl_recommend_videoview.start();
						}
					}
				}
			});
			hotRoomVH.flayout_videoplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the preview frame enters the playing room when the network is
					// reachable. The HD image is passed both as the third and the last argument.
					if (Utils.isNetworkAvailable(mContext)) {
						RoomUtils.enterRoom(mContext, rrb0.getRoomid(), rrb0.room_name, rrb0.getImgurl_hd(), rrb0.guagua_id, "", rrb0.getImgurl_hd());
					} else {
						ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
					}
				}
			});

		}

		if (hotRoomList != null && hotRoomList.size() > 1 && hotRoomList.get(1) != null) {
			final RecommendRoomBean rrb1 = hotRoomList.get(1);
			String tag = (String) hotRoomVH.sdv_hotroom_logo1.getTag();
			// The tag caches the last loaded URL, so a rebind with the same image does not call
			// setImageURI again. An empty or different tag triggers a reload.
			if (TextUtils.isEmpty(tag) || !tag.equals(rrb1.getImgurl_hd())) {
				hotRoomVH.sdv_hotroom_logo1.setImageURI(rrb1.getImgurl_hd());
				hotRoomVH.sdv_hotroom_logo1.setTag(rrb1.getImgurl_hd());
			}
			hotRoomVH.tv_room_ninkname1.setText(rrb1.getRoom_name());
			hotRoomVH.tv_onlinelook_num1.setText(GuaGuaUtils.getNumToStr(rrb1.online_num));
			hotRoomVH.sdv_hotroom_logo1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RoomUtils.enterRoom(mContext, rrb1.getRoomid(), rrb1.room_name, rrb1.getImgurl_hd(), "", "", rrb1.getImgurl_hd());
				}
			});

		}

		if (hotRoomList != null && hotRoomList.size() > 2 && hotRoomList.get(2) != null) {
			final RecommendRoomBean rrb2 = hotRoomList.get(2);
			String tag = (String) hotRoomVH.sdv_hotroom_logo2.getTag();
			// Uses the same URL-in-tag check as the first side card.
			if (TextUtils.isEmpty(tag) || !tag.equals(rrb2.getImgurl_hd())) {
				hotRoomVH.sdv_hotroom_logo2.setImageURI(rrb2.getImgurl_hd());
				hotRoomVH.sdv_hotroom_logo2.setTag(rrb2.getImgurl_hd());
			}
			hotRoomVH.tv_room_ninkname2.setText(rrb2.getRoom_name());
			hotRoomVH.tv_onlinelook_num2.setText(GuaGuaUtils.getNumToStr(rrb2.online_num));
			hotRoomVH.sdv_hotroom_logo2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.isNetworkAvailable(mContext)) {
						RoomUtils.enterRoom(mContext, rrb2.getRoomid(), rrb2.room_name, rrb2.getImgurl_hd(), "", "", rrb2.getImgurl_hd());
					} else {
						ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
					}
				}
			});
		}


	}

	/**
	 * 设置1V1精选
	 */
	private void setLinkMic(Choice1V1ViewHolder choice1V1VH, SquareRecommendBean.LinkMicBean linkMicBean) {
		// The title is also stored as the view tag, and the click handler sends the tag as the
		// title extra. A null title leaves the tag null, and the fixed default title is sent
		// instead.
		choice1V1VH.linkMicTitle.setText(linkMicBean.title);
		choice1V1VH.linkMicTitle.setTag(linkMicBean.title);
		choice1V1VH.linkMicTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent twoLevelPage1v1Intent = new Intent(mContext, Square1V1TwoLevelPageActivity.class);
				if (v.getTag() != null) {
					twoLevelPage1v1Intent.putExtra("title", v.getTag().toString());
				} else {
					twoLevelPage1v1Intent.putExtra("title", "1V1精选美女");
				}
				if (Utils.isNetworkAvailable(mContext)) {
					mContext.startActivity(twoLevelPage1v1Intent);
				} else {
					ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
				}
			}
		});
		final List<RecommendLinkMicBean> linkMicList = linkMicBean.getList();
		// Only indices 0 to 3 have a case, so elements after the fourth are ignored. In each case,
		// a non-empty tag equal to the new URL breaks out of the switch before setImageURI,
		// skipping the reload; otherwise the tag is updated and the image loaded.
		for (int i = 0; i < linkMicList.size(); i++) {
			switch (i) {
				case 0:
					String linkMic1LogoTag = (String) choice1V1VH.linkMiclogo1.getTag();
					if (!TextUtils.isEmpty(linkMic1LogoTag) && linkMicList.get(0).getImgurl().equals(linkMic1LogoTag)) {
						break;
					} else {
						choice1V1VH.linkMiclogo1.setTag(linkMicList.get(0).getImgurl());
					}
					choice1V1VH.linkMiclogo1.setImageURI(linkMicList.get(0).getImgurl());
					break;
				case 1:
					String linkMic2LogoTag = (String) choice1V1VH.linkMiclogo2.getTag();
					if (!TextUtils.isEmpty(linkMic2LogoTag) && linkMicList.get(1).getImgurl().equals(linkMic2LogoTag)) {
						break;
					} else {
						choice1V1VH.linkMiclogo2.setTag(linkMicList.get(1).getImgurl());
					}
					choice1V1VH.linkMiclogo2.setImageURI(linkMicList.get(1).getImgurl());
					break;
				case 2:
					String linkMic3LogoTag = (String) choice1V1VH.linkMiclogo3.getTag();
					if (!TextUtils.isEmpty(linkMic3LogoTag) && linkMicList.get(2).getImgurl().equals(linkMic3LogoTag)) {
						break;
					} else {
						choice1V1VH.linkMiclogo3.setTag(linkMicList.get(2).getImgurl());
					}
					choice1V1VH.linkMiclogo3.setImageURI(linkMicList.get(2).getImgurl());
					break;
				case 3:
					String linkMic4LogoTag = (String) choice1V1VH.linkMiclogo4.getTag();
					if (!TextUtils.isEmpty(linkMic4LogoTag) && linkMicList.get(3).getImgurl().equals(linkMic4LogoTag)) {
						break;
					} else {
						choice1V1VH.linkMiclogo4.setTag(linkMicList.get(3).getImgurl());
					}
					choice1V1VH.linkMiclogo4.setImageURI(linkMicList.get(3).getImgurl());
					break;
			}
		}
		// Slots with no entry lose both tag and image. For example, a list of two clears slots 3
		// and 4, so a later list that fills them reloads their images. With four or more entries
		// nothing is cleared.
		SimpleDraweeView[] linkMicLogos = {choice1V1VH.linkMiclogo1, choice1V1VH.linkMiclogo2, choice1V1VH.linkMiclogo3, choice1V1VH.linkMiclogo4};
		for (int i = linkMicList.size(); i < linkMicLogos.length; i++) {
			linkMicLogos[i].setTag(null);
			linkMicLogos[i].setImageURI((String) null);
		}
		// Each slot checks the list size at click time, so tapping an emptied slot does nothing.
		choice1V1VH.linkMiclogo1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linkMicList.size() > 0) {
					enterLiniMic(linkMicList.get(0));
				}
			}
		});
		choice1V1VH.linkMiclogo2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linkMicList.size() > 1) {
					enterLiniMic(linkMicList.get(1));
				}
			}
		});
		choice1V1VH.linkMiclogo3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linkMicList.size() > 2) {
					enterLiniMic(linkMicList.get(2));
				}
			}
		});
		choice1V1VH.linkMiclogo4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linkMicList.size() > 3) {
					enterLiniMic(linkMicList.get(3));
				}
			}
		});
	}

	/**
	 * 设置推荐主播
	 */
	private void setRecRoom(RecommendAnchorViewHolder recAnchorVH, SquareRecommendBean.RecRoomBean recRoomBean) {
		// The title is stored as the tag, and a tap sends it as the title extra to the room
		// listing page, but only when the network is reachable.
		recAnchorVH.roomTitle.setText(recRoomBean.title);
		recAnchorVH.roomTitle.setTag(recRoomBean.title);
		recAnchorVH.roomTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent recRoomIntent = new Intent(mContext, SquareRoomTwoLevelPageActivity.class);
				recRoomIntent.putExtra("title", v.getTag().toString());
				if (Utils.isNetworkAvailable(mContext)) {
					mContext.startActivity(recRoomIntent);
				} else {
					ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
				}
			}
		});

		GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mContext, 2) {
			@Override
			public boolean canScrollVertically() { return false; }
		};
		gridLayoutManager1.setSmoothScrollbarEnabled(true);
		gridLayoutManager1.setAutoMeasureEnabled(true);

	}

	private void setRecRoomV2(RecRoomViewHolderV2 recRoomViewHolderV2, final RecommendRoomBean roomBean) {
		// The same URL-in-tag check avoids reloading an unchanged logo on rebind.
		String imgTag = (String) recRoomViewHolderV2.sdv_room_logo.getTag();
		if (TextUtils.isEmpty(imgTag) || !imgTag.equals(roomBean.getImgurl_hd())) {
			recRoomViewHolderV2.sdv_room_logo.setImageURI(roomBean.getImgurl_hd());
			recRoomViewHolderV2.sdv_room_logo.setTag(roomBean.getImgurl_hd());
		}
		recRoomViewHolderV2.tv_room_ninkname.setText(roomBean.getRoom_name());
		recRoomViewHolderV2.tv_onlinelook_num.setText(GuaGuaUtils.getNumToStr(roomBean.getOnline_num()));
		// The whole card is the tap target. It enters the room only when the network is reachable.
		recRoomViewHolderV2.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(mContext)) {
					RoomUtils.enterRoom(mContext, roomBean.getRoomid(), roomBean.room_name, roomBean.getImgurl_hd(), "", "", roomBean.getImgurl_hd());
				} else {
					ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
				}
			}
		});
	}

	private void setItemTitle(ItemTitleViewHolder titleViewHolder, final String strTitle) {
		// The title string is both shown and stored as the tag. Tapping opens the room listing
		// page with the tag as the title extra when the network is reachable.
		titleViewHolder.tvItemTitle.setText(strTitle);
		titleViewHolder.tvItemTitle.setTag(strTitle);
		titleViewHolder.tvItemTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent recRoomIntent = new Intent(mContext, SquareRoomTwoLevelPageActivity.class);
				recRoomIntent.putExtra("title", v.getTag().toString());
				if (Utils.isNetworkAvailable(mContext)) {
					mContext.startActivity(recRoomIntent);
				} else {
					ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
				}
			}
		});
	}

	private void enterLiniMic(RecommendLinkMicBean linkMicBean) {
		// The anchor's online status, id and face image URL go into a bundle nested under
		// ANCHOR_BUNDLE. The profile opens only when the network is reachable.
		Intent intent = new Intent(mContext, AnchorPersonalInfoActivity.class);
		Bundle bundle = new Bundle();
		//传递主播的在线状态、ID和头像
		bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, Integer.valueOf(linkMicBean.getOnline_status()));
		bundle.putString("anchor_id_key", linkMicBean.guagua_id);
		bundle.putString("room_anchor_url", linkMicBean.face_imgurl);
		bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, Integer.valueOf(linkMicBean.getOnline_status()));
		intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
		if (Utils.isNetworkAvailable(mContext)) {
			mContext.startActivity(intent);
		} else {
			ToastUtils.showToast(mContext, R.string.sdk_network_unreachable);
		}
	}

	public void fragmentInPause() {
		// Pauses only a preview that is playing; a paused or preparing one is left alone. Before
		// any hot-room bind this does nothing.
		if (recRoomvideoview != null) {
			if (recRoomvideoview.getPlayerState() == PlayerState.PLAYING) {
				isVideoPlayStatu = false;
				recRoomvideoview.pause();
			}
		}

	}

	public void fragmentInResume() {
		if (recRoomvideoview != null) {
			// Resumes only from PAUSED and only when the overlay is absent or hidden. A pause
			// imposed by the tips overlay therefore survives the fragment resuming.
			if (recRoomvideoview.getPlayerState() == PlayerState.PAUSED && (rlayout4GTips == null || rlayout4GTips.getVisibility() != View.VISIBLE)) {
				recRoomvideoview.start();
			}
		}
	}

	public void pageViewStartTurn() {
		// Aborting before starting restarts the rotation on a fresh timer. Both calls act only on
		// the last bound banner.
		if (pageView != null) {
			pageView.abortTurnTimer();
			pageView.startTurnTimer();
		}
	}

	public void pageViewAbortTurn() {
		if (pageView != null) {
			pageView.abortTurnTimer();
		}
	}

	public void fragmentInDestory() {
		// Stops the preview stream and the banner rotation. It also clears isHave4GTips, so the
		// overlay is offered again off Wi-Fi on the next hot-room bind.
		if (videoPauseHandle != null) {
			videoPauseHandle.removeCallbacks(null);
		}
		if (recRoomvideoview != null) {
			recRoomvideoview.stopPlayback();
		}
		if (pageView != null) {
			pageView.abortTurnTimer();
		}
		isHave4GTips = false;

	}

	/**
	 * 网络更改后，更新视频的4G提示页面
	 *
	 * @param networkEntity 当前网络状态
	 */
	public void netWordChange(NetWorkEntity networkEntity) {
		//如果网络更改为4gTips显示
		if (networkEntity.netWorkType == 0) {
			// Type 0 clears both the acceptance and disconnect flags, pauses through
			// fragmentInPause, and shows the overlay with the 4G text and continue label. The user
			// must then tap continue again to play.
			isNetWorkDisconnect = false;
			isHave4GTips = false;
			fragmentInPause(); //暂停当前播放的视频
			if (tvNetWorkTips != null) {
				tvNetWorkTips.setText(mContext.getResources().getString(R.string.cur_network_4g));
			}
			if (tvPlay != null) {
				tvPlay.setText(mContext.getResources().getString(R.string.continue_play));
			}
			if (rlayout4GTips != null) {
				rlayout4GTips.setVisibility(View.VISIBLE);
			}

		} else if (networkEntity.netWorkType == 1) {
			// The overlay is hidden before fragmentInResume is called, because that method will
			// not start playback while the overlay is visible.
			isNetWorkDisconnect = false;
			if (rlayout4GTips != null) {
				rlayout4GTips.setVisibility(View.GONE);
			}
			fragmentInResume();    //开始播放当前的rtmp流
		} else {
			// Any other type marks the network disconnected, so continue only shows a toast, and
			// shows the overlay with disconnect text. The player state is left unchanged.
			isNetWorkDisconnect = true;
			if (tvNetWorkTips != null) {
				tvNetWorkTips.setText(mContext.getResources().getString(R.string.network_disconnect));
			}
			if (tvPlay != null) {
				tvPlay.setText(mContext.getResources().getString(R.string.network_refresh));
			}
			if (rlayout4GTips != null) {
				rlayout4GTips.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setOnDeleteBannerListener(OnDeleteBannerListener listener) {
		// Holds a single listener, replaced on each call. Passing null turns off the close action.
		this.delBannerListener = listener;
	}

	public void setOnRtmpPlayCompletionListener(OnRtmpPlayCompletionListener completionListener) {
		// Holds a single listener, replaced on each call. The preview's error handler invokes it.
		this.rtmpPlayCompletionListener = completionListener;
	}

	static class StageDecoration extends RecyclerView.ItemDecoration {
		@Override
		public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
			super.getItemOffsets(outRect, itemPosition, parent);
			// Insets each item by 3.5dp left, 5dp top, 2.5dp right and 0 bottom, converted to
			// pixels with Utils.dip2px.
			outRect.set(Utils.dip2px(parent.getContext(), 3.5f), Utils.dip2px(parent.getContext(), 5f), Utils.dip2px(parent.getContext(), 2.5f), 0);
		}
	}

	public class BannerViewHolder extends RecyclerView.ViewHolder {
		private PageAutoView pageView;
		private PageMarkView markView;
		private ImageView img_close_banner;

		public BannerViewHolder(View itemView) {
			super(itemView);
			// setBanner reads these views directly.
			pageView = (PageAutoView) itemView.findViewById(R.id.pageView);
			markView = (PageMarkView) itemView.findViewById(R.id.markView);
			img_close_banner = (ImageView) itemView.findViewById(R.id.img_close_banner);
		}
	}

	private class HotRoomViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_hotroom_title;
		private FrameLayout flayout_videoplay;
		private PLVideoTextureView pl_recommend_videoview;
		private SimpleDraweeView sdv_playhotroom_logo;   //播放房间的logo

		private TextView playRoomNinkName;
		private TextView playOnLineNum;

		private RelativeLayout rlayout4GTips;   //4G提示页面
		private TextView tv_continue_play;
		private TextView tv_4gtips;   //4G提示文字

		private SimpleDraweeView sdv_hotroom_logo1;
		private TextView tv_room_ninkname1;
		private TextView tv_onlinelook_num1;

		private SimpleDraweeView sdv_hotroom_logo2;
		private TextView tv_room_ninkname2;
		private TextView tv_onlinelook_num2;

		public HotRoomViewHolder(View itemView) {
			super(itemView);
			tv_hotroom_title = (TextView) itemView.findViewById(R.id.tv_hotroom_title);
			flayout_videoplay = (FrameLayout) itemView.findViewById(R.id.flayout_videoplay);
			pl_recommend_videoview = (PLVideoTextureView) itemView.findViewById(R.id.pl_recommend_videoview);
			// The preview is muted, and its aspect ratio and player options are set once per
			// holder, so every bind reuses this configuration.
			pl_recommend_videoview.setVolume(0f, 0f);
			pl_recommend_videoview.setDisplayAspectRatio(4);
			sdv_playhotroom_logo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_playhotroom_logo);
			AVOptions options = new AVOptions();
			options.setInteger("log-level", 5);
			pl_recommend_videoview.setAVOptions(options);
			playRoomNinkName = (TextView) itemView.findViewById(R.id.tv_playroom_ninkname);
			playOnLineNum = (TextView) itemView.findViewById(R.id.tv_playonlinelook_num);

			rlayout4GTips = (RelativeLayout) itemView.findViewById(R.id.rlayout_4gtips);
			tv_continue_play = (TextView) itemView.findViewById(R.id.tv_continue_play);
			tv_4gtips = (TextView) itemView.findViewById(R.id.tv_4gtips);

			// Both side cards include the same child layout. Looking up each id inside its own
			// include container tells the two cards apart.
			sdv_hotroom_logo1 = (SimpleDraweeView) itemView.findViewById(R.id.inclde_onehotroom).findViewById(R.id.sdv_hotroom_logo);
			tv_room_ninkname1 = (TextView) itemView.findViewById(R.id.inclde_onehotroom).findViewById(R.id.tv_room_ninkname);
			tv_onlinelook_num1 = (TextView) itemView.findViewById(R.id.inclde_onehotroom).findViewById(R.id.tv_onlinelook_num);

			sdv_hotroom_logo2 = (SimpleDraweeView) itemView.findViewById(R.id.inclde_twohotroom).findViewById(R.id.sdv_hotroom_logo);
			tv_room_ninkname2 = (TextView) itemView.findViewById(R.id.inclde_twohotroom).findViewById(R.id.tv_room_ninkname);
			tv_onlinelook_num2 = (TextView) itemView.findViewById(R.id.inclde_twohotroom).findViewById(R.id.tv_onlinelook_num);

		}
	}

	private class Choice1V1ViewHolder extends RecyclerView.ViewHolder {
		private TextView linkMicTitle;
		private View linkMic1;
		private View linkMic2;
		private View linkMic3;
		private View linkMic4;
		private SimpleDraweeView linkMiclogo1;
		private SimpleDraweeView linkMiclogo2;
		private SimpleDraweeView linkMiclogo3;
		private SimpleDraweeView linkMiclogo4;
		private RecyclerView rvLinkMic;

		public Choice1V1ViewHolder(View itemView) {
			super(itemView);
			linkMicTitle = (TextView) itemView.findViewById(R.id.tv_linkmic_title);

			linkMic1 = itemView.findViewById(R.id.include_linkmic1);
			linkMic2 = itemView.findViewById(R.id.include_linkmic2);
			linkMic3 = itemView.findViewById(R.id.include_linkmic3);
			linkMic4 = itemView.findViewById(R.id.include_linkmic4);
			// The four included avatar layouts share the sdv_linkmic_logo id, so each logo is
			// found through its own container.
			linkMiclogo1 = (SimpleDraweeView) linkMic1.findViewById(R.id.sdv_linkmic_logo);
			linkMiclogo2 = (SimpleDraweeView) linkMic2.findViewById(R.id.sdv_linkmic_logo);
			linkMiclogo3 = (SimpleDraweeView) linkMic3.findViewById(R.id.sdv_linkmic_logo);
			linkMiclogo4 = (SimpleDraweeView) linkMic4.findViewById(R.id.sdv_linkmic_logo);
		}
	}

	private class RecommendAnchorViewHolder extends RecyclerView.ViewHolder {
		private TextView roomTitle;

		public RecommendAnchorViewHolder(View itemView) {
			super(itemView);
			// Looks up the title view by tv_linkmic_title, the same id the 1V1 holder uses.
			roomTitle = (TextView) itemView.findViewById(R.id.tv_linkmic_title);
		}
	}

	public class RecRoomViewHolderV2 extends RecyclerView.ViewHolder {
		private SimpleDraweeView sdv_room_logo;
		private TextView tv_room_ninkname;
		private TextView tv_onlinelook_num;

		public RecRoomViewHolderV2(View itemView) {
			super(itemView);
			sdv_room_logo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_room_logo);
			tv_room_ninkname = (TextView) itemView.findViewById(R.id.tv_room_ninkname);
			tv_onlinelook_num = (TextView) itemView.findViewById(R.id.tv_onlinelook_num);
		}
	}

	private class ItemTitleViewHolder extends RecyclerView.ViewHolder {
		private TextView tvItemTitle;

		public ItemTitleViewHolder(View itemView) {
			super(itemView);
			tvItemTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
		}
	}

	/**
	 * 删除当前广告条的回调
	 */
	public interface OnDeleteBannerListener {
		/**
		 * Receives the banner holder's adapter position at click time. RecyclerView reports
		 * NO_POSITION (-1) when the holder no longer maps to an item.
		 */
		void onDeleteBanner(int postion);
	}

	/**
	 * 播放流错误, 重新请求房间
	 */
	public interface OnRtmpPlayCompletionListener {
		/**
		 * Called from the preview's error listener while the network is reachable, so the host can
		 * fetch new room data.
		 */
		void completionListener();
	}


	//############################################Banner处理######################################################
	private void onBannerItemClick(BannerDataV3.BannerInfo info) {
		// Routes a banner tap. WebCmdParser reads act_type and calls one of the handler methods
		// overridden here, and each of them draws on fields of the tapped banner.
		DefaultWebCmdHandler handler = new DefaultWebCmdHandler(mContext) {
			@Override
			public void enterWeb(String url, String activityid) {
				// Only when the URL contains uid, mcheck and mid are its placeholder tokens
				// replaced, each at every occurrence. For user 42, "uid=guagua_id&mid=mid_id"
				// becomes "uid=42&mid=1", and "meck" becomes UserManager.getMeck(). An analytics
				// event with the activity id, title and entry point is then logged before the web
				// page opens.
				if (url.contains("uid") && url.contains("mcheck") && url.contains("mid")) {
					//1、guagua_id 获取自己的id
					//2、mcheck可以从 UserManager.getMeck()
					url = url.replace("guagua_id", "" + UserManager.getUserID());
					url = url.replace("meck", UserManager.getMeck());
					url = url.replace("mid_id", "1");
				}
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("show_title", info.view_title);
				intent.putExtra(WebViewActivity.URL, url);
				intent.putExtra(WebViewActivity.ACTIVITYID, activityid);
				intent.putExtra("postype", "pos1");
				Map<String, String> map = new HashMap<>();
				map.put("活动id", activityid);
				map.put("活动名称", info.title);
				map.put("活动进入位置", "推荐列表页Banner");
				TCAgent.onEvent(mContext, "活动", "进入活动页面", map);
				mContext.startActivity(intent);
			}

			@Override
			public void enterLiveRoom(String userId, String activityid) {
				// Prefers the anchor described by the extraInfo JSON. Any exception while parsing
				// or entering falls back to the profile page for userId, so userId must parse as a
				// long, because an exception from inside the catch block is not handled here.
				try {
					JSONObject json = new JSONObject(info.extraInfo);
					HomeAnchor anchor = new HomeAnchor(json);
					UIUtils.enterLiveRoom(mContext, anchor);
				} catch (Exception e) {
					Intent intent = new Intent(mContext, PersonalMainActivity.class);
					intent.putExtra("userId", Long.parseLong(userId));
				    mContext.startActivity(intent);
				}
			}

			@Override
			public void enterRoom(String roomId) {
				// The room id, name and image come from extraInfo, not from the roomId argument.
				// Bad JSON or a missing key shows a failure prompt dialog instead.
				try {
					JSONObject json = new JSONObject(info.extraInfo);
					String room_id = json.getString("room_id");
					String room_name = json.getString("room_name");
					String imgurl_hd = json.getString("imgurl_hd");
					RoomUtils.enterRoom(mContext, room_id, room_name, imgurl_hd, "0", "");
				} catch (Exception e) {
					PromptDialog dialog = new PromptDialog(mContext).setMessage("进入房间失败");
					dialog.show();
				}
			}
		};
		WebCmdParser wp = new WebCmdParser();
		wp.setWebCmdHandler(handler);
		wp.handle(info.act_type);
	}

}
