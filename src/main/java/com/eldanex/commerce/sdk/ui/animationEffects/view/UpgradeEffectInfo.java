/*
 * Describes one user's level-up effect and builds its parts: a text bitmap with the congratulation
 * message, a level icon from the app assets, and the name of the effect folder. The level selects
 * both the text colours and the effect name in four bands: 12–24, 25–37, 38–48, and 49 and up.
 * Levels below 12 get no effect name, and both colour entries stay 0. getUpgradeMsg shortens
 * mUserName in place before building the message.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.eldanex.commerce.LiveApplication;

import java.io.File;
import java.io.InputStream;

/**
 * 升级特效
 *
 */
public class UpgradeEffectInfo {
    /**
     * Asset folder whose icons are named level_<level>.png.
     */
    private static final String levelIconDir="upgrade_effect_level_icon";

    private int mLevel;//等级

    private String mUserName;//名字

    /**
     * Passed to Paint.setTextSize.
     */
    private final static int fontSize = 54;//字体大小（像素）
    /**
     * Names longer than this many characters are cut.
     */
    private final static int MAX_NAME_LENGTH = 5;

    public UpgradeEffectInfo(String userName, int level) {
        mUserName = userName;
        this.mLevel = level;
    }

    public Bitmap getUpgradeMsg(int srcWidth, int srcHeight) {
        Bitmap dst = null;

        // A null or empty name skips drawing and returns null.
        if (!TextUtils.isEmpty(mUserName)) {
            //名字过长时截断
            if (mUserName.length() > MAX_NAME_LENGTH) {
                // Example: "abcdefg" (7 chars) keeps "abcd", becoming "abcd..."; a 5-character
                // name stays whole.
                mUserName = mUserName.substring(0, MAX_NAME_LENGTH - 1);
                mUserName = mUserName + "...";
            }

            String upgradeMsg = "恭喜" + mUserName + "升级";
            Rect fontBound = new Rect();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setTextSize(fontSize);
            paint.setTextAlign(Paint.Align.LEFT);

            int[] textColor = getTextColor(mLevel);//设置文字颜色及阴影颜色
            paint.setColor(textColor[0]);
            // The shadow has radius 2 and is offset 2 px right and down, in the second colour.
            paint.setShadowLayer(2, 2, 2, textColor[1]);

            //获得文本对应的Rect高宽
            paint.getTextBounds(upgradeMsg, 0, upgradeMsg.length(), fontBound);

            //获得文本对应高宽
            paint.setTextAlign(Paint.Align.LEFT);
            // The measured text width drives horizontal centring; the height only sets a minimum
            // bitmap size.
            int textWidth = fontBound.width();
            int textHeight = fontBound.height();

            //获得最终显示宽度
            int bitmapWidth = textWidth;
            int bitmapHeight = textHeight;

            int offsetY = 12;

            // The bitmap is at least the source size and grows if the text is larger; 12 px more
            // height is added when it is created.
            bitmapWidth = Math.max(srcWidth, bitmapWidth);
            bitmapHeight = Math.max(srcHeight, bitmapHeight);

            //获得起始位置
            int offSetX = (srcWidth - textWidth) / 2;
            // Text wider than srcWidth starts at 0 rather than at a negative x.
            offSetX = Math.max(offSetX, 0);

            //生成bitmap并画文字
            dst = Bitmap.createBitmap(bitmapWidth,bitmapHeight+offsetY , Bitmap.Config.ARGB_8888);
            Rect targetRect = new Rect(0, 0, bitmapWidth, bitmapHeight+offsetY);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centres the text vertically. Example: target height 112 with metrics top -50 and
            // bottom 13 gives (112 - 13 + 50) / 2 = 74.
            int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            Canvas canvas = new Canvas(dst);
            canvas.drawText(upgradeMsg, offSetX, baseline, paint);
        }
        return dst;
    }

    public Bitmap getLevelIcon() {
        Bitmap dst = null;
        String levelIconPath=getLevelIconPath();

        InputStream in=null;
        try {
            // Reads from the app's assets. Any failure prints the trace and returns null.
            in=LiveApplication.getInstance().getAssets().open(levelIconPath);
            dst=BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(in!=null){
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return dst;
    }

    private int[] getTextColor(int level) {
        int color[] = new int[2];
        int fontColor = 0;//字体颜色
        int fontBackground = 1;//字体阴影颜色

        if (level >= 12 && level <= 24) {//蓝色
            color[fontColor] = Color.parseColor("#7FD7FF");
            color[fontBackground] = Color.parseColor("#364578");
        } else if (level >= 25 && level <= 37) {//绿色
            color[fontColor] = Color.parseColor("#95f39b");
            color[fontBackground] = Color.parseColor("#2B6C36");
        } else if (level >= 38 && level <= 48) {//黄色
            color[fontColor] = Color.parseColor("#FFEA66");
            color[fontBackground] = Color.parseColor("#F76B1E");
        } else if (level >= 49) {//黄色
            color[fontColor] = Color.parseColor("#FFEA66");
            color[fontBackground] = Color.parseColor("#F76B1E");
        }
        return color;
    }

    //获得升级path
    public String getPath() {
        String am_path = null;
        // Level below 12 leaves the result null.
        if (mLevel >= 12 && mLevel <= 24) {
            am_path = "upgrade_effect_12";
        } else if (mLevel >= 25 && mLevel <= 37) {
            am_path = "upgrade_effect_25";
        } else if (mLevel >= 38 && mLevel <= 48) {
            am_path = "upgrade_effect_38";
        } else if (mLevel >= 49) {
            am_path = "upgrade_effect_49";
        }
        return am_path;
    }

    public String getLevelIconPath(){
        // Example: level 30 gives "upgrade_effect_level_icon/level_30.png" with Android's "/"
        // separator.
        String levelIconPath=levelIconDir+ File.separator+"level_"+mLevel+".png";
        return levelIconPath;
    }
}
