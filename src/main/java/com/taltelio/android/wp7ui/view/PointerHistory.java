package com.taltelio.android.wp7ui.view;

/**
 * Holds the recent positions of a pointer.
 */
final class PointerHistory {
	/**
	 * There are at most N historical points.
	 */
	static final int NUM_PREV_POINTS = 10;

	// The historical x- and y-coordinates of the pointer.
	public final float[] xHistory = new float[NUM_PREV_POINTS];
	public final float[] yHistory = new float[NUM_PREV_POINTS];
	public final long[] timeHistory = new long[NUM_PREV_POINTS];

	/**
	 * Count of valid entries in the history arrays, from 0 up to NUM_PREV_POINTS.
	 */
	public int historySize;

	/** The x, y coordinates of the most recently assigned position. */
	public float x;
	public float y;

	/** The pointer id. */
	public int pointerId;

	/**
	 * Links to another PointerHistory, so instances can be chained into a list.
	 */
	public PointerHistory next;
}
