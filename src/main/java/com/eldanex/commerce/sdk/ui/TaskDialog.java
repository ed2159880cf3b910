/*
 * Shows a full-width task panel pinned to the bottom of the screen, listing the user's tasks and
 * letting them claim rewards or jump to a task. show() asks RoomRequest for the task list, and the
 * reply comes back through the event bus as UserTaskResolve, which refills mTaskList and redraws
 * the adapter. Tapping a claimable row sends a claim request whose GetTaskForwardResolve reply
 * marks that task as claimed. The constructor registers the dialog with the event bus, so
 * release() must be called to unregister it once the dialog is no longer used.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.TaskEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.bean.GetTaskForwardResolve;
import com.eldanex.commerce.sdk.bean.UserTask;
import com.eldanex.commerce.sdk.bean.UserTaskResolve;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskDialog extends BaseDialog {

    private static final String TAG = TaskDialog.class.getSimpleName();
    /**
     * Single-column grid whose first row is a title header and whose other rows are tasks.
     */
    private RecyclerView rclTaskList;
    private TaskListAdapter mTaskAdapter;
    /**
     * Null until the first successful list reply; after that the same list object is cleared and
     * refilled, so the adapter always reads this field.
     */
    private List<UserTask> mTaskList;
    /**
     * Type of the last loaded list; 1 selects the newcomer title and analytics label, and any
     * other value selects the daily ones.
     */
    private int mTaskType;
    /**
     * Divider thickness in pixels, used by the item decoration below.
     */
    private int dividerHight;
    private Paint mPaint;
    /**
     * Created lazily in show(), so the claim click in TaskItemHolder relies on show() having run
     * first.
     */
    private RoomRequest roomRequest;

    public TaskDialog(Context context) {
        this(context, R.style.giftDialog);

    }

    public TaskDialog(Context context, int theme) {
        super(context, theme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.li_dialog_task);

        // Full width, content height, bottom gravity and a dim amount of 0 make the panel sit
        // along the bottom edge without darkening the screen behind it.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0f;
        this.getWindow().setAttributes(lp);

        rclTaskList = (RecyclerView) findViewById(R.id.rcl_task);
        mTaskAdapter = new TaskListAdapter();
        rclTaskList.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rclTaskList.setAdapter(mTaskAdapter);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1f);

        // Paint setup for the divider; only its colour and anti-aliasing matter because it is used
        // with drawRect, not with strokes.
        mPaint.setColor(getContext().getResources().getColor(R.color.color_task_divide_line));
        dividerHight = 1;
        // Draws a divider line at the bottom of every item except the last one
        rclTaskList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // The loop stops at childCount - 1, so with 4 visible rows only rows 0 to 2 get a
                // line. Each line is a 1-pixel band inside the bottom of its row, running between
                // the RecyclerView's left and right padding.
                for (int i = 0; i < childCount - 1; i++) {
                    View view = parent.getChildAt(i);
                    float top = view.getBottom() - dividerHight;
                    float bottom = view.getBottom();
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        });

        // Registration here is needed for both onTaskList handlers to receive replies; it stays in
        // effect until release().
        EventBusManager.getInstance().register(this);

    }

    public void release() {
        EventBusManager.getInstance().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskList(UserTaskResolve taskResolve) {

        // A failed reply is ignored and the previously shown list stays on screen.
        if (taskResolve.isSuccess()) {
            mTaskType = taskResolve.getTaskType();
            TCAgent.onEvent(getContext(), "直播间", mTaskType == 1 ? "进入新手任务面板" : "进入每日任务面板");
            // The first reply adopts the returned list as the backing list; later replies replace
            // its contents in place, so the adapter keeps reading the same object.
            if (mTaskList == null) {
                mTaskList = taskResolve.getTaskList();
            } else {
                mTaskList.clear();
                mTaskList.addAll(taskResolve.getTaskList());
            }
            mTaskAdapter.notifyDataSetChanged();

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskList(GetTaskForwardResolve taskResolve) {
        // Both a failed call and a refused claim end in the same failure toast; only a fully
        // successful claim changes the list.
        if (taskResolve.isSuccess()) {
            if (taskResolve.isGetForwardSuccess()) {
                long taskId = taskResolve.getTaskId();
                // Sets tokenStatus 1 on the first task with the matching id, which makes that row
                // show its claimed state after the redraw. This loop needs mTaskList to be already
                // loaded.
                for (int i = 0; i < mTaskList.size(); i++) {
                    if (taskId == mTaskList.get(i).getTaskId()) {
                        mTaskList.get(i).setTokenStatus(1);
                        break;
                    }
                }
                mTaskAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(getContext(), "领取奖励失败");
            }
        }else {
            ToastUtils.showToast(getContext(), "领取奖励失败");
        }
    }

    @Override
    public void show() {
        // The animation is set before super.show() so that it applies to the opening transition.
        getWindow().setWindowAnimations(R.style.dialogAnim);
        TCAgent.onEvent(getContext(), "查看任务列表");
        super.show();
        if (roomRequest == null) {
            roomRequest = new RoomRequest();
        }
        // Every call to show() requests a fresh list, and the rows update when the UserTaskResolve
        // reply arrives.
        roomRequest.reqTaskList();

    }

    @Override
    public void dismiss() {
        // Set again before super.dismiss() so that the closing transition uses the same animation.
        getWindow().setWindowAnimations(R.style.dialogAnim);
        super.dismiss();
        TCAgent.onEvent(getContext(), "直播间", "关闭任务面板");

    }

    class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM_TYPE_TITLE = 1;
        private static final int ITEM_TYPE_NORMAL = 2;

        @Override
        public int getItemViewType(int position) {
            // Only row 0 is the header, so adapter position p shows task p - 1; for example, row 2
            // binds mTaskList.get(1).
            return position == 0 ? ITEM_TYPE_TITLE : ITEM_TYPE_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == ITEM_TYPE_TITLE) {
                holder = new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_type, parent, false));
            } else if (viewType == ITEM_TYPE_NORMAL) {
                holder = new TaskItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_normal, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == ITEM_TYPE_TITLE) {
                ((TitleHolder) holder).bindData();
            } else if (getItemViewType(position) == ITEM_TYPE_NORMAL) {
                ((TaskItemHolder) holder).bindData(position - 1);
            }

        }

        @Override
        public int getItemCount() {
            // With no tasks the header is hidden as well. With 3 tasks the count is 4, one header
            // plus three rows.
            return (mTaskList == null || mTaskList.size() <= 0) ? 0 : mTaskList.size() + 1;
        }




        class TaskItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tvTaskName;
            private TextView tvTaskForward;
            private TextView tvTaskState;
            private SimpleDraweeView sdvMedalIcon;

            private Context mCtx;

            public TaskItemHolder(View itemView) {
                super(itemView);
                tvTaskName = (TextView) itemView.findViewById(R.id.tv_task_name);
                tvTaskForward = (TextView) itemView.findViewById(R.id.tv_task_forward);
                tvTaskState = (TextView) itemView.findViewById(R.id.tv_task_state);
                sdvMedalIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_medal_icon);

                // The context is kept so that colours can be looked up each time the row is bound.
                mCtx = itemView.getContext();
                // Only the status button is clickable; the rest of the row does not react to taps.
                tvTaskState.setOnClickListener(this);
            }

            public void bindData(int position) {

                UserTask task = mTaskList.get(position);
                tvTaskName.setText(task.getTaskName() + " " + task.getTaskText());

                tvTaskForward.setText(task.getTaskForwardDesc());

                // tokenStatus decides the button: -1 shows a start button for taskType 2 or 4 and
                // a not-completed label for other types, 0 shows a claim button, and 1 or 2 shows
                // a claimed label.
                if (task.getTokenStatus() == -1) {
                    if (task.getTaskType() == 2 || task.getTaskType() == 4) {
                        tvTaskState.setText("去完成");
                        tvTaskState.setBackgroundResource(R.drawable.task_go_to_start);
                        tvTaskState.setTextColor(mCtx.getResources().getColor(R.color.color_task_goto_start_text));
                    } else {
                        tvTaskState.setText("未完成");
                        tvTaskState.setTextColor(mCtx.getResources().getColor(R.color.color_task_uncompleted_text));
                        tvTaskState.setBackgroundResource(R.drawable.task_un_completed);
                    }

                } else if (task.getTokenStatus() == 0) {
                    tvTaskState.setText("领取");
                    tvTaskState.setTextColor(mCtx.getResources().getColor(R.color.color_task_getforward_text));
                    tvTaskState.setBackgroundResource(R.drawable.task_compeleted);
                } else if (task.getTokenStatus() == 2 || task.getTokenStatus() == 1) {
                    tvTaskState.setText("已领取");
                    tvTaskState.setTextColor(mCtx.getResources().getColor(R.color.color_task_uncompleted_text));
                    tvTaskState.setBackgroundResource(R.drawable.task_un_completed);
                }

                // Only tasks whose tag type is 3 show a medal image, whose address is built from
                // the base goods id cast to int; all other rows hide the image so that recycled
                // views do not keep an old icon.
                if (task.getTaskTagType()==3){
                    sdvMedalIcon.setVisibility(View.VISIBLE);
                    String Url = String.format("http://cdn.example/static/medal/user/%d_1.png",(int)task.getTaskBaseGoodsId());
                    sdvMedalIcon.setImageURI(Url);
                }else {
                    sdvMedalIcon.setVisibility(View.GONE);
                }

                // The tag stores the index into mTaskList, not the adapter position, so onClick
                // can read the task directly.
                tvTaskState.setTag(position);


            }

            @Override
            public void onClick(View v) {
                // Reads the list index saved by bindData, which is the adapter position minus one
                // for the header row.
                int position = (int) v.getTag();
                UserTask task = mTaskList.get(position);
                // Task id, name and reward description are sent as attributes with each analytics
                // event below.
                Map<String, String> map = new HashMap<String, String>();
                map.put("taskId",""+task.getTaskId());
                map.put("taskDesc",task.getTaskName());
                map.put("taskAward",task.getTaskForwardDesc());
                StringBuilder labelName = new StringBuilder();

                // Status 0 (reward ready) sends two analytics events and then asks the server to
                // claim the reward, passing the task id as a string together with the
                // newcomer/daily flag. The result arrives later through
                // onTaskList(GetTaskForwardResolve).
                if (task.getTokenStatus() == 0) {
                    String taskType;
                    if(task.getNewcomerOrEveryday()==1){
                        taskType ="获新手任务奖励";
                        labelName.append("点击新手任务下");
                    }else{
                        taskType ="获取每日任务奖励";
                        labelName.append("点击每日任务下");
                    }
                    labelName.append(task.getTaskName()).append("奖励领取按钮" );
                    TCAgent.onEvent(getContext(),taskType,"任务详情",map);
                    TCAgent.onEvent(getContext(), "直播间",labelName.toString(),map);
                    roomRequest.getTaskForward(mTaskList.get(position).getTaskId() + "", mTaskList.get(position).getNewcomerOrEveryday());
                } else if (task.getTokenStatus() == -1) {
                    if (task.getTaskType() == 2) {
                        String taskType;
                        if(task.getNewcomerOrEveryday()==1){
                            taskType ="完成新手任务";
                        }else{taskType ="完成每日任务";}

                        TCAgent.onEvent(getContext(),taskType,"任务详情",map);
                        // dismiss() runs straight away, and the TaskEvent that carries the task
                        // type is posted 200 ms later through the view's message queue, so it is
                        // delivered after the panel has started closing.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBusManager.getInstance().post(new TaskEvent(2));
                            }
                        }, 200);
                        dismiss();
                    } else if (task.getTaskType() == 4) {
                        String taskType;
                        if(task.getNewcomerOrEveryday()==1){
                            taskType ="完成新手任务";
                        }else{taskType ="完成每日任务";}

                        TCAgent.onEvent(getContext(),taskType,"任务详情",map);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBusManager.getInstance().post(new TaskEvent(4));
                            }
                        }, 200);
                        dismiss();
                    }


                }
            }
        }

        class TitleHolder extends RecyclerView.ViewHolder {

            private TextView textView;

            public TitleHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_task_type);


            }

            public void bindData() {
                // Reads the dialog's mTaskType, which is refreshed by each successful list reply,
                // to choose between the newcomer and daily header text.
                if (mTaskType == 1) {
                    textView.setText(R.string.task_type_new_person);
                } else {
                    textView.setText(R.string.task_type_daily);
                }

            }
        }

    }


}
