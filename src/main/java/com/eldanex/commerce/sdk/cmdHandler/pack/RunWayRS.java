/*
 * Serializable record of one runway gift broadcast. It holds the sender's and receiver's ids,
 * nicknames, station names and ids and equip states, along with the room id and name, goods ids
 * and count, multiplier, gift type, message text and send time. It only carries data: every field
 * is public, with Java's zero or null as its default.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class RunWayRS implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 *赠送方昵称 
	 */
	public  String sendNickName;
	
	/**
	 *赠送方station信息 
	 */
	public String sendStationName;
	
	/**
	 * 赠送房间ID 
	 */
	public  int roomID;
	/**
	 * 赠送方ID 
	 */
	public long sendUid;
	
	/**
	 * 赠送方星级
	 */
	public  long m_i64SendUserEquipState ;   	
	
	/**
	 * 赠送获得威望
	 */
	public  long m_i64SendUserEquipState2;	  


	/** 
	 *赠送时间
	 */
	public  long sendTime;	
	  
	/** 
	 *跑道消息 
	 */
    public String m_szDescript ;  
   
    /** 
	 *原始道具ID
	 */
    public long m_i64OriginalGoodsID;	   

    /**
	 *房间名字 
	 */
    public  String roomName ;	   
    
    /**
	 *接收方station信息
	 */
    public String resvStationName ;
    
    /**
	 *接收方昵称 
	 */
    public  String recvNickName  ;  
    
    /**
	 *LOCAL时接收方用户ID 
	 */
     public long recvUid ; 
     
     /**
	 * LOCAL时接收方用户站点  
	 */
     public  int m_byRecvUserStationID   ;      
    
     
     /** 
	 *	LOCAL时接收方用户星级   
	 */
    public long m_i64RecvUserEquipState   ;   
    
    
    /** 
	 *LOCAL时接收方用户威望	   
	 */
     public long m_i64RecvUserEquipState2	   ;
     
     
     /** 
 	 *  赠送的道具ID	 
 	 */
     public int  goodsID ;
     
     
     /** 
  	 *  原道具ID	 
  	 */
     public int  baseGoodsID ;

    
     /** 
  	 *   赠送的道具个数  	 
  	 */
    public int goodsCount  ;
    
     /** 
   	 *   赠送方站点  	 
   	 */
     public int m_bySendStationID  ;
     
      /** 
       	 *  倍率
       	 */
     public double m_dbMultiple ;
     
     /**
      * 礼物类型
      */
     public int giftType;
     
	
    


}
