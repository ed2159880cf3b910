/*
 * Hosts two ranking fragments, daily and total, for the user id taken from the launching intent.
 * They are placed in a ViewPager whose adapter serves pages and titles from two parallel lists,
 * and an XTabLayout is bound to that pager. The pager opens on the total-ranking page.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 贡献排行榜-排行列表外层
 */
public class ContributionRankActivity extends BaseFragmentActivity {

    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    private ContentPagerAdapter contentAdapter;
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private ContributionDailyRankFragment contributionDailyRankFragment;
    private ContributionTotalRankFragment contributionTotalRankFragment;
    /**
     * Read as a long from the "user_id" extra, it defaults to 0 when the extra is absent, and it
     * is passed to both fragments as text, so 0 becomes "0".
     */
    private long userId;

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribution_rank);
        if (getIntent() != null) {
            userId = getIntent().getLongExtra("user_id", 0);
        }
        // Any exception during setup is printed and the screen is left partly built.
        try {
            initView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() throws Exception {
        xTabLayout = (XTabLayout) findViewById(R.id.xTablayout);
        viewPager = (ViewPager) findViewById(R.id.contribution_rank_viewpager);
        // The pager gets its adapter in initContent, and only afterwards does initTab bind the tab
        // layout, which builds its tabs from that adapter's titles.
        initContent();
        initTab();
    }

    private void initTab() {
        xTabLayout.setupWithViewPager(viewPager);
    }

    private void initContent() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("贡献日榜");
        tabIndicators.add("贡献总榜");
        tabFragments = new ArrayList<>();
        // Both fragments receive the same id through their newInstance factories.
        contributionDailyRankFragment = ContributionDailyRankFragment.newInstance(String.valueOf(userId));
        tabFragments.add(contributionDailyRankFragment);
        contributionTotalRankFragment = ContributionTotalRankFragment.newInstance(String.valueOf(userId));
        tabFragments.add(contributionTotalRankFragment);
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(contentAdapter);
        // Index 1 is the second entry in tabFragments, the total-ranking fragment.
        viewPager.setCurrentItem(1);
    }

    /**
     * Position n maps to tabFragments[n] for the page and tabIndicators[n] for its title, while
     * the count comes from the titles. The two lists must therefore keep the same length and
     * order. FragmentPagerAdapter asks getItem only for pages it has not already added to the
     * FragmentManager.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }
}
