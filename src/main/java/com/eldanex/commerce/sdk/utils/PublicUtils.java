package com.eldanex.commerce.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.ui.room.RoomUserIdentityView;
import com.eldanex.commerce.utils.MediaUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Shared helpers of the live SDK: input rules of the account screens, level and identity icons,
 * time texts, image decoding and the soft keyboard.
 */
public class PublicUtils {
	private static final String TAG = "PublicUtils";

	/** Mainland mobile number: 11 digits starting with 13-19. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	/** Password: 8 to 16 letters or digits ("8-16位数字与字母组合"). */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{8,16}$");
	private static final Pattern DIGITS = Pattern.compile("^[0-9]+$");
	/** Chinese name: 2 to 15 CJK characters, a middle dot allowed between parts. */
	private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");
	/** Resident ID card: 15 digits, or 17 digits and a digit or X. */
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");
	/** Bank card: 16 to 19 digits. */
	private static final Pattern BANK_CARD = Pattern.compile("^\\d{16,19}$");

	/** Levels per badge band of getAuthorLevel/getUserLeavl. */
	private static final int LEVELS_PER_BAND = 10;
	private static final int[] USER_LEVEL_ICONS = {R.drawable.utils_user_level_1, R.drawable.utils_user_level_2,
			R.drawable.utils_user_level_3, R.drawable.utils_user_level_4, R.drawable.utils_user_level_5};
	private static final int[] ANCHOR_LEVEL_ICONS = {R.drawable.utils_anchor_level_1, R.drawable.utils_anchor_level_2,
			R.drawable.utils_anchor_level_3, R.drawable.utils_anchor_level_4, R.drawable.utils_anchor_level_5};

	// ---------------------------------------------------------------- input rules

	public static boolean isPhone(String str) {
		return str != null && PHONE.matcher(str).matches();
	}

	public static boolean isPasswordStr(String str) {
		return str != null && PASSWORD.matcher(str).matches();
	}

	/** True when the text is made of digits only. */
	public static boolean isNumberOf(String str) {
		return str != null && DIGITS.matcher(str).matches();
	}

	public static boolean isChineseText(String str) {
		return str != null && str.length() >= 2 && str.length() <= 15 && CHINESE.matcher(str).matches();
	}

	public static boolean isIDCardNumber(String str) {
		return str != null && ID_CARD.matcher(str).matches();
	}

	public static boolean isBankCardNumber(String str) {
		return str != null && BANK_CARD.matcher(str.replace(" ", "")).matches();
	}

	/** True for null, empty or blank text. */
	public static boolean trimIsEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 0 when the text is not a number. */
	public static long parseLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- icons

	private static int band(int[] icons, long level) {
		if (level <= 0) {
			return 0;
		}
		int i = (int) Math.min(icons.length - 1, (level - 1) / LEVELS_PER_BAND);
		return icons[i];
	}

	/** Badge of an anchor level; 0 (no image) for level 0 or less. */
	public static int getAuthorLevel(int level) {
		return band(ANCHOR_LEVEL_ICONS, level);
	}

	/** Badge of a user level given as text; 0 when it is 0, negative or not a number. */
	public static int getUserLeavl(String level) {
		return band(USER_LEVEL_ICONS, parseLong(level));
	}

	/** Badge of a user level in user lists. */
	public static int getUserListLeavel(int level) {
		return band(USER_LEVEL_ICONS, level);
	}

	/** Star icon of compere (emcee) grades 1-7; 0 otherwise: the table of the room's identity row. */
	public static int getCompereIcon(int compereGrade) {
		return RoomUserIdentityView.getCompereIcon(compereGrade);
	}

	/** Icon of nobility grades 1, 2 and 6-13; 0 otherwise: the table of the room's identity row. */
	public static int getNobilityIcon(int nobilityGrade) {
		return RoomUserIdentityView.getNobilityIcon(nobilityGrade);
	}

	/**
	 * The one identity icon shown beside a user: the compere star when the user has a compere
	 * grade (equipState), else the agent icon, else the nobility icon (equipState2); 0 when the
	 * user has none of them.
	 */
	public static int getUserIdentityIcon(long equipState, long equipState2) {
		int compere = (int) UserGradeUtils.getCompereGrade(equipState);
		if (compere != 0) {
			return getCompereIcon(compere);
		}
		if (UserGradeUtils.getAgent(equipState)) {
			return R.drawable.icon_cell;
		}
		return getNobilityIcon((int) UserGradeUtils.getNobilityGrade(equipState2));
	}

	/**
	 * Face URL of a user from the default face address the init call returned
	 * (LiveSDKManager.defFaceURL): "%s" or "{uid}" in it is replaced by the uid, an address
	 * ending in "/" or "=" gets the uid appended, any other address is the same for everyone.
	 * "" before init.
	 */
	public static String getDefFaceURL(String uid) {
		String base = LiveSDKManager.getInstance().defFaceURL;
		if (TextUtils.isEmpty(base)) {
			return "";
		}
		String id = uid == null ? "" : uid;
		if (base.contains("%s")) {
			return base.replace("%s", id);
		}
		if (base.contains("{uid}")) {
			return base.replace("{uid}", id);
		}
		if (base.endsWith("/") || base.endsWith("=")) {
			return base + id;
		}
		return base;
	}

	// ---------------------------------------------------------------- texts and times

	/** Amount with at most two decimals and no trailing zeros: 12.50 gives "12.5". */
	public static String formatFloatNumber(double value) {
		return new DecimalFormat("0.##").format(value);
	}

	/** "yyyy-MM-dd HH:mm" of a millisecond time. */
	public static String formatTimeDate_Minute(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
	}

	/** Milliseconds of today's 00:00 local time. */
	public static long getTodayZeroTime() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Seconds since the epoch, as text, of a time written "yyyy年MM月dd日 HH:mm:ss" (any spaces);
	 * "0" when it cannot be read.
	 */
	public static String getTime(String dateText) {
		try {
			String text = dateText.trim().replaceAll("\\s+", " ");
			Date d = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault()).parse(text);
			return String.valueOf(d.getTime() / 1000);
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return "0";
		}
	}

	/** "HH:mm:ss" of a number of seconds; negative counts as 0. */
	public static String secToTime(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		int h = seconds / 3600;
		int m = (seconds % 3600) / 60;
		int s = seconds % 60;
		return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
	}

	// ---------------------------------------------------------------- device

	public static int dip2px(Context context, float dp) {
		return Utils.dip2px(context, dp);
	}

	/** First non-loopback IPv4 address of the device, or "" when there is none. */
	public static String getIpAddress() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress a = addrs.nextElement();
					if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return "";
	}

	public static boolean isNetWork(Context context) {
		return Utils.isNetworkConnected(context);
	}

	public static void showToast(Application application, String msg) {
		ToastUtils.showToast(application, msg);
	}

	public static void openKeybord(EditText editText, Context context) {
		if (editText == null || context == null) {
			return;
		}
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void closeKeybord(EditText editText, Context context) {
		Utils.hideSoftInput(editText, context);
	}

	// ---------------------------------------------------------------- bitmaps

	private static int sampleSize(String path, int reqW, int reqH) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int sample = 1;
		if (reqW > 0 && reqH > 0) {
			while (o.outWidth / (sample * 2) >= reqW && o.outHeight / (sample * 2) >= reqH) {
				sample *= 2;
			}
		}
		return sample;
	}

	/** The image file decoded at the smallest power-of-two reduction still at least w x h. */
	public static Bitmap file2Bitmap(String path, int width, int height) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inSampleSize = sampleSize(path, width, height);
			return BitmapFactory.decodeFile(path, o);
		} catch (OutOfMemoryError e) {
			LogUtils.e(TAG, "file2Bitmap out of memory: " + path);
			return null;
		}
	}

	/** A width x height thumbnail of the image file, centre-cropped. */
	public static Bitmap getFileThumbnail(String path, int width, int height) {
		Bitmap src = file2Bitmap(path, width, height);
		if (src == null || width <= 0 || height <= 0) {
			return src;
		}
		return ThumbnailUtils.extractThumbnail(src, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** Like file2Bitmap, turned upright according to the file's EXIF orientation. */
	public static Bitmap getRightOritationNewImage(String path, int width, int height) {
		Bitmap bmp = file2Bitmap(path, width, height);
		return bmp == null ? null : MediaUtils.rotate(bmp, MediaUtils.readPictureDegree(path));
	}

	/**
	 * A round picture of diameter 2 * radius cut from the centre square of the bitmap.
	 */
	public static Bitmap getCroppedRoundBitmap(Bitmap bmp, int radius) {
		if (bmp == null || radius <= 0) {
			return bmp;
		}
		int diameter = radius * 2;
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int side = Math.min(w, h);
		Rect src = new Rect((w - side) / 2, (h - side) / 2, (w - side) / 2 + side, (h - side) / 2 + side);
		Rect dst = new Rect(0, 0, diameter, diameter);
		Bitmap out = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		canvas.drawCircle(radius, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, src, dst, paint);
		return out;
	}
}
