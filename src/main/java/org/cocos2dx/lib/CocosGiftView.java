/*
 * Plays gift effects one at a time on a transparent OpenGL surface drawn over other views, with
 * rendering done in native code through CocosRenderer. Requested paths are queued on the GL
 * thread, and the renderer calls back into onDrawFrame each frame, which starts the head of the
 * queue whenever no effect is playing. isPlaying stays set until noticeFinish or noticeFailed
 * clears it. When the queue is empty and nothing plays, the view stops continuous redraws until
 * playEffect restarts them.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.AttributeSet;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CocosGiftView extends GLSurfaceView implements CocosRenderer.FrameListener {

    private CocosRenderer mRenderer;
    /**
     * Static, so all instances share it and the most recently initialised view sets the path that
     * getCocos2dxWritablePath returns.
     */
    private static String fileDirectory;
    private boolean isPlaying;
    /**
     * Only touched inside queued runnables and in onDrawFrame, all on the GL thread, so the
     * unsynchronised ArrayList is not shared across threads.
     */
    private List<String> play_list;

    public CocosGiftView(Context context) {
        super(context);
        initView(context);
    }

    public CocosGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        fileDirectory = context.getFilesDir().getAbsolutePath();
        play_list = new ArrayList<>();

        nativeSetCallback();
        nativeSetApkPath(getAssetsPath(context));
        nativeSetContext(context, context.getAssets());

        final int[] glContextAttrs = getGLContextAttrs();

        // A transparent surface placed on top lets the effect overlay the views beneath it.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);

        // GLSurfaceView requires the config chooser and client version to be set before
        // setRenderer, which is why setRenderer comes last.
        ConfigChooser chooser = new ConfigChooser(glContextAttrs);
        setEGLConfigChooser(chooser);

        setEGLContextClientVersion(2);
        setFocusableInTouchMode(true);

        mRenderer = new CocosRenderer();
        mRenderer.setFrameListener(this);
        setRenderer(mRenderer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queued so the native resume runs on the GL thread rather than the UI thread.
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                CocosGiftView.this.mRenderer.handleOnResume();
            }
        });
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                CocosGiftView.this.mRenderer.handleOnPause();
            }
        });
        // While paused, frames are drawn only on request instead of in a constant loop.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void onDestroy() {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                CocosGiftView.this.mRenderer.handleClose();
            }
        });
    }

    @Override
    protected void onSizeChanged(final int pNewSurfaceWidth, final int pNewSurfaceHeight, final int pOldSurfaceWidth, final int pOldSurfaceHeight) {
        // Layout editor previews skip passing the size to the renderer.
        if (!this.isInEditMode()) {
            mRenderer.setScreenWidthAndHeight(pNewSurfaceWidth, pNewSurfaceHeight);
        }
    }

    /**
     * The path is added on the GL thread to keep the queue single-threaded, and continuous
     * rendering makes onDrawFrame run soon and take it up.
     */
    public void playEffect(final String path) {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                play_list.add(path);
                setRenderMode(RENDERMODE_CONTINUOUSLY);
            }
        });
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public void onDrawFrame() {
        // For example, playEffect(A) then playEffect(B): the first frame marks playing and
        // dequeues A, later frames do nothing until isPlaying is cleared, and the next frame
        // dequeues B.
        if (!isPlaying) {
            if (play_list.isEmpty()) {
                setRenderMode(RENDERMODE_WHEN_DIRTY);
            } else {
                synchronized (this) {
                    // Set before queueing, so frames drawn before the runnable runs do not dequeue
                    // a second path.
                    isPlaying = true;
                }

                this.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // Removing index 0 plays paths in the order they were requested.
                        String path = play_list.remove(0);
                                CocosGiftView.this.mRenderer.playGiftEffect(path);
                            }
                        });
            }
        }
    }

    @SuppressWarnings("unused")
    private void noticeFinish() {
        synchronized (this) {
            // Clearing the flag lets the next frame start the next queued path.
            isPlaying = false;
        }
    }

    @SuppressWarnings("unused")
    private void noticeFailed() {
        synchronized (this) {
            isPlaying = false;
        }
    }

    /**
     * Prefers an expansion file at <external
     * storage>/Android/obb/<package>/main.<versionCode>.<package>.obb, such as
     * main.5.com.example.app.obb for version 5, and falls back to the APK path if it does not
     * exist. If the package lookup fails, versionCode stays 1.
     */
    private String getAssetsPath(Context context) {
        int versionCode = 1;
        String packageName = "";
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            packageName = appInfo.packageName;
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pathToOBB = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + packageName + "/main." + versionCode + "." + packageName + ".obb";
        String assetpath;
        File filepath = new File(pathToOBB);
        if (filepath.exists()) {
            assetpath = pathToOBB;
        } else {
            assetpath = context.getApplicationInfo().sourceDir;
        }
        return assetpath;
    }

    @SuppressWarnings("unused")
    public static String getCocos2dxWritablePath() {
        return fileDirectory;
    }

    /**
     * Decodes text with the from charset and re-encodes it with the to charset. It returns null if
     * either charset is unsupported.
     */
    public static byte[] conversionEncoding(byte[] text, String from, String to) {
        String str;
        byte[] ret = null;
        try {
            str = new String(text, from);
            ret = str.getBytes(to);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return ret;
    }

    private native int[] getGLContextAttrs();

    private native void nativeSetCallback();

    private native void nativeSetApkPath(String pApkPath);

    private native void nativeSetContext(final Context pContext, final AssetManager pAssetManager);

}
