/*
 * Defines the resource request codes 0 through 10 (audio and video receive start and stop, mic
 * applications, role change, CMS operations) and a serializable request body of user, session key,
 * room, operation byte and one extra parameter. The body fields have package-private access, so
 * only classes in this package can read or set them directly.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_RES_REQUEST_RQ implements Serializable {
    public static final int Begin_Recv_Audio_RQ = 0;//开启接收主播音频数据
    public static final int Stop_Recv_Audio_RQ = 1;//停止接收主播音频数据
    public static final int Begin_Recv_Video_RQ = 2;//开启接收主播视频数据
    public static final int Stop_Recv_Video_RQ = 3;//停止接收主播视频数据
    public static final int Apply_Speak_RQ = 4;//申请上麦
    public static final int ChangeRoleRQ = 5;//更换角色
    public static final int ApplyPrivMicRQ = 6;//申请开启私有房间(抱一抱)
    public static final int enum_Chg_Cms_RQ = 7;//断线重连操作
    public static final int Add_Cms_RQ = 8; // 增加CMS
    public static final int Optimize_Cms_RQ = 9;//优化CMS
    /**
     * Highest code in the set, with value 10; every code from 0 to 10 fits in a byte without
     * overflow.
     */
    public static final int Apply_VirtualSpeaker_RQ = 10;

    /**
     * Changing this value makes previously serialized instances of this class fail to deserialize.
     */
    private static final long serialVersionUID = 1000020L;

    long m_i64UserID;// ID
    int m_nSessionKey;// SessionKey
    int m_lRoomID;// RoomID

    byte m_byOptType;// 操作
    int m_lOtherParam;// AudioChannelID,VideoChannelID,MicIndex

}
