package info.wellavan.launcher7.anim;

/**
 * A curve over the progress 0..1 that gives 0 at 0 and 1 at 1.
 */
public interface Easing {
	float ease(float progress);
}
