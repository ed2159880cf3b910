package com.eldanex.commerce.sdk.room.rtp;

import com.eldanex.commerce.lib.net.rtp.BufUtils;

import java.io.IOException;

/*! \file RTP帧的封装与解析。
 * */
public class RtpDataFrame implements RTPConstants {

    protected byte[] m_pFrameBuff;        //!<数据保存区

    protected int m_nDataBuffLen;        //!<m_pFrameBuff 数据缓存区长度

    protected int m_nPayloadSize;        //!<Payload长度

    protected boolean m_bSelfMalloc;    //!<m_pFrameBuff缓存区是否是本对象申请的

    ///默认设置Payload最大为1152的构造函数
    public RtpDataFrame() {
        this(1152);
    }

    /*! \param nDataSize RTP 数据帧可容纳的最大数据空间

        构造函数，用指定的“有效数据最大长度”构造一个Rtp缓存帧
     */
    public RtpDataFrame(int nDataSize) {
        //预留12字节固定头 + 4字节扩展头字段
        m_nDataBuffLen = nDataSize + 16;
        m_pFrameBuff = new byte[m_nDataBuffLen];
        m_bSelfMalloc = true;
        // RTP协议默认版本号 (0xC0), the same first byte lib.net.rtp.RtpDataFrame writes
        m_pFrameBuff[0] = -64;

        m_nPayloadSize = 0;


    }

    /*! \param pDataBuff            数据缓存
        \param nBuffLen                数据缓存大小，包括帧头以及可容纳的最大Payload
        \param nDataLen                数据长度，包括帧头以及待携带数据的Payload大小

        构造函数，用已有的数据缓存构造一个Rtp帧
     */
    public RtpDataFrame(byte[] pDataBuff, int nBuffLen, int nDataLen) {
        m_nDataBuffLen = nBuffLen;
        m_pFrameBuff = pDataBuff;
        m_nPayloadSize = nDataLen - GetHeaderSize();
        m_bSelfMalloc = false;
    }

    public boolean MallocFrameBuff(int nBuffLength) {
        if (m_nDataBuffLen < nBuffLength) {
            byte[] pBuffPtr = new byte[nBuffLength];

            System.arraycopy(m_pFrameBuff, 0, pBuffPtr, 0, GetFrameDataLen());
            m_nDataBuffLen = nBuffLength;

            m_pFrameBuff = pBuffPtr;
            m_bSelfMalloc = true;
        }
        return true;
    }

    /*! \return RTP版本

        获取RTP版本信息
     */
    public int GetVersion() {
        return ((m_pFrameBuff[0] >> 6) & 0x3);
    }

    /**
     * 判断数据中是否带有填充信息
     */
    public boolean GetFillMark() {
        return ((m_pFrameBuff[0] & 0x20) != 0) ? true : false;
    }

    /*! \param abFill            如果设置为true,则说明数据中有填充
        \return None

        用来设置填充标志
     */
    public void SetFillMark(boolean abFill) {
        if (abFill) {
            m_pFrameBuff[0] |= 0x20;
        } else {
            m_pFrameBuff[0] &= 0xDF;
        }
    }

    /**
     * 获取填充长度
     */
    public byte GetExDataLen() {
        if (GetFillMark()) {
            //填充长度保存在Payload之后的一个字节中
            int nFrameDataLen = GetHeaderSize() + GetPayloadSize();
            byte nExDataLen = 0;
            try {
                nExDataLen = BufUtils.readByte(m_pFrameBuff, nFrameDataLen);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return nExDataLen;
        }
        return 0;
    }

    /*! \return 是否被置位

        获取标记位(Marker)
     */
    public boolean GetMarker() {
        return ((m_pFrameBuff[1] & 0x80) != 0) ? true : false;
    }

    /*! \param  m    是否要置位
        \return none

        设置标记位(Marker)
     */
    public void SetMarker(boolean m) {
        if (m) {
            m_pFrameBuff[1] |= 0x80;
        } else {
            m_pFrameBuff[1] &= 0x7F;
        }
    }

    /*! \return 载荷类型

        获取载荷类型(PayLoadType)
     */
    public int getPayloadType() {
        return m_pFrameBuff[1] & 0x7F;
    }

    /*! \param  t 设置的载荷类型
        \return None

        设置载荷类型(PayLoadType)
     */
    public void SetPayloadType(int t) {
        m_pFrameBuff[1] &= 0x80;
        m_pFrameBuff[1] |= t;
    }

    /*! \return 序列号

        获取序列号
     */
    public short GetSequenceNumber() {
        short n = -1;
        try {
            n = BufUtils.readShort(m_pFrameBuff, 2);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return n;
    }

    /**
     * 设置序列号
     *
     * @param n 序列号
     */
    public void SetSequenceNumber(short n) {
        BufUtils.writeShort(m_pFrameBuff, n, 2);

    }

    /*! \return 时间戳

        获取时间戳
     */
    public int GetTimestamp() {
        int n = -1;
        try {
            n = BufUtils.readInt(m_pFrameBuff, 4);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return n;
    }

    /*! \param  t    设置的时间戳
        \return None

        设置时间戳
     */
    public void SetTimestamp(int t) {
        BufUtils.writeInt(m_pFrameBuff, t, 4);

    }

    /*! \return 同步标识

        获取收发双方的同步标识
     */
    public int GetSyncSource() {
        int s = -1;
        try {
            s = BufUtils.readInt(m_pFrameBuff, 8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /*! \param  s    设置收发双方的同步标识
        \return None

        设置收发双方的同步标识
     */
    public void SetSyncSource(int s) {
        BufUtils.writeInt(m_pFrameBuff, s, 8);
    }

    /*! \return 返回贡献源计数器CC的计数值

        获取当前FrameBuff中，CC(贡献源计数)的计数值
     */
    public int GetContribSrcCount() {
        return m_pFrameBuff[0] & 0xF;
    }

    /*! \param  nCscCount    设置CC值
        \return None

        用以设定当前FrameBuff中， CC（贡献源计数）值
     */
    public void SetContribSrcCount(int nCscCount) {
        //先清零低4位，再将低4位的值设定为CC的值
        m_pFrameBuff[0] &= 0xF0;
        m_pFrameBuff[0] |= (nCscCount);

    }

    /*! \param    idx 第几个贡献源（从0起计数)
        \return -1：错误
                其他：贡献源

        根据索引获取获取贡献源
     */
    public int GetContribSource(int idx) {
        //index从0起数
        int source = -1;
        try {
            source = BufUtils.readInt(m_pFrameBuff, idx * 4 + 12);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return source;
    }

    /*! \param   idx 第几个贡献源（从0起计数)
        \param   src 贡献源
     */
    public void SetContribSource(int idx, int src) {
        BufUtils.writeInt(m_pFrameBuff, src, idx * 4 + 12);

    }

    /*! \return true 有扩展存在, false  没有扩展存在

        检测是否有扩展存在
     */
    public boolean GetExtendMark() {
        return ((m_pFrameBuff[0] & 0x10) != 0) ? true : false;
    }

    /*! \return None
        设置扩展存在标记
     */
    public void SetExtendMark(boolean ext) {
        if (ext) {
            m_pFrameBuff[0] |= 0x10;
        } else {
            m_pFrameBuff[0] &= 0xEF;
        }
    }

    /*! \brief 设置扩展协议头标识字段
     *  \param nExtProfile 扩展协议头字段
     *  \return None
     *
     *  此函数用以设置扩展协议头标识字段
     */
    public void SetExtProfile(short nExtProfile) {
        int pos = (GetContribSrcCount() << 2) + 12;
        BufUtils.writeShort(m_pFrameBuff, nExtProfile, pos);
    }

    /*! \brief 返回扩展协议头字段
     *  \param None
     *  \return Return the extend profile field of extend head
     *
     *  此函数用以返回扩展协议头字段
     */
    public short GetExtProfile() {
        short n = -1;
        try {
            n = BufUtils.readShort(m_pFrameBuff, (GetContribSrcCount() << 2) + 12);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return n;

    }

    /*! \brief 设置扩展协议头长度字段
     *  \param nExtProLen 扩展协议头长度字段
     *  \return None
     *
     *  此函数用以设置扩展协议头长度字段
     */
    public void SetExtProLen(short nExtProLen) {
        int pos = (GetContribSrcCount() << 2) + 14;
        BufUtils.writeShort(m_pFrameBuff, nExtProLen, pos);
    }

    /*! \brief 返回扩展协议头长度字段
     * 此函数用以返回扩展协议头长度字段
     */
    public short GetExtProLen() {
        short n = -1;
        try {
            n = BufUtils.readShort(m_pFrameBuff, (GetContribSrcCount() << 2) + 14);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return n;

    }

    /*! \brief 返回扩展协议头扩展数据
     *  \param pExtProData 存放扩展数据
     *  \param anDataLen 扩展数据长度
     *  \return None
     *
     *  此函数用以返回扩展协议头扩展数据
     */
    public void CopyExtProData(byte[] pExtProData, short anDataLen) {
        System.arraycopy(m_pFrameBuff, (GetContribSrcCount() << 2) + 16, pExtProData, 0, anDataLen);

    }

    /*! \brief 返回扩展协议头扩展数据
     *  \param pExtProData 存放扩展数据
     *  \param nBuffLen 扩展数据长度
     *  \return 始终为0
     *
     *  nBuffLen不小于扩展协议头长度字段时才拷贝扩展数据
     */
    public short GetExtProData(byte[] pExtProData, short nBuffLen) {
        if (nBuffLen >= GetExtProLen()) {
            System.arraycopy(m_pFrameBuff, (GetContribSrcCount() << 2) + 16, pExtProData, 0, GetExtProLen());
        }
        return 0;

    }

    /*! \return 头文件的长度

        返回头文件的长度，包括CSC和EXT HEAD(如有的话)长度
     */
    public int GetHeaderSize() {
        int i = 0;
        if (!GetExtendMark()) {
            //无扩展
            i = 12 + (GetContribSrcCount() << 2);
        } else {
            //有扩展
            try {
                i = BufUtils.readShort(m_pFrameBuff, 12 + (GetContribSrcCount() << 2) + 2)
                        + 16 + (GetContribSrcCount() << 2);
            } catch (IOException e) {
                // A truncated header gives 0, which RtpTrans.UnPackRtpData drops as too short.
                e.printStackTrace();
            }
        }

        return i;
    }

    /*! \return PayLoad长度

        返回PayLoad长度
     */
    public int GetPayloadSize() {
        return m_nPayloadSize;
    }

    /*! \param sPayloadSize    设置当前发送数据帧的PayLoad长度
        \return None

        设置当前发送数据帧的PayLoad长度
     */
    public void SetPayloadSize(short sPayloadSize) {
        m_nPayloadSize = sPayloadSize;
    }

    /*! \return 头部之后的全部缓存数据

        返回从PayLoad区开始到缓存末尾的数据拷贝
     */
    public byte[] GetPayloadPtr() {
        int headLen = GetHeaderSize();
        int dataLen = m_pFrameBuff.length - headLen;
        byte[] datas = new byte[dataLen];
        System.arraycopy(m_pFrameBuff, headLen, datas, 0, dataLen);
        return datas;
    }

    /*! \return 返回整个Frame数据缓存

        返回整个Frame数据缓存
     */
    public byte[] GetFramePtr() {
        return (m_pFrameBuff);
    }

    /*! \return Frame数据总长度

        返回Frame数据总长度
     */
    public int GetFrameDataLen() {
        return GetHeaderSize() + GetPayloadSize();
    }

    /*! \return Frame数据缓冲区长度

        返回Frame数据缓冲区长度,
     */
    public int GetFrameBuffLen() {
        return m_nDataBuffLen;
    }

    public byte[] getShrinkedData() {
        int len = GetFrameDataLen();
        byte[] data = new byte[len];
        System.arraycopy(m_pFrameBuff, 0, data, 0, len);
        return data;

    }

}
