/*
 * Shows the personal page, whose visible rows depend on whether UserManager reports a logged-in
 * user and whether that user's face value is empty. onCreateView wires the clickable views to
 * ClickHandler, registers a login broadcast receiver and an event-bus listener once, creates the
 * two requests, and then runs updateLoginViews followed by refreshAccountInfo.
 * refreshAvatarAndName is the shared refresh path, run again from onResume and when the page
 * becomes visible. When the face is empty, it picks showGuestState or showNoAvatarState by the
 * loggingOut flag, which markLoggingOut sets and startLogout clears. Static helpers such as
 * confirmLogout and startLogout take the fragment instance and act on its fields.
 */
package com.eldanex.guagua.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.eldanex.commerce.sdk.ui.room.PersonalInfoActivity;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.b.a.b.e_2;
import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.GuaGuaApplication;
import com.eldanex.guagua.R;
import com.eldanex.guagua.data.ClientConfig;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.guagua.helper.ViewVisibilityHelper;
import com.eldanex.guagua.net.request.AccountInfoRequest;
import com.eldanex.guagua.net.request.MissionRequest;
import com.eldanex.guagua.stat.Analytics;
import com.eldanex.guagua.widget.RemoteImageView;
import com.eldanex.modules.app.GuaGuaApp;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.PrefUtils;
import com.eldanex.modules.widget.AlertDialogBuilder;
import com.eldanex.modules.widget.LoadingDialog;

public class PersonalFragment extends Fragment {
    private View loggedOutLayout;
    private ImageView vipIcon;
    private ImageView levelIcon;
    private View loggedInLayout;
    private Button editProfileButton;
    private RemoteImageView avatarImage;
    private TextView nicknameText;
    private TextView idText;
    TextView signatureText;
    private RelativeLayout vipLayout;
    private TextView guestText;
    private TextView unloginText;
    private TextView emptySignatureText;
    private Button menuButtonA;
    private Button menuButtonB;
    private Button menuButtonC;
    private LinearLayout settingsLayout;
    private ImageView redDot;
    AccountInfoRequest accountRequest;
    MissionRequest profileRequest;
    BroadcastReceiver loginReceiver;
    LoginStateListener loginListener;
    ViewVisibilityHelper viewHelper;
    com.b.a.b.f imageLoader;
    LoadingDialog loadingDialog;
    private View loggedInExtra;
    private View footerView;
    private Button logoutButton;
    private View headerView;
    private View extraEntryView;
    private View giftView;
    TextView newVersionTip;
    /**
     * Set true only at the end of onCreateView; setUserVisibleHint checks it before calling
     * refreshAvatarAndName, so it never touches views that are still null.
     */
    private boolean viewCreated;
    /**
     * Passed together with each non-empty face value to imageLoader.a in refreshAvatarAndName.
     */
    private d_2 avatarOptions = new e_2()
            .a(R.drawable.gg_personal_avatar_default)
            .b(R.drawable.gg_personal_avatar_default)
            .c(R.drawable.gg_personal_avatar_default)
            .a(true)
            .a()
            .a(new com.b.a.b.c.c(200))
            .b();
    /**
     * Sent as the "userinfo" extra by openPersonalInfo; it starts as an empty string.
     */
    String userInfo = "";
    int retryCount = 0;
    int maxRetry = 3;

    public static final PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    /**
     * Logs the event, then asks for confirmation: only the positive button acts, through
     * LogoutConfirmListener, and the negative button is given no listener.
     */
    static void confirmLogout(PersonalFragment fragment) {
        Analytics.onEvent(fragment.getActivity(), "mineFunction", "退出登录");
        new AlertDialogBuilder(fragment.getActivity())
                .setMessage(fragment.getResources().getString(R.string.gg_personal_logout_confirm))
                .setNegativeButton(fragment.getResources().getString(R.string.gg_set_cancel), null)
                .setPositiveButton(fragment.getResources().getString(R.string.gg_set_ok),
                        new LogoutConfirmListener(fragment))
                .create().show();
    }

    /**
     * The login activity is started with request code 1000; onActivityResult here does not branch
     * on it.
     */
    static void startLogin(PersonalFragment fragment) {
        Analytics.onEvent(fragment.getActivity(), "mineFunction", "登录");
        fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 1000);
    }

    /**
     * Exactly one of loggedOutLayout and loggedInLayout is visible, and loggedInExtra always
     * follows loggedInLayout.
     */
    final void updateLoginViews() {
        if (UserManager.isLoggedIn()) {
            loggedOutLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            loggedInExtra.setVisibility(View.VISIBLE);
        } else {
            loggedOutLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            loggedInExtra.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the info screen only for a logged-in user; otherwise checkLoggedIn has already shown
     * the login prompt and nothing more happens.
     */
    static void openPersonalInfo(PersonalFragment fragment) {
        Analytics.onEvent(fragment.getActivity(), "mineFunction", "个人资料");
        if (fragment.checkLoggedIn()) {
            Intent intent = new Intent(fragment.getActivity(), PersonalInfoActivity.class);
            intent.putExtra("userinfo", fragment.userInfo);
            fragment.startActivity(intent);
        }
    }

    /**
     * refresh account information and update views
     */
    final void refreshAccountInfo() {
        // When logged out, the three texts are cleared instead, and refreshAvatarAndName below
        // changes nothing, since it acts only for a logged-in user.
        if (UserManager.isLoggedIn()) {
            accountRequest.request();
        } else {
            nicknameText.setText("");
            idText.setText("");
            signatureText.setText("");
        }
        refreshAvatarAndName();
    }

    /**
     * Chooses between showGuestState and showNoAvatarState when the face is empty; markLoggingOut
     * sets it, and startLogout clears it again before the delayed LogoutTask runs.
     */
    boolean loggingOut = false;

    /**
     * A null face and an empty string both count as empty; getUserInfo() is dereferenced twice, so
     * it must not return null here.
     */
    private static boolean isFaceEmpty() {
        return UserManager.getUserInfo().face == null || UserManager.getUserInfo().face.equals("");
    }

    /**
     * Does nothing when logged out. With a face, it fills the name and id, passes the face to
     * imageLoader.a and shows the name row. Without one, a normal refresh shows the guest row and
     * fires profileRequest, while a refresh during logout shows the no-avatar row and sends no
     * request.
     */
    final void refreshAvatarAndName() {
        if (UserManager.isLoggedIn()) {

            if (!isFaceEmpty()) {
                // logged in with avatar image
                avatarImage.setPadding(0, 0, 0, 0);
                nicknameText.setText(UserManager.getNickname());
                idText.setText(UserManager.getUserId());
                imageLoader.a(UserManager.getUserInfo().face, avatarImage, avatarOptions);
                showLoggedInNameRow();
            } else {
                if (!loggingOut) {
                    // not logging out
                    showGuestState();
                    profileRequest.request();
                } else {
                    // logging out
                    showNoAvatarState();
                }
            }
        }
    }

    /**
     * logged in without an avatar: show the default image while the profile loads
     */
    final void showGuestState() {
        // refreshAvatarAndName calls this only with an empty face, so the first branch runs only
        // on some other call, and then refreshAvatarAndName takes its face branch, which does not
        // come back here.
        if (!isFaceEmpty()) {
            refreshAvatarAndName();
        } else {
            avatarImage.setPadding(0, 0, 0, 0);
            avatarImage.setImageResource(R.drawable.gg_personal_avatar_none);
            nicknameText.setVisibility(View.GONE);
            idText.setVisibility(View.GONE);
            guestText.setVisibility(View.VISIBLE);
            unloginText.setVisibility(View.GONE);
        }
        // Runs on both branches; with an empty face it hides both signature views.
        updateSignatureVisibility();
    }

    /**
     * when logging out
     */
    final void showNoAvatarState() {
        // Same guard as showGuestState; the else branch differs in showing unloginText rather than
        // guestText, and it applies the none image after the texts.
        if (!isFaceEmpty()) {
            refreshAvatarAndName();
        } else {
            nicknameText.setVisibility(View.GONE);
            idText.setVisibility(View.GONE);
            guestText.setVisibility(View.GONE);
            unloginText.setVisibility(View.VISIBLE);

            avatarImage.setPadding(0, 0, 0, 0);
            avatarImage.setImageResource(R.drawable.gg_personal_avatar_none);
        }
        updateSignatureVisibility();
    }

    /**
     * when logged in with an avatar
     */
    final void showLoggedInNameRow() {
        nicknameText.setVisibility(View.VISIBLE);
        idText.setVisibility(View.VISIBLE);
        guestText.setVisibility(View.GONE);
        unloginText.setVisibility(View.GONE);
        updateSignatureVisibility();
    }

    /**
     * show/hide Signature views accordingly
     */
    final void updateSignatureVisibility() {
        // With an empty face, both signature views are hidden; otherwise exactly one shows, e.g. a
        // signatureText holding "" shows emptySignatureText in its place.
        if (isFaceEmpty()) {
            signatureText.setVisibility(View.GONE);
            emptySignatureText.setVisibility(View.GONE);
        } else {
            if (signatureText.getText().toString().equals("")) {
                signatureText.setVisibility(View.GONE);
                emptySignatureText.setVisibility(View.VISIBLE);
            } else {
                signatureText.setVisibility(View.VISIBLE);
                emptySignatureText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only sets the flag; a later refreshAvatarAndName with an empty face then shows the no-avatar
     * row instead of requesting the profile.
     */
    static void markLoggingOut(PersonalFragment fragment) {
        fragment.loggingOut = true;
    }

    /**
     * Clears loggingOut, keeps a non-cancelable dialog in loadingDialog, and posts LogoutTask 600
     * ms later through a Handler bound to the calling thread's Looper, so this must run on a
     * thread with a Looper, such as the main thread.
     */
    static void startLogout(PersonalFragment fragment) {
        fragment.loggingOut = false;
        fragment.loadingDialog = new AlertDialogBuilder(fragment.getActivity()).setMessage("正在退出登录")
                .show();
        fragment.loadingDialog.setCancelable(false);
        new Handler().postDelayed(new LogoutTask(fragment), 600L);
    }

    /**
     * The null check covers calls made before onCreateView has found the button, for example from
     * setUserVisibleHint.
     */
    public final void setLogoutButtonVisible(boolean visibility) {
        if (logoutButton != null) {
            if (visibility) {
                logoutButton.setVisibility(View.VISIBLE);
            } else {
                logoutButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same null guard as setLogoutButtonVisible, here for footerView.
     */
    public final void setFooterVisible(boolean visibility) {
        if (footerView != null) {
            if (visibility) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true at once for a logged-in user; otherwise it shows a dialog whose positive button
     * runs LoginPromptListener and returns false, so callers must stop.
     */
    final boolean checkLoggedIn() {
        if (!UserManager.isLoggedIn()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            builder.setMessage(getResources().getString(R.string.gg_personal_need_login))
                    .setPositiveButton(getResources().getString(R.string.gg_notice_login),
                            new LoginPromptListener(this))
                    .setNegativeButton(getResources().getString(R.string.gg_set_cancel), null)
                    .create().show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Does nothing until onCreateView has set redDot.
     */
    public final void setRedDotVisible(boolean b) {
        if (redDot != null) {
            if (b) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates with a null parent, so no container supplies layout parameters for the root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gg_personal_page, null);

        footerView = root.findViewById(R.id.personal_footer);
        logoutButton = (Button) root.findViewById(R.id.personal_logout_button);
        // logoutButton gets its own ClickHandler instance; the other views share the single one
        // created below.
        logoutButton.setOnClickListener(new ClickHandler(this));
        loggedOutLayout = root.findViewById(R.id.personal_login_prompt);
        vipIcon = (ImageView) root.findViewById(R.id.vip_icon);
        levelIcon = (ImageView) root.findViewById(R.id.level_icon);
        loggedInLayout = root.findViewById(R.id.logged_in_row);
        editProfileButton = (Button) root.findViewById(R.id.account_edit_profile);
        avatarImage = (RemoteImageView) root.findViewById(R.id.avatar_image);
        nicknameText = (TextView) root.findViewById(R.id.nickname_text);
        idText = (TextView) root.findViewById(R.id.id_text);
        signatureText = (TextView) root.findViewById(R.id.signature_text);
        menuButtonA = (Button) root.findViewById(R.id.menu_button_a);
        menuButtonB = (Button) root.findViewById(R.id.menu_button_b);
        menuButtonC = (Button) root.findViewById(R.id.menu_button_friends);
        newVersionTip = (TextView) root.findViewById(R.id.new_version_tip);
        guestText = (TextView) root.findViewById(R.id.guest_text);
        unloginText = (TextView) root.findViewById(R.id.unlogin_text);
        emptySignatureText = (TextView) root.findViewById(R.id.empty_signature_text);
        loggedInExtra = root.findViewById(R.id.logged_in_extra);
        headerView = root.findViewById(R.id.header);
        View secondaryView = root.findViewById(R.id.account_weekstar);
        extraEntryView = root.findViewById(R.id.gg_personal_extra);
        redDot = (ImageView) root.findViewById(R.id.personal_red_dot);
        settingsLayout = (LinearLayout) root.findViewById(R.id.personal_settings);

        // headerView receives both a TouchListener and the shared click handler.
        headerView.setOnTouchListener(new TouchListener(this));
        ClickHandler clickHandler = new ClickHandler(this);
        unloginText.setOnClickListener(clickHandler);
        emptySignatureText.setOnClickListener(clickHandler);
        menuButtonB.setOnClickListener(clickHandler);
        headerView.setOnClickListener(clickHandler);
        menuButtonA.setOnClickListener(clickHandler);
        menuButtonC.setOnClickListener(clickHandler);
        editProfileButton.setOnClickListener(clickHandler);
        settingsLayout.setOnClickListener(clickHandler);
        root.findViewById(R.id.personal_feedback).setOnClickListener(clickHandler);
        root.findViewById(R.id.personal_share).setOnClickListener(clickHandler);

        vipLayout = (RelativeLayout) root.findViewById(R.id.personal_vip);
        vipLayout.setOnClickListener(clickHandler);

        giftView = root.findViewById(R.id.personal_gift);

        secondaryView.setOnClickListener(clickHandler);

        // secondaryView (account_weekstar) is hidden only when the flag is off and the network
        // type is not -1; with type -1 it stays visible even when the flag is off.
        if (!AppConfig.weekStarEnabled && DeviceUtils.getNetworkType(GuaGuaApp.appContext) != -1) {
            secondaryView.setVisibility(View.GONE);
        }

        if (!AppConfig.vipEnabled) {
            vipLayout.setVisibility(View.GONE);
            giftView.setVisibility(View.GONE);
        }

        imageLoader = com.b.a.b.f.a();
        newVersionTip = (TextView) root.findViewById(R.id.new_version_tip);

        // The tip shows only when the update info reports a new version and the stored
        // "new_version_tip" value is 0; this method never hides it again.
        boolean hasNewVersion = ((GuaGuaApplication) getActivity().getApplicationContext()).getUpdateInfo()
                .hasNewVersion()
                && PrefUtils.getInt(getActivity(), "new_version_tip", this.getClass().getSimpleName()) == 0;
        if (hasNewVersion) {
            newVersionTip.setVisibility(View.VISIBLE);
        }

        viewHelper = new ViewVisibilityHelper();
        viewHelper.setViewIds(R.id.header, R.id.personal_settings, R.id.personal_feedback,
                R.id.personal_share, R.id.account_edit_profile);

        // The null check keeps a recreated view from registering a second receiver and listener;
        // both are released in onDestroy.
        if (loginReceiver == null) {
            loginReceiver = new LoginReceiver(this);
            getActivity().registerReceiver(loginReceiver, new IntentFilter("com.eldanex.action.LOGINSECCESS"));

            loginListener = new LoginStateListener(this);
            AppEventCenter.getInstance().getEventBus().register(loginListener);
        }

        // Both requests are tagged with this fragment's toString(), and they must exist before
        // refreshAccountInfo below calls accountRequest.request() for a logged-in user.
        accountRequest = new AccountInfoRequest(this.toString());
        profileRequest = new MissionRequest(this.toString());
        updateLoginViews();
        refreshAccountInfo();
        viewCreated = true;
        return root;
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException; that
        // case is recognised by its message text and swallowed, and any other
        // IllegalArgumentException is rethrown.
        try {
            getActivity().unregisterReceiver(loginReceiver);
        } catch (IllegalArgumentException e) {
            if (!e.getMessage().contains("Receiver not registered")) {
                throw e;
            }
        }
        AppEventCenter.getInstance().getEventBus().unregister(loginListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike refreshAccountInfo, nothing is cleared here when logged out.
        if (UserManager.isLoggedIn()) {
            accountRequest.request();
        }
        refreshAvatarAndName();

        // The red dot stays visible until ClientConfig reports it dismissed.
        if (!ClientConfig.isRedDotDismissed()) {
            setRedDotVisible(true);
        } else {
            setRedDotVisible(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.info("personal", " isVisibleToUser " + isVisibleToUser);
        // This can run before onCreateView, while accountRequest and the views are still null; any
        // exception inside is caught and ignored, so such a call only skips the refresh.
        try{
            if (isVisibleToUser) {
                if (UserManager.isLoggedIn()) {
                    accountRequest.request();
                    // The logout button's visibility is applied only for a logged-in user; when
                    // logged out it keeps its current state.
                    setLogoutButtonVisible(ClientConfig.logoutButtonVisible);
                }
                if (viewCreated) {
                    refreshAvatarAndName();
                }
                if (!ClientConfig.isRedDotDismissed()) {
                    setRedDotVisible(true);
                } else {
                    setRedDotVisible(false);
                }
            }
        }catch (Exception e){

        }
    }
}
