/*
 * Decodes one online user entry from a ByteBuffer and derives display strings from the login time.
 * parse reads the ID, login time, nickname and face URL in that order, then calls formatTime to
 * fill date and duration. compareTo orders entries with the most recent login first, so sorted
 * lists show newest users at the top.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import android.support.annotation.NonNull;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class STRU_CL_CHS_ONLINE_USER_INFO implements Comparable<STRU_CL_CHS_ONLINE_USER_INFO>, Serializable {
    public long m_i64UserID; // 在线用户ID
    public long m_i64LoginSysTime;
    // 登录到服务器时的系统时间
    public String m_szNickName; // 本人部需填写，房间服务器填写
    public String m_szUserFaceUrl; // 本人部需填写，房间服务器填写
    public String duration; // 在线时长
    public String date; // 当前时期

    /**
     * Fields are filled afterwards by parse.
     */
    public STRU_CL_CHS_ONLINE_USER_INFO(){
    }

    public void parse(ByteBuffer data){

             try{
                 m_i64UserID = data.readLong();
                 m_i64LoginSysTime = data.readLong();

                 m_szNickName=ByteBuffer.readGB2312String(data);
                 m_szUserFaceUrl=ByteBuffer.readGB2312String(data);


                 // Runs only when every read before it succeeded; otherwise date and duration stay
                 // null.
                 formatTime(m_i64LoginSysTime);
             }catch(Exception e){
                 e.printStackTrace();
             }

    }

    @Override
    public String toString() {
        return "STRU_CL_CHS_ONLINE_USER_INFO{" + "m_i64UserID=" + m_i64UserID + ", m_i64LoginSysTime="
                + m_i64LoginSysTime + ", m_szNickName='" + m_szNickName + '\'' + ", m_szUserFaceUrl='"
                + m_szUserFaceUrl + '\'' + '}';
    }
    /**
     * Formats the epoch milliseconds in the default time zone as "yyyy-MM-dd HH:mm" and splits at
     * the space, so date gets the day part and duration gets the hour and minute of the login.
     */
    public void formatTime(long m_i64LoginSysTime){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String str=format.format(m_i64LoginSysTime);
        if(str != null){
            int index=str.indexOf(" ");
            date=str.substring(0,index);
            duration=str.substring(index+1,str.length());
        }
    }
    /**
     * Sorts in descending login time: for times 200 and 100 this returns -1, so the 200 entry
     * comes first. Comparing rather than subtracting avoids long overflow.
     */
    @Override
    public int compareTo(@NonNull STRU_CL_CHS_ONLINE_USER_INFO o) {

        if(m_i64LoginSysTime < o.m_i64LoginSysTime){
              return 1;
        }else if(m_i64LoginSysTime > o.m_i64LoginSysTime){
                 return -1;
        }else {
                 return 0;
        }

    }


}
