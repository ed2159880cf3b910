/*
 * A Lottie animation view that plays an effect from a local archive and notifies a FinishListener
 * at the end or on failure. displayMovie first stops any running animation and decompresses the
 * archive if needed. It then treats the path without its extension as the unpacked folder and
 * loads data.json from it as the animation. Image lookups go to that same folder through
 * FileImageAssetDelegate. An update listener added in the constructor fires onEffectFinish when
 * the animated fraction reaches exactly 1.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.eldanex.commerce.lib.utils.EffectZip;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class UpgradeViewer extends LottieAnimationView {

    private FinishListener listener;
    public UpgradeViewer(Context context) {
        this(context, null);
    }

    public UpgradeViewer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradeViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener field is read on each update, so it can be set after construction.
                if(animation.getAnimatedFraction()==1.0f && listener!=null){
                    listener.onEffectFinish();
                }
            }
        });
    }

    public void setFinishListener(FinishListener listener) {
        this.listener = listener;
    }

    public void displayMovie(String filepath) {
        //先取消动画
        cancelAnimation();
        // Resets progress so the new animation starts from its first frame.
        setProgress(0.0f);

        //解压文件
        if (EffectZip.needDecompress(filepath)) {
            EffectZip.decompressFile(filepath);
        }

        //设置动画image delegate
        int index = filepath.lastIndexOf(".");
        // Example: "/data/fx/up.zip" gives the folder "/data/fx/up".
        String dir_path = filepath.substring(0, index);
        setImageAssetDelegate(new FileImageAssetDelegate(dir_path));

        //设置动画details
        String datapath = null;
        // Either separator is accepted, so a trailing one is not doubled.
        if (dir_path.endsWith("/") || dir_path.endsWith("\\")) {
            datapath = dir_path + "data.json";
        } else {
            datapath = dir_path + "/" + "data.json";
        }

        try {
            // Any exception from reading, parsing, setAnimation or playAnimation is caught below,
            // and the effect ends by notifying the listener.
            String content = stringFromFile(datapath);
            JSONObject json = new JSONObject(content);
            setAnimation(json);
            playAnimation();
        } catch (Exception e) {//初始化动画出错
            if (listener != null) {
                listener.onEffectFinish();
            }
        }

    }

    public String stringFromFile(String filepath) {
        String s = null;

        try {
            FileInputStream fis = new FileInputStream(filepath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                // readLine strips line ends, so each line gets "\n" back and the content ends with
                // a newline.
                sb.append("\n");
            }

            reader.close();

            return sb.toString();
        } catch (Exception e) {

        }

        // Any read failure returns null.
        return s;
    }

    /**
     * Resolves each Lottie image asset to a file of the same name in a folder on disk.
     */
    public static class FileImageAssetDelegate implements ImageAssetDelegate {

        private String directory;

        public FileImageAssetDelegate(String directory) {
            this.directory = directory;
        }

        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            Bitmap bitmap = null;

            String filename = null;

            if (directory.endsWith("/") || directory.endsWith("\\")) {
                // Example: asset "img_0.png" with folder "/data/fx/up" reads
                // "/data/fx/up/img_0.png".
                filename = directory + asset.getFileName();
            } else {
                filename = directory + "/" + asset.getFileName();
            }
            try {
                FileInputStream fis = new FileInputStream(filename);
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (Exception e) {
                // A missing or undecodable file leaves the bitmap null.
                e.printStackTrace();
            }
            return bitmap;
        }
    }

}
