/*
 * Int constants naming ask types. No value 3 is defined, so the codes run 0 to 2 and then 4 to 19.
 * As plain ints rather than an enum, any int is accepted wherever these are passed, so callers
 * must compare against the constants themselves.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

public class enum_cl_Cqs_Ask_Type

{
	 public static final int e_cl_Cqs_Ask_Last_Gift             = 0;
	 public static final int e_cl_Cqs_Ask_Bugle_Gift            = 1;
	 public static final int e_cl_Cqs_Ask_RoomAddr              = 2;
	 public static final int e_cl_Cqs_Ask_New_Notify            = 4;
	 public static final int e_cl_Cqs_Ask_Plug_Info             = 5;
	 public static final int e_cl_Cqs_Ask_Last_Bugle            = 6;
	 public static final int e_cl_Cqs_Ask_Plug_List				= 7;
	 public static final int e_cl_Cqs_Ask_Plug_Info_V2 			= 8;
    /**
     * V2 codes sit beside their originals (2 and 9, 5 and 8) instead of replacing them.
     */
    public static final int e_cl_Cqs_Ask_RoomAddr_V2 			= 9;
	public static final int e_cl_Cqs_Ask_World_Gift 				= 10;
	 public static final int e_cl_Cqs_Ask_AutoRoomAddr 			= 11;
	 public static final int e_cl_Cqs_Ask_New_Bugle            	= 12;
	 public static final int e_cl_Cqs_Ask_RoomProxy_Addr         = 13;
	 public static final int e_cl_Cqs_Ask_Prize_Money_Info		= 14;  //领取大红包的信息 
	 public static final int e_cl_Cqs_Ask_Specail_Award_Info		= 15;  //领大额大红包信息 
	 public static final int e_cl_Cqs_Ask_Award_Info      		= 16;  //领取各种大额红包信息，包括新的红包
    public static final int e_cl_Cqs_Ask_Act_Init_Info       = 17;  //领取活动信息接口
    public static final int e_cl_Cqs_Ask_Mobile_Bugle        = 18;  //手机喇叭在房间显示
    public static final int e_cl_Cqs_Ask_Alive_T             = 19;	//防踢 
}
