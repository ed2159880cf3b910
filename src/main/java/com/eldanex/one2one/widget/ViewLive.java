package com.eldanex.one2one.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.List;

/**
 * One video slot of a 1v1 call: a TextureView the engine draws the preview or a played stream
 * into, plus the slot's bookkeeping (stream id, role, view mode, last quality, share urls). A
 * slot with no stream id is free. The screens keep the busy slots packed at the front of their
 * list and hand streams between slots with toExchangeView.
 */
public class ViewLive extends FrameLayout {

    /**
     * The mode the screens start every stream with (fill the view).
     */
    private static final int DEFAULT_VIEW_MODE = 1;

    private TextureView mTextureView;

    private ZegoLiveRoom mZegoLiveRoom;

    private String mStreamID;

    private boolean mIsPublishView;

    private boolean mIsPlayView;

    private int mZegoVideoViewMode = DEFAULT_VIEW_MODE;

    private boolean mNeedToSwitchFullScreen;

    private int mLiveQuality;

    private double mVideoFPS;

    private double mVideoBitrate;

    private List<String> mListShareUrls;

    public ViewLive(@NonNull Context context) {
        this(context, null);
    }

    public ViewLive(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewLive(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureView = new TextureView(context);
        // Until a picture comes the texture shows through to the call's black screen.
        mTextureView.setOpaque(false);
        addView(mTextureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    /**
     * The engine the slot rebinds its stream to when it takes over another slot's stream.
     */
    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom) {
        mZegoLiveRoom = zegoLiveRoom;
    }

    public String getStreamID() {
        return mStreamID;
    }

    public void setStreamID(String streamID) {
        mStreamID = streamID;
    }

    public boolean isPublishView() {
        return mIsPublishView;
    }

    public void setPublishView(boolean publishView) {
        mIsPublishView = publishView;
    }

    public boolean isPlayView() {
        return mIsPlayView;
    }

    public void setPlayView(boolean playView) {
        mIsPlayView = playView;
    }

    public boolean isFree() {
        return TextUtils.isEmpty(mStreamID);
    }

    /**
     * Clears the slot and hides it; getFreeViewLive shows a slot again when it hands it out.
     */
    public void setFree() {
        mStreamID = null;
        mIsPublishView = false;
        mIsPlayView = false;
        mZegoVideoViewMode = DEFAULT_VIEW_MODE;
        mNeedToSwitchFullScreen = false;
        mLiveQuality = 0;
        mVideoFPS = 0;
        mVideoBitrate = 0;
        mListShareUrls = null;
        setVisibility(INVISIBLE);
    }

    /**
     * needToSwitchFullScreen marks a landscape stream; mode is the engine view mode in use for
     * it (0 fit, 1 fill).
     */
    public void setZegoVideoViewMode(boolean needToSwitchFullScreen, int mode) {
        mNeedToSwitchFullScreen = needToSwitchFullScreen;
        mZegoVideoViewMode = mode;
    }

    public int getZegoVideoViewMode() {
        return mZegoVideoViewMode;
    }

    public boolean isNeedToSwitchFullScreen() {
        return mNeedToSwitchFullScreen;
    }

    /**
     * Last quality report of the slot's stream: level, frame rate and video bitrate.
     */
    public void setLiveQuality(int quality, double videoFPS, double videoBitrate) {
        mLiveQuality = quality;
        mVideoFPS = videoFPS;
        mVideoBitrate = videoBitrate;
    }

    public void setListShareUrls(List<String> listShareUrls) {
        mListShareUrls = listShareUrls;
    }

    /**
     * Swaps everything but the TextureViews with the other slot, then points the engine at each
     * slot's own texture for the stream it now holds. For example, tapping the big view with the
     * own preview in it and the peer's stream in the small view puts the peer big and the preview
     * small.
     */
    public void toExchangeView(ViewLive vlToExchange) {
        String streamID = mStreamID;
        mStreamID = vlToExchange.mStreamID;
        vlToExchange.mStreamID = streamID;

        boolean publishView = mIsPublishView;
        mIsPublishView = vlToExchange.mIsPublishView;
        vlToExchange.mIsPublishView = publishView;

        boolean playView = mIsPlayView;
        mIsPlayView = vlToExchange.mIsPlayView;
        vlToExchange.mIsPlayView = playView;

        int viewMode = mZegoVideoViewMode;
        mZegoVideoViewMode = vlToExchange.mZegoVideoViewMode;
        vlToExchange.mZegoVideoViewMode = viewMode;

        boolean needToSwitchFullScreen = mNeedToSwitchFullScreen;
        mNeedToSwitchFullScreen = vlToExchange.mNeedToSwitchFullScreen;
        vlToExchange.mNeedToSwitchFullScreen = needToSwitchFullScreen;

        int liveQuality = mLiveQuality;
        mLiveQuality = vlToExchange.mLiveQuality;
        vlToExchange.mLiveQuality = liveQuality;

        double videoFPS = mVideoFPS;
        mVideoFPS = vlToExchange.mVideoFPS;
        vlToExchange.mVideoFPS = videoFPS;

        double videoBitrate = mVideoBitrate;
        mVideoBitrate = vlToExchange.mVideoBitrate;
        vlToExchange.mVideoBitrate = videoBitrate;

        List<String> listShareUrls = mListShareUrls;
        mListShareUrls = vlToExchange.mListShareUrls;
        vlToExchange.mListShareUrls = listShareUrls;

        bindStream();
        vlToExchange.bindStream();
    }

    /**
     * A busy slot is shown, and the engine draws its stream here: the preview for the published
     * stream, the play view for a played one. A free slot is left as it is.
     */
    private void bindStream() {
        if (isFree()) {
            return;
        }
        setVisibility(VISIBLE);
        if (mZegoLiveRoom == null) {
            return;
        }
        if (mIsPublishView) {
            mZegoLiveRoom.setPreviewView(mTextureView);
            mZegoLiveRoom.setPreviewViewMode(mZegoVideoViewMode);
        } else if (mIsPlayView) {
            mZegoLiveRoom.updatePlayView(mStreamID, mTextureView);
            mZegoLiveRoom.setViewMode(mZegoVideoViewMode, mStreamID);
        }
    }
}
