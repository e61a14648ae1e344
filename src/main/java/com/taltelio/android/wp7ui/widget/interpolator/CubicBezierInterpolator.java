package com.taltelio.android.wp7ui.widget.interpolator;

import android.view.animation.Interpolator;

import java.util.Arrays;

/**
 * Samples a cubic Bezier from (0,0) to (1,1) at 1000 points, then maps time to y by linear
 * interpolation between neighbouring sampled x values.
 */
public class CubicBezierInterpolator implements Interpolator {
	
	private float[] xSamples;
	private float[] ySamples;
	
	// Default constructor with the default easing control points.
	public CubicBezierInterpolator() {
		this(0.2F, 0.4F, 0.35F, 1.0F);
	}
	
	/**
	 * Constructor with control points.
	 */
	public CubicBezierInterpolator(float _x1, float _y1, float _x2, float _y2) {
		xSamples = new float[1000];
		ySamples = new float[1000];
		setControlPoints(_x1, _y1, _x2, _y2);
	}
	
	/**
	 * Set the control points used to compute Bezier values.
	 * Negative values fall back to the default control points.
	 */
	public void setControlPoints(float x1, float y1, float x2, float y2) {
		
		// Each coordinate falls back on its own, so (-1, 0.5, 0.6, 0.9) becomes (0.2, 0.5, 0.6,
		// 0.9).
		if (x1 < 0) x1 = 0.2F;
		if (y1 < 0) y1 = 0.4F;
		if (x2 < 0) x2 = 0.35F;
		if (y2 < 0) y2 = 1.0F;
		
		int i;
		for(i=0; i < 1000; i++) {
			// t runs from 0 to 0.999 in steps of 0.001; t = 1 itself is never sampled.
			float t = (float) i / 1000;
			xSamples[i] = bezierValue(t, x1, x2);
			ySamples[i] = bezierValue(t, y1, y2);
		}
	}
	
	/**
	 * Find the sample index for a time, clamped to the sample range.
	 */
	public int findSampleIndex(float time) {
		// binarySearch needs xSamples in ascending order, which holds while x1 and x2 stay within
		// 0..1.
		int index = Arrays.binarySearch(xSamples, time);
		if (index >= 1000) {
			index = 999;
		} else if (index < 0) {
			index = Math.max(-index - 2, 0);
		}
		return index;
	}
	
	/**
	 * Get an interpolated value for a point in a timeline.
	 */
	@Override
	public float getInterpolation(float time) {
		int index = findSampleIndex(time);
		
		if (index == 999) {
			return ySamples[findSampleIndex(time)];
		}
		
		// With x samples 0.40 and 0.42, y samples 0.6 and 0.7, and time 0.41, this gives 0.65.
		return ((xSamples[index + 1] - time) * ySamples[index]
				+ (time - xSamples[index]) * ySamples[index + 1])
				/ (xSamples[index + 1] - xSamples[index]);
	}
	
	/**
	 * Compute a value on a Bezier cubic curve running from 0 to 1.
	 */
	public float bezierValue(float t, float p1, float p2) {
		// Start and end points are fixed at 0 and 1, so only the two inner control points vary the
		// curve.
		return (
						// (1 - t)^3 * startPoint
						(1 - t) * (1 - t) * (1 - t) * 0
				 		// (3 * (1 - t)^2 * t * p1)
				 		+ 3 * (1 - t) * (1 - t) * t * p1
				 		// 3 * (1 - t) * t^2 * p2
				 		+ 3 * (1 - t) * t * t * p2
				 		// t^3 * endPoint
				 		+ t * t * t * 1
				 );
	}

}
