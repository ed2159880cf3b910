/*
 * Supplies the banner images of a looping home pager, one SimpleDraweeView per LiveAct. Unless the
 * list has a single item, instantiateItem and destroyItem map pager positions through
 * LoopPagerAdapterWrapper, and each view is cached under its virtual position for reuse. Tapping a
 * banner that is not current scrolls to it. Tapping the current one stores its activity_id and
 * hands act_type to WebCmdParser, which dispatches to BannerWebCmdHandler to enter a room, open a
 * page or start a recharge. The constructor casts the context to MainActivity2 and reads
 * list.size(), so it needs that activity and a non-null list.
 */
package com.eldanex.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LiveAct;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.LoopPagerAdapterWrapper;
import com.eldanex.commerce.lib.widget.ui.LoopViewPager;
import com.eldanex.commerce.lib.widget.ui.ViewPagerModify;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdParser;
import com.eldanex.commerce.ui.home.MainActivity2;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {
	public static final String TAG = HomeViewPagerAdapter.class.getSimpleName();
	private List<LiveAct> list;
	private Context context;
	private LoopViewPager mPager;
	private SparseArray<SimpleDraweeView> views;
	BannerWebCmdHandler bwh;
	WebCmdParser wp;

	public HomeViewPagerAdapter(Context context,
			List<LiveAct> list, LoopViewPager mPager) {
		super();
		this.list = list;
		this.context = context;
		this.mPager = mPager;
		
		// The capacity covers the list plus the two extra loop positions.
		views = new SparseArray<>(list.size() + 2);
		bwh = new BannerWebCmdHandler((MainActivity2)context);
		wp = new WebCmdParser();
		wp.setWebCmdHandler(bwh);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cache key must be the same virtual position that instantiateItem stored the view
		// under.
		position = list.size() == 1 ? position
				: LoopPagerAdapterWrapper.getVirtual(position);
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int p) {
		int position = list.size() == 1 ? p
				: LoopPagerAdapterWrapper.getVirtual(p);
		final int i = list.size() == 1 ? p : LoopPagerAdapterWrapper.getReal(p);// 除去多增加的首尾2个position，与list中下标一致
		// A cached view is re-added as it is; only a cache miss builds a new one.
		SimpleDraweeView sdv = views.get(position);
		if (null != sdv) {
			container.addView(sdv, 0);
		} else {
			final LiveAct activity = list.get(i);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			final SimpleDraweeView img = new SimpleDraweeView(context);
			img.setLayoutParams(params);

			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setImageURI(Uri.parse(list.get(i).img));

			// The hierarchy stretches both the image and the default banner placeholder to fill
			// the view.
			GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(
					context.getResources())
					.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
					.setPlaceholderImage(R.drawable.li_home_banner_default)
					.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
			img.setHierarchy(gdh);

			// The view is cached before it is added, so it is reused even if the add below throws.
			// The add works only when the container is a ViewPagerModify, and any exception is
			// ignored.
			views.put(position, img);
			try {
				((ViewPagerModify) container).addView(img, 0);
			} catch (Exception e) {
			}
			 
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The pager's current item is compared with the real list index i; when they
					// differ, the tap only changes the page.
					if(mPager.getCurrentItem() != i) {
						mPager.setCurrentItem(i);
					} else {
						if(!TextUtils.isEmpty(activity.act_type)) {
							// activity_id must be set before handle, because enterWeb reads it
							// during the dispatch.
							activity_id = activity.activity_id;
							wp.handle(activity.act_type);
						}
					}
				}
			});
			sdv = img;
		}
		return sdv;
	}

	/**
	 * No state is saved or restored, so the pager starts again without adapter state.
	 */
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {
	}
	
	/**
	 * Set by the last banner tap; enterWeb checks it for the value 59.
	 */
	String activity_id;
	public class BannerWebCmdHandler extends DefaultWebCmdHandler {

		public BannerWebCmdHandler(Activity context) {
			super(context);
		}

		@Override
		public void enterRoom(String roomId, String name, String face,
				String activityId) {
            // The click is logged before the room opens; the two trailing arguments are passed as
            // null.
            RoomUtils.activityStatistics(context, "bannerClick","房间",activityId);
			RoomUtils.enterRoom(context, roomId, name, face, null, null);
		}

		/**
		 * Tab changes from banner commands are ignored.
		 */
		@Override
		public void changeTab(int recommand, String limitHot) {
		}

        @Override
        public void enterWeb(String url,String activityId) {
            // Null or blank URLs are ignored.
            if(null==url||TextUtils.isEmpty(url.trim()))return;
            if (UserManager.isLogin()) {
                // Placeholders are replaced only when the URL contains uid, mcheck and mid; for
                // example, a URL without mcheck opens unchanged. The three tokens become the user
                // ID, the value from UserManager.getMeck and 1.
                if(url.contains("uid")&&url.contains("mcheck")&&url.contains("mid")){
                    url=url.replace("guagua_id",UserManager.getUserID()+"");
                    url=url.replace("meck",UserManager.getMeck());
                    url=url.replace("mid_id","1");
                }
                Intent i = new Intent(context, WebViewActivity.class);
                // Banner 59 opens without a title and carries activity_id 59 as an int extra.
                if ("59".equals(activity_id)) {
                    i.putExtra("show_title", false);
                    i.putExtra("activity_id",59);
                }
                i.putExtra(WebViewActivity.URL, url);
                i.putExtra(WebViewActivity.ACTIVITYID, activityId);
                context.startActivity(i);

                RoomUtils.activityStatistics(context,"bannerClick","活动web页",activityId);

            } else {
                // Logged-out users get the login dialog instead of the page.
                RoomUtils.showLoginDialog(context,"活动web页");
            }
        }

        @Override
        public void enterSweepStake() {
            super.enterSweepStake();
        }

        @Override
		public void enterOutWeb(String url, String activityId) {
            if (UserManager.isLogin()) {
                // The URL is handed to whatever app handles ACTION_VIEW rather than to
                // WebViewActivity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);

                RoomUtils.activityStatistics(context, "bannerClick", "活动web页", activityId);

            } else {
                RoomUtils.showLoginDialog(context, "活动web页");
            }
        }

        @Override
		public void enterRecharge(String productId, String payType,
									String payCode, String activityid ,String orderfee) {
            // The event is logged whenever activityid is non-empty, even for logged-out users.
            if(!TextUtils.isEmpty(activityid)){
                UmengAgent.onEvent(context, "enterEncharge", "充值活动");
            }

			// When logged in, this activity's class name is recorded under FromWhichActivity on
			// its own intent before any recharge screen opens.
			if (UserManager.isLogin()) {
				((Activity) context).getIntent().putExtra("FromWhichActivity",
						context.getClass().getName());
				// Only pay type 1 is handled. For example, payType 1 with orderfee 30 opens the
				// recharge choice with fee 30, while an orderfee of 0 or less opens it without a
				// fee. Other pay types do nothing.
				if(Utils.parseStr2Int(payType)==1){//渠道为1的处理
					int orderFee=Utils.parseStr2Int(orderfee);
					if(orderFee>0){
						   RoomUtils.enterSelectRechargeType((Activity) context, "1", "", Utils.parseStr2Int(orderfee), null, null, true, UserManager.getUserID()+"");
					}else{
						RoomUtils.enterSelectRechargeType((Activity) context, null, null,
								false);
					}
				}
			} else {
				// Logged-out users are sent to login through the inherited handler.
				onEnterLogin();
			}
		}
	}

}
