/*
 * A bottom-anchored dialog that lists the users on private mic, read from LiveRoomManager's
 * privateMiclist into a local list that feeds a HorizontalListViewAdapter. onCreate builds the
 * list, the empty-state text and the window layout. updataPrivateMicList later refills the same
 * list from the manager and tells the adapter to redraw. Taps on list items are forwarded to the
 * OnItemClickItf callback given through setOnItemClickItf.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.adapter.HorizontalListViewAdapter;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.util.ArrayList;

public class PrivateMicDialog extends BaseDialog implements android.view.View.OnClickListener {
    /**
     * Local copy of the room manager's private mic list; this one list object is handed to the
     * adapter and refilled in place on every refresh.
     */
    private ArrayList<RoomUser> mPrivateMicList = new ArrayList<RoomUser>();
    private ListView privateMicListView;
    public HorizontalListViewAdapter horizontalListViewAdapter;
    private OnItemClickItf onItemClickItf;
    public interface OnItemClickItf{
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id);
    }
    private Context mCtx;
    private TextView privateMicListNoDataTv;

    public PrivateMicDialog(Context context) {
        super(context, R.style.li_common_dialog);
        this.mCtx = context;
    }

    /**
     * The callback stored here receives every list item tap, and the list listener calls it
     * directly, so set it before the dialog can be tapped.
     */
    public void setOnItemClickItf(OnItemClickItf onItemClickItf) {
        this.onItemClickItf = onItemClickItf;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        View v = LayoutInflater.from(getContext()).inflate(R.layout.li_dialog_private_mic, null);
        try{
            setContentView(v);
        }catch(Exception e){
            // 设置布局失败时忽略，继续初始化
        }
        privateMicListView = (ListView) findViewById(R.id.private_mic_listview);
        privateMicListNoDataTv = (TextView) findViewById(R.id.private_mic_list_no_data);
        // When the manager's list is null at creation, no adapter is built and the empty-state
        // text keeps its layout visibility; updataPrivateMicList then does nothing for the life of
        // this dialog.
        if(LiveRoomManager.getInstance().privateMiclist != null){
            mPrivateMicList.clear();
            mPrivateMicList.addAll(LiveRoomManager.getInstance().privateMiclist);
            if (mPrivateMicList.size() == 0) {
                privateMicListNoDataTv.setVisibility(View.VISIBLE);
            } else {
                privateMicListNoDataTv.setVisibility(View.GONE);
            }
            horizontalListViewAdapter = new HorizontalListViewAdapter(mCtx, mPrivateMicList);
            privateMicListView.setAdapter(horizontalListViewAdapter);
        }
        
        privateMicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickItf.onItemClick(parent, view, position, id);
            }
        });
        // Full width, content height and pinned to the bottom; a dimAmount of 0 leaves the screen
        // behind it undimmed.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
    }

    public void updataPrivateMicList() {
        // This only works after onCreate has built the adapter. The list is cleared before
        // refilling so removed users do not linger; for example, three users dropping to none
        // shows the empty text.
        if (horizontalListViewAdapter != null) {
            mPrivateMicList.clear();
            mPrivateMicList.addAll(LiveRoomManager.getInstance().privateMiclist);
            if (mPrivateMicList.size() == 0) {
                privateMicListNoDataTv.setVisibility(View.VISIBLE);
            } else {
                privateMicListNoDataTv.setVisibility(View.GONE);
            }
            horizontalListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        // The animation style is set both before showing and before dismissing, so entry and exit
        // use the same style.
        getWindow().setWindowAnimations(R.style.dialogAnim);
        super.show();
    }

    @Override
    public void dismiss() {
        getWindow().setWindowAnimations(R.style.dialogAnim);
        super.dismiss();
    }

}
