/*
 * MovieAnimator builds and plays a layered entrance animation whose look depends on a level value.
 * The constructor picks one of six install routines by level. Each routine decodes bitmaps from
 * one asset folder, bakes the player title and the level text into two of them, wraps each bitmap
 * in an ImageTexture or LightTexture with a position and optional MovieAction, and appends it to
 * textures in paint order. A caller then calls startAnimate once. On each frame it calls doActive
 * to refresh the elapsed milliseconds, drawTextures to paint every layer at that time, and
 * isFinish to learn when 2000 ms have passed.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.eldanex.commerce.bean.LevelInfo;
import com.eldanex.commerce.logic.UserManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MovieAnimator {
    /**
     * Every texture built in the install routines receives these two values unchanged, so all
     * layers share one 600 by 240 frame size.
     */
    private int RECT_WIDTH = 600;
    private int RECTHEIGHT = 240;
    /**
     * Most x positions add this offset, shifting those layers 40 pixels left; for example x + 70 +
     * MOVEOFFSET puts the background at 30 because x is 0.
     */
    private int MOVEOFFSET = -40;
    
    /**
     * largeFont sizes the bold level number or level name and smallFont the regular 级 suffix.
     * titleFont is initialised from smallFont, so the title text is also 26.
     */
    private float largeFont = 32;
    private float smallFont = 26;
    private float titleFont = smallFont;
    
    /**
     * isFinish compares timecount with this limit in milliseconds.
     */
    private int duration = 2000;
    /**
     * Elapsed milliseconds since fromtime. Only doActive updates it, and it starts at 0.
     * drawTextures hands it to every texture, so all layers read the same clock.
     */
    private int timecount;
    private long fromtime;
    /**
     * List order is paint order, because drawTextures walks it from first to last and later
     * entries cover earlier ones. LightTexture objects are added to this list too, so LightTexture
     * is a subtype of ImageTexture.
     */
    private List<ImageTexture> textures = new ArrayList<ImageTexture>();
    /**
     * Created on the first drawTextures call and reused for every later draw.
     */
    private Paint imgPaint;

    /**
     * Level thresholds are checked from highest to lowest, so the first match wins: 50 and up uses
     * install100, exactly 49 uses install90, 42 to 48 uses install80, 32 to 41 uses install60, and
     * 22 to 31 uses install40. Everything below 22, including zero and negatives, uses install20.
     * For example, level 45 fails the 50 and 49 tests and passes 42, so it loads the 80 folder.
     * All asset decoding and text baking happens inside this constructor.
     */
    public MovieAnimator(Context context, int level, String playerName) {
        if (level >= 50) {
            install100(context, level, playerName);
        } else if (level >= 49) {
            install90(context, level, playerName);
        } else if (level >= 42) {
            install80(context, level, playerName);
        } else if (level >= 32) {
            install60(context, level, playerName);
        } else if (level >= 22) {
            install40(context, level, playerName);
        } else {
            install20(context, level, playerName);
        }
    }

    /**
     * Stores the start time and returns this so it can be chained after the constructor. timecount
     * is not reset here, so doActive must run before isFinish gives a result for the new start.
     */
    public MovieAnimator startAnimate() {
        fromtime = System.currentTimeMillis();
        return this;
    }

    /**
     * Reflects only the timecount stored by the last doActive call. It becomes true once that
     * value reaches 2000.
     */
    public boolean isFinish() {
        if (timecount >= duration) {
            return true;
        }
        return false;
    }

    public void doActive() {
        // Elapsed wall-clock time since startAnimate, narrowed to int.
        timecount = (int)(System.currentTimeMillis() - fromtime);
        // A negative difference means the system clock moved back past fromtime. The start point
        // is moved to now, so textures never receive a negative time.
        if (timecount < 0) {
            fromtime = System.currentTimeMillis();
            timecount = 0;
        }
    }

    /**
     * Copies icon into a new bitmap, draws the level's name (or the number plus a 级 suffix)
     * centred on it in the given colour, then recycles icon. Callers must use only the returned
     * bitmap afterwards.
     */
    public Bitmap drawLevel(Bitmap icon, String color, int level) {
        int width = icon.getWidth();
        int height = icon.getHeight();
        // Canvas needs a mutable bitmap, which createBitmap with a config provides. The icon is
        // painted into it at the origin before any text is drawn.
        Bitmap outbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        Canvas canvas = new Canvas(outbitmap);
        canvas.drawBitmap(icon, 0, 0, textPaint);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; every
        // caller in this class passes "#ffffff".
        textPaint.setColor(Color.parseColor(color));
        // A negative skew slants the glyphs; it stays set for both text paths below.
        textPaint.setTextSkewX(-0.1f);
        //有级别名字 用级别名字代替级别
        LevelInfo info = UserManager.getInstance().getLevelDetailInfo(level, 1);
        
        float fontSize = largeFont;
        // A non-null LevelInfo selects the name path; otherwise the number and 级 suffix are drawn.
        if(info != null){
            String text = info.getCurrentLevelName();
            Rect bounds = new Rect();
            // Names longer than two characters shrink so their total width stays near that of two
            // characters at 32. For example, a 4-character name gives 32 * 2 / 4 = 16 and a
            // 3-character name gives about 21.3.
            if(text.length() > 2){
                fontSize = largeFont * 2 / text.length();
            }
            textPaint.setTextSize(fontSize);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            // Size and typeface must be set before measuring, because getTextBounds measures the
            // tight glyph box using the paint's current settings.
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            
            int textWidth = bounds.right - bounds.left;
            int textHeight = bounds.bottom - bounds.top;
            
            // xPos centres the text horizontally. yPos is the baseline, placed half the text
            // height below the middle so the glyphs sit centred vertically. For example, height
            // 100 and text height 24 give a baseline at 62.
            int xPos = (width - textWidth) / 2;
            int yPos = (height + textHeight) / 2;
            
            textPaint.setTextSize(fontSize);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(text, xPos, yPos, textPaint);
        }else{
            //没有级别名字 使用级别代替
            String text = String.valueOf(level);
            Rect bounds = new Rect();
            

            // The number is measured in bold at largeFont first, so its width and height are known
            // before the suffix is measured.
            fontSize = largeFont;
            textPaint.setTextSize(fontSize);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            
            int textWidth = bounds.right - bounds.left;
            int textHeight = bounds.bottom - bounds.top;
            
            // bounds is reused here, so the suffix measurement overwrites the number's box; the
            // number's size was already saved in textWidth and textHeight.
            text = "级";
            textPaint.setTextSize(smallFont);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth1 = bounds.right - bounds.left;
            int textHeight1 = bounds.bottom - bounds.top;
            
            // The number and suffix are centred as one run. For example, width 120, number width
            // 36 and suffix width 24 give xPos 30, and the suffix then starts at 66.
            int xPos = (width - textWidth - textWidth1) / 2;
            int yPos = (height + textHeight) / 2;
            // text held the suffix during measuring, so it is set back to the number before
            // drawing.
            text = String.valueOf(level);

            fontSize = largeFont;
            textPaint.setTextSize(fontSize);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(text, xPos, yPos, textPaint);
            
            // The suffix starts right where the measured number ends. Its baseline uses the
            // suffix's own height, so the smaller glyph is centred on its own rather than on the
            // number's baseline.
            xPos += textWidth;
            yPos = (height + textHeight1) / 2;
            text = "级";
            textPaint.setTextSize(smallFont);
            textPaint.setTypeface(Typeface.DEFAULT);
            canvas.drawText(text, xPos, yPos, textPaint);
        }
        
        
        // The source bitmap is freed here, after its pixels were copied into outbitmap.
        icon.recycle();
        return outbitmap;
    }

    /**
     * Copies icon into a bitmap at least wide enough for the text, writes the player name in
     * yellow followed by the 进入了房间 phrase in white, and recycles icon.
     */
    public Bitmap drawTitle(Bitmap icon, String player) {
        // Names over 8 characters keep their first 8 plus "..."; for example, a 10-character name
        // becomes 11 characters.
        if (player.length() > 8) {
            player = player.substring(0, 8) + "...";
        }
        String enter = "进入了房间";
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        // Both strings are measured at titleFont with the default typeface, which is also what
        // they are drawn with.
        textPaint.setTextSize(titleFont);
        textPaint.getTextBounds(player, 0, player.length(), bounds);
        int nameWidth = bounds.right - bounds.left;
        textPaint.getTextBounds(enter, 0, enter.length(), bounds);
        int enterWidth = bounds.right - bounds.left;
        int enterHeight = bounds.bottom - bounds.top;
        // The text starts 100 pixels from the left edge. fullWidth is that padding plus both
        // measured text widths.
        int leftPadding = 100;
        int topPadding = 20;
        int fullWidth = leftPadding + nameWidth + enterWidth;
        int width = icon.getWidth();
        int height = icon.getHeight();
        // Only the width can grow. For example, an icon 300 wide with a name 120 wide and a phrase
        // 130 wide gives fullWidth 350, so the output is 350 wide and keeps the icon's height.
        width = Math.max(width, fullWidth);
        Bitmap outbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outbitmap);
        canvas.drawBitmap(icon, 0, 0, textPaint);
        // The caller's bitmap is recycled as soon as it has been copied, so it must not be used
        // after this call.
        icon.recycle();
        textPaint.setColor(Color.parseColor("#ffe034"));
        // Baseline for both strings. For example, height 120, top padding 20 and phrase height 26
        // give (120 + 20 + 26) / 2 = 83.
        canvas.drawText(player, leftPadding, (height + topPadding + enterHeight) / 2, textPaint);
        textPaint.setColor(Color.parseColor("#ffffff"));
        // The phrase starts exactly where the measured name width ends, with no gap added.
        canvas.drawText(enter, leftPadding + nameWidth, (height + topPadding + enterHeight) / 2, textPaint);
        return outbitmap;
    }

    /**
     * Decodes an asset by its relative path. It returns null if the asset cannot be opened,
     * because the IOException is swallowed, and also when BitmapFactory cannot decode the stream.
     */
    public Bitmap getBitmap(Context context, String path) {
        Bitmap bitmap = null;
        try {
            InputStream is = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(is);
            // The stream is closed only when opening and decoding finish without an exception.
            is.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    public void drawTextures(Canvas canvas, Rect boundRect) {
        if (imgPaint == null) {
            imgPaint = new Paint();
            imgPaint.setAntiAlias(true);
            imgPaint.setFilterBitmap(true);
        }
        // Every layer is drawn with the same timecount and paint, in list order.
        for (ImageTexture texture : textures) {
            texture.draw(canvas, boundRect, timecount, imgPaint);
        }
    }

    /**
     * Builds the 100 set in paint order: titled background, two moving bands, level circle, stars,
     * heart, two full-width light layers, and finally the angel on top.
     */
    private void install100(Context context, int level, String player) {
        int x = 0;
        int y = 0;
        Bitmap bitmap;
        ImageTexture image;
        LightTexture light;
        // One value, 640, feeds every period and delay variable below, so changing details changes
        // them all together.
        int details = 640;
        int alphaPeriod = details;
        int moveXPeriod = details;
        int lightPeriod = details;
        int light_delay = details;
        MovieAction action;

        // The background is loaded, given the player title, and placed at (30, 80).
        bitmap = getBitmap(context, "100/bk.png");
        bitmap = drawTitle(bitmap, player);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        // The band and lightband images get no setPosition; their placement comes only from the
        // MovieAction chained with doMoveX and doAlpha.
        bitmap = getBitmap(context, "100/band.png");
        action = new MovieAction().doMoveX(90, x + 480 + MOVEOFFSET, 105, 105, 0, moveXPeriod)
                .doAlpha(255, 0, 0, moveXPeriod);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        bitmap = getBitmap(context, "100/lightband.png");
        action = new MovieAction().doMoveX(10, x + 360 + MOVEOFFSET, 110, 110, 0, moveXPeriod)
                .doAlpha(255, 0, 0, moveXPeriod);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        
        
        bitmap = getBitmap(context, "100/circle.png");
        // The circle receives the level text and shares the background's origin at (30, 80).
        bitmap = drawLevel(bitmap, "#ffffff", level);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        bitmap = getBitmap(context, "100/star0.png");
        // Some lights get setDelay(light_delay) and some get none. The heart below uses 320, half
        // of details.
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 80 + MOVEOFFSET, y + 50);
        textures.add(light);

        
        bitmap = getBitmap(context, "100/star2.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod)
                .setPosition(x + 480 + MOVEOFFSET, y + 85);
        textures.add(light);
        bitmap = getBitmap(context, "100/star3.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 480 + MOVEOFFSET, y + 110);
        textures.add(light);
        bitmap = getBitmap(context, "100/heart.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(320).setPeriod(lightPeriod)
                .setPosition(x + 350 + MOVEOFFSET, y + 60);
        textures.add(light);

        
        // These two layers are placed at (0, 20) without MOVEOFFSET, so unlike the others they are
        // not shifted left.
        bitmap = getBitmap(context, "100/lightup.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 0, y + 20);
        textures.add(light);
        bitmap = getBitmap(context, "100/maskbottom.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod).setPosition(x + 0, y + 20);
        textures.add(light);

        // The angel's action chains doMoveX with doScale from 0.5f to 1.0f. It is added last, so
        // it paints over every other layer.
        action = new MovieAction().doMoveX(450, x + 480 + MOVEOFFSET, 40, 10, 0, alphaPeriod).doScale(0.5f, 1.0f, 0,
                alphaPeriod);
        bitmap = getBitmap(context, "100/angel.png");
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 480 + MOVEOFFSET, y + 10).startAction(
                action);
        textures.add(image);


    }

    /**
     * Same layout as install100 with 90 assets, except that star0 and star1 sit near x 80 to 90,
     * there is no star3, and the angel uses only a scale action at y + 60.
     */
    private void install90(Context context, int level, String player) {
        int x = 0;
        int y = 0;
        Bitmap bitmap;
        ImageTexture image;
        MovieAction action;
        LightTexture light;
        int details = 640;
        int alphaPeriod = details;
        int moveXPeriod = details;
        int lightPeriod = details;
        int light_delay = details;

        bitmap = getBitmap(context, "90/bk.png");
        bitmap = drawTitle(bitmap, player);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        bitmap = getBitmap(context, "90/band.png");
        action = new MovieAction().doMoveX(90, x + 480 + MOVEOFFSET, 105, 105, 0, moveXPeriod)
                .doAlpha(255, 0, 0, moveXPeriod);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        bitmap = getBitmap(context, "90/lightband.png");
        action = new MovieAction().doMoveX(10, x + 360 + MOVEOFFSET, 110, 110, 0, moveXPeriod)
                .doAlpha(255, 0, 0, moveXPeriod);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        bitmap = getBitmap(context, "90/circle.png");
        bitmap = drawLevel(bitmap, "#ffffff", level);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        bitmap = getBitmap(context, "90/star0.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 120 + MOVEOFFSET, y + 70);
        textures.add(light);
        bitmap = getBitmap(context, "90/star1.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 130 + MOVEOFFSET, y + 76);
        textures.add(light);
        bitmap = getBitmap(context, "90/star2.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod)
                .setPosition(x + 480 + MOVEOFFSET, y + 85);
        textures.add(light);
        bitmap = getBitmap(context, "90/heart.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(320).setPeriod(lightPeriod)
                .setPosition(x + 350 + MOVEOFFSET, y + 60);
        textures.add(light);

        bitmap = getBitmap(context, "90/lightup.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 0, y + 20);
        textures.add(light);
        bitmap = getBitmap(context, "90/maskbottom.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod).setPosition(x + 0, y + 20);
        textures.add(light);

        // Here the scale starts from 0 instead of 0.5f, and no movement or alpha is chained.
        action = new MovieAction().doScale(0, 1.0f, 0, alphaPeriod);
        bitmap = getBitmap(context, "90/angel.png");
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 480 + MOVEOFFSET, y + 60).startAction(
                action);
        textures.add(image);


    }

    /**
     * Like install90 with 80 assets, plus a star3 layer, an extra light.png layer near the circle,
     * and an angel that fades and scales.
     */
    private void install80(Context context, int level, String player) {
        int x = 0;
        int y = 0;
        Bitmap bitmap;
        ImageTexture image;
        MovieAction action;
        LightTexture light;
        int details = 640;
        int alphaPeriod = details;
        int lightPeriod = details;
        int light_delay = details;


        bitmap = getBitmap(context, "80/bk.png");
        bitmap = drawTitle(bitmap, player);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        bitmap = getBitmap(context, "80/band.png");
        // Literal 640 values are used here instead of a moveXPeriod local; they equal details.
        action = new MovieAction().doMoveX(90, x + 480 + MOVEOFFSET, 105, 105, 0, 640).doAlpha(255, 0, 0, 640);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        bitmap = getBitmap(context, "80/lightband.png");
        action = new MovieAction().doMoveX(10, x + 360 + MOVEOFFSET, 110, 110, 0, 640).doAlpha(255, 0, 0, 640);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        bitmap = getBitmap(context, "80/circle.png");
        bitmap = drawLevel(bitmap, "#ffffff", level);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        bitmap = getBitmap(context, "80/star0.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 60 + MOVEOFFSET, y + 70);
        textures.add(light);
        bitmap = getBitmap(context, "80/star1.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 130 + MOVEOFFSET, y + 76);
        textures.add(light);
        bitmap = getBitmap(context, "80/star2.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod)
                .setPosition(x + 480 + MOVEOFFSET, y + 85);
        textures.add(light);
        bitmap = getBitmap(context, "80/star3.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 480 + MOVEOFFSET, y + 110);
        textures.add(light);
        // light.png has a period but no delay and is positioned at (40, 30).
        bitmap = getBitmap(context, "80/light.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod)
                .setPosition(x + 80 + MOVEOFFSET, y + 30);
        textures.add(light);
        bitmap = getBitmap(context, "80/heart.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(320).setPeriod(lightPeriod)
                .setPosition(x + 350 + MOVEOFFSET, y + 60);
        textures.add(light);

        bitmap = getBitmap(context, "80/lightup.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 0, y + 20);
        textures.add(light);
        bitmap = getBitmap(context, "80/maskbottom.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod).setPosition(x + 0, y + 20);
        textures.add(light);

        // The angel's action chains doAlpha from 0 to 255 with doScale from 0.5f to 1.0f.
        action = new MovieAction().doAlpha(0, 255, 0, alphaPeriod).doScale(0.5f, 1.0f, 0, alphaPeriod);
        bitmap = getBitmap(context, "80/angel.png");
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 480 + MOVEOFFSET, y + 60).startAction(
                action);
        textures.add(image);

    }

    /**
     * Same layers as install80 with 60 assets, but without the angel and with the heart raised to
     * y + 30.
     */
    private void install60(Context context, int level, String player) {
        int x = 0;
        int y = 0;
        Bitmap bitmap;
        ImageTexture image;
        MovieAction action;
        LightTexture light;
        int details = 640;
        int moveXPeriod = details;
        int lightPeriod = details;
        int light_delay = details;
        

        bitmap = getBitmap(context, "60/bk.png");
        bitmap = drawTitle(bitmap, player);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        bitmap = getBitmap(context, "60/band.png");
        action = new MovieAction().doMoveX(90, x + 480 + MOVEOFFSET, 105, 105, 0, moveXPeriod)
                .doAlpha(255, 0, 0, moveXPeriod);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        bitmap = getBitmap(context, "60/lightband.png");
        action = new MovieAction().doMoveX(10, x + 360 + MOVEOFFSET, 110, 110, 0, moveXPeriod)
                .doAlpha(255, 0, 0, moveXPeriod);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        bitmap = getBitmap(context, "60/circle.png");
        bitmap = drawLevel(bitmap, "#ffffff", level);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        bitmap = getBitmap(context, "60/star0.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 60 + MOVEOFFSET, y + 70);
        textures.add(light);
        bitmap = getBitmap(context, "60/star1.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 130 + MOVEOFFSET, y + 76);
        textures.add(light);
        bitmap = getBitmap(context, "60/star2.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod)
                .setPosition(x + 480 + MOVEOFFSET, y + 85);
        textures.add(light);
        bitmap = getBitmap(context, "60/star3.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 480 + MOVEOFFSET, y + 110);
        textures.add(light);
        bitmap = getBitmap(context, "60/light.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod)
                .setPosition(x + 80 + MOVEOFFSET, y + 30);
        textures.add(light);
        // This heart is placed at y + 30, higher than the y + 60 used by the other sets.
        bitmap = getBitmap(context, "60/heart.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(320).setPeriod(lightPeriod)
                .setPosition(x + 350 + MOVEOFFSET, y + 30);
        textures.add(light);

        bitmap = getBitmap(context, "60/lightup.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 0, y + 20);
        textures.add(light);
        bitmap = getBitmap(context, "60/maskbottom.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod).setPosition(x + 0, y + 20);
        textures.add(light);
        

    }

    /**
     * Like install60 with 40 assets but without the light and heart layers. The delays on the last
     * two layers are swapped.
     */
    private void install40(Context context, int level, String player) {
        int x = 0;
        int y = 0;
        Bitmap bitmap;
        ImageTexture image;
        MovieAction action;
        LightTexture light;
        int details = 640;
        int lightPeriod = details;
        int light_delay = details;

        bitmap = getBitmap(context, "40/bk.png");
        bitmap = drawTitle(bitmap, player);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        bitmap = getBitmap(context, "40/band.png");
        action = new MovieAction().doMoveX(90, x + 480 + MOVEOFFSET, 105, 105, 0, 640)
                .doAlpha(255, 0, 0, 640);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        bitmap = getBitmap(context, "40/lightband.png");
        action = new MovieAction().doMoveX(10, x + 360 + MOVEOFFSET, 110, 110, 0, 640)
                .doAlpha(255, 0, 0, 640);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        bitmap = getBitmap(context, "40/circle.png");
        bitmap = drawLevel(bitmap, "#ffffff", level);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        bitmap = getBitmap(context, "40/star0.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 60 + MOVEOFFSET, y + 70);
        textures.add(light);
        bitmap = getBitmap(context, "40/star1.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 130 + MOVEOFFSET, y + 76);
        textures.add(light);
        bitmap = getBitmap(context, "40/star2.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod)
                .setPosition(x + 480 + MOVEOFFSET, y + 85);
        textures.add(light);
        bitmap = getBitmap(context, "40/star3.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 480 + MOVEOFFSET, y + 110);
        textures.add(light);

        // Here lightup has no delay and maskbottom has one, the reverse of the higher-level sets.
        bitmap = getBitmap(context, "40/lightup.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod).setPosition(x + 0, y + 20);
        textures.add(light);
        bitmap = getBitmap(context, "40/maskbottom.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod).setPosition(x + 0, y + 20);
        textures.add(light);

    }

    /**
     * The 20 set has no lightup or maskbottom layers. Instead it scatters six star1 copies around
     * the circle and text, then ends with star2 and star3.
     */
    private void install20(Context context, int level, String player) {
        int x = 0;
        int y = 0;
        Bitmap bitmap;
        ImageTexture image;
        MovieAction action;
        LightTexture light;
        int details = 640;
        int lightPeriod = details;
        int light_delay = details;

        bitmap = getBitmap(context, "20/bk.png");
        bitmap = drawTitle(bitmap, player);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        bitmap = getBitmap(context, "20/band.png");
        action = new MovieAction().doMoveX(90, x + 480 + MOVEOFFSET, 105, 105, 0, 640).doAlpha(255, 0, 0, 640);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        bitmap = getBitmap(context, "20/lightband.png");
        action = new MovieAction().doMoveX(10, x + 360 + MOVEOFFSET, 110, 110, 0, 640).doAlpha(255, 0, 0, 640);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).startAction(action);
        textures.add(image);
        bitmap = getBitmap(context, "20/circle.png");
        bitmap = drawLevel(bitmap, "#ffffff", level);
        image = new ImageTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPosition(x + 70 + MOVEOFFSET, y + 80);
        textures.add(image);
        bitmap = getBitmap(context, "20/star0.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 60 + MOVEOFFSET, y + 70);
        textures.add(light);
        bitmap = getBitmap(context, "20/star1.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 130 + MOVEOFFSET, y + 76);
        textures.add(light);
        // Each getBitmap call decodes a separate bitmap, so every star1 texture gets its own copy
        // of the same asset.
        bitmap = getBitmap(context, "20/star1.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod)
                .setPosition(x + 260 + MOVEOFFSET, y + 80);
        textures.add(light);
        bitmap = getBitmap(context, "20/star1.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod)
                .setPosition(x + 370 + MOVEOFFSET, y + 90);
        textures.add(light);
        bitmap = getBitmap(context, "20/star2.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setPeriod(lightPeriod)
                .setPosition(x + 480 + MOVEOFFSET, y + 85);
        textures.add(light);

        bitmap = getBitmap(context, "20/star1.png");
        // These two star1 copies sit lower, at y + 140, and both are delayed by light_delay.
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 160 + MOVEOFFSET, y + 140);
        textures.add(light);

        bitmap = getBitmap(context, "20/star1.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 260 + MOVEOFFSET, y + 140);
        textures.add(light);
        
        // star3 is added last, so it paints over every other layer in this set.
        bitmap = getBitmap(context, "20/star3.png");
        light = new LightTexture(bitmap, RECT_WIDTH, RECTHEIGHT).setDelay(light_delay).setPeriod(lightPeriod)
                .setPosition(x + 480 + MOVEOFFSET, y + 110);
        textures.add(light);

    }

}
