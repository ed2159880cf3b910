/*
 * Shows three video tiles in an auto-paging pager and keeps only the selected tile's stream
 * requested and rendering. The constructor builds the tiles, gives them to a small adapter and
 * listens for pager position changes. On each change it closes the previously open video through
 * the room command handler, requests the new one, tells an optional page-change listener, and
 * switches rendering to the selected tile. Tile clicks are passed on to a stored listener.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.PageAutoView;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;

import java.util.ArrayList;
import java.util.List;

public class VideoViewGroup2 extends FrameLayout implements View.OnClickListener, PageAutoView.PositionListener {
    /**
     * Position whose single video was last requested. It is -1 until the first position change, so
     * that first call closes nothing.
     */
    private int micPosition = -1;
    /**
     * Tiles in pager order. The adapter holds this same list, so index i here is pager position i.
     */
    public ArrayList<View> videoViews;
    public PageAutoView videoPager;
    private ViewPageAdapter viewPageAdapter;
    /**
     * Holds an index that setCurrentItem could not apply. It starts at 0, so the constructor
     * selects the first tile.
     */
    private int anchorIndex = 0;
    /**
     * Receives tile clicks, because setOnClickListener is overridden to store the listener here.
     */
    private android.view.View.OnClickListener onClickListener;
    private int currentMicIndex;
    private ViewPager.OnPageChangeListener mChangeListener;


    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener mChangeListener) {
        this.mChangeListener = mChangeListener;
    }

    public VideoViewGroup2(@NonNull Context context) {
        this(context, null);
    }

    public VideoViewGroup2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewGroup2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    public VideoViewGroup2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.video_view_group2, this);
        videoPager = (PageAutoView) findViewById(R.id.pageView);
        videoViews = new ArrayList<View>();
        // Builds exactly three tiles, numbered 0 to 2. All share one view id, which onClick checks
        // before forwarding.
        for (int i = 0; i < 3; i++) {
            VideoView viewItem = new VideoView(context, i, (byte) 0);
            viewItem.setId(R.id.videoViewItem);
            viewItem.setOnClickListener(this);
            videoViews.add(viewItem);
        }
        micPosition = -1;
        viewPageAdapter = new ViewPageAdapter(videoViews);
        videoPager.setAdapter(viewPageAdapter);
        viewPageAdapter.notifyDataSetChanged();
        videoPager.setPositionListener(this);
        if (anchorIndex != -1)
            setCurrentItem(anchorIndex);
    }

    /**
     * Returns the pager's selection, the same as getCurrentItem, not the currentMicIndex field.
     */
    public int getCurrentMicIndex() {
        return videoPager.getSelection();
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.videoViewItem) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    }

    public void onDestory() {
        for (int i = 0; i < videoViews.size(); i++) {
            VideoView videoView = (VideoView) videoViews.get(i);
            videoView.removeListener();
        }
    }

    public int getCurrentItem() {
        return videoPager.getSelection();
    }

    public void setCurrentItem(final int index) {
        // With three tiles, index 1 goes straight to the pager, while 5 or -1 is only stored in
        // anchorIndex.
        if (videoPager != null && index >= 0 && index < videoViews.size())
            videoPager.setSelection(index);
        else
            anchorIndex = index;
    }

    @Override
    public void onPositionChange(int position) {
        if (viewPageAdapter != null) {
            // Skips the close while nothing is open or when the same position is selected again. A
            // reselect still requests the video again.
            if (micPosition >= 0 && micPosition != position) {
                LiveRoomManager.getInstance().getRoomCmdHandler().closeSingleVideo(micPosition);
            }
            micPosition = position;
            currentMicIndex = position;
            LiveRoomManager.getInstance().getRoomCmdHandler().getSingleVideo(currentMicIndex);

            if (mChangeListener != null) {
                mChangeListener.onPageSelected(position);
            }

            for (int i = 0; i < videoViews.size(); i++) {
                if (i == position) {
                    VideoView videoView = (VideoView) videoViews.get(i);
                    videoView.ensureRendering();
                } else {
                    VideoView videoView = (VideoView) videoViews.get(i);
                    videoView.stopRendering();
                }
            }
        }
    }

    /**
     * Serves the ready-made tiles. getView ignores convertView and returns the stored view, so
     * each position keeps its own tile.
     */
    static class ViewPageAdapter extends BaseAdapter {
        List<View> datalist;

        public ViewPageAdapter(List<View> datalist) {
            this.datalist = datalist;
        }

        public void setDatalist(List<View> datalist) {
            this.datalist = datalist;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return datalist.get(position);
        }
    }
}
