/*
 * Shows a bottom-anchored sheet listing room members. updateUserList stores the full member list,
 * and show builds a display list of at most 50 users plus one blank RoomUser used as a footer row,
 * then refreshes the adapter. Tapping a row opens a single reused RoomUserInfoDialog for that
 * user. Each dismiss clears the display list and, using the dismissal count in cacheFlag,
 * periodically asks LiveRoomManager for fresh online and sorted user lists. release dismisses the
 * sheet, releases the card and unregisters from the event bus.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.RoomUserInfoDialogEvent;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表Dialog
 */

public class RoomUserListDialog extends BaseDialog implements View.OnClickListener {

    public int type = 0;

    private static final String TAG = "UserListDialog";

    /**
     * Counts dismissals. It starts at 0, so the first dismissal never triggers a refresh.
     */
    private int cacheFlag = 0;//用户在线刷新标记

    private TextView textView;
    private LinearLayout llRoot;
    private RecyclerView rclUserList;
    /**
     * Display list rebuilt on every show; the adapter reads it directly.
     */
    private List<RoomUser> userList;
    private UserListAdapter mUserAdapter;
    private RoomUserInfoDialog dialog;//用户详情
    private Context mCtx;
    private Paint mPaint;
    private int dividerHight;
    private RoomRequest mRoomRequest;

    /**
     * Cap on listed users, not counting the footer placeholder.
     */
    private int USER_LIST_SIZE = 50;

    public RoomUserListDialog(Context context) {
        super(context, R.style.signDlgTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.mCtx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.li_room_dialog_user_list, null);
        try {
            setContentView(v);
        } catch (Exception ex) {

        }

        // Must follow setContentView, because init finds its views on the dialog itself.
        init(v);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.bottomWindowAnim);

        // 获取屏幕尺寸
        int screen_width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The width set here overrides the WRAP_CONTENT above with the full screen width; the
        // height is fixed at 270dp converted to pixels.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = screen_width;
        lp.height = Utils.dip2px(getContext(), 270); //控制高度
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f; // 透明度
        lp.dimAmount = 0f; //去背景遮盖
        getWindow().setAttributes(lp);
    }

    private void init(View v) {
        rclUserList = (RecyclerView) findViewById(R.id.rcl_user_list);
        textView = (TextView) findViewById(R.id.tv_pack_up);
        llRoot = (LinearLayout) findViewById(R.id.llRoot);

        textView.setOnClickListener(this);

        mUserAdapter = new UserListAdapter();
        rclUserList.setLayoutManager(new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rclUserList.setAdapter(mUserAdapter);

        //底部分割线
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(getContext().getResources().getColor(R.color.color_eeeeee));
        // Divider is half a dp thick, converted to pixels once and reused on every draw.
        dividerHight = Utils.dip2px(getContext(), 0.5f);
        rclUserList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                float left = parent.getPaddingLeft();
                float right = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    float top = view.getBottom() - dividerHight;
                    float bottom = view.getBottom();
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
            }
        });
    }


    private List<RoomUser> allUserList;

    /**
     * Only stores the reference, and anchorid is ignored. The display list is rebuilt on the next
     * show, which reads allUserList, so this must be called before the first show.
     */
    public void updateUserList(List<RoomUser> userlist, long anchorid) {
        allUserList = userlist;
    }

    @Override
    public void onClick(View v) {//收起关闭列表
        dismiss();
    }

    /**
     * super.show runs first because the first show triggers onCreate, which creates the adapter
     * that is notified below.
     */
    @Override
    public void show() {
        super.show();
        if (mRoomRequest == null) {
            mRoomRequest = new RoomRequest();
        }
        userList = getNeedUserList();
        if (mUserAdapter != null) {
            mUserAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Example: 30 users gives 31 items, with the blank footer at index 30. Exactly 50 users, or
     * 80, takes the else branch and gives the first 50 plus the footer, 51 items. The returned
     * list is never empty.
     */
    public List<RoomUser> getNeedUserList() {
        List<RoomUser> userList = new ArrayList<RoomUser>();
        if (allUserList.size() < USER_LIST_SIZE) {
            LogUtils.d(TAG, "不足50用户列表长度：" + allUserList.size());
            userList.addAll(allUserList);
            userList.add(allUserList.size(), new RoomUser()); //末尾占位项
        } else {
            for (int i = 0; i < USER_LIST_SIZE; i++) {
                if (allUserList.size() > i) {
                    userList.add(i, allUserList.get(i));
                }
            }
            userList.add(USER_LIST_SIZE, new RoomUser()); //末尾占位项
            LogUtils.d(TAG, "满足50用户长度：" + userList.size());
        }
        return userList;
    }

    /**
     * 点击用户头像出卡片
     *
     * @param userInfo
     */
    private void showUserInfoCard(RoomUser userInfo) {
        // One card is created lazily and reused for every tap. A null user shows a failure toast
        // and posts the closed event instead.
        if (userInfo != null) {
            if (dialog == null) {
                dialog = new RoomUserInfoDialog(mCtx);
            }
            dialog.setData(userInfo);
            dialog.show();
            EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(true));
        } else {
            ToastUtils.showToast(mCtx, R.string.sdk_get_userinfo_failed);
            EventBusManager.getInstance().post(new RoomUserInfoDialogEvent(false));
        }
    }

    /**
     * Refresh schedule by the count before increment: 5, 10, 15… request online users; 6, 12, 18…
     * request the sorted list; 30 triggers both. Clearing userList empties the adapter's data
     * until show rebuilds it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (cacheFlag != 0) {
            if (cacheFlag % 5 == 0)  //请求在线用户
            {

                LiveRoomManager.getInstance().getRoomCmdHandler().getRoomOnlineUsers();
            }
            if (cacheFlag % 6 == 0) {
                LiveRoomManager.getInstance().requestSortedUserList();
            }
        }
        ++cacheFlag;
        if (userList != null) {
            userList.clear();
        }
    }

    /**
     * Dismisses first so the dismissal count and list clearing still apply, then tears down the
     * shared card.
     */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
        if (dialog != null) {
            dialog.release();
        }
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Reads the outer userList directly; its last item is always the footer placeholder built by
     * getNeedUserList.
     */
    class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM_TYPE_NORMAL = 1;
        private static final int ITEM_TYPE_BOTTOM = 2;

        @Override
        public int getItemViewType(int position) {
            // The last position is the footer. The size-0 check also returns the footer type when
            // the list is empty.
            int itemViewType = 0;
            if (position == userList.size() - 1 || userList.size() == 0) {
                //小于等于0是为了防止userList为空的时候报错
                itemViewType = ITEM_TYPE_BOTTOM;
            } else {
                itemViewType = ITEM_TYPE_NORMAL;
            }
            return itemViewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == ITEM_TYPE_NORMAL) {
                holder = new TaskItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_user_info, parent, false));
            } else if (viewType == ITEM_TYPE_BOTTOM) {
                holder = new BottomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_info_bottom, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == ITEM_TYPE_NORMAL) {
                ((TaskItemHolder) holder).bindData(position);
            } else if (getItemViewType(position) == ITEM_TYPE_BOTTOM) {
                ((BottomHolder) holder).bindData(position);
            }
        }

        @Override
        public int getItemCount() {
            return userList == null ? 0 : userList.size();
        }

        /**
         * Footer row for the placeholder RoomUser; it binds no data and sets no click handling.
         */
        class BottomHolder extends RecyclerView.ViewHolder {

            public BottomHolder(View itemView) {
                super(itemView);
            }

            public void bindData(int position) {
            }
        }


        class TaskItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private View itemView;
            private final SimpleDraweeView sdvUserHead;
            private final TextView tvUserName;
            private final ImageView ivUserLevelIcon;

            public TaskItemHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                sdvUserHead = (SimpleDraweeView) itemView.findViewById(R.id.sdv_user_head);
                tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
                ivUserLevelIcon = (ImageView) itemView.findViewById(R.id.iv_user_level_icon);
                itemView.setOnClickListener(this);
            }

            /**
             * For the logged-in user, the face URL from UserManager is written into the RoomUser
             * itself, which is the same object held in allUserList, so the change persists beyond
             * this row.
             */
            public void bindData(int position) {
                RoomUser roomUser = userList.get(position);
                if (roomUser.uid == UserManager.getUserID()) {
                    roomUser.m_szFaceUrl = UserManager.getUserFace();
                }
                sdvUserHead.setImageURI(roomUser.m_szFaceUrl);
                tvUserName.setText(roomUser.name);
                // Same badge rule as the profile card: anchor or compere grade first, then agent,
                // then nobility. Here it sets the image rather than the background.
                if (UserManager.isAnchorUid(roomUser.uid)
                        || UserGradeUtils.getCompereGrade(roomUser.m_i64EquipState) != 0) {
                    //0:非主播 >0: 主播等级
                    ivUserLevelIcon.setImageResource(PublicUtils.getCompereIcon((int) UserGradeUtils.getCompereGrade(roomUser.m_i64EquipState)));
                } else {
                    if (UserGradeUtils.getAgent(roomUser.m_i64EquipState)) {
                        ivUserLevelIcon.setImageResource(R.drawable.icon_cell);
                    } else {
                        ivUserLevelIcon.setImageResource(PublicUtils.getNobilityIcon((int) UserGradeUtils.getNobilityGrade(roomUser.m_i64EquipState2)));
                    }
                }
                // The tag carries the bound user for the click handler, so a recycled row always
                // opens the user it currently shows.
                itemView.setTag(roomUser);
            }


            @Override
            public void onClick(View v) {
                // Only rows tagged with a RoomUser open a card.
                Object object = v.getTag();
                if (object instanceof RoomUser) {
                    RoomUser userInfo = (RoomUser) v.getTag();
                    showUserInfoCard(userInfo);
                }
            }
        }
    }
}
