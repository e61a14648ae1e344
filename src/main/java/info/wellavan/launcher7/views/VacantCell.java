/*
 * A free rectangle of grid cells, stored as origin and span. obtain reuses an instance from a
 * lock-guarded free list or else allocates one; recycle pushes an instance back unless 100 are
 * already pooled, in which case it is dropped.
 */
package info.wellavan.launcher7.views;

final class VacantCell {
	int x;

	int y;

	int spanX;

	int spanY;

	private VacantCell next;

	private static final Object sPoolLock = new Object();

	private static VacantCell sPool;

	private static int sPoolSize = 0;

	private static final int MAX_POOL_SIZE = 100;

	static VacantCell obtain() {
		synchronized (sPoolLock) {
			if (sPool != null) {
				VacantCell m = sPool;
				sPool = m.next;
				sPoolSize--;
				return m;
			}
			return new VacantCell();
		}
	}

	/**
	 * Fields keep their old values, so code that calls obtain must set x, y, spanX and spanY
	 * itself.
	 */
	void recycle() {
		synchronized (sPoolLock) {
			if (sPoolSize < MAX_POOL_SIZE) {
				sPoolSize++;
				next = sPool;
				sPool = this;
			}
		}
	}

	@Override
	public String toString() {
		return "VacantCell[x=" + x + ", y=" + y + ", spanX=" + spanX
				+ ", spanY=" + spanY + "]";
	}
}
