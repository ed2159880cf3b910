/*
 * Builds binary request packets for a room service connection, returning each as a ByteBuffer
 * ready to send. Every builder writes a 16-bit command code, then a shared header taken from
 * static state in RlspConnection, then fields specific to that command. Any exception while
 * building is caught and turns the result into null, so callers must check for null before
 * sending. The two login builders read the user id, a hex string and the nickname from the
 * RoomManager supplied through setmRoomManager, so that setter has to be called first.
 */
package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.room.pack.PackConstants;

import java.io.IOException;

public class RlspWriteData implements PackConstants{
	/**
	 * Source of the login fields; while it is unset, _139 and _141 hit a NullPointerException that
	 * their catch blocks turn into a null return.
	 */
	private RoomManager mRoomManager;
	
	public void setmRoomManager(RoomManager roomManager){
		this.mRoomManager = roomManager;
	}
	
	/**
	 * Every packet puts this header right after its command code. The post-increment takes one id
	 * from the static counter per call, so the id is used up even if a later write in the same
	 * builder fails.
	 */
	private void writeHeader(ByteBuffer headerBuf) throws IOException {
		headerBuf.writeLong(RlspConnection.packId++);
		headerBuf.writeLong(RlspConnection.sessionKey);
	}

	/**
	 * Header-only request: the code 103 followed by the header and nothing else; _105 and _117
	 * have the same layout with their own codes.
	 */
	public ByteBuffer _103() {
		ByteBuffer requestBuffer = null;
		try {
			requestBuffer = new ByteBuffer();
			requestBuffer.writeShort((short) 103);
			writeHeader(requestBuffer);
		} catch (Exception e) {
			requestBuffer = null;
		}
		return requestBuffer;
	}
	
	public ByteBuffer _105() {
		ByteBuffer requestBuffer = null;
		try {
			requestBuffer = new ByteBuffer();
			requestBuffer.writeShort((short) 105);
			writeHeader(requestBuffer);
		} catch (Exception e) {
			requestBuffer = null;
		}
		return requestBuffer;
	}
	
	
	/**
	 * 数据转发
	 * @param cmd
	 * @param data
	 * @return
	 */
	public ByteBuffer _110(int cmd, byte[] data){
		// Null data returns before any packet id is taken, unlike a failure inside the try, which
		// has already advanced the counter.
		if(data==null){
			return null;
		}
		ByteBuffer requestBuffer =null;
		try {
			requestBuffer = new ByteBuffer();
			requestBuffer.writeShort((short) 110);
			writeHeader(requestBuffer);
			requestBuffer.writeInt(cmd);
			// The length prefix is cast to short, so payloads over 32767 bytes wrap, e.g. 40000 is
			// written as -25536.
			requestBuffer.writeShort((short) data.length);
			requestBuffer.write(data, 0, data.length);
		} catch (Exception e) {
			requestBuffer = null;
		}
		return requestBuffer;
	}
	
	public ByteBuffer _111(int version) {
		ByteBuffer requestBuffer =null;
		try {
			requestBuffer = new ByteBuffer();
			requestBuffer.writeShort((short) 111);
			writeHeader(requestBuffer);
			requestBuffer.writeInt(version);
		} catch (Exception e) {
			requestBuffer = null;
		}
		return requestBuffer;
	}
	
	/**
	 * Layout: code 115, header, a one-byte count, then each index as a short; for _115(3, 7) the
	 * body is count 2, then 3, then 7. The count is cast to byte, so 256 indexes write a count of
	 * 0.
	 */
	public ByteBuffer _115(int... index){
		ByteBuffer requestBuffer =null;
		try {
			int length = index.length;
			requestBuffer = new ByteBuffer();
			requestBuffer.writeShort((short) 115);
			writeHeader(requestBuffer);
			//length
			requestBuffer.writeByte((byte) length);
			for(int i =0;i<length;i++){
				requestBuffer.writeShort((short) index[i]);
			}
		} catch (Exception e) {
			requestBuffer = null;
		}
		return requestBuffer;
	}
	
	public ByteBuffer _117() {
		ByteBuffer requestBuffer =null;
		try {
			requestBuffer = new ByteBuffer();
			requestBuffer.writeShort((short) 117);
			writeHeader(requestBuffer);
		} catch (Exception e) {
			requestBuffer = null;
		}
		return requestBuffer;
	}
	
	/**
	 * Same layout as _115 but with the code 119.
	 */
	public ByteBuffer _119(int... index){
		ByteBuffer requestBuffer =null;
		try {
			int length = index.length;
			requestBuffer = new ByteBuffer();
			requestBuffer.writeShort((short) 119);
			writeHeader(requestBuffer);
			requestBuffer.writeByte((byte) length);
			for(int i =0;i<length;i++){
				requestBuffer.writeShort((short) index[i]);
			}
		} catch (Exception e) {
			requestBuffer = null;
		}
		return requestBuffer;
	}
	
	/**
	 * 新登录包
	 * @param roomId
	 * @param password
	 * @return
	 */
	public ByteBuffer _139(long roomId,String password){
		// After the header, fields go in this order: four ints, user id, room id, the 32-byte
		// machine string, then three length-prefixed byte runs (check string, room password,
		// nickname). A null password throws on getBytes and returns null; _141 handles that case.
		ByteBuffer requestBuffer =null;
		int		m_dwVersion		= 0;		///< 版本号
        int		m_dwLoginType		= 0;		///< 登录类型
        int		m_dwSrcID			= 0;		///< 生成请求的入口服务器ID
        int		m_dwProductID		= 0x00040000;	///< 产品ID
        		
        long	m_i64UserID;					///< 用户ID
        long	m_i64RoomID;					///< 房间ID
        
        byte[]	m_szMachine = "00000000000000000000000000000000".getBytes();
        					///< 自定义硬件串指纹
        short	m_wPwdLen;					///< 联系校验串长度
        byte[]	m_szPwd;				///< 联系校验串
        short	m_wRoomPwnLen;				///< 房间密码长度
        byte[]	m_szRomPwd;				///< 房间密码
        short	m_wNickLen;					///< 昵称长度
        byte[]	m_wzNickName;	
        	
		try {
			m_i64UserID = mRoomManager.getUserId();
			m_i64RoomID	= roomId;//房间号
			
			// The hex string from RoomManager is turned into raw bytes, and the prefix is their
			// byte count, not the character count of the hex text.
			m_szPwd = Utils.hexStringToBytes(mRoomManager.getMeck());
			m_wPwdLen	= (short) m_szPwd.length;
			
			// UTF-16LE uses two bytes per code unit, so the password "ab" gives 4 bytes and the
			// prefix written is 4.
			m_szRomPwd 	= password.getBytes("UTF-16LE"); //房间密码
			m_wRoomPwnLen= (short) m_szRomPwd.length;
			
			m_wzNickName = mRoomManager.getUserName().getBytes("UTF-16LE");//昵称
			m_wNickLen = (short) m_wzNickName.length;
			
			requestBuffer = new ByteBuffer();
			requestBuffer.writeShort((short) 139);
			writeHeader(requestBuffer);
			requestBuffer.writeInt(m_dwVersion);
			requestBuffer.writeInt(m_dwLoginType);
			requestBuffer.writeInt(m_dwSrcID);
			requestBuffer.writeInt(m_dwProductID);
			requestBuffer.writeLong(m_i64UserID);
			requestBuffer.writeLong(m_i64RoomID);
			requestBuffer.write(m_szMachine,0,m_szMachine.length);
			requestBuffer.writeShort(m_wPwdLen);
			requestBuffer.write(m_szPwd,0,m_szPwd.length);
			requestBuffer.writeShort(m_wRoomPwnLen);
			requestBuffer.write(m_szRomPwd,0,m_szRomPwd.length);
			// Unlike the password, the nickname prefix counts UTF-16 code units: "Tom" encodes to
			// 6 bytes, but 3 is written before them.
			requestBuffer.writeShort((short)(m_wNickLen/2));
			requestBuffer.write(m_wzNickName,0,m_wzNickName.length);
		} catch (Exception e) {
			// Logs the exception message and returns null rather than a partly written packet.
			LogUtils.i("RlspWriteData",e.getMessage());
			requestBuffer = null;
		}
		
		return requestBuffer;
	}
	
	/**
	 * 空密码支持
	 * @param roomId
	 * @param password 空 会允许使用空串（""）
	 * @return
	 */
	public ByteBuffer _141(long roomId,String password){
		ByteBuffer requestBuffer =null;
		int		m_dwVersion		= 0;		///< 版本号
        int		m_dwLoginType		= 0;		///< 登录类型
        int		m_dwSrcID			= 0;		///< 生成请求的入口服务器ID
        int		m_dwProductID		= 0x00040000;	///< 产品ID
        		
        long	m_i64UserID;					///< 用户ID
        long	m_i64RoomID;					///< 房间ID
        
        byte[]	m_szMachine = "00000000000000000000000000000000".getBytes();
        					///< 自定义硬件串指纹
        short	m_wPwdLen;					///< 联系校验串长度
        byte[]	m_szPwd;				///< 联系校验串
        short	m_wRoomPwnLen;				///< 房间密码长度
        byte[]	m_szRomPwd;				///< 房间密码
        short	m_wNickLen;					///< 昵称长度
        byte[]	m_wzNickName;	
        	
		try {
			m_i64UserID = mRoomManager.getUserId();
			m_i64RoomID	= roomId;//房间号
			
			m_szPwd = Utils.hexStringToBytes(mRoomManager.getMeck());
			m_wPwdLen	= (short) m_szPwd.length;
			
			// Mapping null to "" gives a room password prefix of 0 with no bytes after it.
			if(password==null){
				password="";	
			}
			m_szRomPwd 	= password.getBytes("UTF-16LE"); //房间密码
			m_wRoomPwnLen= (short) m_szRomPwd.length;
			
			m_wzNickName = mRoomManager.getUserName().getBytes("UTF-16LE");//昵称
			m_wNickLen = (short) m_wzNickName.length;
			
			requestBuffer = new ByteBuffer();
			requestBuffer.writeShort((short) 141);
			writeHeader(requestBuffer);
			requestBuffer.writeInt(m_dwVersion);
			requestBuffer.writeInt(m_dwLoginType);
			requestBuffer.writeInt(m_dwSrcID);
			requestBuffer.writeInt(m_dwProductID);
			requestBuffer.writeLong(m_i64UserID);
			requestBuffer.writeLong(m_i64RoomID);
			requestBuffer.write(m_szMachine,0,m_szMachine.length);
			requestBuffer.writeShort(m_wPwdLen);
			requestBuffer.write(m_szPwd,0,m_szPwd.length);
			requestBuffer.writeShort(m_wRoomPwnLen);
			requestBuffer.write(m_szRomPwd,0,m_szRomPwd.length);
			requestBuffer.writeShort((short)(m_wNickLen/2));
			requestBuffer.write(m_wzNickName,0,m_wzNickName.length);
		} catch (Exception e) {
			LogUtils.i("RlspWriteData",e.getMessage());
			requestBuffer = null;
		}
		
		return requestBuffer;
	}
}
