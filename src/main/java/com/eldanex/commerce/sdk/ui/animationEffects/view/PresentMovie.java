/*
 * A background thread that decodes a file sequence from an archive while the UI thread plays it.
 * run() decompresses if needed and lists the files, then decodes them in order. It stays at most
 * three frames ahead of the shown one and recycles frames already passed. The UI side calls
 * computeMovie to advance currshow by the clock and displayMovie to draw the current frame. Three
 * shared indices track progress, all starting at -1: haveload is the last decoded frame, currshow
 * the last shown and havefree the last recycled.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.eldanex.commerce.lib.utils.EffectZip;

import java.io.FileInputStream;
import java.util.List;

public class PresentMovie extends Thread {

	String filepath = null;
	boolean taskstop = false;
	// 播放时间迟了50ms以上，则跳帧追赶
	int lesstime = -10;
	int droptime = 50;
	int interval = 100;
	volatile int haveload = -1;
	int currshow = -1;
	int havefree = -1;
	PresentImage[] imgarray = null;
	Paint imgPaint = null;
	Rect rect_src = null;
	Rect rect_dst = null;
	String[] resarray = null;
	long fromtime = 0;

	public PresentMovie(String filepath) {
		super();
		this.filepath = filepath;
		this.taskstop = false;
		lesstime = -10;// 提前10ms显示
		droptime = 50;
		interval = 100;
		this.haveload = -1;
		this.currshow = -1;
		this.havefree = -1;
		imgPaint = new Paint();
		imgPaint.setAntiAlias(true);
		imgPaint.setFilterBitmap(true);
		rect_src = new Rect();
		rect_dst = new Rect();

	}

	public void run() {

		if (EffectZip.needDecompress(filepath)) {
			EffectZip.decompressFile(filepath);
		}

		List<String> list = EffectZip.getFileList(filepath);

		int datasize = list.size();
		resarray = new String[datasize];
		list.toArray(resarray);

		imgarray = new PresentImage[datasize];
		String filename = null;
		Bitmap bitmap = null;

		int position = 0;
		while (position < datasize) {

			// A positive count means frames before the current one are still held; one is freed
			// per loop.
			if (this.destroyCount() > 0) {
				imgarray[++havefree].doDestroy();
			}

			// Example: haveload 5 and currshow 2 leave 3 frames decoded but unshown, so loading
			// pauses 20 ms.
			if (this.getAvaliable() >= 3)
				delaytime(20);
			else {
				filename = resarray[position];
				bitmap = getImage(filename);
				// Frames are 100 ms apart, so frame 7 is due 700 ms after the first.
				imgarray[position] = new PresentImage(bitmap, interval
						* position, position);
				haveload++;
				position++;
			}
			if (taskstop)
				break;

		}
		// 等待渲染完成
		boolean endwaite = true;
		// With all frames loaded, the thread keeps freeing shown frames until havefree reaches
		// haveload, then ends.
		do {
			if (taskstop) {// 退出直接销毁剩余资源
				// On stop, every loaded frame not yet freed is recycled, from havefree + 1 up to
				// haveload.
				int t_havefree = havefree + 1;
				int t_haveload = haveload;
				for (int i = t_havefree; i <= t_haveload; i++) {
					imgarray[i].doDestroy();
					havefree = i;
				}

			} else if (this.destroyCount() > 0) {// 清理资源
				imgarray[++havefree].doDestroy();
			} else {
				delaytime(20);
			}
			if (havefree == haveload)
				endwaite = false;
		} while (endwaite);

	}

	// 是否渲染完成
	public boolean isComplete() {
		// Returns false until run has built imgarray; true once the last index is the one shown.
		if (imgarray != null && currshow + 1 == imgarray.length)
			return true;
		else
			return false;
	}

	public void displayMovie(Canvas canvas, int width, int height) {
		if (currshow >= 0) {
			PresentImage image = imgarray[currshow];
			image.drawBitmap(canvas, rect_src, rect_dst, width, height);
		}
	}

	public void computeMovie() {
		if (getAvaliable() > 0) {
			long realtime = System.currentTimeMillis();
			PresentImage image = imgarray[currshow + 1];
			// The timeline starts at the first call that finds a frame ready.
			if (fromtime <= 0)
				fromtime = realtime;
			long nexttime = fromtime + image.playtime;
			long difftime = realtime - nexttime;
			// Example: a frame due at 1000 is shown at 995 (difftime -5 is at least -10). At 1070
			// difftime is 70, above 50, so the recursion moves on to the next loaded frame,
			// skipping until one is not yet due.
			if (difftime >= lesstime) {
				currshow++;
				if (difftime > droptime)
					computeMovie();
			}
		}
	}

	public void destroyMovie() {
		this.taskstop = true;
	}

	private int destroyCount() {
		int result = 0;
		// Example: currshow 4 and havefree 1 give 2, so frames 2 and 3 may go while frame 4 is
		// kept.
		result = currshow - havefree - 1;
		return result;
	}

	private int getAvaliable() {
		int result = 0;
		result = haveload - currshow;
		return result;
	}

	private Bitmap getImage(String path) {
		Bitmap bmp = null;
		try {
			FileInputStream fis = new FileInputStream(path);
			bmp = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (Exception e) {
			// A missing or undecodable file gives a null bitmap, and that frame then draws
			// nothing.
			bmp = null;
		}
		return bmp;
	}

	private void delaytime(long time) {

		try {
			Thread.sleep(time);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
