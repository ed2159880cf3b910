/*
 * Holds the fields of a gift-presentation result and converts them to and from a ByteBuffer
 * stream. read fills every field in a fixed sequence, and write emits the same fields in the same
 * sequence, so the two form a matched pair: adding, removing or reordering a field in one but not
 * the other breaks round trips. Strings are read through ByteBuffer.readGB2312String and written
 * as a short byte count followed by their GB2312 bytes. Both methods pass IOException to the
 * caller.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;

/**
 * 致谢结构体
 */
public class STRU_CL_CHS_PRESENT_GOODS_RS {
    public int m_lSvrID; //center服务ID
    public int m_lRoomID; //***中心给房间分配的唯一ID
    public int m_lSessionKey;  //***中心给房间分配的Session，***房间用来验证用户发来的Session是否合法。

    public long m_i64UserID; //赠送者UserID
    /**
     * Starts as an empty string, as do m_szRecvNickName and m_szDescribe, so write can call
     * getBytes before any read; a null here makes write throw NullPointerException.
     */
    public String m_szSrcNickName = "";   //赠送者昵称
    public long m_i64RecvUserID; //接收者UserID
    public String m_szRecvNickName = "";   //接收者昵称
    public int m_lGoodsID; //道具(礼物)ID
    public int m_lBaseGoodsID; //实际花费的BaseGoods
    public int m_lGoodsCount; //道具(礼物)数量
    public int m_dwOtherPara; // 其他参数
    public float m_fChargeCount; //接收者获得的金币数量
    public float m_fRecvKeleBeanAmount; //接收者获得的娱乐豆数量
    public float m_fRecvKeleCoinAmount; //接收者获得的娱乐币数量
    public byte m_byResult; //收到第N个货物
    public String m_szDescribe = "";  //礼物描述
    public int m_lOemID; // oem id 0:表示普通大厅
    public byte m_byIsSysUser; // 本包之前的内容，接口程序返回后，如果是系统统计用的帐号，则将其修改为“系统统计账号”
    public int m_lSrcMoneyGoodsID; // 赠送者花费的金钱类道具ID
    public double m_dbSrcBalance; // 赠送者花费后剩余的金钱类道具余额
    public int m_lRecvMoneyGoodsID; // 本次赠送获得的金钱类道具ID
    public double m_dbRecvBalance; // 本次赠送后接受者剩余的金钱类道具余额
    public long m_i64EquipState; // 赠送成功，但接受者当前位置与赠送者不再同一个房间，需要通知前台更新接受者当前位置的道具信息
    public long m_i64EquipState2; 
    public long m_i64RecvState;  // 接收者当前所在位置
    public long m_i64RecvState2;
    public float m_fRecvCount; // 为了在大厅提示接受者的名字，所以增加接受者接受的金额
    public double m_dbRecvBeanBalance; // 本次赠送后接受者剩余的豆子余额
    
    public long m_dbRecvFreeBalance;   //接受者免费社交币余额
	public int m_dbSrcFreeBalance;      // 赠送者免费社交币余额 
	public int m_dbRecvBugleBalance;	//接受者金喇叭余额
	public int m_RecvGrade;			//接受者级别
    
    public int m_iProperty;

    /**
     * Fields arrive in exactly the order write produces them; if an IOException stops it part way,
     * fields already read keep their new values and the rest keep their old ones.
     */
    public void read(ByteBuffer bb) throws IOException {
    	m_lSvrID = bb.readInt();
    	m_lRoomID = bb.readInt();
    	m_lSessionKey = bb.readInt();
    	m_i64UserID = bb.readLong();
    	m_szSrcNickName = ByteBuffer.readGB2312String(bb);
    	m_i64RecvUserID = bb.readLong();
    	m_szRecvNickName = ByteBuffer.readGB2312String(bb);

    	m_lGoodsID = bb.readInt();
    	m_lBaseGoodsID = bb.readInt();
    	m_lGoodsCount = bb.readInt();
    	m_dwOtherPara = bb.readInt();
    	m_fChargeCount = bb.readFloat();
    	m_fRecvKeleBeanAmount = bb.readFloat();
    	m_fRecvKeleCoinAmount = bb.readFloat();
    	m_byResult = bb.readByte();
    	m_szDescribe = ByteBuffer.readGB2312String(bb);
    	m_lOemID = bb.readInt();

    	m_byIsSysUser = bb.readByte();
    	m_lSrcMoneyGoodsID = bb.readInt();
    	m_dbSrcBalance = bb.readDouble();
    	m_lRecvMoneyGoodsID = bb.readInt();
    	m_dbRecvBalance = bb.readDouble();
    	m_i64EquipState = bb.readLong();
    	m_i64EquipState2 = bb.readLong();
    	m_i64RecvState= bb.readLong();
    	m_i64RecvState2 = bb.readLong();
    	m_fRecvCount = bb.readFloat();
    	m_dbRecvBeanBalance = bb.readDouble();
    	
    	// This is read as a long, matching writeLong in write; the three fields that follow are
    	// ints.
    	m_dbRecvFreeBalance = bb.readLong();
    	m_dbSrcFreeBalance = bb.readInt();
    	m_dbRecvBugleBalance = bb.readInt();
    	m_RecvGrade = bb.readInt();

    	m_iProperty = bb.readInt();
    }

    /**
     * getBytes("GB2312") can throw UnsupportedEncodingException, a subclass of IOException, so the
     * method declares IOException even apart from the buffer calls.
     */
    public void write(ByteBuffer bb) throws IOException {
    	bb.writeInt(m_lSvrID);
    	bb.writeInt(m_lRoomID);
    	bb.writeInt(m_lSessionKey);
    	bb.writeLong(m_i64UserID);
    	// Each string is sent as a short byte count, then the bytes from getBytes("GB2312"). The count is
    	// in bytes, not chars: a name whose getBytes("GB2312") returns 6 bytes goes out as short 6
    	// followed by those 6 bytes.
    	short nStrLen = (short) m_szSrcNickName.getBytes("GB2312").length;
    	bb.writeShort(nStrLen);
    	// Encodes the string again; the result is the same array counted above, so writing nStrLen
    	// bytes from offset 0 sends the encoded name.
    	bb.write(m_szSrcNickName.getBytes("GB2312"), 0, nStrLen);

    	bb.writeLong(m_i64RecvUserID);
    	nStrLen = (short) m_szRecvNickName.getBytes("GB2312").length;
    	bb.writeShort(nStrLen);
    	bb.write(m_szRecvNickName.getBytes("GB2312"), 0, nStrLen);

    	bb.writeInt(m_lGoodsID);
    	bb.writeInt(m_lBaseGoodsID);
    	bb.writeInt(m_lGoodsCount);
    	bb.writeInt(m_dwOtherPara);
    	bb.writeFloat(m_fChargeCount);
    	bb.writeFloat(m_fRecvKeleBeanAmount);
    	bb.writeFloat(m_fRecvKeleCoinAmount);
    	// This single byte sits between the three floats and the description string, the same
    	// place read takes it.
    	bb.writeByte(m_byResult);
    	nStrLen = (short) m_szDescribe.getBytes("GB2312").length;
    	bb.writeShort(nStrLen);
    	bb.write(m_szDescribe.getBytes("GB2312"), 0, nStrLen);
    	bb.writeInt(m_lOemID);
    	bb.writeByte(m_byIsSysUser);
    	bb.writeInt(m_lSrcMoneyGoodsID);
    	bb.writeDouble(m_dbSrcBalance);
    	bb.writeInt(m_lRecvMoneyGoodsID);
    	bb.writeDouble(m_dbRecvBalance);
    	bb.writeLong(m_i64EquipState);
    	bb.writeLong(m_i64EquipState2);
    	bb.writeLong(m_i64RecvState);
    	bb.writeLong(m_i64RecvState2);
    	bb.writeFloat(m_fRecvCount);
    	bb.writeDouble(m_dbRecvBeanBalance);
    	bb.writeLong(m_dbRecvFreeBalance);
    	bb.writeInt(m_dbSrcFreeBalance);
    	bb.writeInt(m_dbRecvBugleBalance);
    	bb.writeInt(m_RecvGrade);
    	// This trailing int is also read last, so any field added after it must be appended to
    	// both methods.
    	bb.writeInt(m_iProperty);

    }

}
