/*
 * A RelativeLayout that shows the users of a room in three tabbed pages (audience, members,
 * anchors), each backed by a fragment that shares one of this view's lists. updateUserList takes a
 * full user list and rebuilds the lists in place. getAudienceList first finds the local user and
 * saves its state to shared preferences. It then drops hidden users the local user may not see,
 * adds a placeholder row that counts them, and members and anchors are picked from the result. Tab
 * titles carry the counts, and refreshUserList hands only the visible page's list to its fragment.
 * The hosting context must be a RoomActivity.
 */
package com.eldanex.commerce.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.room.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.ui.AudienceSearchDialog;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.personal.AnchorFragment;
import com.eldanex.commerce.ui.personal.AudienceFragment;
import com.eldanex.commerce.ui.personal.MemberFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomRelativeLayoutView extends RelativeLayout {

    private View rootView;
    private Context context;
    private XTabLayout mTabTl;
    private ViewPager mContentVp;


    private int screenHeight = 0;
    private int keyHeight = 0;
    private List<RoomUser> userList;
    private List<RoomUser> audienceList;
    private List<RoomUser> memberList;
    private List<RoomUser> anchorList;
    private AudienceFragment audienceFragment;
    private MemberFragment memberFragment;
    private AnchorFragment anchorFragment;
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private CustomViewPagerAdapter contentAdapter;
    private RoomUser localRoomUser;
    /**
     * Index of the local user in audienceList, counting the placeholder row; it is only assigned
     * when the local user is found, otherwise it keeps its previous value.
     */
    private int currentUserPosition = -1;
    /**
     * Number of hidden users filtered out of audienceList by the last update; updateUserList
     * resets it before each rebuild.
     */
    private int mysteryCount = 0;
    private ImageView searchIv;
    private SharedPrefUtil roomUserSP;

    public CustomRelativeLayoutView(Context context) {
        super(context);
        initView(context);
    }

    public CustomRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomRelativeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomRelativeLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The four lists are created before initContent because the fragments are built from these
     * same list objects, and every later update clears and refills them rather than replacing
     * them.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = inflate(context, R.layout.li_dialog_audience_list, this);
        mTabTl = (XTabLayout) rootView.findViewById(R.id.audience_list_tablayout);
        mContentVp = (ViewPager) rootView.findViewById(R.id.audience_list__viewpager);
        if (userList == null) {
            userList = new ArrayList<>();

        }
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        if (anchorList == null) {
            anchorList = new ArrayList<>();
        }
        if (audienceList == null) {
            audienceList = new ArrayList<>();

        }

        // initContent must run before initTab, because setupWithViewPager builds the tabs from the
        // adapter's page titles.
        initContent();
        initTab();
        searchIv = (ImageView) rootView.findViewById(R.id.search_iv);
        searchIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AudienceSearchDialog audienceSearchDialog = new AudienceSearchDialog(context);
                // The dialog gets the live audienceList, which includes the placeholder row at
                // index 0 when hidden users exist.
                audienceSearchDialog.setUserList(audienceList);
                audienceSearchDialog.show();
            }
        });
        locationIv = (ImageView) rootView.findViewById(R.id.location_iv);
        locationIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audienceFragment != null) {
                    audienceFragment.locationUser();
                }
            }
        });
        // Used by getAudienceList to save the local user's state; updates only happen after
        // construction, so this is set by then.
        roomUserSP = new SharedPrefUtil(getContext(), "package_room_user_state");
    }

    private ImageView locationIv;

    public void initTab() {
        mTabTl.setupWithViewPager(mContentVp);
    }

    public void initContent() {
        tabIndicators = new ArrayList<>();

        // At construction all lists are empty, so each title starts with a count of 0.
        tabIndicators.add("观众(" + audienceList.size() + ")");
        tabIndicators.add("会员(" + memberList.size() + ")");
        tabIndicators.add("主播(" + anchorList.size() + ")");
        tabFragments = new ArrayList<>();
        audienceFragment = AudienceFragment.newInstance(audienceList);
        tabFragments.add(audienceFragment);
        memberFragment = MemberFragment.newInstance(memberList);
        tabFragments.add(memberFragment);
        anchorFragment = AnchorFragment.newInstance(anchorList);
        tabFragments.add(anchorFragment);
        // The fragment manager comes from casting the context, so inflating this view outside a
        // RoomActivity throws ClassCastException.
        contentAdapter = new CustomViewPagerAdapter(((RoomActivity) context).getSupportFragmentManager(), tabFragments);
        mContentVp.setAdapter(contentAdapter);
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Search and locate apply only to the audience page; selecting any page asks that
                // page's fragment to update its user state.
                if (position == 0) {
                    searchIv.setVisibility(VISIBLE);
                    locationIv.setVisibility(VISIBLE);
                    audienceFragment.updateUserState();

                } else {
                    searchIv.setVisibility(GONE);
                    locationIv.setVisibility(GONE);
                    if (position == 1) {
                        memberFragment.updateUserState();

                    } else {
                        anchorFragment.updateUserState();

                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }


    /**
     * Rebuilds all four lists in place: the audience is filtered first, and members and anchors
     * are then picked from it, so users hidden from the local user never appear in those tabs
     * either.
     */
    public void updateUserList(List<RoomUser> updateList) {
        userList.clear();
        userList.addAll(updateList);
        audienceList.clear();
        memberList.clear();
        anchorList.clear();
        mysteryCount = 0;
        getAudienceList();

        for (RoomUser roomUser : audienceList) {
            if (UserGradeUtils.getNobilityGrade(roomUser.m_i64EquipState2) != 0) {
                memberList.add(roomUser);
            }
            if (UserManager.isAnchorUid(roomUser.uid) || UserGradeUtils.getCompereGrade(roomUser.m_i64EquipState) != 0) {
                anchorList.add(roomUser);
            }
        }
        // audienceList already holds the placeholder, so subtracting one gives visible plus hidden
        // users. For example, 5 visible and 2 hidden users make audienceList size 6, and the title
        // count is 6 + 2 - 1 = 7.
        if (mysteryCount != 0) {
            mTabTl.getTabAt(0).setText("观众(" + (audienceList.size() + mysteryCount - 1) + ")");
            tabIndicators.set(0, "观众(" + (audienceList.size() + mysteryCount - 1) + ")");
        } else {
            mTabTl.getTabAt(0).setText("观众(" + audienceList.size() + ")");

        }
        mTabTl.getTabAt(1).setText("会员(" + memberList.size() + ")");
        mTabTl.getTabAt(2).setText("主播(" + anchorList.size() + ")");

    }

    /**
     * Only the fragment of the current page receives its new list here; the other pages are not
     * passed the rebuilt lists by this method.
     */
    public void refreshUserList(List<RoomUser> updateList) {
        updateUserList(updateList);

        if (mContentVp.getCurrentItem() == 0) {
            audienceFragment.updateUserList(audienceList);
        } else if (mContentVp.getCurrentItem() == 1) {
            memberFragment.updateUserList(memberList);
        } else {
            anchorFragment.updateUserList(anchorList);

        }
    }

    /**
     * If the local user is not in userList, localRoomUser keeps the user found by an earlier call;
     * if none was ever found, audienceList stays empty.
     */
    private void getAudienceList() {
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).uid == UserManager.getUserID()) {
                localRoomUser = userList.get(i);
                // The local user's state and hidden flag are saved on every update, under the keys
                // in this preference file.
                roomUserSP.putInt("room_user_state", localRoomUser.m_userState);
                roomUserSP.putBoolean("user_hide_or_show_state", localRoomUser.isHideInRoom());
                Log.i("RoomUserState", "CustomRelativeLayoutView getAudienceList" + localRoomUser.isHideInRoom());
                roomUserSP.commit();
            }
        }

        audienceList.clear();
        if (localRoomUser != null) {
            int ruleLevel = localRoomUser.m_byUserRule;
            int type = (int) UserGradeUtils.getNobilityGrade(localRoomUser.m_i64EquipState2);
            for (RoomUser roomUser : userList) {
                // A rule level of at least 120 lets the local user see hidden users whose rule
                // level is not above their own. For example, local 150 with another user at 130
                // gives true.
                boolean rule = roomUser.m_byUserRule <= ruleLevel && ruleLevel >= 120 ? true : false;
                int noble = (int) UserGradeUtils.getNobilityGrade(roomUser.m_i64EquipState2);
                // A local user with rule level up to 120 and nobility grade 9 or more sees hidden
                // users whose nobility is not above theirs and whose rule level is at most 120.
                // For example, local rule 100 and grade 10 against another user with rule 50 and
                // grade 8 gives true.
                boolean noblity = ruleLevel <= 120 && type >= 9 && (noble <= type && roomUser.m_byUserRule <= 120) ? true : false;
                // Hidden users are only listed if the local user's rule or nobility allows it; otherwise they count as mystery users
                if (roomUser.isHideInRoom()) {
                    if (rule || noblity) {
                        audienceList.add(roomUser);
                    } else {
                        mysteryCount++;
                        continue;
                    }
                } else {
                    audienceList.add(roomUser);
                }
            }
        }

        // If the local user appears more than once, the last match wins.
        for (int j = 0; j < audienceList.size(); j++) {
            if (audienceList.get(j).uid == UserManager.getUserID()) {
                currentUserPosition = j;

            }
        }
        // The placeholder is inserted at index 0, with the marker face URL and a name carrying the
        // hidden count. The local user's index shifts by one to match.
        if (mysteryCount != 0) {
            RoomUser roomUser = new RoomUser();
            roomUser.m_szFaceUrl = "mystery";
            roomUser.name = "…神秘人…" + "(" + mysteryCount + "位)";
            audienceList.add(0, roomUser);
            currentUserPosition++;
        }

    }

    /**
     * Pages are the fixed fragments built in initContent. Titles are read from the outer
     * tabIndicators list, so changes to that list show up whenever the tabs are rebuilt from the
     * adapter.
     */
    class CustomViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list object that initContent fills; position 0 is audience, 1 members, 2
         * anchors, matching the page selection checks.
         */
        private List<Fragment> tabFragments;

        public CustomViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.tabFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }


}
