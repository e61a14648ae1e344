package info.wellavan.launcher7.anim;

/**
 * Told the progress (0..1) of the start screen's show or hide animation.
 */
public interface TestViewProgressListener {
	void onProgress(float progress, boolean hiding);
}
