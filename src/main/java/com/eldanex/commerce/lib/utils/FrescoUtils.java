package com.eldanex.commerce.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.eldanex.commerce.lib.net.http.NetManager;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap downloads through the Fresco pipeline.
 */
public class FrescoUtils {

	/**
	 * Result of downloadImage. onSuccess(Bitmap) gets the decoded bitmap, which is only valid
	 * during the call (copy it to keep it). onSuccess() follows when the bitmap was also saved to
	 * the requested file. onFail() reports a failed download, decode or save. Callbacks run on a
	 * pipeline thread.
	 */
	public interface BitmapListener {
		void onSuccess(Bitmap bitmap);

		void onSuccess();

		void onFail();
	}

	/**
	 * Downloads url, decoded at about width x height, and hands the bitmap to listener. When
	 * savePath is not null the bitmap is also written there as PNG.
	 */
	public static void downloadImage(String url, Context context, int width, int height, final String savePath,
			final BitmapListener listener) {
		if (url == null) {
			if (listener != null) {
				listener.onFail();
			}
			return;
		}
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(NetManager.rewriteUrl(url)));
		if (width > 0 && height > 0) {
			builder.setResizeOptions(new ResizeOptions(width, height));
		}
		ImageRequest request = builder.build();
		DataSource<CloseableReference<CloseableImage>> dataSource =
				Fresco.getImagePipeline().fetchDecodedImage(request, context);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				if (listener == null) {
					return;
				}
				listener.onSuccess(bitmap);
				if (savePath != null) {
					if (bitmap != null && save(bitmap, savePath)) {
						listener.onSuccess();
					} else {
						listener.onFail();
					}
				}
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				if (listener != null) {
					listener.onFail();
				}
			}
		}, CallerThreadExecutor.getInstance());
	}

	private static boolean save(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			Utils.createDirs(file.getParentFile());
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return false;
		} finally {
			CloseUtils.close(out);
		}
	}
}
