/*
 * Groups room-level event types as static nested classes, told apart by class. Close,
 * SurfaceDestroy and NetWorkError are empty markers, while SendGift, Error and SoftInput carry
 * data in public fields set by their constructors.
 */
package com.eldanex.commerce.sdk.event;

import com.eldanex.commerce.sdk.bean.Gift;

public class RoomEvent {
    
    
    
    public static class Close{
        
    }
    
    public static class SurfaceDestroy{
        
    }
    
    public static class NetWorkError{
        
    }
    
    public static class SendGift{
        public long targetUserId;
        public Gift gift;
        public int giftType;
        public int number;
        public int fromType;
        
        /**
         * The parameter order differs from the field order: number comes third and giftType
         * fourth, so callers must pass the count before the gift type.
         */
        public SendGift(long targetUserId, Gift gift, int number, int giftType, int fromType){
            this.targetUserId = targetUserId;
            this.gift = gift;
            this.number = number;
            this.giftType = giftType;
            this.fromType = fromType;
        }
    }
    
    
    public static class Error{
        public int code;
        public Error(int code){
            this.code = code;
        }
    }
    
    public static class SoftInput{
        public boolean isOpen;
        public SoftInput(boolean open){
            this.isOpen = open;
        }
    }
}
