/*
 * Paints the room background once onto a SurfaceView. It draws a black band from the top down to
 * the top offset plus the divider height, then the room background colour from there to the screen
 * height. run works only while the view's surfaceState equals its createdState and checks that
 * state again before each rectangle. It locks the canvas, sleeps 200 ms, then draws and leaves the
 * loop; the finally block posts any locked canvas.
 */
package com.eldanex.guagua.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.eldanex.guagua.R;
import com.eldanex.guagua.helper.PayNavigator;
import com.eldanex.modules.utils.Logger;

final class RoomBackgroundDrawThread extends Thread {
    final RoomBackgroundSurfaceview surfaceView;
    private SurfaceHolder surfaceHolder;

    protected RoomBackgroundDrawThread(
        RoomBackgroundSurfaceview roombackgroundsurfaceview,
        SurfaceHolder surfaceholder)
    {
        super();
        surfaceView = roombackgroundsurfaceview;
        surfaceHolder = surfaceholder;
    }

    @Override
    public final void run() {
        // If the surface is not in the created state when the thread starts, nothing is drawn.
        if (surfaceView.surfaceState == surfaceView.createdState)
            synchronized (this) {
                Canvas canvas = null;
                try{   
                	int i = PayNavigator.getScreenWidth();
                    int j = PayNavigator.getScreenHeight();
                    Paint paint = new Paint();
                    paint.setColor(Color.BLACK);
                    paint.setStyle(android.graphics.Paint.Style.FILL);
                    
                    // With an offset of 75 and a 2-pixel divider, the black band covers y from 0
                    // to 77 and the room colour fills the rest.
                    int yOffset = PayNavigator.getTopOffset();
                    int dividerHeight = surfaceView.getResources().getDimensionPixelSize(R.dimen.divider_line_height);
                    canvas = null;
                    // 先锁定画布，等待200毫秒后绘制一次背景
                    while (true) {
                        // First pass: canvas is null and the state matches, so the loop locks and
                        // sleeps; the next pass draws. A null lockCanvas result makes the loop try
                        // again every 200 ms.
                        if (surfaceView.surfaceState != surfaceView.createdState || canvas != null) {
                        	// The surface left the created state before any canvas was locked, so
                        	// there is nothing to post.
                        	if(canvas == null)
        						return;
        					if (surfaceView.surfaceState == surfaceView.createdState) {
        						  canvas.drawRect(0.0F, 0.0F, i, (yOffset+dividerHeight), paint);
        	                }
        	                paint.setColor(surfaceView.getContext().getResources().getColor(R.color.room_bg_color));
        	                if (surfaceView.surfaceState == surfaceView.createdState) {
        	                    canvas.drawRect(0.0F, (yOffset+dividerHeight), i, j, paint);
        	                }
        	                break;
                        }
                        canvas = surfaceHolder.lockCanvas();
                        Thread.sleep(200);
                    }
                } catch (Exception exception) {
                    // An InterruptedException from the sleep also ends up here, after which
                    // finally posts the locked canvas.
                    Logger.debug("RoomBackgroundSurfaceview", exception.toString());
                    Logger.error(exception);
                } finally {
                    // 释放canvas，并提交修改
                    if (canvas != null)
                        surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }

    }

}
