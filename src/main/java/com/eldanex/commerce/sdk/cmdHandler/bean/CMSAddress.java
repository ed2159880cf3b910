/*
 * Describes a server endpoint for a room: room id, IP and port, plus server and mic attributes.
 * Equality and hash use only roomId, roomIp and roomPort, so two addresses that differ only in the
 * m_ fields count as the same, for example as keys in a HashSet.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import java.io.Serializable;

public class CMSAddress implements Serializable{

    private static final long serialVersionUID = 1L;
    public int roomId;
	public String roomIp;
	public int roomPort;
	
	
	public byte m_byIspType;	/* 连接CGI方式,用于多线 */
	public short m_wSvrType;	/* 服务器类型 AS = 0x1 CAS = 0x2 DAS = 0x3*/
	public int m_lSvrID;		/*只有AS才有意义是AS的编号0或者1 CAS或者DAS没有*/
	public byte m_bSvrState;	/* 服务器状态 1 好 0 坏 */
	public byte m_byMicType;	/* 麦的类型 1 固定麦 2 公共麦 */
	public short m_sMicIndex;	/* 麦的序列号 */

	public CMSAddress() {

	}
	
	public CMSAddress(int roomId,String roomIp,int roomPort){
		this.roomId = roomId;
		this.roomIp = roomIp;
		this.roomPort = roomPort;
	}
	
	@Override
	public boolean equals(Object o) {
		//先判断内存地址是否相同,用来提高效率
		if (this == o){
			return true;
		}
		//判断是否是同一个进行比较的对象,是则对其成员进行比较
		if(o != null && o.getClass() == CMSAddress.class){
			CMSAddress another = (CMSAddress)o;
			// roomIp is compared null-safely: two null IPs match, while null against a non-null IP
			// does not.
			if(another.roomId == this.roomId && (another.roomIp == null ? this.roomIp == null : another.roomIp.equals(this.roomIp)) && another.roomPort == this.roomPort){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Combines the same three fields as equals, so equal addresses hash alike; for example
		// roomId 1, null IP and port 80 give 31*31*1 + 80 = 1041.
		int result = roomId;
		result = 31 * result + (roomIp == null ? 0 : roomIp.hashCode());
		result = 31 * result + roomPort;
		return result;
	}
}
