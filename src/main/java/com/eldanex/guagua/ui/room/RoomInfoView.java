/*
 * Builds the room info page: a header with the room's avatar, name, id, favorite button and report
 * button above a list of the room's users. The constructor inflates the layouts, puts the header
 * into the list, registers a FavoriteCallback with the app's event center, creates the API objects
 * and sends a room query. A favorite tap disables the button and calls FavoriteApi;
 * FavoriteCallback later re-enables it, sets isFavorite and calls updateFavoriteButton. The user
 * list is copied from AnchorManager, capped at 300 entries, and edited in place by removeUser and
 * updateUser.
 */
package com.eldanex.guagua.ui.room;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.guagua.GuaGuaApplication;
import com.eldanex.guagua.R;
import com.eldanex.guagua.adapter.UserListAdapter;
import com.eldanex.guagua.db.VisitHistoryDao;
import com.eldanex.guagua.manager.AnchorManager;
import com.eldanex.guagua.manager.GiftManager;
import com.eldanex.guagua.manager.entity.AnchorUserInfo;
import com.eldanex.guagua.model.RechargeInfo;
import com.eldanex.guagua.model.VisitHistory;
import com.eldanex.guagua.net.api.FavoriteApi;
import com.eldanex.guagua.net.api.RoomApi;
import com.eldanex.guagua.stats.Analytics;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.guagua.widget.RemoteImageView;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.ListDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间信息页：房间资料、收藏、举报和用户列表
 */
public final class RoomInfoView extends RelativeLayout implements View.OnClickListener {

    private FavoriteApi favoriteApi;
    /**
     * Used for room reports, while room queries go through favoritePresenter.
     */
    RoomApi roomApi;
    
    // 收藏接口回调
    FavoriteCallback favoriteCallback;
    RoomStateListener stateListener;
    
    private View emptyView;
    private ListView userListView;
    private View contentView, headerView;
    public TextView favoriteButton, reportButton;
    private TextView roomIdView, roomNameView;
    private RemoteImageView avatarView;
    private UserListAdapter userAdapter;
    /**
     * Written by FavoriteCallback and read by onClick to choose between adding and cancelling.
     */
    boolean isFavorite = false;
    
    /**
     * Backs the adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<AnchorUserInfo> userList = new ArrayList<AnchorUserInfo>();
    private List<AnchorUserInfo> roomUsers = new ArrayList<AnchorUserInfo>();
    
    /**
     * Created on the first refreshFavoriteState call. Being non-null also marks that stateListener
     * is already registered.
     */
    private RoomApi favoritePresenter;
    
    RoomActivity activity;
    RechargeInfo roomInfo;
    public UserListActions userActions;
    
    /**
     * 构造方法
     */
    public RoomInfoView(final Context context) {
        super(context);
        activity = (RoomActivity) context;
        roomInfo = activity.roomInfo;
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.guagua_room_info, this);
        userListView = (ListView) contentView.findViewById(R.id.user_list);
        headerView = View.inflate(getContext(), R.layout.guagua_room_info_header, null);
        // The empty view comes from the page layout, not from the header.
        emptyView = (View) findViewById(R.id.user_list_empty);
        
        favoriteButton = (TextView) headerView.findViewById(R.id.favorite_button);
        reportButton = (TextView) headerView.findViewById(R.id.report_button);
        avatarView = (RemoteImageView) headerView.findViewById(R.id.room_avatar);
        roomIdView = (TextView) headerView.findViewById(R.id.room_id);
        roomNameView = (TextView) headerView.findViewById(R.id.room_name);
        
        favoriteButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require.
        userListView.addHeaderView(headerView);
        userAdapter = new UserListAdapter(activity, userListView);
        userAdapter.setList(userList);
        userListView.setAdapter(userAdapter);
        
        favoriteCallback = new FavoriteCallback(this);
        AppEventCenter.getInstance().getCallbackManager().register(favoriteCallback);
        
        favoriteApi = new FavoriteApi(activity.toString());
        roomApi = new RoomApi(activity.toString());
        
        // This sends a room query; the favorite-state query is sent by requestRoomInfo.
        refreshFavoriteState();
        
        userActions = new UserListActions(activity,userListView,userAdapter);
    }
    
    /**
     * 按收藏状态更新收藏按钮的图标和文字
     */
    void updateFavoriteButton() {
        if (isFavorite) {
            // Despite the variable name, the drawable goes in the top slot. setCompoundDrawables
            // needs bounds set first, and here they are the drawable's minimum size.
            Drawable drawableLeft = getResources().getDrawable( R.drawable.favorite_true );
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            favoriteButton.setCompoundDrawables(null, drawableLeft, null, null);
            favoriteButton.setText(R.string.favorite);
        } else {
            Drawable drawableLeft = getResources().getDrawable( R.drawable.favorite_image );
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            favoriteButton.setCompoundDrawables(null, drawableLeft, null, null);
            favoriteButton.setText(R.string.favorite_not);
        }
    }
    
    /**
     * 举报当前房间
     */
    void reportRoom(int reportType) {
        // The thank-you toast is shown right after the request is sent, whatever its outcome.
        roomApi.reportRoom(activity.roomId, reportType);
        ToastUtils.showText(getContext(), "感谢您的举报，我们会马上处理");
    }
    
    /**
     * 保存访问历史
     */
    protected static void saveVisitHistory(RechargeInfo room) {
        // Visit time is stored as epoch milliseconds in string form.
        VisitHistory history = new VisitHistory();
        history.setRoomId(String.valueOf(room.roomId));
        history.setRoomName(room.roomName);
        history.setRoomIcon(room.roomIcon);
        history.setVisitTime(String.valueOf(System.currentTimeMillis()));
        VisitHistoryDao.save(history);
    }
    
    public final void refreshFavoriteState() {
        // The first call registers stateListener and creates the RoomApi; every call then queries
        // the current room.
        if (favoritePresenter == null) {
            stateListener = new RoomStateListener(this);
            AppEventCenter.getInstance().getCallbackManager().register(stateListener);
            favoritePresenter = new RoomApi(activity.toString());
        }
        favoritePresenter.queryRoom(activity.roomId);
    }
    
    /**
     * 从UI移除用户
     */
    public final void removeUser(long userId) {
        AnchorUserInfo user = null;
        // This is a linear search by userId. user is reset to null on each mismatch, so it stays
        // null when nobody matches.
        for (int i = 0; i < userAdapter.getCount(); i++) {
            user = (AnchorUserInfo) userAdapter.getItem(i);
            if (user.userId == userId) {
                break;
            } else  {
                user = null;
            }
        }
        if (user != null) {
            // Only a successful removal from the backing list triggers a refresh.
            if (userList.remove(user)) {
                userAdapter.notifyDataSetChanged();
                Logger.debug("MoreFragment", "strikeOutRoom user:" + user.nickName);
            }
        }
    }
    
    /**
     * 刷新房间信息
     */
    public final void bindRoom(RechargeInfo room) {
        if (room != null) {
            com.b.a.b.f imageLoader = com.b.a.b.f.a();
            // The icon is passed on only when non-empty. Appending an empty string below means a
            // null name shows as "null".
            if(!TextUtils.isEmpty(room.roomIcon)){
                imageLoader.a(room.roomIcon, avatarView, GuaGuaApplication.imageOptions);
            }
            roomNameView.setText(room.roomName + "");
            roomIdView.setText(room.roomId + "");
        }
    }
    
    /**
     * 刷新房间用户信息
     */
    public final void updateUser(AnchorUserInfo user) {
        for (int i = 0; i < userAdapter.getCount(); i++) {
            AnchorUserInfo item = (AnchorUserInfo) userAdapter.getItem(i);
            // Only the first matching item gets the new status; a null user matches nothing, and
            // the loop just runs through.
            if (user!=null && item.userId == user.userId) {
                item.status = user.status;
                userAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
    
    public final void requestRoomInfo() {
        favoriteApi.queryFavoriteState(activity.roomId);
    }
    
    public final int reloadUserList() {
        // At most 300 users are kept: with 450 in the room, the list shows the first 300 and 450
        // is returned.
        userList.clear();
        roomUsers = AnchorManager.getInstance().getUserList();
        int userCount = roomUsers.size();
        synchronized (roomUsers) {
            if (roomUsers != null) {
                userList.addAll(roomUsers.size() > 300 ? roomUsers.subList(0, 300) : roomUsers);
            }
        }
        userAdapter.notifyDataSetChanged();
        // The empty view is only hidden here; a count of 0 leaves it as it was.
        if (userCount > 0) {
            emptyView.setVisibility(View.GONE);
        }
        return userCount;
    }
    
    @Override
    public final void onClick(View v) {
        Logger.debug("MoreFragment" , "onClick " + v.getId());
        switch(v.getId()) {
        case R.id.favorite_button:
            // A non-null tag marks a tap started from the anchor area. It changes the analytics
            // label and the login source, and it is cleared after every tap.
            if (favoriteButton.getTag()!=null) {
                Analytics.onEvent(activity, "addFavorite", "主播呼出收藏按扭");
            }else {
                Analytics.onEvent(activity, "addFavorite", "房间用户列表收藏");
            }
            // The button stays disabled until FavoriteCallback reports back, or it is re-enabled
            // right away when the user must log in first.
            favoriteButton.setEnabled(false);
            if (UserManager.isLogin()) {
                if (isFavorite) {
                    favoriteApi.cancelFavorite(activity.roomId);
                } else {
                    favoriteApi.addFavorite(activity.roomId);
                }
            } else {
                if (favoriteButton.getTag()!=null) {
                    GiftManager.getInstance().dialog = PayNavigator.showLoginDialog(activity, "主播区域收藏" );
                }else {
                    GiftManager.getInstance().dialog = PayNavigator.showLoginDialog(activity, "房间详情收藏" );
                }
                favoriteButton.setEnabled(true);
            }
            favoriteButton.setTag(null);
            break;
        case R.id.report_button:
            // Without a network the report menu is not opened. Otherwise a two-item list dialog is
            // shown, each item with its own listener, and it is kept in GiftManager's shared
            // dialog slot.
            if (!DeviceUtils.isNetworkAvailable(getContext())) {
                ToastUtils.show(getContext(), R.string.not_network);
                return;
            }
            GiftManager giftManager = GiftManager.getInstance();
            ListDialogBuilder builder = new ListDialogBuilder(getContext());
            builder.addItem(getResources().getText(R.string.report_guagua_sayings), new ReportSayingsListener(this));
            builder.addItem(getResources().getText(R.string.report_porn_gamble), new ReportPornGambleListener(this));
            builder.setTitle("举报信息");
            giftManager.dialog = builder.create();
            giftManager.dialog.show();
            break;
        default:
            break;
        }
    }
}
