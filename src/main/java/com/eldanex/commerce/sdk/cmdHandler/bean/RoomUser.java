/*
 * Models one user in a room: identity, display data, rights and a packed m_userState bit field
 * whose bit positions are listed in UserStateEnum. compareTo orders by sortIndex, highest first,
 * while equals and hashCode depend only on uid, so two objects with the same uid are equal even
 * when their sortIndex differs. The nested Nobility, Guard and Compere classes hold level codes,
 * and meck32Bit and getMicType decode packed values.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 房间用户信息
 * 
 */
public class RoomUser implements Comparable<RoomUser>, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 管理员
	 */
	public static final int UserRule_Op = 50;
	/**
	 * 最高管理子
	 */
	public static final int UserRule_Top = 30;
	/**
	 * 游戏管理员
	 */
	public static final int UserRule_Mop = 100;
	/**
	 * 视频警察
	 */
	public static final int UserRule_Cop = 120;
	/**
	 * 担保员
	 */
	public static final int UserRule_Dop = 95;
	/**
	 * 荣誉歌手
	 */
	public static final int UserRule_Pop = 254;
	/**
	 * 隐形管理员
	 */
	public static final int UserRule_Sop = 255;
	/**
	 * 判官
	 */
	public static final int UserRule_Judge = 10;
	
	public static final int UserRule_User= 0;

	public long uid = 0; // id
	public String name = ""; // 用户名 
	public String mesk = "";
	public String face;  // 头像
	public String m_szFaceUrl; //系统头像
	public long userSortPower = 0;  //用户在房间里的优先权值
	public short m_wPhotoNum = 0;
	public int m_byUserRule = 0; // 两个字节的用户权限
	public long m_i64EquipState = 0; // 用户权限
	public long m_i64EquipState2 = 0;
	public int m_userState = 0;
	public short m_wTuyaImage = 0;
	public short m_wOemID;
	public long enterTime;
	public long m_i64ComeinRoomTime;  //用户进来时的时间，如果是主播，会有抖动，为前端提供依据吧
	public String m_szCity;  // 城市
	public int m_lMedalGoodsID = 0; // 勋章ID
	public long m_i64UserGrade    = 0;  // 用户等级
	public byte[] m_Media = new byte[19];
	public int level = -1;
	public int micIndex = -1;
	public int m_iRelationship = 2; //1 是粉丝2是非粉丝
	public int m_lHitEggTimes; //砸蛋次数
	public String comeinTip;  //进房提示
	
	public int  m_lMicState; //麦状态
	public long m_speakId; //麦号ID
	public boolean isOnLineStatu = true;  //在线状态
	public boolean isPrivate = false;  //是否在房间私聊
	public boolean isHideUser = false;
	public void setHideUser(boolean hideUser)
	{
		isHideUser = hideUser;
	}

	public int  room_resouce_id; //房间vip资源ID
	public int  m_guarde_res_id; //房间自己身份ID

	/**
	 * Only uid and name are set; every other field keeps its default, for example level and
	 * micIndex stay at -1.
	 */
	public RoomUser(long uid, String name) {
		this.uid = uid;
		this.name = name;
	}
	
	public RoomUser(){
		
	}
	
	public int packType = 0;  //包类型
	public long sortIndex = 0;  //sortIndex
	
	public int prev;
	
	public int next;

	/**
	 * 获取oemID
	 *
	 * @return
	 */
	public long getOemID()
	{
		// Extracts bits 23 to 30 of m_i64EquipState2 as a number from 0 to 255; for example
		// 0x7F800000 gives 0xFF.
		return (m_i64EquipState2 >> 23) & 0xFF;
	}

	public boolean isForbidText() {
		// Tests bit 0 of m_userState: returns false when that bit is set and true when it is
		// clear, so state 1 gives false and state 0 or 2 gives true.
		return !((m_userState & (1 << UserStateEnum.user_text_state)) == 1);
	}
	
	/**
	 * 是否隐身
	 *
	 * @return
	 */
	public boolean isHideInRoom()
	{
		// Tests bit 7; for example state 0x80 returns true. The mask is a long, but m_userState is
		// an int, so only bits 0 to 31 can match.
		return (m_userState & (1L << UserStateEnum.hide_in_room_state)) != 0;
	}
	/**
	 * 设置隐身位
	 * @param room_userState
	 * @return int
	 */
	public  int toHideState( int room_userState ){
		// Returns the argument with bit 7 set and does not touch m_userState; for example 0x01
		// becomes 0x81.
		return room_userState | (1<<UserStateEnum.hide_in_room_state);
	}
	
	/**
	 * 清除隐身位
	 * @param room_userState
	 * @return int
	 */
	public  int toShowState( int room_userState ){
		// Returns the argument with bit 7 cleared, leaving m_userState unchanged; for example 0x81
		// becomes 0x01.
		return room_userState & ~(1<<UserStateEnum.hide_in_room_state);
	}
	
	/**
	 * Bit positions within m_userState, from 0 to 31, used as shift counts in 1 << n.
	 */
	public class UserStateEnum {
		public final static int user_text_state = 0;
		public final static int user_audio_state = 1;
		public final static int video_dev_state = 2;
		public final static int allow_record_state = 3;
		/**
         * 公聊信息接受
         */
        public final static int pub_msg_recv_state = 4; 
        /**
         * 私聊信息接受
         */
        public final static int priv_msg_recv_state = 5; 
        /**
         * 喇叭信息接受
         */
        public final static int loud_msg_recv_state = 6;
        /**
         * 隐身
         */
        public final static int hide_in_room_state = 7;
        /**
         * 鲜花信息接受
         */
        public final static int flower_msg_recv_state = 8;
        /**
         * 过滤表情
         */
        public final static int font_size_pass_state = 9;
        /**
         * 自动接受视频
         */
        public final static int auto_recv_video_state = 10;
        public final static int auto_open_video_state = 11;
        public final static int refuse_speak_state = 12;
        public final static int show_inout_msg_state = 13;
        public final static int show_back_pic_state = 14;
        public final static int visitor_state = 15;
        public final static int family_state = 16;
        /**
         * 系统信息接收
         */
        public final static int sys_msg_recv_state = 17;
        public final static int auto_res_state = 18;
        public final static int video_phone_state = 19;
        public final static int refuse_phone_state = 20;
        /**
         * 幸运卡失败
         */
        public final static int luckcard_failmsg_recv_state = 21; 
        public final static int visitor_msg_recv_state = 22;
        /**
         * 普通用户信息接收
         */
        public final static int normal_user_msg_recv_state = 23; 
        /**
         * 黄V信息接收
         */
        public final static int yellow_vip_msg_recv_state = 24; 
        /**
         * 红V信息接收
         */
        public final static int red_vip_msg_recv_state = 25; 
        /**
         * 其它主播私聊
         */
        public final static int auto_pop_private_mic = 26; 
        /**
         * 家族信息接收
         */
        public final static int family_msg_recv_state = 27;
        /**
         * 贵族信息接受
         */
        public final static int nobility_msg_recv_state = 28;
        public final static int forbid_marriagetask_state = 29;
        public final static int new_register_user_state = 30;
        /**
         * Bit 31 is the sign bit of the int state, so 1 << 31 is a negative mask.
         */
        public final static int gift_effect_msg_recv_state = 31;
	}
	
	public int toOnLineState(){
		// Clears bit 7, the same bit as hide_in_room_state, in a copy of m_userState and returns
		// it without storing it.
		return m_userState & ~(1<<7);
	}
	
	@Override
	public int compareTo(RoomUser another) {
		// Sorts in descending order: a user with sortIndex 5 comes before one with 3. Comparing
		// instead of subtracting means large long values cannot overflow the result.
		return sortIndex > another.sortIndex ? -1 : sortIndex < another.sortIndex ? 1 : 0;
	}

	@Override
	public int hashCode() {
		// Keeps only the low 32 bits of uid, so two uids that differ only in the high bits share a
		// hash while equals still tells them apart.
		return (int) uid;
	}

	@Override
	public boolean equals(Object o) {
		RoomUser user = (RoomUser) o;
		// Null gives false; otherwise two users are equal exactly when uid matches, whatever their
		// other fields hold.
		if (user == null)
			return false;
		else
			return uid == user.uid;
	}

	/**
	 * Nobility level codes; the values are not contiguous, and 3 to 5 and 14 have no constant.
	 */
	public class Nobility  {
		//1	黄钻贵族
		public final static int nobility_yellow_vip = 1;
		//2	VIP贵族
		public final static int nobility_vip = 2;
		//6	伏尚贵族
		public final static int nobility_fushang = 6;
		//7	大亨贵族
		public final static int nobility_daheng = 7;
		//8	超级大亨贵族
		public final static int nobility_super_daheng = 8;
		//9	财主贵族
		public final static int nobility_caizhu = 9;
		//10	超级财主贵族
		public final static int nobility_super_caizhu = 10;
		//11	超级富豪贵族
		public final static int nobility_super_fuhao = 11;
		//12	首富贵族
		public final static int nobility_shoufu = 12;
		//13	至尊贵族
		public final static int nobility_zhizun = 13;
		//15	富豪贵族
		public final static int nobility_fuhao = 15;
	}

	/**
	 * 守护
	 */
	public class Guard {
		//1	金守护
		public final static int guard_gold = 1;
		//2	银守护
		public final static int guard_silver = 2;
	}

	/**
	 * 主播头像
	 */
	public class Compere {
		//1	1钻
		public final static int compere_star_1 = 1;
		//2	2钻
		public final static int compere_star_2 = 2;
		//3	3钻
		public final static int compere_star_3 = 3;
		//4	4钻
		public final static int compere_star_4 = 4;
		//5	5钻
		public final static int compere_star_5 = 5;
		//6	王冠
		public final static int compere_star_6 = 6;
		//7	皇冠
		public final static int compere_star_7 = 7;
	}



	/**
	 * 将十六进制字符串转换成32字节数组
	 * @param _meck 需要转换的十六进制字符串
	 * @return 转换后的字节数组
	 */
	public static byte[] meck32Bit(String _meck) {
		// The result is always a 32-byte array; null input returns it untouched, and shorter input
		// leaves the trailing bytes zero.
		byte[]  bty = new byte[32];
		if(!TextUtils.isEmpty(_meck)){
			int index = 0;
			for (int i = 0; i < _meck.length(); i+=2) {
				// Each pair of characters is one hex byte: "0aff" gives 0x0A, 0xFF and then zeros.
				// The input is read two digits per byte, so its length is expected to be even and
				// at most 64 digits fit.
				int value = Integer.parseInt(_meck.charAt(i) + "" + _meck.charAt(i + 1) + "", 16);
				// The cast keeps the low 8 bits, so 0xFF is stored as -1.
				bty[index] = (byte) value;
				index++;
			}
		}

		return bty;
	}

	/**
	 * 麦类型,取最高4位
	 * @param mlMicState
	 * @return
     */
	public int getMicType(int mlMicState)
	{
		int mask = 0x0F;
		// Keeps the top 4 bits as a value from 0 to 15. Shifting a negative int right fills it
		// with ones, and the final & 0x0F drops them, so 0xA0000000 gives 10.
		return  (((mlMicState & 0xF0000000)>>28)& mask);
	}
}
