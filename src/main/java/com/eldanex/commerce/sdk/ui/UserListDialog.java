/*
 * Shows a panel on the right of the screen that lists the users in a live room, with at most fifty
 * user rows and one footer row. Callers pass the full room list through updateUserList, which
 * removes the anchor. show then cuts that list down with getNeedUserList into userList, and the
 * inner adapter reads userList directly for its count, view types and bindings. Tapping a user row
 * sends a request through the RoomRequest that show creates. dismiss empties userList, so each
 * show rebuilds it from allUserList.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class UserListDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "UserListDialog";
    private UserListAdapter mUserAdapter;
    private RecyclerView rclUserList;
    private List<RoomUser> allUserList;//所有用户列表
    //只显示50个用户
    private int USER_LIST_SIZE = 50;

    private TextView textView;
    /**
     * Set to 1 after a row click sends a user-info request. It is public and is never reset within
     * this class.
     */
    public int type = 0;
    /**
     * Created in show and used by row clicks, so it exists before any row can be tapped.
     */
    private RoomRequest mRoomRequest;
    /**
     * The list the adapter renders: up to fifty users followed by one empty RoomUser that acts as
     * the footer.
     */
    private List<RoomUser> userList;
    private Context mCtx;
    //分割线高度
    private int dividerHight;
    private Paint mPaint;

    public UserListDialog(Context context) {
        super(context, R.style.conciseDialog);
        // The feature has to be requested before onCreate sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mCtx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_dialog_user_list);

        int screenPixel = this.getContext().getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The panel is two thirds of the screen width, using integer division, so 1080 px gives
        // 720 px. It takes the full height, is pinned to the right and does not dim what is behind
        // it.
        params.width = screenPixel * 2 / 3;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.RIGHT;
        params.alpha = 1.0F;
        params.dimAmount = 0.0F;
        this.getWindow().setAttributes(params);
        this.getWindow().setWindowAnimations(R.style.RightAlertAnim);

        rclUserList = (RecyclerView) findViewById(R.id.rcl_user_list);
        textView = (TextView) findViewById(R.id.tv_pack_up);

        textView.setOnClickListener(this);
        mUserAdapter = new UserListAdapter();
        rclUserList.setLayoutManager(new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rclUserList.setAdapter(mUserAdapter);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(getContext().getResources().getColor(R.color.color_ten_alpha_white));
        dividerHight = 1;
        // Draws a strip dividerHight tall across the bottom edge of each visible child, spanning
        // the list's left to right padding. getItemOffsets adds no space, so the strip covers the
        // bottom pixel row of each item rather than sitting between items.
        rclUserList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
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

    /**
     * 更新用户列表
     */
    public void updateUserList(List<RoomUser> userlist, long mAnchorId) {
        // The anchor is matched through List.contains and remove, which use RoomUser equality, so
        // the anchor never appears in the panel. The given list itself is stored, not a copy, so
        // this removal also changes the caller's list.
        RoomUser user = LiveRoomManager.getInstance().getUser(mAnchorId);
        if (userlist.contains(user)) {//讲主播移除用户列表
            userlist.remove(user);
        }
        this.allUserList = userlist;
    }

    @Override
    public void onClick(View v) {
        LogUtils.e("cksdd", "============>点击直播间右侧用户列表收起按钮");
        TCAgent.onEvent(mCtx, "直播间","点击直播间右侧用户列表收起按钮");
        dismiss();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so the adapter exists by the time it is
        // notified below.
        super.show();
        if (mRoomRequest == null) {
            mRoomRequest = new RoomRequest();
        }
        // updateUserList must have been called before this, because getNeedUserList reads
        // allUserList.
        userList = getNeedUserList();
        if (mUserAdapter != null) {
            mUserAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据现有用户列表来获取50以内的用户列表，末尾再加一个底部项
     */
    public List<RoomUser> getNeedUserList() {
        // Builds a new list instead of trimming allUserList, so the full list stays intact. With
        // 30 users it copies all 30 and puts the footer at index 30, giving 31 items. With 80
        // users it copies indices 0 to 49 and puts the footer at index 50, giving 51. An empty
        // allUserList gives a list holding only the footer.
        List<RoomUser> userList = new ArrayList<>();
        if (allUserList.size() < USER_LIST_SIZE) {
            LogUtils.d(TAG, "不足50用户列表长度：" + allUserList.size());
            userList.addAll(allUserList);
            userList.add(allUserList.size(), new RoomUser());
        } else {
            for (int i = 0; i < USER_LIST_SIZE; i++) {
                userList.add(i, allUserList.get(i));
            }
            userList.add(USER_LIST_SIZE, new RoomUser());
            LogUtils.d(TAG, "满足50用户长度：" + userList.size());
        }
        return userList;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtils.e("cksdd", "========>关闭右侧用户列表");
        TCAgent.onEvent(getContext(), "直播间", "关闭右侧用户列表");
        // After this the adapter reports zero items until the next show rebuilds the list.
        if (userList != null) {
            userList.clear();
        }
    }



    /**
     * Renders every position of userList except the last as a user row, and the last as the
     * footer.
     */
    class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        //底部项
        private static final int ITEM_TYPE_BOTTOM = 2;
        //正常项
        private static final int ITEM_TYPE_NORMAL = 1;


        @Override
        public int getItemViewType(int position) {
            // The final position is the footer that getNeedUserList appended.
            return (position == userList.size() - 1 || userList.size() == 0) ? ITEM_TYPE_BOTTOM : ITEM_TYPE_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == ITEM_TYPE_NORMAL) {
                holder = new TaskItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_info, parent, false));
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

        class BottomHolder extends RecyclerView.ViewHolder {

            public BottomHolder(View itemView) {
                super(itemView);
            }

            /**
             * The footer layout needs no data, so binding does nothing.
             */
            public void bindData(int position) {
            }
        }

        class TaskItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private View itemView;
            private final TextView tvUserName;
            private final SimpleDraweeView sdvUserHead;
            private final ImageView ivUserLevelIcon;
            private final SimpleDraweeView    ive_user_medal_icon;
            private Context mCtx;

            public TaskItemHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                sdvUserHead = (SimpleDraweeView) itemView.findViewById(R.id.sdv_user_head);
                tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
                ivUserLevelIcon = (ImageView) itemView.findViewById(R.id.iv_user_level_icon);
                ive_user_medal_icon= (SimpleDraweeView) itemView.findViewById(R.id.ive_user_medal_icon);
                mCtx = itemView.getContext();
                itemView.setOnClickListener(this);
            }

            public void bindData(int position) {
                RoomUser roomUser = userList.get(position);
                // For the logged-in user, the locally stored face URL is preferred over the one in
                // the room record, as long as it is not empty.
                if (roomUser.uid == UserManager.getUserID() && !TextUtils.isEmpty(UserManager.getUser().face)) {
                    sdvUserHead.setImageURI(Uri.parse(UserManager.getUser().face));
                } else {
                    sdvUserHead.setImageURI(roomUser.m_szFaceUrl);
                }
                tvUserName.setText(roomUser.name);
                // The grade is turned into a string, and PublicUtils.getUserLeavl maps it to a
                // drawable resource id for the level icon.
                int leavel = PublicUtils.getUserLeavl(roomUser.m_i64UserGrade + "");
                ivUserLevelIcon.setImageResource(leavel);
                // The tag carries the bound RoomUser to onClick, which reads it back from the
                // clicked view.
                itemView.setTag(roomUser);


                String url="";
                // A medal image URL is built only for a positive medal id; for example, id 12
                // gives a path ending in 12_1.png.
                if(roomUser.m_lMedalGoodsID>0){
                    url=String.format("http://cdn.example/static/medal/user/%d_1.png",roomUser.m_lMedalGoodsID);
                }

                ive_user_medal_icon.setImageURI(url);
            }

            @Override
            public void onClick(View v) {
                LogUtils.e("cksdd", "==========>点击直播间右侧用户列表展开按钮");
                TCAgent.onEvent(getContext(), "直播间","点击直播间右侧用户列表用户头像");
                // Only row views tagged by bindData hold a RoomUser; any other view is ignored.
                Object tag = v.getTag();
                if (tag instanceof RoomUser) {
                    RoomUser userInfo = (RoomUser) v.getTag();
                    // A uid at or above this threshold only asks whether the user is followed. A
                    // lower uid requests the listed profile fields and sets type to 1.
                    if (userInfo.uid >= 56700000000L) {
                        mRoomRequest.reqUserIsFollow(userInfo.uid);
                    } else {
                        mRoomRequest.reqRoomUserInfo(userInfo.uid, "gradelevel,face,income,fnum,pos");
                        type = 1;
                    }
                }
            }
        }

    }

}
