/*
 * Queues full-screen gift and upgrade effects and plays them one at a time. The show methods add
 * EffectInfo entries to effectlist and call displayNext only when showeffect says nothing is
 * playing. A PresentViewer built once stays as child 0, while each upgrade or medal effect gets a
 * fresh UpgradeViewer at index 1 that removeLottie discards afterwards. Both viewers call back
 * onEffectFinish, which clears showeffect, drops the upgrade view and starts the next entry, so
 * the queue drains itself.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EffectViewer extends FrameLayout implements FinishListener {
	/**
	 * Kinds of queued entry stored in EffectInfo.viewType; displayNext picks the viewer and how
	 * resInfo is read from these values.
	 */
	static final int VIEW_PRESENT = 0;
	static final int VIEW_ANCHOR_UPGRADE = 1;
	static final int VIEW_USER_UPGRADE = 2;
	static final int VIEW_ANCHOR_MEDAL = 3;

	private PresentViewer presentView;
	private UpgradeViewer upgradeView;
	/**
	 * Pending effects; index 0 plays next, and showPresent keeps presents in a run at the front.
	 */
	private List<EffectInfo> effectlist = new ArrayList<EffectInfo>();
	/**
	 * True from the moment displayNext starts an effect until onEffectFinish; while true, new
	 * entries only wait in the list.
	 */
	private boolean showeffect;

	public EffectViewer(@NonNull Context context) {
		this(context, null);
	}

	public EffectViewer(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EffectViewer(@NonNull Context context,
			@Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// The present view lives as long as this viewer at index 0, so upgrade views added later
		// at index 1 draw above it.
		presentView = new PresentViewer(context);
		presentView.setFinishListener(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// addViewInLayout attaches the child without requesting a new layout pass.
		addViewInLayout(presentView, 0, params);
	}

	public void showPresent(String filepath) {
		// Finds the end of the leading run of present entries so a new present goes after earlier
		// presents but ahead of any other kind; e.g. [P, P, U] becomes [P, P, P, U], and [U, P]
		// becomes [P, U, P] because the loop stops at index 0.
		int datasize = effectlist.size();
		int position = 0;
		for (int i = 0; i < datasize; i++) {
			EffectInfo info = effectlist.get(i);
			if (info.viewType != VIEW_PRESENT) {
				break;
			}
			position++;
		}

		effectlist.add(position, new EffectInfo(VIEW_PRESENT, filepath));
		if (!showeffect) {
			displayNext();
		}
	}

	public void showUpgrade(String filepath) {
		effectlist.add(new EffectInfo(VIEW_ANCHOR_UPGRADE, filepath));
		if (!showeffect) {
			displayNext();
		}
	}

	/**
	 * 显示用户升级动画
	 * 
	 * @param effectInfo
	 */
	public void showUserUpgrade(UpgradeEffectInfo effectInfo) {
		// The entry holds the UpgradeEffectInfo itself rather than a path; displayNext casts it
		// back.
		effectlist.add(new EffectInfo(VIEW_USER_UPGRADE, effectInfo));
		if (!showeffect) {
			displayNext();
		}
	}

	/**
	 * 显示勋章动画
	 * 
	 * @param filepath
	 */
	public void showMedalEffect(String filepath) {
		effectlist.add(new EffectInfo(VIEW_ANCHOR_MEDAL, filepath));
		if (!showeffect) {
			displayNext();
		}
	}

	/**
	 * resInfo is a String path for present, anchor-upgrade and medal entries and an
	 * UpgradeEffectInfo for user upgrades; readers must cast according to viewType.
	 */
	static class EffectInfo {
		public final int viewType;
		public final Object resInfo;

		public EffectInfo(int viewType, Object resInfo) {
			this.viewType = viewType;
			this.resInfo = resInfo;
		}
	}

	/***
	 * 显示主播勋章升级动画
	 * 
	 * @param medalEffectInfo
	 */
	private void displayAnchorMedalUpgrade(
			final MedalEffectInfo medalEffectInfo) {
		// Loads the Lottie JSON from the medal's asset folder and serves its images from that
		// folder's images subfolder; any exception ends the effect through onEffectFinish so the
		// queue keeps moving.
		try {
			// 添加主播勋章升级效果
			String jsonStr = getJsonFromAssets(medalEffectInfo.getPath()
					+ "/data.json");

			JSONObject jsonObject = new JSONObject(jsonStr);
			upgradeView.setAnimation(jsonObject);
			upgradeView.setImageAssetDelegate(new ImageAssetDelegate() {
				@Override
				public Bitmap fetchBitmap(LottieImageAsset asset) {
					// Returns null when the image cannot be opened or decoded; the finally block
					// closes the stream on that path too.
					InputStream in = null;
					Bitmap bitmap = null;
					try {
						in = getContext().getAssets().open(
								medalEffectInfo.getPath() + "/images/"
										+ asset.getFileName());
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					return bitmap;
				}
			});
			upgradeView.playAnimation();
		} catch (Exception e) {
			e.printStackTrace();
			onEffectFinish();
		}
	}

	/**
	 * 显示用户升级动画效果
	 * 
	 * @param effectInfo
	 */
	private void displayUserUpgrade(final UpgradeEffectInfo effectInfo) {
		// Same asset layout as the medal effect, but two image slots are filled from effectInfo
		// instead of the asset folder; a failure to load or parse the JSON skips to the next
		// entry.
		try {
			String jsonStr = getJsonFromAssets(effectInfo.getPath()
					+ "/data.json");

			JSONObject jsonObject = new JSONObject(jsonStr);
			upgradeView.setAnimation(jsonObject);
			upgradeView.setImageAssetDelegate(new ImageAssetDelegate() {
				@Override
				public Bitmap fetchBitmap(LottieImageAsset asset) {
					InputStream in = null;
					Bitmap bitmap = null;
					// img_1.png is replaced by a bitmap built at the asset's own width and height,
					// img_2.png by the level icon; every other image comes from the assets.
					if (asset.getFileName().equals("img_1.png")) {
						bitmap = effectInfo.getUpgradeMsg(asset.getWidth(),
								asset.getHeight());
					} else if (asset.getFileName().equals("img_2.png")) {
						bitmap = effectInfo.getLevelIcon();
					} else {
						try {
							in = getContext().getAssets().open(
									effectInfo.getPath() + "/images/"
											+ asset.getFileName());
							bitmap = BitmapFactory.decodeStream(in);
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (in != null) {
								try {
									in.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					return bitmap;
				}
			});
			upgradeView.playAnimation();
		} catch (Exception e) {
			e.printStackTrace();
			onEffectFinish();
		}
	}

	/**
	 * Returns the whole text with a newline after every line, or null if the asset cannot be
	 * opened or read.
	 */
	private String getJsonFromAssets(String fileName) {
		String result = null;
		BufferedReader reader = null;
		try {
			InputStream is = getContext().getAssets().open(fileName);
			reader = new BufferedReader(new InputStreamReader(is));

			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line).append("\n");
			}

			reader.close();
			result = stringBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	@Override
	public void onEffectFinish() {
		// The flag must be cleared before displayNext so the next entry can claim it; removeLottie
		// does nothing when upgradeView is already null.
		showeffect = false;
		removeLottie();
		// displayNext removes index 0 and would throw on an empty list, so it only runs when
		// something is queued.
		if (effectlist.size() > 0) {
			displayNext();
		}
	}

	private void displayNext() {
		// Precondition: the list is non-empty, which every caller guarantees by checking size or
		// by adding just before.
		EffectInfo info = effectlist.remove(0);
		if (info.viewType == VIEW_PRESENT) {
			showeffect = true;
			String filepath = (String) info.resInfo;
			presentView.displayMovie(filepath);
		}

		// Anchor-upgrade and medal entries hand their path to UpgradeViewer.displayMovie; user
		// upgrades go through displayUserUpgrade, which loads the animation itself.
		if (info.viewType == VIEW_ANCHOR_UPGRADE) {
			// buildLottie must run before upgradeView is used, because removeLottie leaves it null
			// after every effect.
			buildLottie();
			showeffect = true;
			String filepath = (String) info.resInfo;
			upgradeView.displayMovie(filepath);
		}

		if (info.viewType == VIEW_ANCHOR_MEDAL) {
			buildLottie();
			showeffect = true;
			String filepath = (String) info.resInfo;
			upgradeView.displayMovie(filepath);
		}

		if (info.viewType == VIEW_USER_UPGRADE) {
			buildLottie();
			showeffect = true;
			UpgradeEffectInfo effectInfo = (UpgradeEffectInfo) info.resInfo;
			displayUserUpgrade(effectInfo);
		}
	}

	/**
	 * Creates a fresh animation view per effect at index 1, above the present view, reporting
	 * completion to this viewer.
	 */
	private void buildLottie() {
		upgradeView = new UpgradeViewer(getContext());
		upgradeView.setFinishListener(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addViewInLayout(upgradeView, 1, params);
	}

	private void removeLottie() {
		if (upgradeView != null) {
			// Detaching the listener first means the discarded view no longer reports back to this
			// viewer.
			upgradeView.setFinishListener(null);
			removeView(upgradeView);
			upgradeView = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While disabled, no child sees the event and it is reported as not consumed.
		if (isEnabled()) {
			return super.dispatchTouchEvent(ev);
		}
		return false;
	}
}
