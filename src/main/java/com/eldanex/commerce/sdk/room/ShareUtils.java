/*
 * Shares live-room, quiz and host-profile content to QQ, QZone, WeChat, WeChat Moments and Weibo
 * through ShareSDK. Each public share method maps the ShareType to a ShareSDK platform and a
 * numeric upload type. It passes that number to a matching private builder that fills
 * Platform.ShareParams, then attaches the caller's listener and calls share. Builders choose
 * between a Weibo layout (link inside the text, image taken from the local disk cache) and a
 * webpage layout for the other four platforms. Live-room links also carry a signature map from
 * getShareSignParam, timestamped at call time.
 */
package com.eldanex.commerce.sdk.room;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.net.http.SignHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ShareUtils {

	private static final String Tag = "ShareUtils";
	public final static String WECHAT_TAG = "WECHAT";
	public final static int WECHAT_VALUE = 0;
	public final static String WECHAT_FRIENDS_TAG = "WECHAT_FRIENDS";
	public final static int WECHAT_FRIENDS_VALUE = 1;
	public final static String QQ_TAG = "QQ";
	public final static int QQ_VALUE = 3;
	public final static String QZONE_TAG = "QZONE";
	public final static int QZONE_VALUE = 4;
	public final static String WEIBO_TAG = "WEIBO";
	public final static int WEIBO_VALUE = 2;
	public static String SHARE_TAG = "share";
	/**
	 * Tags are in the order of the *_VALUE constants, so index 0 is WECHAT, 1 WECHAT_FRIENDS, 2
	 * WEIBO, 3 QQ and 4 QZONE.
	 */
	public static final String[] shareTagArray = { WECHAT_TAG, WECHAT_FRIENDS_TAG, WEIBO_TAG, QQ_TAG, QZONE_TAG };
	public static final int SHARE_SUCESS = 4000;
	public static final int SHARE_FAIL = 4001;
	public static final int SHARE_CANCLE = 4003;
	public static final int SHARE_SUCESS2 = 4004;
	public static final int SHARE_FAIL2 = 4005;
	public static final int SHARE_CANCLE2 = 4006;
	public static final int SHARE_TIP_HAD_SHOW = 1;
	public static final int SHARE_TIP_NOT_HAD_SHOW = 0;

	public enum ShareType {
		QQ, QQZone, WChat, WChatFriends, WeiBo
	}

	/**
	 * Builds the encoded cache key the image pipeline would use for this URI and, when the main
	 * disk cache holds it, returns the cached file's absolute path. It returns an empty string
	 * when no request can be formed, when the key is absent, or when any step throws, for example
	 * if the resource is not file-backed. Callers test the result with TextUtils.isEmpty. Nothing
	 * is downloaded here.
	 */
	public static String getImagetFromCache(String uriString) {
		try {
			File file = null;
			ImageRequest imageRequest = ImageRequest.fromUri(uriString);
			if (imageRequest != null) {
				CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest,
						null);
				if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
					BinaryResource binaryResource = ImagePipelineFactory.getInstance().getMainFileCache()
							.getResource(cacheKey);
					file = ((FileBinaryResource) binaryResource).getFile();
					return file.getAbsolutePath();
				} else {
					return "";
				}
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Maps the type to a platform and an upload type, then builds and sends the live-room share. A
	 * null type does nothing. The upload type becomes both the link's platid and the signed
	 * platid, for example 22301 for QQ.
	 */
	public static void share(ShareType type, PlatformActionListener shareListener, String userId, String anchorId, String anchorName, String anchorImgUrl) {
		Platform platfrom = null;
		Platform.ShareParams shareParams = null;
		int uploadShareType = 0;
		if (type != null) {
			switch (type) {
				case QQ:
					uploadShareType = 22301;
					platfrom = ShareSDK.getPlatform(QQ.NAME);
					break;
				case QQZone:
					uploadShareType = 22302;
					platfrom = ShareSDK.getPlatform(QZone.NAME);
					break;
				case WChat:
					uploadShareType = 22401;
					platfrom = ShareSDK.getPlatform(Wechat.NAME);
					break;
				case WChatFriends:
					uploadShareType = 22402;
					platfrom = ShareSDK.getPlatform(WechatMoments.NAME);
					break;
				case WeiBo:
					uploadShareType = 2229;
					platfrom = ShareSDK.getPlatform(SinaWeibo.NAME);
					// For Weibo, SSO is switched off. If an authorization is currently valid, it
					// is removed and cookie clearing on authorize is turned on before the share
					// runs.
					platfrom.SSOSetting(false);
					if (platfrom.isAuthValid()) {
						platfrom.removeAccount(true);
						ShareSDK.removeCookieOnAuthorize(true);
					}
					break;
			}

			shareParams = buildShareParam(userId, anchorName, anchorId, anchorImgUrl, uploadShareType);

			// The listener is set before doShare so it is in place when the platform reports this
			// share's result.
			platfrom.setPlatformActionListener(shareListener);
			doShare(platfrom, shareParams);
		}
	}

	/**
	 * 答题分享
	 *
	 * @param uploadShareType 为2时分享本地图片
	 */
	public static void doAnswerShare(ShareType type, PlatformActionListener shareListener, String userName, String userImgUrl, String code, String reward, int uploadShareType) {
		Platform platfrom = null;
		Platform.ShareParams shareParams = null;
		int mUploadShareType = 0;
		if (type != null) {
			switch (type) {
				case QQ:
					mUploadShareType = 22301;
					platfrom = ShareSDK.getPlatform(QQ.NAME);
					break;
				case QQZone:
					mUploadShareType = 22302;
					platfrom = ShareSDK.getPlatform(QZone.NAME);
					break;
				case WChat:
					mUploadShareType = 22401;
					platfrom = ShareSDK.getPlatform(Wechat.NAME);
					break;
				case WChatFriends:
					mUploadShareType = 22402;
					platfrom = ShareSDK.getPlatform(WechatMoments.NAME);
					break;
				case WeiBo:
					mUploadShareType = 2229;
					platfrom = ShareSDK.getPlatform(SinaWeibo.NAME);
					platfrom.SSOSetting(false);
					if (platfrom.isAuthValid()) {
						platfrom.removeAccount(true);
						ShareSDK.removeCookieOnAuthorize(true);
					}
					break;
			}

			// Two numbers reach the builder: the platform number from the switch, and the caller's
			// uploadShareType. When uploadShareType is 2, the builder makes a local image share
			// and ignores the platform number.
			shareParams = buildAnswerShareParam(userName, userImgUrl, code, reward, mUploadShareType, uploadShareType);

			platfrom.setPlatformActionListener(shareListener);
			doShare(platfrom, shareParams);
		}
	}

	/**
	 * 分享1v1主播个人信息
	 *
	 * @param uploadShareType 为2时分享本地图片
	 */
	public static void doAnchorInfoShare(ShareType type, PlatformActionListener shareListener, String shareImgUrl, int uploadShareType) {
		Platform platfrom = null;
		Platform.ShareParams shareParams = null;
		int mUploadShareType = 0;
		if (type != null) {
			switch (type) {
				case QQ:
					mUploadShareType = 22301;
					platfrom = ShareSDK.getPlatform(QQ.NAME);
					break;
				case QQZone:
					mUploadShareType = 22302;
					platfrom = ShareSDK.getPlatform(QZone.NAME);
					break;
				case WChat:
					mUploadShareType = 22401;
					platfrom = ShareSDK.getPlatform(Wechat.NAME);
					break;
				case WChatFriends:
					mUploadShareType = 22402;
					platfrom = ShareSDK.getPlatform(WechatMoments.NAME);
					break;
				case WeiBo:
					mUploadShareType = 2229;
					platfrom = ShareSDK.getPlatform(SinaWeibo.NAME);
					platfrom.SSOSetting(false);
					if (platfrom.isAuthValid()) {
						platfrom.removeAccount(true);
						ShareSDK.removeCookieOnAuthorize(true);
					}
					break;
			}

			// When uploadShareType is 2, shareImgUrl is used directly as the image path. Otherwise
			// it serves as a disk-cache lookup key for Weibo or as a remote image URL for the
			// other platforms.
			shareParams = buildAnchorInfoShareParam(shareImgUrl, mUploadShareType, uploadShareType);

			platfrom.setPlatformActionListener(shareListener);
			doShare(platfrom, shareParams);
		}
	}

	/**
	 * This is the single place where every public method hands the built params to ShareSDK.
	 */
	private static void doShare(Platform platfrom, Platform.ShareParams shareParams) {
		platfrom.share(shareParams);
	}


	@NonNull
	private static Platform.ShareParams buildShareParam(String userId, String anchorName, String anchorId, String anchorImgUrl, int uploadShareType) {
		// The signature map is built once and read for both livesign and r, so every link in these
		// params carries the same pair.
		Platform.ShareParams mShareSP = new Platform.ShareParams();
		mShareSP.setTitle("只想优雅直播，不料华丽相遇!");
		Map<String, String> shareParams = getShareSignParam(uploadShareType, userId, anchorId);
		// Weibo gets the link appended to its text, with platid written as 2229, which equals
		// uploadShareType in this branch. The anchor image is attached only if it is already in
		// the disk cache.
		if (uploadShareType == 2229) {// sina微博
			mShareSP.setText(
					anchorName + "(ID:" + anchorId + ")正在直播～快来偶遇TA，不嗨不算玩！"
							+
							String.format(Locale.CHINA, "http://share.live.example/static/share/share-live.html?platid=%1$d&oemid=%2$d&guagua_id=%3$s&target_guagua_id=%4$s&livesign=%5$s&r=%6$s", 2229, 77, userId, anchorId, shareParams.get("livesign"), shareParams.get("r")));
			if (!TextUtils.isEmpty(anchorImgUrl)) {
				String path = getImagetFromCache(anchorImgUrl);
				if (!TextUtils.isEmpty(path)) {
					mShareSP.setImagePath(path);
				}
			}

		} else {// wc 微信好友 微信朋友圈 QQ QQ空间
			// Other platforms get the same link as both title URL and page URL, with platid set to
			// the upload type, for example 22402 for WeChat Moments.
			mShareSP.setTitleUrl(
					String.format(Locale.CHINA, "http://share.live.example/static/share/share-live.html?platid=%1$d&oemid=%2$d&guagua_id=%3$s&target_guagua_id=%4$s&livesign=%5$s&r=%6$s", uploadShareType, 77, userId, anchorId, shareParams.get("livesign"), shareParams.get("r"))
			);
			mShareSP.setText(
					anchorName + "(ID:" + anchorId + ")正在直播，你还不快来撩一波！");
			// The remote image URL is used unless it is empty or the device model equals the one
			// excluded here. In those cases the bundled logo drawable is sent as bitmap data
			// instead.
			if (!TextUtils.isEmpty(anchorImgUrl) && !Build.MODEL.equals("SM-N9100")) {
				mShareSP.setImageUrl(anchorImgUrl);
			} else {
				Drawable drawable = ContextCompat.getDrawable(LiveApplication.getInstance(), R.drawable.li_share_logo);
				Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
				mShareSP.setImageData(shareBmp);
			}
			mShareSP.setShareType(Platform.SHARE_WEBPAGE);
			mShareSP.setUrl(
					String.format(Locale.CHINA, "http://share.live.example/static/share/share-live.html?platid=%1$d&oemid=%2$d&guagua_id=%3$s&target_guagua_id=%4$s&livesign=%5$s&r=%6$s", uploadShareType, 77, userId, anchorId, shareParams.get("livesign"), shareParams.get("r"))
			);
		}
		return mShareSP;
	}

	@NonNull
	private static Platform.ShareParams buildAnswerShareParam(String userName, String userImgUrl, String code, String reward, int mUploadShareType, int uploadShareType) {
		Platform.ShareParams mShareSP = new Platform.ShareParams();
		// With 2, only a fixed image file at the external storage root is shared, and title, text
		// and links are skipped. Any other value builds a link share.
		if (uploadShareType == 2) {
			mShareSP.setShareType(Platform.SHARE_IMAGE);
			mShareSP.setImagePath(Environment.getExternalStorageDirectory() + "/guagua_share.jpg");
		} else {
			mShareSP.setTitle("我在参加有奖答题；瓜分100w，送你复活币，快来");
			if (mUploadShareType == 2229) {// sina微博
				try {
					// Both branches URL-encode userName before it goes in the link. If encoding
					// throws, the text stays unset.
					mShareSP.setText(
							"我在参加有奖答题；瓜分100w，送你复活币，快来" + " " +
									String.format(Locale.CHINA, "https://live.example/static/answer/answerShareLive.html?username=%1$s&code=%2$s&reward=%3$s", URLEncoder.encode(userName, "UTF-8"), code, reward));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(userImgUrl)) {
					String path = getImagetFromCache(userImgUrl);
					if (!TextUtils.isEmpty(path)) {
						mShareSP.setImagePath(path);
					}
				}

			} else {// wc 微信好友 微信朋友圈 QQ QQ空间
				// Falls back to the raw name if encoding throws, so the links are still set.
				String encodedName = userName;
				try {
					encodedName = URLEncoder.encode(userName, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				mShareSP.setTitleUrl(
						String.format(Locale.CHINA, "https://live.example/static/answer/answerShareLive.html?username=%1$s&code=%2$s&reward=%3$s", encodedName, code, reward)
				);
				if (!TextUtils.isEmpty(userImgUrl) && !Build.MODEL.equals("SM-N9100")) {
					mShareSP.setImageUrl(userImgUrl);
				} else {
					Drawable drawable = ContextCompat.getDrawable(LiveApplication.getInstance(), R.drawable.li_share_logo);
					Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
					mShareSP.setImageData(shareBmp);
				}
				mShareSP.setShareType(Platform.SHARE_WEBPAGE);
				mShareSP.setUrl(
						String.format(Locale.CHINA, "https://live.example/static/answer/answerShareLive.html?username=%1$s&code=%2$s&reward=%3$s", encodedName, code, reward)
				);
			}
		}
		return mShareSP;
	}

	@NonNull
	private static Platform.ShareParams buildAnchorInfoShareParam(String userImgUrl, int mUploadShareType, int uploadShareType) {
		Platform.ShareParams mShareSP = new Platform.ShareParams();
		if (uploadShareType == 2) {
			mShareSP.setShareType(Platform.SHARE_IMAGE);
			mShareSP.setImagePath(userImgUrl);
		} else {
			// Non-Weibo platforms link to a fixed page that is not built from any argument. Only
			// the image comes from userImgUrl.
			mShareSP.setTitle("分享1V1主播信息");
			if (mUploadShareType == 2229) {// sina微博
				// The Weibo text here carries no link, unlike the other builders.
				mShareSP.setText(
						"我在看主播1V!" + " "
				);
				if (!TextUtils.isEmpty(userImgUrl)) {
					String path = getImagetFromCache(userImgUrl);
					if (!TextUtils.isEmpty(path)) {
						mShareSP.setImagePath(path);
					}
				}

			} else {// wc 微信好友 微信朋友圈 QQ QQ空间
				mShareSP.setTitleUrl(
						"https://www.25pp.com/android/detail_6755884/"
				);
				if (!TextUtils.isEmpty(userImgUrl) && !Build.MODEL.equals("SM-N9100")) {
					mShareSP.setImageUrl(userImgUrl);
				} else {
					Drawable drawable = ContextCompat.getDrawable(LiveApplication.getInstance(), R.drawable.li_share_logo);
					Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
					mShareSP.setImageData(shareBmp);
				}
				mShareSP.setShareType(Platform.SHARE_WEBPAGE);
				mShareSP.setUrl(
						"https://www.25pp.com/android/detail_6755884/"
				);
			}
		}
		return mShareSP;
	}


	/**
	 * 分享签名参数
	 */
	private static Map<String, String> getShareSignParam(int platid, String userId, String anchorId) {
		// Puts the fields to be signed into one map and lets SignHelper add the signature to that
		// same map. buildShareParam reads livesign and r back from it. r is the call time in
		// milliseconds, and oemid 77 matches the value written into the link formats.
		Map<String, String> shareParams = new HashMap<>();
		shareParams.put("platid", String.valueOf(platid));
		shareParams.put("oemid", "77");
		shareParams.put("guagua_id", userId);
		shareParams.put("target_guagua_id", anchorId);
		shareParams.put("r", String.valueOf(System.currentTimeMillis()));
		SignHelper.addSign(shareParams);
		return shareParams;
	}
}
