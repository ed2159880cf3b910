/*
 * An Animation that moves a view along a Bezier curve defined by the given control points, over
 * 1000 ms, and keeps the end position. applyTransformation evaluates the Bernstein form of the
 * curve at the interpolated time and applies the result as a matrix translation.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

public class BezierAnimation extends Animation {
	private List<PointF> mPointList = new ArrayList<PointF>();

	public BezierAnimation(List<PointF> pointList) {
		// 设置动画结束后保留结束状态
		setFillAfter(true);
		// 设置是否使用结束后保留结束状态，默认是false
		setFillEnabled(true);
		// 设置播放时间
		setDuration(1000);
		// Stores the caller's list itself, so later changes to that list change the curve.
		mPointList = pointList;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// With an empty list the transformation is left untouched.
		if (mPointList.size() >= 1) {
			Matrix matrix = t.getMatrix();
			// 初始化坐标值
			float x = 0f;
			float y = 0f;
			float ut = interpolatedTime;
			int n = mPointList.size();
			for (int i = 0; i < n; i++) {
				PointF p = mPointList.get(i);
				// Point i gets the weight (1-t)^(n-1-i)·t^i·C(n-1,i). For three points at t=0.5
				// the weights are 0.25, 0.5 and 0.25; t=0 gives the first point and t=1 the last.
				x += Math.pow(1 - ut, n - 1 - i) * Math.pow(ut, i)
						* C(n - 1, n - 1 - i) * p.x;
				y += Math.pow(1 - ut, n - 1 - i) * Math.pow(ut, i)
						* C(n - 1, n - 1 - i) * p.y;
			}
			// This is a translation, so the points are offsets from the view's laid-out position.
			matrix.postTranslate(x, y);
		}
	}

	// 组合数 C(n, k)
	public double C(int n, int k) {
		// Swaps the arguments when n<k, then computes n!/(k!(n-k)!) with int division before
		// returning a double. For example, C(3,1) gives 6/(1·2)=3.
		int s1 = 1, s2 = 1, s3 = 1;
		if (n < k) {
			int i = n;
			n = k;
			k = i;
		}
		for (int i = k; i > 0; i--) {
			s1 *= i;
		}
		for (int i = n; i > 0; i--) {
			s2 *= i;
		}
		for (int i = n - k; i > 0; i--) {
			s3 *= i;
		}
		return (s2 / (s1 * s3));
	}
}
