/*
 * Constant codes shared by the player code: media library event codes, per-slot player states and
 * the two device types. Every field in an interface is implicitly public, static and final, so the
 * fields declared without final here are constants too. The codes are neither contiguous nor in
 * order, so compare them by name rather than by range.
 */
package com.eldanex.player;

// 播放器的常量
public interface PlayerConstants
{

    // 目前播放器安卓库版本号

    public final int MEDIA_VER = 29;

    /**
     * Event codes reported by the media library. GGSPEvent_VideoStartToRender has the same value,
     * 10, that RtpAudioPlayer compares a status against.
     */
    public final int GGSPEvent_Error = -1; // 错误
    public final int GGSPEvent_InitFinished = 1; // 初始化完成
    public final int GGSPEvent_BeginBuffering = 2; // 开始缓冲
    public final int GGSPEvent_VideoDataLost = 4; // 视频数据丢包
    public final int GGSPEvent_VideoReady = 5; // 视频准备完成
    public final int GGSPEvent_VideoStartSuccess = 8; // 视频加载成功
    public final int GGSPEvent_VideoStartToRender = 10; // 视频开始渲染
    public final int GGSPEvent_NoMedia = 13; // 无主播
    public final int GGSPEvent_XiaMai = 8001; // 主播下麦

    public static final int GGSP_STATE_DEFAULT = 0; // 初始化默认状态
    public static final int GGSP_STATE_INITED = 1; // 播放器初始化成功
    public static final int GGSP_STATE_NO_PICTURES = 2; // 初始化后，还没有收到图像
    public static final int GGSP_STATE_HAS_PICTURES = 3; // 有图像可以显示
    public static final int GGSP_STATE_RENDERING = 4; // 已经渲染起来
    public static final int GGSP_STATE_NO_ANCHOR = 20; // 正在播放其它主播，麦上这个主播已经下麦或淘汰
    public static final int GGSP_STATE_NO_MEDIA = 30; // 麦上没有主播
    /**
     * Load failure is 5, between the rendering states and the anchor states, so a check such as
     * state >= GGSP_STATE_RENDERING also matches it.
     */
    public static final int GGSP_STATE_LOAD_FAILED = 5; // 加载失败
    public static final int GGSP_STATE_QUIT = 40;// 退出房间

    public static byte DEV_TYPE_AUDIO = 0;
    public static byte DEV_TYPE_VIDEO = 1;

}
