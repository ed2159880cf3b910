/*
 * Finds the build channel name. It returns the value cached in private preferences if there is
 * one; otherwise it scans the entries of the installed APK for a name containing
 * META-INF/channel_, caches the remainder of that name and returns it. If no entry matches or
 * reading fails, it returns DEFUALT_CHANNEL without caching it, so the scan runs again on the next
 * call.
 */
package com.eldanex.commerce.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ManifestUtil
{
    public static final String START_FLAG = "META-INF/channel_";
    public static final String DEVICE_CHANNEL_CFG = "guagua_commerce_channel_cfg";
    private static final String SP_KEY = "device_channel";
    public static final String DEFUALT_CHANNEL = "develop_default";

    public static String getChannel(Context context)
    {
        String channel = null;
        SharedPreferences sp = context.getSharedPreferences(ManifestUtil.DEVICE_CHANNEL_CFG,
                Context.MODE_PRIVATE);
        channel = sp.getString(SP_KEY, null);
        if (!TextUtils.isEmpty(channel))
        {
            return channel;
        }

        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;

        ZipFile zipfile = null;
        try
        {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();

            while (entries.hasMoreElements())
            {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first matching entry wins; for example, "META-INF/channel_abc" gives the
                // channel "abc".
                if (entryName.contains(START_FLAG))
                {
                    channel = entryName.replaceAll(START_FLAG, "");
                    // Cached asynchronously with apply, so later calls return from preferences
                    // without opening the APK.
                    sp.edit().putString(SP_KEY, channel).apply();
                    return channel;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (zipfile != null)
            {
                try
                {
                    zipfile.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return DEFUALT_CHANNEL;
    }
}
