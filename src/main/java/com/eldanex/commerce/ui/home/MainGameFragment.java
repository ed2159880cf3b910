/*
 * Shows a pull-to-refresh list of games with an auto-turning banner pager at its top. onCreateView
 * wires up the views, registers on the event bus and fires two requests. The banner answer arrives
 * as an event in bannerResult, and the paged game answers come back through the BatchesCallback
 * methods. Both paths end in freshShowList, which rebuilds showlist from the stored banner
 * response (at index 0, when present) and pagelist, and hands it to FixedAdapter, which picks a
 * banner or a game row by each element's type. Tapping a banner page or a game's start button
 * passes that item's act_type to WebCmdParser, and web commands open WebViewActivity.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.AdapterClick;
import com.eldanex.commerce.bean.BannerDataV3;
import com.eldanex.commerce.bean.GameListBean;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.http.BatchesCallback;
import com.eldanex.commerce.lib.widget.FoldableLayout;
import com.eldanex.commerce.lib.widget.PageAutoView;
import com.eldanex.commerce.lib.widget.PageMarkView;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdParser;
import com.eldanex.commerce.widget.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainGameFragment extends Fragment implements AdapterView.OnItemClickListener, BatchesCallback, PullToRefreshView.OnRefreshListener {

	private RecyclerView recycler;

	/**
	 * Paged game request; refresh() restarts paging, and results come back through refreshResult,
	 * getMoreResult or requestFailed.
	 */
	private ReqTabGame pageRequest;
	/**
	 * Game items received so far; refreshResult replaces it and getMoreResult appends to it.
	 */
	List<Object> pagelist;
	private FixedAdapter mAdapter;
	private PullToRefreshView refreshView;
	/**
	 * Last successful banner response that had at least one entry, or null; freshShowList puts it
	 * at the top of showlist.
	 */
	private BannerDataV3 savedata;
	/**
	 * Created once in onCreateView and reused as the banner row, so its pager timer runs for the
	 * fragment's whole life until onDestroy aborts it.
	 */
	private BannerHolder bannerHolder;
	/**
	 * The list the adapter reads; freshShowList clears and refills this same object instead of
	 * replacing it.
	 */
	List<Object> showlist;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_tabgame, null);
		EventBusManager.getInstance().register(this);
		refreshView = (PullToRefreshView) v.findViewById(R.id.refreshView);
		refreshView.setOnRefreshListener(this);
		recycler = (RecyclerView) v.findViewById(R.id.recyclerView);
		recycler.setLayoutManager(new LinearLayoutManager(getContext()));
		// Gives every row, the banner included, a bottom gap of recommend_vert_margin pixels.
		recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				Resources resources = view.getResources();
				int dimension = resources.getDimensionPixelSize(R.dimen.recommend_vert_margin);
				outRect.bottom = dimension;
			}
		});
		// Inflated with the recycler as parent so the view gets RecyclerView.LayoutParams, which
		// onCreateViewHolder casts and resizes; attach is false because the adapter places it
		// later.
		View content = inflater.inflate(R.layout.item_recommend_banner, recycler, false);
		bannerHolder = new BannerHolder(content);
		bannerHolder.pageView.startTurnTimer();

		// The banner result is not returned here but posted on the event bus to bannerResult,
		// which is why register happens first.
		HomeRequest homeRequest = new HomeRequest();
		homeRequest.getHomeBanner();
		pageRequest = new ReqTabGame();
		pageRequest.setBatchesCallback(this);
		// The first game batch arrives in refreshResult.
		pageRequest.refresh();

		ImageView searchImage = (ImageView) v.findViewById(R.id.searchImage);

		searchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), SearchActivity.class);
				startActivity(intent);
			}
		});
		TCAgent.onEvent(getActivity(), "游戏", "进入游戏列表页");
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pager position indexes the same info list that BannerAdapter shows, taken from the
		// stored banner response.
		BannerDataV3.BannerInfo info = savedata.getDatalist().get(position);
		TCAgent.onEvent(getActivity(), "游戏", "点击游戏列表页banner页");
		// act_type is handed over as the command string; view_title decides whether the web page
		// shows its title.
		openUrlAdress(info.act_type, info.view_title);
	}

	boolean byRefresh = false;

	@Override
	public void refreshResult(ArrayList list) {
		this.pagelist = list;
		freshShowList();
		boolean finished = pageRequest.canLoadMore();
		refreshView.loadComplete(finished);
		refreshView.setRefreshing(false);
	}

	@Override
	public void getMoreResult(ArrayList list) {
		// A batch may arrive before any refresh result has set pagelist; creating it first lets
		// the append run. For example, 10 stored items plus a batch of 5 give 15 items before the
		// rebuild.
		if (this.pagelist == null) {
			this.pagelist = new ArrayList<>();
		}

		for (Object data : list) {
			this.pagelist.add(data);
		}

		freshShowList();
		boolean finished = pageRequest.canLoadMore();
		refreshView.loadComplete(finished);
		refreshView.setRefreshing(false);
	}

	@Override
	public void requestFailed() {
		// On failure both lists stay as they were; only the refresh view's loading state is reset.
		boolean finished = pageRequest.canLoadMore();
		refreshView.loadComplete(finished);
		refreshView.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		this.byRefresh = true;
		// Restarts game paging only; the banner is not requested again, so the banner row keeps
		// the stored response.
		pageRequest.refresh();
	}

	/**
	 * Games go in first and the banner is inserted at index 0. For example, three games with
	 * savedata set give [banner, g1, g2, g3], four rows. The adapter is created once, and later
	 * calls hand it the list and redraw every row.
	 */
	public void freshShowList() {
		if (showlist == null) {
			showlist = new ArrayList<>();
		} else {
			showlist.clear();
		}
		if (pagelist != null) {
			showlist.addAll(pagelist);
		}
        if(savedata!=null){
            showlist.add(0, savedata);
        }
		if (mAdapter == null) {
			mAdapter = new FixedAdapter(showlist, bannerHolder, null);
			recycler.setAdapter(mAdapter);
		} else {
			mAdapter.setDatalist(showlist);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register and startTurnTimer calls in onCreateView.
		EventBusManager.getInstance().unregister(this);
		bannerHolder.pageView.abortTurnTimer();
	}

	/**
	 * Delivered on the main thread because it touches views; a failed response is ignored and
	 * leaves the previous banner in place.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void bannerResult(BannerDataV3 data) {
		if (data.isSuccess()) {
			List<BannerDataV3.BannerInfo> list = data.getDatalist();

			// The page dots are shown only when there are two or more pages.
			bannerHolder.markView.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
			ListAdapter adapter = bannerHolder.pageView.getAdapter();

			// The click listener is attached only once, however many responses arrive.
			if (bannerHolder.pageView.getOnItemClickListener() == null) {
				bannerHolder.pageView.setOnItemClickListener(this);
			}
			// The first response creates the pager adapter; later ones swap their list into it.
			if (adapter == null) {
				bannerHolder.pageView.setAdapter(new BannerAdapter(list));
			} else {
				BannerAdapter mAdapter = (BannerAdapter) adapter;
				mAdapter.setDatalist(list);
				mAdapter.notifyDataSetChanged();
			}
			bannerHolder.markView.setPageCount(list.size());
			// Keeps the highlighted dot in step with the pager's current page; each response sets
			// a new listener in place of the last.
			PageAutoView.PositionListener listener = new PageAutoView.PositionListener() {
				@Override
				public void onPositionChange(int position) {
					bannerHolder.markView.setPageIndex(position);
				}
			};
            bannerHolder.pageView.setPositionListener(listener);
            // An empty list clears savedata so the banner row is left out; otherwise the response
            // is stored and shown at index 0.
            savedata=list.size()<=0?null:data;
            freshShowList();
		}
	}


	public void openUrlAdress(String url, boolean view_title) {
		// Only enterWeb is overridden; parser.handle reads the command and decides which handler
		// method runs, and the rest keep DefaultWebCmdHandler's behaviour.
		DefaultWebCmdHandler handler = new DefaultWebCmdHandler(getActivity()) {
			@Override
			public void enterWeb(String url, String activityid) {
				// fill in the user's id and check value in urls that ask for them
				if (url.contains("uid") && url.contains("mcheck") && url.contains("mid")) {
					// Replacement runs only when all three markers are present, and the mid_id
					// placeholder always becomes 1.
					url = url.replace("guagua_id", "" + UserManager.getUserID());
					url = url.replace("meck", UserManager.getMeck()).replace("mid_id", "1");
				}
				// The web page gets the title flag, the final url, the activity id and a fixed
				// postype of pos1.
				Intent intent = new Intent(MainGameFragment.this.getActivity(), WebViewActivity.class);
				intent.putExtra("show_title", view_title);
				intent.putExtra(WebViewActivity.URL, url);
				intent.putExtra(WebViewActivity.ACTIVITYID, activityid);
				intent.putExtra("postype", "pos1");
				MainGameFragment.this.startActivity(intent);
			}
		};
		WebCmdParser parser = new WebCmdParser();
		parser.setWebCmdHandler(handler);
		parser.handle(url);
	}


	/**
	 * Rows are either the banner (type 0) or a game (type 1); any other object gets type -1, for
	 * which no holder is built.
	 */
	class FixedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		List<Object> datalist;
		BannerHolder bannerHd;
		AdapterClick<Object> callback;
		/**
		 * A working value used only within one onBindViewHolder call.
		 */
		private String desc;

		public FixedAdapter(List<Object> datalist, BannerHolder bannerHd, AdapterClick<Object> callback) {
			this.datalist = datalist;
			this.bannerHd = bannerHd;
			this.callback = callback;
		}

		public void setDatalist(List<Object> datalist) {
			this.datalist = datalist;
		}

		@Override
		public int getItemViewType(int position) {
			Object data = datalist.get(position);
			return data instanceof BannerDataV3 ? 0 : (data instanceof GameListBean ? 1 : -1);
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder;

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());

			switch (viewType) {
				case 0: {
					// The banner row always reuses the single bannerHolder instead of inflating,
					// and its height is set to a third of the list's measured width, so a width of
					// 1080 px gives 360 px.
					holder = bannerHd;
					RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
					lp.height = parent.getMeasuredWidth() / 3;
					break;
				}

				case 1: {
					View content = inflater.inflate(R.layout.main_game_list_item, parent, false);
					holder = new GameHolder(content);
					break;
				}
				default:
					holder = null;
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final int viewType = getItemViewType(position);

			switch (viewType) {
				case 1: {

					final GameListBean gameListBean = (GameListBean) datalist.get(position);
					final GameHolder gameHolder = (GameHolder) holder;

					gameHolder.gameImage.setImageURI(Uri.parse(gameListBean.img));
					gameHolder.title.setText(gameListBean.title);

					desc = gameListBean.desc;
					// The description may hold the two characters backslash and n; they become
					// real line breaks before the split.
					if (desc != null && desc.contains("\\n")) {
						desc = desc.replace("\\n", "\n");
					}

					// Splits at the first blank line: the text before it goes to des_one and
					// everything after it to des_two. For example, "A\r\n\r\nB\r\n\r\nC" gives "A"
					// and "B\r\n\r\nC", because the substring starts at 1 + 4 = 5.
					String filter = "\r\n\r\n";
					if (!TextUtils.isEmpty(desc) && desc.contains(filter)) {
						String beforeStr = desc.split(filter)[0];
						String backString = desc.substring(beforeStr.length() + filter.length(), desc.length());
						gameHolder.des_one.setText(beforeStr);
						gameHolder.des_two.setText(backString);
					} else {
						gameHolder.des_one.setText(desc);
						gameHolder.des_two.setText("");
					}

					// Holders are reused, so the listeners are set on every bind, and each one
					// replaces the last so a click acts on the current item. Look-more expands the
					// fold and swaps itself for the fold text, and the fold text does the reverse.
					gameHolder.lookmore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gameHolder.foldLayout.openLayout();
							v.setVisibility(View.GONE);
							gameHolder.foldtext.setVisibility(View.VISIBLE);
						}
					});

					gameHolder.foldtext.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gameHolder.foldLayout.foldLayout();
							v.setVisibility(View.GONE);
							gameHolder.lookmore.setVisibility(View.VISIBLE);
						}
					});
					// Opens the game's act_type the same way a banner tap does.
					gameHolder.beginGame.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TCAgent.onEvent(LiveApplication.getInstance(), "游戏", "点击豪车漂移开始游戏按钮");
							openUrlAdress(gameListBean.act_type, gameListBean.view_title);
						}
					});

					break;
				}

				default:
			}
		}


		@Override
		public int getItemCount() {
			// The count includes the banner row when savedata was inserted.
			return datalist.size();
		}
	}

	/**
	 * Caches the views of one main_game_list_item row.
	 */
	static class GameHolder extends RecyclerView.ViewHolder {
		private final TextView title;
		private final FoldableLayout foldLayout;
		private final TextView des_one;
		private final TextView des_two;
		private final TextView lookmore;
		private final TextView foldtext;
		private final SimpleDraweeView gameImage;
		private final Button beginGame;

		public GameHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			foldLayout = (FoldableLayout) itemView.findViewById(R.id.foldLayout);
			des_one = (TextView) itemView.findViewById(R.id.des_one);
			des_two = (TextView) itemView.findViewById(R.id.des_two);
			lookmore = (TextView) itemView.findViewById(R.id.lookmore);
			foldtext = (TextView) itemView.findViewById(R.id.foldtext);
			gameImage = (SimpleDraweeView) itemView.findViewById(R.id.gameImage);
			beginGame = (Button) itemView.findViewById(R.id.beginGame);
		}
	}

	/**
	 * Supplies the banner pager's pages; getItem and getItemId return null and 0 for every
	 * position, so pages are known only by their position.
	 */
	public static class BannerAdapter extends BaseAdapter {

		List<BannerDataV3.BannerInfo> datalist;

		public BannerAdapter(List<BannerDataV3.BannerInfo> datalist) {
			this.datalist = datalist;
		}

		public void setDatalist(List<BannerDataV3.BannerInfo> datalist) {
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused, and the image is set on every call.
			if (convertView == null) {
				Context context = parent.getContext();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.item_recommend_pager, parent, false);
			}

			BannerDataV3.BannerInfo info = datalist.get(position);
			SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.image);
			image.setImageURI(Uri.parse(info.img));

			return convertView;
		}
	}

	/**
	 * Holds the banner pager and its page-dot view.
	 */
	static class BannerHolder extends RecyclerView.ViewHolder {

		PageAutoView pageView;
		PageMarkView markView;

		public BannerHolder(View itemView) {
			super(itemView);
			pageView = (PageAutoView) itemView.findViewById(R.id.pageView);
			markView = (PageMarkView) itemView.findViewById(R.id.markView);
		}
	}
}
