/*
 * Loads images into ImageViews, either from a local file path through a worker thread or from a
 * URL through a disk-then-memory lookup. The URL flow checks a file under the external-storage
 * cache directory first, then a two-level memory cache. That cache is an instance-owned
 * access-ordered map of up to ten bitmaps, whose evicted entries spill into a static
 * soft-reference map. On a miss the image is fetched over HTTP into that file and decoded back
 * from disk, either on the calling thread or in an AsyncTask, depending on Mode. Each URL download
 * call restarts a ten-second timer that empties both memory caches.
 */
package com.eldanex.commerce.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageDownloadThread {
	private static final String TAG = "ImageDownloader";
    /**
     * Downloaded files live here, named by getImageFilePathForUrl; the directory is created on the
     * first network download.
     */
    private static final String MYDOWNPATH = Environment.getExternalStorageDirectory()
            .getPath() + "/Jule/cache/image/";
    /**
     * Static, so it is shared by every instance, and clearCache or the purge timer on any instance
     * empties it for all of them.
     */
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache =
        new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
    public static final int SHAPETYPE_NONE = 101;
    public static final int SHAPETYPE_ROUND = 102;
    public static final int SHAPETYPE_SQUARE = 103;
    
    /**
     * CORRECT ties each view to its running task through a view tag, NO_DOWNLOADED_DRAWABLE starts
     * tasks without that tie, and NO_ASYNC_TASK downloads on the caller's thread.
     */
    public enum Mode { NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT }
    private Mode mode = Mode.CORRECT;
    private static final int DELAY_BEFORE_PURGE = 10 * 1000;
    private static final int HARD_CACHE_CAPACITY = 10;
    /**
     * Target size for decoding cached files and for SHAPETYPE_SQUARE thumbnails; the six-argument
     * download overwrites it and the new size sticks for later calls.
     */
    private int mImageWidth = 1024, mImageHeight = 1024;

    public ImageDownloadThread() {
    }
    
    /**
     * Is stored as a view tag rather than drawn, and only carries the task link; the weak
     * reference lets a finished task be collected, after which getBitmapDownloaderTask returns
     * null.
     */
    static class DownloadedDrawable extends BitmapDrawable {
        private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

        public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
            bitmapDownloaderTaskReference =
                new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }
    
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                      int myb = read();
                      if (myb < 0) {
                          break;
                      } else {
                          bytesSkipped = 1;
                      }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
    
    /**
     * Downloads one URL off the main thread and applies the result on the main thread, caching it
     * even when the view has moved on to another URL.
     */
    class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        private String url;
        private String shapeType;
        private final WeakReference<ImageView> imageViewReference;

        public BitmapDownloaderTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        // Actual download method, run in the task thread
        protected Bitmap doInBackground(String... params) {
            // params comes from the execute() call: params[0] is the url.
        	url = params[0];
        	// Needs exactly two parameters: the URL and the shape type written as a decimal
        	// string, which onPostExecute parses back with Integer.valueOf.
        	shapeType = params[1];
            return downloadBitmap(url);
        }

        @Override
        // Once the image is downloaded, associates it to the imageView
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task still reaches here on some platform versions, so its bitmap is
            // dropped before it can be cached or shown.
            if (isCancelled()) {
                bitmap = null;
            }
            if (bitmap != null) {
                addBitmapToCache(url, bitmap);
                if (imageViewReference != null) {
                    ImageView imageView = imageViewReference.get();
                    BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
                    // Change bitmap only if this process is still associated with it
                    // Or if we don't use any bitmap to task association
                    // (NO_DOWNLOADED_DRAWABLE mode)
                    if ((this == bitmapDownloaderTask) || (mode != Mode.CORRECT)) {
                        if ((imageView != null) && (bitmap != null)) {
                        	setImageBitmap(imageView, bitmap, Integer.valueOf(shapeType));
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads a local file scaled to the given size, on the shared thread pool so several loads run
     * in parallel; it neither cancels nor checks any earlier load for the same view.
     */
    public void download(String path, ImageView imageView, int newWidth, int newHeight,
            boolean isThumbnail) {
        new SetImageTask(path, imageView, newWidth, newHeight, isThumbnail).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Crops to a circle on a worker thread, then sets the view on the main thread; the radius is
     * half the shorter side, so 300 by 200 gives 100.
     */
    class SetImageAsyncAccessTask extends AsyncTask<Void, Void, Void> {
		private ImageView mImageView = null;
		private Bitmap mBitmap = null;
		public SetImageAsyncAccessTask(ImageView iv, Bitmap bitmap)
		{
			mImageView = iv;
			mBitmap = bitmap;
		}
		@Override
		protected Void doInBackground(Void... params) {
            int width = mBitmap.getWidth();
            int height =  mBitmap.getHeight();
            int RealityWidth = width < height ? width : height;
            int radius = RealityWidth/2;
			mBitmap = PublicUtils.getCroppedRoundBitmap(mBitmap, radius);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mImageView.setImageBitmap(mBitmap);
		}
    	
    }
    
    class SetImageTask extends AsyncTask<String, Void, Bitmap> {
        private String path;
        private ImageView imageView;
        private int newWidth;
        private int newHeight;
        private boolean isThumbnail;

        public SetImageTask(String path, ImageView imageView, int newWidth, int newHeight,
                boolean isThumbnail) {
            this.path = path;
            this.imageView = imageView;
            this.newWidth = newWidth;
            this.newHeight = newHeight;
            this.isThumbnail = isThumbnail;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return isThumbnail ? PublicUtils.getFileThumbnail(path, newWidth, newHeight)
                    : PublicUtils.file2Bitmap(path, newWidth, newHeight);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed decode leaves whatever image the view already shows.
            if (result != null) {
                imageView.setImageBitmap(result);
            }
        }
    }

    /**
     * Returns true whenever a path can be derived, whether or not the file existed or the delete
     * succeeded.
     */
    public boolean deleteImageFilePathForUrl(String urlstr) {
    	String filePath = getImageFilePathForUrl(urlstr);
    	if (TextUtils.isEmpty(filePath)) {
    		return false;
    	}
    	File file = new File(filePath);
    	if(file.exists()){
    		file.delete();
    	}
    	return true;
    }
    
    /**
     * Names the file by the hashCode of the Base64 of the URL's UTF-8 bytes, plus its last path
     * segment without the query. For example, ".../a/pic.jpg?x=1" gives MYDOWNPATH + hash +
     * "_pic.jpg". The hash may be negative, and a URL ending in "/" leaves nothing after the
     * underscore.
     */
    public String getImageFilePathForUrl(String urlstr) {
    	String path = null;
    	if (!TextUtils.isEmpty(urlstr)){
    		String s;
    		try {
    			s = Base64.encodeToString(urlstr.getBytes("UTF-8"), Base64.DEFAULT);
    			int hascode = s.hashCode();
    			int start = urlstr.lastIndexOf("/") + 1;
    			String urlname = urlstr.substring(start);
    			int end = urlname.indexOf("?");
    			if(end < 0){
    				end = urlname.length();
    			}
    			urlname = urlname.substring(0, end);
    			path = MYDOWNPATH + hascode + "_" + urlname;
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    	}
		return path;
    }
    
    /**
     * Returns null when the URL is empty, the file is absent or decoding fails; decoding uses the
     * current mImageWidth and mImageHeight.
     */
    private Bitmap getBitmapFromLocal(String urlstr){
    	Bitmap bitmap = null;
		if (TextUtils.isEmpty(urlstr)) {
			return bitmap;
		}
		String strLocalImageName = getImageFilePathForUrl(urlstr);
		File file = new File(strLocalImageName);
		if (file.exists()) {
			bitmap = PublicUtils.getRightOritationNewImage(strLocalImageName, mImageWidth , mImageHeight);
			if (null != bitmap) {
				return bitmap;
			}
		}
		return bitmap;
    }
    /**
     * Shape types other than the three constants leave the view unchanged. ROUND uses half the
     * shorter side as the radius. SQUARE center-crops to mImageWidth by mImageHeight.
     */
    private void setImageBitmap(ImageView imageView, Bitmap bitmap, int shapeType){
        if ((imageView != null) && (bitmap != null)) {
            switch (shapeType) {
            case SHAPETYPE_NONE:
            	imageView.setImageBitmap(bitmap);
                break;
            case SHAPETYPE_ROUND:
                int width =  bitmap.getWidth();
                int height =  bitmap.getHeight();
                int RealityWidth = width < height ? width : height;
                int radius = RealityWidth/2;
            	Bitmap b = PublicUtils.getCroppedRoundBitmap(bitmap, radius);
            	imageView.setImageBitmap(b);
            	break;
            case SHAPETYPE_SQUARE:
            	Bitmap sb = ThumbnailUtils.extractThumbnail(bitmap, mImageWidth , mImageHeight);
            	imageView.setImageBitmap(sb);
            	break;
            }
            
        }

    }
    
    /**
     * Checks disk before memory, so a cached file is decoded again on every call even when a
     * memory copy exists. Only a network download feeds the memory cache.
     */
    public void download(String urlstr, ImageView imageView, Context mContext, int shapeType) {
    	resetPurgeTimer();
    	
    	Bitmap bitmap = getBitmapFromLocal(urlstr);

    	if (null == bitmap) {
			bitmap = getBitmapFromCache(urlstr);
		}
        if (bitmap == null) {
            forceDownload(urlstr, imageView, shapeType);
        } else {
            // Cancels any pending task for a different URL on this view so it cannot overwrite the
            // image set below; the return value is not needed here.
            cancelPotentialDownload(urlstr, imageView);
            if (imageView != null) {
                setImageBitmap(imageView, bitmap,shapeType);
            }
        }
    }
    public void download(String urlstr, ImageView imageView, Context mContext, int shapeType,int width, int height) {
    	// Set before the lookups so that both the file decode and the square crop use this size.
    	mImageWidth = width;
    	mImageHeight = height;
    	resetPurgeTimer();
    	
    	Bitmap bitmap = getBitmapFromLocal(urlstr);
    	
    	if (null == bitmap) {
    		bitmap = getBitmapFromCache(urlstr);
    	}
    	if (bitmap == null) {
    		forceDownload(urlstr, imageView, shapeType);
    	} else {
    		cancelPotentialDownload(urlstr, imageView);
    		if (imageView != null) {
    			setImageBitmap(imageView, bitmap,shapeType);
    		}
    	}
    }
    
    private void forceDownload(String urlstr, ImageView imageView, int shapeType) {
        // cancelPotentialDownload returns false when this view already has a task for the same
        // URL, which prevents starting a duplicate.
        if ((imageView != null) && (urlstr != null) && cancelPotentialDownload(urlstr, imageView)) {
            switch (mode) {
                case NO_ASYNC_TASK:
                    // Runs the network read and the file write on the calling thread.
                    Bitmap bitmap = downloadBitmap(urlstr);
                    if (bitmap != null) {
                        addBitmapToCache(urlstr, bitmap);
                        setImageBitmap(imageView, bitmap,shapeType);
                    }
                    break;

                case NO_DOWNLOADED_DRAWABLE:
            		// Reserves 156 px of height while the image loads.
            		imageView.setMinimumHeight(156);
                    BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
                    task.execute(urlstr, String.valueOf(shapeType));
                    break;

                case CORRECT:
                    task = new BitmapDownloaderTask(imageView);
                    DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
                    // Stored under the view's own id as key, which is where
                    // getBitmapDownloaderTask and onPostExecute look to tell whether this task is
                    // still current.
                    imageView.setTag(imageView.getId(), downloadedDrawable);
                    imageView.setMinimumHeight(156);
                    if(task != null){
                        task.execute(urlstr, String.valueOf(shapeType));
                    }
                    break;
            }
        }
    }
    
    /**
     * The task's url is only assigned in doInBackground, so a task that has not started yet counts
     * as a different URL and is cancelled.
     */
    private static boolean cancelPotentialDownload(String urlstr, ImageView imageView) {
    	BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

        if (bitmapDownloaderTask != null) {
            String bt = bitmapDownloaderTask.url;
            if ((bt == null) || (!bt.equals(urlstr))) {
                bitmapDownloaderTask.cancel(true);
            } else {
            	return false;
            }
        }
        return true;
    }
    
    private static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            DownloadedDrawable downloadedDrawable = (DownloadedDrawable)imageView.getTag(imageView.getId());
            if (downloadedDrawable != null) {
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }
    
    /**
     * Writes the body to the cache file, then decodes that file, so the result always goes through
     * disk.
     */
    private Bitmap downloadBitmap(String urlstr) {
    	if(urlstr == null) return null;
    	
    	HttpURLConnection connection = null;
        InputStream inputStream = null;
        RandomAccessFile braf = null;
        try {
        	// The URL is passed through NetManager.rewriteUrl before connecting, and both the
        	// connect and read timeouts are 5 seconds.
        	URL url = new URL(com.eldanex.commerce.lib.net.http.NetManager.rewriteUrl(urlstr));
            connection = (HttpURLConnection)url.openConnection();
            if (connection == null) {
            	return null;
            }
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            // Requests the body without content encoding, so the bytes written are the raw image
            // file.
            connection.setRequestProperty("Accept-Encoding", "identity");
			inputStream = connection.getInputStream();
			if (inputStream == null) {
				return null;
			}
            File path = new File(MYDOWNPATH);
            if(!path.exists()){
            	path.mkdirs();
            }
            final String filePath = getImageFilePathForUrl(urlstr);
            // In "rwd" mode each write of file content goes straight to the storage device;
            // setLength(0) truncates an older file so no stale tail bytes remain.
            braf = new RandomAccessFile(filePath, "rwd");
            braf.setLength(0);
            byte[] buffer = new byte[1024 * 80];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
            	braf.write(buffer, 0, len);
            	// The pause also lets cancel(true) interrupt the loop: sleep throws
            	// InterruptedException, the catch runs, and the partial file is deleted.
            	Thread.sleep(10);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // The file is only deleted if it was opened; a failure while connecting leaves an
            // older cached file in place.
            if (braf != null) {
                deleteImageFilePathForUrl(urlstr);
            }
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (braf != null)
                	braf.close();
                if (connection != null)
                    connection.disconnect();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
		// After a failure this returns null, or an older cached file if one survived.
		return getBitmapFromLocal(urlstr);
    }

	
    /**
     * Clears the caches so that bitmaps loaded under the previous mode are not reused.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        clearCache();
    }

	/**
	 * The third constructor argument makes the map access-ordered. removeEldestEntry moves the
	 * least recently used bitmap to the soft cache once there are more than ten entries, so the
	 * eleventh put evicts the oldest.
	 */
	private final HashMap<String, Bitmap> sHardBitmapCache =
        new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY / 2, 0.75f, true) {
			private static final long serialVersionUID = -1144542100708565567L;

			@Override
            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                if (size() > HARD_CACHE_CAPACITY) {
                    // Entries push-out of hard reference cache are transferred to soft reference cache
                	if(eldest != null && sSoftBitmapCache != null){
                		sSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                	}
                    return true;
                }

                return false;
            }
        };
    
    private void addBitmapToCache(String urlstr, Bitmap bitmap) {
        if (bitmap != null) {
            // Access-ordered reads reorder the map too, so all access goes through this lock.
            synchronized (sHardBitmapCache) {
            	if(sHardBitmapCache != null){
	            	sHardBitmapCache.put(urlstr, bitmap);
            	}
            }
        }
    }

    private Bitmap getBitmapFromCache(String urlstr) {
        // First try the hard reference cache
        synchronized (sHardBitmapCache) {
        	if(sHardBitmapCache == null) return null;
            final Bitmap bitmap = sHardBitmapCache.get(urlstr);
            if (bitmap != null) {
                // Bitmap found in hard cache
                // Move element to first position, so that it is removed last
            	sHardBitmapCache.remove(urlstr);
            	sHardBitmapCache.put(urlstr, bitmap);
                return bitmap;
            }
        }
        Bitmap bitmap = null;
        if(sSoftBitmapCache == null) return null;
        // Then try the soft reference cache
        SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(urlstr);
        if (bitmapReference != null) {
            // A soft reference can be cleared by the garbage collector under memory pressure; the
            // stale key is then removed.
            bitmap = bitmapReference.get();
            if (bitmap != null) {
                // Bitmap found in soft cache
                return bitmap;
            } else {
                // Soft reference has been Garbage Collected
                sSoftBitmapCache.remove(urlstr);
            }
        }
        return null;
    }

    public void clearCache() {
    	if(sHardBitmapCache != null){
    		sHardBitmapCache.clear();
    	}
    	if(sSoftBitmapCache != null){
    		sSoftBitmapCache.clear();
    	}
    }

    /**
     * Binds to the Looper of the thread that constructs this object, so the purge runs on that
     * thread.
     */
    private final Handler purgeHandler = new Handler();

    private final Runnable purger = new Runnable() {
        public void run() {
            // The priority change applies to the handler's thread and is restored before run returns.
            int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
            // Background priority lowers scheduling priority while the caches are cleared.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            clearCache();
            android.os.Process.setThreadPriority(priority);
        }
    };

    /**
     * Removing before reposting keeps at most one purge pending, so the caches empty ten seconds
     * after the last download call.
     */
    private void resetPurgeTimer() {
    	if(purgeHandler != null){
	        purgeHandler.removeCallbacks(purger);
	        purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
    	}
    }
    
}
