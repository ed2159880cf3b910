/*
 * Shows a bottom-anchored dialog with three tabs (audience, members, anchors) built from a room
 * user list passed in the fragment arguments. onCreateView styles the window and copies the list,
 * then runs getAudienceList to decide which hidden users the local user may see, and splits the
 * visible audience into the member and anchor lists. After that, initContent builds the tab titles
 * and child fragments, and initTab binds the tab bar to the pager. getAudienceList must run before
 * initContent, because the titles read mysteryCount and the filled lists. The location button asks
 * the audience page to locate a user, and the search button opens AudienceSearchDialog over the
 * same audience list.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.androidkun.xtablayout.XTabLayout;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.room.utils.UserGradeUtils;
import com.eldanex.commerce.ui.personal.AnchorFragment;
import com.eldanex.commerce.ui.personal.AudienceFragment;
import com.eldanex.commerce.ui.personal.MemberFragment;
import com.eldanex.commerce.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudienceListDialogFragment extends DialogFragment implements View.OnClickListener{
    private List<RoomUser> userList;
    // 房间成员列表
    private List<RoomUser> audienceList;
    private List<RoomUser> memberList;
    private List<RoomUser> anchorList;

    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;
    /**
     * Index of the local user in audienceList, moved down by one when the mystery row is put at
     * index 0; stays -1 until a match is found.
     */
    private int currentUserPosition = -1;
    private View rootView;
    private Context context;

    private XTabLayout tablayout;
    private ViewPager mContentVp;
    private AnchorFragment anchorFragment;
    private AudienceFragment audienceFragment;
    private MemberFragment memberFragment;

    private RoomUser localRoomUser;
    /**
     * Number of hidden users the local user may not see; when nonzero, audienceList starts with
     * one placeholder row summarising them.
     */
    private int mysteryCount = 0;

    public AudienceListDialogFragment() {
        super();
    }

    /**
     * The list travels through the arguments Bundle as a Serializable, so the List passed in must
     * be serializable at runtime or the cast throws ClassCastException.
     */
    public static AudienceListDialogFragment newInstance(List<RoomUser> userList) {

        AudienceListDialogFragment dialogFragment = new AudienceListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(AudienceFragment.USER_LIST,(Serializable)userList);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 底部弹出，以下位置改变
        WindowManager.LayoutParams mLayoutParam=getDialog().getWindow().getAttributes();
        mLayoutParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Both setAttributes calls reuse the same params object, so the second one applies the
        // gravity and the animation together.
        getDialog().getWindow().setAttributes(mLayoutParam);
        // 设置dialog进入和退出动画  
        mLayoutParam.windowAnimations = R.style.dialogAnim;
        getDialog().getWindow().setAttributes(mLayoutParam);

        // Window features must be requested before content is added to the window, which is why
        // this runs here before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 窗口的外部可以点击
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//该句代码可以去除一点空白位
        // The height is WRAP_CONTENT only until onResume, which fixes it at 306 dp.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // The lists are created once and reused if the view is built again; the Bundle branch
        // below clears them before refilling, and getAudienceList clears audienceList itself.
        if (userList == null) {
            userList = new ArrayList<RoomUser>();
        }
        if (memberList == null) {
            memberList = new ArrayList<RoomUser>();
        }
        if (anchorList == null) {
            anchorList = new ArrayList<RoomUser>();
        }
        if (audienceList == null) {
            audienceList = new ArrayList<RoomUser>();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            userList.clear();
            memberList.clear();
            anchorList.clear();
            userList.addAll((List<RoomUser>) bundle.getSerializable(AudienceFragment.USER_LIST));
            getAudienceList();
            // A user may land in both lists: a nonzero nobility grade makes a member, and an
            // anchor uid or a nonzero compere grade makes an anchor.
            for (RoomUser user : audienceList) {
                if (UserGradeUtils.getNobilityGrade(user.m_i64EquipState2) != 0) {
                    memberList.add(user);
                }
                if (UserManager.isAnchorUid(user.uid) || UserGradeUtils.getCompereGrade(user.m_i64EquipState) != 0) {
                    anchorList.add(user);
                }
            }
        }

        rootView = inflater.inflate(R.layout.li_dialog_audience_list, container,false);
        tablayout = (XTabLayout) rootView.findViewById(R.id.audience_list_tablayout);
        mContentVp = (ViewPager) rootView.findViewById(R.id.audience_list__viewpager);

        initContent();
        initTab();
        rootView.findViewById(R.id.location_iv).setOnClickListener(this);
        rootView.findViewById(R.id.search_iv).setOnClickListener(this);
        return rootView;
    }

    private void initTab() {
        tablayout.setupWithViewPager(mContentVp);
    }

    private void initContent() {
        tabIndicators = new ArrayList<>();
        if (mysteryCount == 0) {
            tabIndicators.add("观众("+audienceList.size() +")");
        } else {
            // The count leaves out the leading 神秘人 row, which stands for the hidden users.
            tabIndicators.add("观众("+(audienceList.size() - 1) +")");
        }
        tabIndicators.add("会员("+memberList.size() +")");
        tabIndicators.add("主播("+anchorList.size() +")");
        tabFragments = new ArrayList<>();

        audienceFragment = AudienceFragment.newInstance(audienceList);
        tabFragments.add(audienceFragment);
        memberFragment = MemberFragment.newInstance(memberList);
        tabFragments.add(memberFragment);
        anchorFragment = AnchorFragment.newInstance(anchorList);
        tabFragments.add(anchorFragment);
        // The child fragment manager is used because the pages are nested inside this dialog
        // fragment.
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
        mContentVp.setAdapter(contentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the dialog is always 306 dp tall, whatever height was set in
        // onCreateView.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(getActivity(),306));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.location_iv) {
            // audienceFragment is created in initContent, so this relies on onCreateView having
            // run first.
            audienceFragment.locationUser();
        } else if (v.getId() == R.id.search_iv) {
            AudienceSearchDialog dialog = new AudienceSearchDialog(getActivity());
            // The search runs over the filtered list, including the mystery row when there is one.
            dialog.setUserList(audienceList);
            dialog.show();
        }
    }

    /**
     * 获得观众列表，隐身且不可见的用户计为神秘人
     */
    private void getAudienceList() {
        // 从用户列表中根据id 获取当前用户
        for (int i = 0; i < userList.size(); i++) {
            // If several entries share the local uid, the last one wins; if none matches,
            // localRoomUser keeps its earlier value, which is null the first time.
            if (userList.get(i).uid == UserManager.getUserID()) {
                localRoomUser = userList.get(i);
            }
        }

        // 被过滤出来的用户
        audienceList.clear();
        mysteryCount = 0;
        // Without a local user nothing is added, so the audience tab shows 0 and mysteryCount
        // stays 0.
        if (localRoomUser != null) {
            int localRule = localRoomUser.m_byUserRule;
            int localGrade = (int) UserGradeUtils.getNobilityGrade(localRoomUser.m_i64EquipState2);
            for (RoomUser user : userList) {
                boolean rule = false;
                // Rule-based view: the local rule value must be at least 120 and the target's must
                // not exceed it, e.g. local 150 sees targets at 130 but not at 160.
                if (user.m_byUserRule <= localRule && localRule >= 120)
                    rule = true;
                // 用户等级,贵族等级
                int mGrade = (int) UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
                boolean gradCanEnetr = false;
                // 贵族等级大于等于9,可以看到比自己等级不高的用户
                if (localRule <= 120 && localGrade >= 9
                        && mGrade <= localGrade && user.m_byUserRule <= 120)
                    gradCanEnetr = true;
                // Users who are not hidden are always listed; hidden ones are listed only if
                // either check passed, otherwise they only raise the count.
                if (user.isHideInRoom()) {
                    if (rule || gradCanEnetr) {
                        audienceList.add(user);// 能看到神秘人
                    } else {
                        mysteryCount++;
                    }
                } else {
                    audienceList.add(user);
                }
            }
        }

        // Scans the filtered list, not userList, so the index matches the rows the audience page
        // shows.
        for (int i = 0; i < audienceList.size(); i++) {
            if (audienceList.get(i).uid == UserManager.getUserID()) {
                currentUserPosition = i;
            }
        }

        // The placeholder is recognised by its face URL "mystery", and incrementing
        // currentUserPosition keeps it pointing at the same user after the insert at index 0.
        if (mysteryCount != 0) {
            RoomUser user = new RoomUser();
            // 头像标记为mystery表示神秘人项
            user.m_szFaceUrl = "mystery";
            user.name = "…神秘人…(" +mysteryCount +"位)";
            audienceList.add(0, user);
            currentUserPosition++;
        }
    }

    /**
     * Pages and titles are looked up by the same position, so tabFragments and tabIndicators must
     * keep the same order and length; the count comes from the titles.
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
