/*
 * Writes exception stack traces into text files in a directory on external storage and sends those
 * files to a remote endpoint through FileUpLoadUtils. The single instance comes from getInstance,
 * and init must run before saveExceptionLog, because init sets mCtx and loads the remembered
 * per-day file path from the "logCfg" preferences. init uploads the previous per-day file when the
 * day or user ID has changed, and once per day it copies crash_log.txt to a dated file and uploads
 * that copy. Both writers append on new threads and take syncObj in turn, while doUpload is
 * synchronized on the instance.
 */
package com.eldanex.commerce.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*记录处理未捕获的异常
 */
public class LogManager
{
    /**
     * Size limit in bytes: once the per-day file reaches it, the file is deleted before the next
     * write, so writing restarts in an empty file that gets a fresh header.
     */
    private static final long MAX_FILE_SIZE = 512000;
    /**
     * Directory under the external storage root that holds every log file this class writes or
     * uploads.
     */
    private String LogCachDir = "keleCrashLogDir";
    /**
     * Lock shared by saveExceptionLog and upLoadLogImmediately, so only one background thread
     * appends to a log file at a time.
     */
    private static final Object syncObj = new Object();
    /**
     * Path of the per-day file last written, persisted under "cacheLogFilePath" so that a later
     * launch can tell whether the day or the user has changed.
     */
    private String cacheLogFilePath = "";
    private SharedPrefUtil sp;
    private Context mCtx;
    private LogManager()
    {

    }
    /**
     * Needs a non-null context; the application context is kept so that background threads can
     * rebuild preferences without holding an activity.
     */
    public void init(Context context)
    {
        mCtx = context.getApplicationContext();
        sp = new SharedPrefUtil(mCtx, "logCfg");
        cacheLogFilePath = sp.getString("cacheLogFilePath", "");
        String logPath = Environment.getExternalStorageDirectory().getPath() + File.separator + LogCachDir;
        File dir = new File(logPath);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        final long current = System.currentTimeMillis();
        Date date = new Date(current); 
        SimpleDateFormat allFormat = new SimpleDateFormat("yyyyMMdd");
        String dayTime = allFormat.format(date);
       
        // Per-day file name built from the user ID and the yyyyMMdd day, e.g. user 42 gives
        // "77_crash_42_<day>.txt", so a new day or a new user yields a different path.
        String currentLogFilePath = logPath + File.separator + "77_crash_" + UserManager.getUserID() + "_" + dayTime + ".txt";
        // A different remembered path means the old file belongs to an earlier day or another
        // user, so it is uploaded on its own thread; upLoadLogFile skips paths that do not exist.
        if(!currentLogFilePath.equalsIgnoreCase(cacheLogFilePath))
        {
            upLoadLogFile(cacheLogFilePath);
        }
        // The day is stored only after a successful upload, so a failed attempt is retried on the
        // next init of the same day.
        String lastUploadTime = sp.getString("gloableLogUploadTime", "");
        if(!lastUploadTime.equalsIgnoreCase(dayTime))
        {
            String gloableExFilePaht = logPath + File.separator + "crash_log.txt";
            String tempFilePath = logPath + File.separator + "77_global_crash_" + UserManager.getUserID() + "_" + dayTime + ".txt";
            uploadGloableExLog(gloableExFilePaht, tempFilePath);
        }
    }

    /**
     * Copies the file to tempPath on a new thread and uploads the copy. Only when the copy has the
     * same length as the source and doUpload reports success does it record today as uploaded and
     * delete the source; doUpload also deletes the copy on success.
     */
    private void uploadGloableExLog(String filePath, final String tempPath)
    {
        final File logfile = new File(filePath);

        if (logfile.exists())
        {
            new Thread(){
                @Override
                public void run()
                {
                    FileInputStream in = null;
                    FileOutputStream out = null;
                    try
                    {
                        in = new FileInputStream(logfile);
                        
                        out = new FileOutputStream(tempPath);
                        byte[] buffer = new byte[2048];
                        int len = 0;
                        while ((len = in.read(buffer)) != -1)
                        {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                        in.close();
                        out.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        if (in != null)
                        {
                            try
                            {
                                in.close();
                            }
                            catch (IOException e1)
                            {
                                e1.printStackTrace();
                            }
                        }
                        if (out != null)
                        {
                            try
                            {
                                out.close();
                            }
                            catch (IOException e2)
                            {
                                e2.printStackTrace();
                            }
                        }
                    }
                    File tempFile = new File(tempPath);
                    // Equal lengths show that the copy loop finished; a partial copy from an
                    // exception above skips the upload.
                    if(logfile.length() == tempFile.length() && doUpload(tempFile))
                    {
                        if(sp == null)
                        {
                            sp = new SharedPrefUtil(mCtx, "logCfg");
                        }
                        final long current = System.currentTimeMillis();
                        Date date = new Date(current); 
                        SimpleDateFormat allFormat = new SimpleDateFormat("yyyyMMdd");
                        String dayTime = allFormat.format(date);
                        sp.putString("gloableLogUploadTime", dayTime);
                        sp.commit();
                        if(logfile.exists())
                        {
                            logfile.delete();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Appends the exception to one fixed per-user file and uploads that file at once. The file has
     * no day in its name, so each call adds to it until a successful upload deletes it.
     */
    public void upLoadLogImmediately(final Exception ex, final Context ctx)
    {
        new Thread()
        {
            public void run()
            {
                synchronized (syncObj)
                {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                    {
                        PrintWriter pw = null;
                        try
                        {
                            String logPath = Environment.getExternalStorageDirectory().getPath() + File.separator + LogCachDir;
                            File dir = new File(logPath);
                            if (!dir.exists())
                            {
                                dir.mkdirs();
                            }
                            final long current = System.currentTimeMillis();
                            Date date = new Date(current);
                            SimpleDateFormat allFormat = new SimpleDateFormat("yyyyMMddHHmmsssss");
                            String time = allFormat.format(date);

                            String fileName = logPath + File.separator + "77_crash_" + UserManager.getUserID() + "_test_" + ".txt";
                            File file = new File(fileName);

                            // Opening in append mode creates the file if it is missing and
                            // otherwise keeps earlier entries.
                            pw = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
                            PackageManager pm = ctx.getPackageManager();
                            PackageInfo pi = pm
                                    .getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
                            pw.println("发生异常时间：" + time);
                            // The time line is still in the BufferedWriter, so the length on disk
                            // is zero only for a new file; the header of app version, Android
                            // version, maker, model and user ID is written once per file.
                            if (file.length() == 0)
                            {
                                pw.println("应用版本：" + pi.versionName);
                                pw.println("应用版本号：" + pi.versionCode);
                                pw.println("android版本号：" + android.os.Build.VERSION.RELEASE);
                                pw.println("android版本号API：" + android.os.Build.VERSION.SDK_INT);
                                pw.println("手机制造商:" + android.os.Build.MANUFACTURER);
                                pw.println("手机型号：" + android.os.Build.MODEL);
                                pw.println("主播id：" + UserManager.getUserID());
                            }
                            ex.printStackTrace(pw);
                            pw.println("");

                            // Closing flushes the buffered text to disk before doUpload reads the
                            // file; the second close in finally has no further effect.
                            pw.close();
                            doUpload(file);
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }
                        finally
                        {
                            if (pw != null)
                            {
                                pw.close();
                            }
                        }
                    }
                }
            }
        }.start();
    }
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static LogManager mInstance = new LogManager();

    public static LogManager getInstance()
    {
        return mInstance;
    }

    /**
     * Uploads the file on a new thread if it exists; nothing happens for a missing file.
     */
    private void upLoadLogFile(String filePath)
    {
        final File logFile = new File(filePath);
        if (logFile.exists())
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    doUpload(logFile);
                }
            }.start();
        }
    }

    /**
     * Written by the upload callbacks and read back by doUpload as its return value.
     */
    boolean uploadResult;

    /**
     * Sends the file as the multipart field "moblog" and returns whatever uploadResult holds when
     * doFilePost returns, which is true only if onSuccess has run by then. Any exception leaves
     * the result false. Being synchronized on the instance, only one upload runs at a time.
     */
    private synchronized boolean doUpload(final File logFile)
    {
        uploadResult = false;
        try
        {
            Map<String, File> params = new HashMap<String, File>();
            Log.e("LogManager", "==========> doUpload fileSize:" + logFile.length());
            params.put("moblog", logFile);
            FileUpLoadUtils.doFilePost("http://logs.example/log/uploadmoblog.do", null, params, new FileUpLoadUtils.ResultCallBack()
            {
                @Override
                public void onSuccess()
                {
                    // Deleting after success keeps a sent file from being uploaded again by init
                    // or by a later day change.
                    if (logFile.exists())
                    {
                        logFile.delete();
                    }
                    uploadResult = true;
                }

                @Override
                public void onFail()
                {
                    uploadResult = false;
                }
            });
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return uploadResult;
    }

    /**
     * Appends the exception to the per-day file on a new thread. On the first write of a new day
     * or user, it first uploads the previous file and persists the new path, then rolls the file
     * over if it has reached MAX_FILE_SIZE.
     */
    public void saveExceptionLog(final Exception ex, final Context ctx)
    {
        new Thread()
        {
            public void run()
            {
                synchronized (syncObj)
                {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                    {
                        PrintWriter pw = null;
                        try
                        {
                            String logPath = Environment.getExternalStorageDirectory().getPath() + File.separator + LogCachDir;
                            File dir = new File(logPath);
                            if (!dir.exists())
                            {
                                dir.mkdirs();
                            }
                            final long current = System.currentTimeMillis();
                            Date date = new Date(current);
                            SimpleDateFormat allFormat = new SimpleDateFormat("yyyyMMddHHmmsssss");
                            String time = allFormat.format(date);
                            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
                            String dayTime = dayFormat.format(date);
                            String fileName = logPath + File.separator + "77" + "_crash_" + UserManager.getUserID() + "_" + dayTime + ".txt";
                            if(!cacheLogFilePath.equalsIgnoreCase(fileName))
                            {
                                // This upload runs on the writing thread while it holds syncObj,
                                // so the path switch happens only after doUpload returns.
                                doUpload(new File(cacheLogFilePath));
                                cacheLogFilePath = fileName;
                                // A fresh preferences object on the same "logCfg" name, so the
                                // saved path is the one init reads on the next launch.
                                SharedPrefUtil sp = new SharedPrefUtil(mCtx, "logCfg");
                                sp.putString("cacheLogFilePath", cacheLogFilePath);
                                sp.commit();
                            }
                            File file = new File(cacheLogFilePath);
                            // Rollover example: a file of 512000 bytes or more is deleted, the
                            // next write creates an empty file, and the header check below then
                            // writes the header again.
                            if(file.length() >= MAX_FILE_SIZE)
                            {
                                file.delete();
                                file = new File(cacheLogFilePath);
                            }

                            pw = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
                            PackageManager pm = ctx.getPackageManager();
                            PackageInfo pi = pm
                                    .getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
                            pw.println("发生异常时间：" + time);
                            if (file.length() == 0)
                            {
                                pw.println("应用版本：" + pi.versionName);
                                pw.println("应用版本号：" + pi.versionCode);
                                pw.println("android版本号：" + android.os.Build.VERSION.RELEASE);
                                pw.println("android版本号API：" + android.os.Build.VERSION.SDK_INT);
                                pw.println("手机制造商:" + android.os.Build.MANUFACTURER);
                                pw.println("手机型号：" + android.os.Build.MODEL);
                                pw.println("主播id：" + UserManager.getUserID());
                            }
                            ex.printStackTrace(pw);
                            pw.println("");

                            pw.close();
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }
                        finally
                        {
                            if (pw != null)
                            {
                                pw.close();
                            }
                        }
                    }
                }
            }
        }.start();

    }
}
