package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * The port is a signed Java short: a port of 50000 is held as -15536, and & 0xFFFF restores it.
 * The IP is kept as text, and every string stays null until set.
 */
public class STRU_CL_CQS_NEW_BUGLE_ID_MOBILE implements Serializable {
    /*分区ID*/
    public int m_lAudioChannelID;
    /*视频分区ID*/
    public int m_lVideoChannelID;
    /*房间ID*/
    public int m_lRoomID;

    /*老师的UserID*/
    public long m_i64UserID;
    /*卓体的ID*/
    public long m_i64GuaguaID;
    /*卓体的显示名称*/
    public String m_szGuaguaName;
    /*等级*/
    public int m_lUserLevel;
    /*VIP等级*/
    public int m_lUserGrade;
    /*老师说话的麦克风 入麦克用户序号（1一n）0为家居号*/
    public short m_stMicIndex;
    /*cms所在机器的IP*/
    public String m_lCmsIP;
    /*cms所在机器的端口号*/
    public short m_stCmsPort;
    /*方案ID*/
    public int m_lBugleID;
    /*老师头衔，可为空*/
    public String m_szNickName;

    /*图片地址*/
    public String m_szImgUrl;
    /*范围*/
    public byte m_byScope;
    /*颜色*/
    public int m_dwFontColor;
    /*重复次数*/
    public byte m_byRepeatTimes;

    /*布告类型，1-系统布告，2-道具礼物布告, 3-角色发布布告  4-新奇发布布告*/
    public byte m_byBugleType;

    /*文字大小*/
    public byte m_byFontSize;
    /*文字字体*/
    public String m_szFontName;
    /*文字背景要使用的图片（多组背景图）滚动布告时有用*/
    public byte m_byBackPic;

    /*消息内容*/
    public String m_strMsgText;

    /*是否是主播的帖子  1 是 主播 0不是*/
    public byte m_byIsAnchor;

}
