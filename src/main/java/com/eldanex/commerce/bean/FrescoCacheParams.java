package com.eldanex.commerce.bean;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class FrescoCacheParams implements Supplier<MemoryCacheParams> {

    private static String Tag = "FrescoCacheParams";
    private ActivityManager activityManager;

    public FrescoCacheParams(ActivityManager manager){
        activityManager = manager;
    }

    @Override
    public MemoryCacheParams get(){
        int size = getMaxCacheSize();
        // On 5.0 and later: at most 56 entries, an evicted-item cache of a third of size, and
        // items of at most 2 MB. For example, size 32 MB gives an evicted cache of 11184810 bytes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ //5.0+
            return new MemoryCacheParams(size,
                    56, //max number of entries in the cache.
                    size / 3,  //size of the LRU cache used for purged memory cache items
                    10, //number of cache items in the LRU cache used for purged memory cache items.
                    2*1024*1024); //maximum size of a cache item.
        }else{
            // Below 5.0 only the total size and 256 entries limit the cache.
            return new MemoryCacheParams(size, 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }

    private int getMaxCacheSize(){
        //获取内存总量，低于32M取4M，32-64M取6M，否则按系统版本取8M或最大量的1/4作为图片缓存大小；不能超过Integer.MAX_VALUE
        //需要权衡图片下载速度（图片缓存大小）和清理图片缓存造成的不良影响（非常频繁的清理图片缓存会造成卡顿）
        //此处与Android系统划分的堆的最大值有关
        final int max = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
        int size;
        if(max < 0x02000000L){//低于32M，这种属于极端情况，分配较小的容量
            size = 0x00400000;
        }else if(max < 0x04000000L){//32-64M
            size = 0x00600000;
        }else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD){//大于等于64M  2.3及以下
            size = 0x00800000;//8M
        }else{ //其余系统 直接取系统给定的容量的1/4
            // For example, 128 MB of heap gives a 32 MB image cache.
            size = max / 4;
        }

        return size;
    }
}
