/*
 * Decodes one inbound room packet and broadcasts it. The leading short selects a struct type, the
 * struct reads the rest of the buffer through serialize, and the filled struct is posted on the
 * event bus. Unknown type values and any exception while reading end the call without posting.
 */
package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.PackConstants;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_FLY_SCREEN_SEND_RS;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_MESSAGE_DATA_RS;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_PACKAGE_PRESENT_ID;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_PACKAGE_PRESENT_RS;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_PRESENT_GOODS_ID;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_PRESENT_GOODS_RS;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_ROOM_EVENT_BROADCAST_ID;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_ROOM_MSG_BROADCAST_ID;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_ROOM_NOTIFY_ID;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_USER_INTERACTION_RS;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_USER_NOTICE_ID;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_USER_PROPERTY_CHG_RS;

import java.io.IOException;

/**
 * Holds no state; each call builds a fresh buffer and struct, so calls do not affect each other.
 */
public class RlsCmdHandler implements PackConstants {

    /** 日志TAG */
    public static final String TAG = "RlsCmdHandler";

    /**
     * 收包
     */
    public void onReceivePack(byte[] data) {
        // The buffer's read position carries over, so the type short is consumed before serialize
        // reads the fields after it.
        ByteBuffer bb = new ByteBuffer(data);
        BaseStruct stru = null;
        try {
            final int packType = bb.readShort();
            // Each listed value maps to one struct class; any other value leaves stru null and
            // nothing is posted.
            switch (packType){
                case 316: {
                    stru = new STRU_RLS_USER_PROPERTY_CHG_RS();
                    break;
                }

                case 322: {
                    stru = new STRU_RLS_MESSAGE_DATA_RS();
                    break;
                }

                case 323 : {
                    stru = new STRU_RLS_ROOM_MSG_BROADCAST_ID();
                    break;
                }
                case 324 : {
                    stru = new STRU_RLS_ROOM_EVENT_BROADCAST_ID();
                    break;
                }
                case 326 : {
                    stru = new STRU_RLS_ROOM_NOTIFY_ID();
                    break;
                }
                case 327: {
                    stru = new STRU_RLS_USER_NOTICE_ID();
                    break;
                }
                case 342: {
                    stru = new STRU_RLS_PRESENT_GOODS_RS();
                    break;
                }
                case 344: {
                    stru = new STRU_RLS_PACKAGE_PRESENT_RS();
                    break;
                }
                case 345: {
                    stru = new STRU_RLS_PRESENT_GOODS_ID();
                    break;
                }
                case 346: {
                    stru = new STRU_RLS_PACKAGE_PRESENT_ID();
                    break;
                }
                case 348: {
                    stru = new STRU_RLS_FLY_SCREEN_SEND_RS();
                    break;
                }
                case 352: {
                    stru = new STRU_RLS_USER_INTERACTION_RS();
                }
            }
            // Posting happens only after serialize returns, so a packet that fails to parse never
            // reaches subscribers.
            if(stru != null) {
                stru.serialize(bb);
                EventBusManager.getInstance().post(stru);
            }
        } catch (IOException e) {

        } catch (Exception e) {

        }

    }
}
