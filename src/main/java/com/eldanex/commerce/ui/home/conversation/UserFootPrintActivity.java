/*
 * Hosts two footprint pages in a ViewPager, the photo list first and the home-page list second,
 * each tied to a child view of the tab bar. displayChildren builds the TabAdapter once and wires
 * menu taps and page changes to selection, and the activity forwards its own resume, pause and
 * destroy to the adapter. A child page can request a tab change by returning RESULT_OK with a
 * pageIndex in its result bundle.
 */
package com.eldanex.commerce.ui.home.conversation;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.page.PageResult;
import com.eldanex.commerce.ui.page.TabAdapter;
import com.eldanex.commerce.ui.page.TabConfig;
import com.eldanex.commerce.widget.TabBarLayout;

/*
 * 我的足迹
 */
public class UserFootPrintActivity extends FragmentActivity implements View.OnClickListener, PageResult {
    /**
     * Request codes identify which page sent a result to onPagementResult; both codes are handled
     * the same way.
     */
    private static final int REQUEST_RECOMMEND = 1;
    private static final int REQUEST_ONLY_WHEAT = 2;
    private ImageView img_footprint_back;
    private TabBarLayout barLayout;
    private ViewPager viewpager_footprint;

    private MyListener mListener;
    private TabAdapter mAdapter;
    /**
     * Passed to TabAdapter in displayChildren; it holds 0 unless set before the tabs are built.
     */
    int global_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_footprint_layout);
        initView();


    }

    private void initView() {
        img_footprint_back = (ImageView) findViewById(R.id.img_footprint_back);
        img_footprint_back.setOnClickListener(this);
        barLayout = (TabBarLayout) findViewById(R.id.barLayout);
        viewpager_footprint = (ViewPager) findViewById(R.id.viewpager_footprint);

        // Tab-bar child i becomes the menu of page i, so the order of the bar's children must
        // match the page order.
        View menu0 = barLayout.getChildAt(0);
        TabConfig page0 = new TabConfig(menu0, new FootprintPrvPhotoFragment(), this)
                .setRequestCode(REQUEST_RECOMMEND);


        View menu1 = barLayout.getChildAt(1);
        TabConfig page1 = new TabConfig(menu1, new FootprintHomePageFragment(), this)
                .setRequestCode(REQUEST_ONLY_WHEAT);

        displayChildren(page0,page1);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // mAdapter is null before the tabs are built and after onDestroy, and only the current
        // page is resumed. At startup page 0 is resumed both here and from onMyPageSelected(0) in
        // displayChildren.
        if (mAdapter != null) {
            int current = viewpager_footprint.getCurrentItem();
            mAdapter.dispatchResume(current);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.dispatchPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.dispatchDestroy();
            // Clearing the reference makes any later lifecycle callback skip the adapter.
            mAdapter = null;
        }
    }

    public void displayChildren(TabConfig... array) {
        // Returns early so the adapter is built only once, and does nothing for an empty page list
        // or a missing pager.
        if (mAdapter != null) {
            return;
        }
        if (array.length == 0) {
            return;
        }
        if (viewpager_footprint == null) {
            return;
        }
        mListener = new MyListener();
        viewpager_footprint.addOnPageChangeListener(mListener);
        mAdapter = new TabAdapter(global_id, this, array);
        viewpager_footprint.setAdapter(mAdapter);

        mAdapter.dispatchCreate();
        for (int i = 0; i < array.length; i++) {//点击菜单切换到对应页面
            // A final copy of the index lets each click listener keep its own page position.
            final int position = i;
            final View menu = array[i].getPageMenu();
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchCurrent(position);
                }
            });
        }
        // ViewPager does not call onPageSelected for the initial page, so page 0 is selected and
        // resumed explicitly.
        onMyPageSelected(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_footprint_back:
                finish();
                break;

        }
    }

    @Override
    public void onPagementResult(int requestCode, int resultCode, Bundle data) {
        //子页面请求切换页面
        if (requestCode == REQUEST_RECOMMEND && resultCode == RESULT_OK) {
            // getInt defaults to -1, so a bundle without pageIndex, or one holding -1, is ignored;
            // e.g. pageIndex 1 jumps to the second tab.
            if (data != null && data.getInt("pageIndex", -1) != -1) {
                int pageIndex = data.getInt("pageIndex");
                switchCurrent(pageIndex);
                return;
            }
        }
        if (requestCode == REQUEST_ONLY_WHEAT && resultCode == RESULT_OK) {
            if (data != null && data.getInt("pageIndex", -1) != -1) {
                int pageIndex = data.getInt("pageIndex");
                switchCurrent(pageIndex);
                return;
            }
        }

    }

    public final void switchCurrent(int pageIndex) {
        if (viewpager_footprint != null) {
            // Switches without animation; if the index differs from the current page, the pager's
            // onPageSelected call reaches onMyPageSelected, which selects and resumes it.
            viewpager_footprint.setCurrentItem(pageIndex, false);
        }

    }

    @CallSuper
    protected void onMyPageSelected(int position) {
        // Uses the pager's current item rather than the position argument; the two agree when
        // called from onPageSelected.
        int current = viewpager_footprint.getCurrentItem();
        mAdapter.dispatchSelect(current);
        mAdapter.dispatchResume(current);

    }

    private class MyListener extends ViewPager.SimpleOnPageChangeListener {

        public MyListener() {
        }

        @Override
        public void onPageSelected(int position) {
            onMyPageSelected(position);
        }

    }
}
