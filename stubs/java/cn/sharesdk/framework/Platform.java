// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a share/sign-in platform with no service behind it.
// Sign-in (showUser) and share answer the way the service does when the user backs out: onCancel, posted on the main looper.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return db.isValid();
	}

	public void removeAccount() {
		db.clear();
	}

	public void removeAccount(boolean removeCookie) {
		db.clear();
	}

	/**
	 * Does nothing here, whereas in ShareSDK the flag decides whether the platform's own client
	 * app is used for authorization.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		answerCancel(ACTION_USER_INFOR);
	}

	/**
	 * params are ignored, unlike ShareSDK, which shares them to the platform.
	 */
	public void share(ShareParams params) {
		answerCancel(ACTION_SHARE);
	}

	private void answerCancel(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onCancel(Platform.this, action);
			}
		});
	}

	public static class ShareParams {
		private String title;
		private String titleUrl;
		private String text;
		private String imagePath;
		private String imageUrl;
		private Bitmap imageData;
		private String url;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
