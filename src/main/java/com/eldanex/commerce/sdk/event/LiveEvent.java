/*
 * Groups live-broadcast event types as static nested classes, so a listener tells events apart by
 * class; only Start and Manage carry data, the rest are empty markers.
 */
package com.eldanex.commerce.sdk.event;

public class LiveEvent {
    
    
    public static class Ready{
        
    }
    
    public static class LiveCancel{
        
    }
    
    public static class LiveNetError{
        
    }
    
    public static class Start{
        public String liveName;
        
        public Start(String liveName){
            this.liveName = liveName;
        }
    }
    
    public static class LiveShare{
        
    }
    
    public static class Manage{
        public long targetUid;
        public Manage(long targetUid){
            this.targetUid = targetUid;
        }
    }
}
