/*
 * Shows a paged, pull-to-refresh list of LiveAct entries loaded by ReqActivityList, which reports
 * back through the BatchesCallback methods. refreshResult replaces the list, getMoreResult appends
 * to it and requestFailed leaves it unchanged; each then calls freshComplete to stop the spinner
 * and send an analytics event. The list lives in the static currentlist so the static
 * BannerWebCmdHandler can look up rooms and anchors in it. Tapping an item image runs its act_type
 * string as a web command, and the handler then opens a room, a live room or profile, a recharge
 * screen, or an in-app or external web page. Recharge and both kinds of web page need a logged-in
 * user.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LiveAct;
import com.eldanex.commerce.bean.RoomModel2;
import com.eldanex.commerce.lib.http.BatchesCallback;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdParser;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabActivity2 extends LiveBaseFragmentActivity implements View.OnClickListener, BatchesCallback<LiveAct>, PullToRefreshView.OnRefreshListener, PullToRefreshView.OnGetMoreListener {
	/**
	 * Title of the last tapped item, set by the image click listener and added to the analytics
	 * event in enterWeb; it is null until the first tap.
	 */
	private static String currentClickActivityTitle;
	/**
	 * Static so BannerWebCmdHandler can reach it. It is replaced by reference on refresh, appended
	 * to on load-more, and read by the adapter for every row.
	 */
	static List<LiveAct> currentlist;
	ImageAdapter adapter;
	PullToRefreshView currentPull;

	ImageView iv_search, currentIcon;
	TextView currentText;

	private SharedPrefUtil sp;
	private boolean todaySign;
	RecyclerView nowRecycler;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search:
				turn2SearchPage();
				break;
		}
	}

	private void turn2SearchPage() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	/**
	 * True only for a non-null anchor whose live_answer_type is 1.
	 */
	static boolean isAQAnchor(HomeAnchor homeAnchor) {
		return homeAnchor != null && homeAnchor.live_answer_type == 1;
	}


	/**
	 * Holds the success flag of the latest load, set by each callback and sent with the refresh
	 * event in freshComplete.
	 */
	private Map<String, String> activityRefreshMap;//活动刷新统计

	@Override
	public void onRefresh() {
		pageRequest.refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitylayout2);
		setTitle(R.string.text_activity);
		// Starts as an empty list so the adapter can count items before the first reply arrives.
		currentlist = new ArrayList<>();
		currentIcon = (ImageView) findViewById(R.id.emptyImage);
		currentText = (TextView) findViewById(R.id.promptText);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		currentIcon.setVisibility(View.GONE);
		currentPull = (PullToRefreshView) findViewById(R.id.refreshView);
		currentPull.setOnRefreshListener(this);
		currentPull.setOnGetMoreListener(this);
		nowRecycler = (RecyclerView) findViewById(R.id.recyclerView);
		nowRecycler.setHasFixedSize(true);
		nowRecycler.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
		adapter = new ImageAdapter();
		nowRecycler.setAdapter(adapter);
		nowRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
				super.getItemOffsets(outRect, itemPosition, parent);
				// Every row except the first gets an 8dp top gap, which spaces the items apart.
				if (itemPosition > 0) {
					outRect.set(0, Utils.dip2px(TabActivity2.this.getApplicationContext(), 8f), 0, 0);
				}
			}
		});
		iv_search.setOnClickListener(this);
		sp = new SharedPrefUtil(getApplicationContext(), "sign");
		// Reads the today_is_sign flag from the "sign" preferences, defaulting to true when it is
		// absent.
		todaySign = sp.getBoolean("today_is_sign", true);
		pageRequest = new ReqActivityList();
		pageRequest.setBatchesCallback(this);
		// First page load; the result comes back through refreshResult or requestFailed.
		pageRequest.refresh();
		activityRefreshMap = new HashMap<>();

		TCAgent.onEvent(getApplicationContext(), "活动", "进入活动列表页");
	}

	@Override
	public void refreshResult(ArrayList<LiveAct> list) {
		// The old list is emptied before its reference is dropped. An empty or null result shows
		// the empty image and the no-activity prompt and hides the list.
		if (currentlist != null)
			currentlist.clear();
		currentlist = list;
		adapter.notifyDataSetChanged();
		boolean isEmpty = currentlist == null || currentlist.size() <= 0;
		currentIcon.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		currentText.setText(isEmpty ? "暂无活动，敬请期待" : "");
		nowRecycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

		activityRefreshMap.put("是否刷新成功", "是");
		freshComplete();
	}

	@Override
	public void getMoreResult(ArrayList<LiveAct> list) {
		// Appends the next page to the list already shown.
		for (LiveAct l : list) {
			currentlist.add(l);
		}

		adapter.notifyDataSetChanged();

		activityRefreshMap.put("是否刷新成功", "是");
		freshComplete();
	}

	private void freshComplete() {
		// Passes pageRequest.canLoadMore() to loadComplete, stops the refresh spinner, and sends
		// the event with the current success flag.
		boolean finished = pageRequest.canLoadMore();
		currentPull.loadComplete(finished);
		currentPull.setRefreshing(false);

		TCAgent.onEvent(this,"活动","活动列表页刷新",activityRefreshMap);
	}

	@Override
	public void requestFailed() {
		// Items already loaded stay visible after a failure; the network-error prompt appears only
		// when nothing has been loaded yet.
		boolean isEmpty = currentlist == null || currentlist.size() <= 0;
		currentIcon.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		currentText.setText(isEmpty ? "网络异常，加载失败" : "");
		nowRecycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);


		activityRefreshMap.put("是否刷新成功", "否");
		freshComplete();
	}

	private ReqActivityList pageRequest;

	@Override
	public void onGetMore() {
		// Requests the next page only while the request object reports that more remain.
		if (pageRequest.canLoadMore())
			pageRequest.getmore();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
		@Override
		public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View content = inflater.inflate(R.layout.item_activityview, parent, false);
			return new ImageHolder(content);
		}

		@Override
		public void onBindViewHolder(ImageHolder holder, int position) {
			final LiveAct act = currentlist.get(position);
			// act_type carries the web-command string that the click handler parses.
			final String url = act.act_type;
			holder.image.setImageURI(Uri.parse(act.img));
			holder.title.setText(act.title);
			holder.tv_text.setText(act.desc);

			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Items without a command string do nothing when tapped.
					if (!TextUtils.isEmpty(url)) {
						BannerWebCmdHandler bwh = new BannerWebCmdHandler((Activity) v.getContext());
						WebCmdParser wp = new WebCmdParser();
						wp.setWebCmdHandler(bwh);
						wp.handle(url);
						// Remembered for the activity-name field that enterWeb adds to its
						// analytics event.
						currentClickActivityTitle=act.title;
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return currentlist.size();
		}
	}

	public static class ImageHolder extends RecyclerView.ViewHolder {

		SimpleDraweeView image;
		TextView title, tv_text;
		ImageView hot_pic;


		public ImageHolder(View itemView) {
			super(itemView);
			image = (SimpleDraweeView) itemView.findViewById(R.id.image);
			hot_pic = (ImageView) itemView.findViewById(R.id.hot_pic);
			title = (TextView) itemView.findViewById(R.id.tv_activity_title);
			tv_text = (TextView) itemView.findViewById(R.id.tv_activity_text);
		}


	}

	public static class BannerWebCmdHandler extends DefaultWebCmdHandler {
		/**
		 * The activity that created the handler; every screen this handler opens is started from
		 * it.
		 */
		Activity actvitiy;

		public BannerWebCmdHandler(Activity context) {
			super(context);
			this.actvitiy = context;
		}

		@Override
		public void enterRoom(String uid, String roomName, String imgFace, String activityid) {
			// The statistic is recorded even when no matching room is found.
			RoomUtils.activityStatistics(actvitiy, "bannerClick", "房间",activityid);
			RoomModel2 roomModel2 = null;
			// Takes the first LiveAct whose room uid equals uid; if none matches, no room is
			// entered.
			for (int k = 0; k < currentlist.size(); k++) {
				RoomModel2 roomModel = currentlist.get(k).roomModel2;
				if (roomModel != null && roomModel.uid.equals(uid)) {
					roomModel2 = roomModel;
					break;
				}
			}
			if (roomModel2 != null) {

				RoomUtils.enterRoom(actvitiy, uid, roomModel2.roomname, roomModel2.imgurl_hd, null, null);
			}
			LogUtils.d("BannerAdapter", "url  " + imgFace);
		}

		@Override
		public void enterLiveRoom(String uid, String activityid) {
			HomeAnchor home = null;
			// Looks for the first item whose anchor guagua_id equals uid. With a match the live
			// room opens; otherwise the user's profile page opens.
			for (int i = 0; i < currentlist.size(); i++) {
				HomeAnchor anchor = currentlist.get(i).anchor;
				LiveAct act=null;
				if (currentlist.get(i).live_answer_type == 1) {
					act = currentlist.get(i);
				}
				if (anchor != null && anchor.guagua_id.equals(uid)) {
					home = anchor;
					break;
				}
			}
			if (home != null) {
				UIUtils.enterLiveRoom(actvitiy, home);
			} else {
				Intent intent = new Intent(actvitiy, PersonalMainActivity.class);
				// uid must be numeric here, because Long.parseLong throws NumberFormatException
				// otherwise.
				intent.putExtra("userId", Long.parseLong(uid));
				actvitiy.startActivity(intent);
			}
		}

		@Override
		public void enterSweepStake() {
			super.enterSweepStake();
		}

		/**
		 * Tab changes are ignored on this page.
		 */
		@Override
		public void changeTab(int tabIndex,String url) {
		}

		@Override
		public void enterRecharge(String agentId,String rechargeType,String rechargeHmac,String activityid,String orderfee) {
			if(!TextUtils.isEmpty(activityid))
			{
				UmengAgent.onEvent(actvitiy, "enterEncharge", actvitiy.getString(R.string.li_recharge_activity));

			}
			if (UserManager.isLogin()) {
				// Stores the launching activity's class name in that activity's own intent under
				// FromWhichActivity.
				actvitiy.getIntent().putExtra("FromWhichActivity", actvitiy.getClass().getName());
				// Only recharge type 1 opens anything. A positive order fee such as "30" opens the
				// payment choice for that fixed amount, while a fee not above zero opens the
				// default choice.
				if (Utils.parseStr2Int(rechargeType) == 1) {
					int orderFee=Utils.parseStr2Int(orderfee);
					if (orderFee>0){
						RoomUtils.enterSelectRechargeType(actvitiy, "1", "",Utils.parseStr2Int(orderfee), null, null, true,""+ UserManager.getUserID());
					}else {
						RoomUtils.enterSelectRechargeType(actvitiy, null, null, false);
					}

				}
			} else
				onEnterLogin();
		}

		@Override
		public void enterWeb(String url, String activityid) {
			String uri = url;
			if (UserManager.isLogin()) {
				// Only URLs containing all of uid, mcheck and mid get their placeholders filled.
				// guagua_id becomes the user ID, meck becomes the value from
				// UserManager.getMeck(), and mid_id becomes 1.
				if ((url.contains("uid") && url.contains("mcheck") && url.contains("mid"))) {
					uri = url.replace("guagua_id", UserManager.getUserID() + "");
					uri = uri.replace("meck", UserManager.getMeck()).replace("mid_id", "1");
				}
				Intent intent = new Intent(actvitiy, WebViewActivity.class);
				// activityid must be non-null here; id 59 opens the page without a title.
				if (activityid.equals("59")) {
					intent.putExtra("show_title", false);
					intent.putExtra("activity_id", 59);
				}
				intent.putExtra(WebViewActivity.URL, uri);
				intent.putExtra(WebViewActivity.ACTIVITYID, activityid);
				intent.putExtra("postype", "pos6");
				actvitiy.startActivity(intent);

				RoomUtils.activityStatistics(actvitiy, "bannerClick", actvitiy.getString(R.string.tips_alive_web_page),activityid);

				// The analytics event carries the activity id, the last tapped title when there is
				// one, and the list page as the entry point.
				Map<String,String> map=new HashMap<String,String>();
				map.put("活动id",activityid);
				if (currentClickActivityTitle!=null){
					map.put("活动名称",currentClickActivityTitle);
				}
				map.put("活动进入位置","活动列表页");
				TCAgent.onEvent(actvitiy,"活动","进入活动页面",map);

			} else
				RoomUtils.showLoginDialog(actvitiy, actvitiy.getString(R.string.tips_alive_web_page));
		}

		@Override
		public void enterOutWeb(String url, String activityid) {
			if (UserManager.isLogin()) {
				// Hands the URL to whatever app handles ACTION_VIEW; startActivity throws
				// ActivityNotFoundException if none does.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				actvitiy.startActivity(intent);
				RoomUtils.activityStatistics(actvitiy, "bannerClick", actvitiy.getString(R.string.tips_alive_web_page),activityid);
			} else
				RoomUtils.showLoginDialog(actvitiy, actvitiy.getString(R.string.tips_alive_web_page));
		}
	}

}
