/*
 * Hosts a screen with a four-page ViewPager and tab titles, a collapsible title bar and a search
 * button. initView builds the page list, binds it to the pager and tab layout, and posts an
 * RvScrollEntity whenever a page is selected. While resumed, the fragment is subscribed to the
 * event bus and answers that event by expanding the title bar. Visibility changes are broadcast as
 * VideoPlayStateBean events, and switchCurrentItem moves the pager to a given page.
 */
package com.eldanex.commerce.ui.home.square;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.VideoPlayStateBean;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.ui.home.SearchActivity;
import com.eldanex.commerce.ui.home.square.widget.CusTabLayout;
import com.eldanex.commerce.ui.home.square.widget.RvScrollEntity;
import com.eldanex.commerce.ui.page.PageModel;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainSquareFragmentV2 extends BaseFragment implements View.OnClickListener, PageModel.OnSwitchCurrentPagerListener {
    //-------------UI相关的变量-------------
    private static final String TAG = "MainSquare 主界面";
    private ImageView mImgSearch;
    private ViewPager mSquareViewPager;
    private CusTabLayout mSquareTitleTabLayout;
    private RelativeLayout rlayoutTabtitle;
    private AppBarLayout appBarLayoutTitle;
    //数据源
    private List<PageModel> mFragmentList;

    private TextView tvOpen;
    private TextView tvIgnore;
    private RelativeLayout rlAnchorInfo;
    private TextView reason;
    /**
     * Titles are looked up by pager position, so this array must keep the same order as, and at
     * least as many entries as, the list built in initTab.
     */
    private String[] tabStr = new String[]{"推荐", "畅聊", "房间", "直播"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_square, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        appBarLayoutTitle = findView(view, R.id.appbarlayout_title);
        rlayoutTabtitle = findView(view, R.id.rlayout_tabtitle);
        rlAnchorInfo = findView(view, R.id.rlAnchorInfo);
        reason = findView(view, R.id.reason);
        tvIgnore = findView(view, R.id.tvIgnore);
        tvOpen = findView(view, R.id.tvOpen);
        mSquareTitleTabLayout = findView(view, R.id.tablayout_square_title);
        mSquareViewPager = findView(view, R.id.vp_main_square);
        initTab();
        // initTab must run first, since the adapter keeps the list it is given and reads it for
        // both count and items.
        SquareViewPagerAdapter squareViewPagerAdapter = new SquareViewPagerAdapter(mFragmentList);
        mSquareViewPager.setAdapter(squareViewPagerAdapter);
        mSquareTitleTabLayout.setupWithViewPager(mSquareViewPager);
        mImgSearch = findView(view, R.id.iv_square_search);
        mImgSearch.setOnClickListener(this);

        mSquareViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change posts a visible event with value 0, which onRvScroll below
                // turns into expanding the title bar, so the header reappears when the user
                // switches tabs.
                EventBusManager.getInstance().post(new RvScrollEntity(true, 0));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRvScroll(RvScrollEntity rvScrollEntity) {
        // Only events flagged visible act; an event with isVisible false leaves the app bar as it
        // is.
        if (rvScrollEntity.isVisible) {
            appBarLayoutTitle.setExpanded(true);
        }
    }

    /**
     * TAB 初始化
     */
    private void initTab() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new SquareRecommendFragment());//推荐
        mFragmentList.add(new Square1V1Fragment());//1V1推荐
        mFragmentList.add(new SquareRoomFragment());
        mFragmentList.add(new SquareLiveFragment());//视频直播
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means events, including this
        // fragment's own page-change events, are handled only while it is resumed.
        EventBusManager.getInstance().register(MainSquareFragmentV2.this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posted on every visibility change, carrying true when the fragment becomes visible and
        // false when it is hidden; this can run before the view exists.
        EventBusManager.getInstance().post(new VideoPlayStateBean(isVisibleToUser));
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusManager.getInstance().unregister(MainSquareFragmentV2.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_square_search) {
            // Two analytics events are recorded for each tap before SearchActivity opens.
            TCAgent.onEvent(getActivity(), "基本动作", "点击搜索按钮");
            TCAgent.onEvent(getActivity(), "搜索", "点击搜索按钮");
            Intent intent = new Intent(getContext(), SearchActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void switchCurrentItem(int position) {
        // Relies on initView having run, since the pager field is assigned only there.
        mSquareViewPager.setCurrentItem(position);
    }

    private class SquareViewPagerAdapter extends PagerAdapter {

        private List<PageModel> mList;

        public SquareViewPagerAdapter(List<PageModel> list) {
            this.mList = list;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the list entry itself and destroyItem casts it to View, so
            // each entry acts as both page key and page view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabStr[position];
        }
    }
}
