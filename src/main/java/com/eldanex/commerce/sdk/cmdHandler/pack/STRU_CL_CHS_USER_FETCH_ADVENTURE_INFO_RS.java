/*
 * Plain field holder for a reply carrying topic data, a type list, a result code and error text;
 * it has no methods.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

//回包 获取奇胆话题
public class STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS {

		public long 	m_i64UserID; 					//用户ID
		public int		m_lSessionKey;
		public int      m_iID; 							    // 记录id（接www接口进行录音和跳过奇胆需要带上这个值）
		public byte		m_byType;
		public int      m_iGoodsID;
		public int      m_iBaseGoodsID;
        public int      m_UnitPrice;//单价
        public int      m_byCount;
		public byte 	m_byTopicType; 					// 0-主播，１－网络　
		/**
		 * Nothing in this class ties this value to m_szTypeList.length, so whoever fills one field
		 * must also set the other.
		 */
		public int      m_lTypeListLen; 				// m_szTypeList长度
		public byte 	m_byTopicStatus; 				// 0-启用，１－下线
		public String 	m_szTopic;						// 奇胆话题
		public String[] m_szTypeList;                   // 冒险选择类型
		
		public byte 	m_byResult; 			// 执行结果　0==请求成功，１==请求失败(szErrInfo返回原因)
		public String	m_szErrInfo;
		public String	m_szTypeName;    // 可以冒险的类型名字
		
}
