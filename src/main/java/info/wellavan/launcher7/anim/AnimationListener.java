package info.wellavan.launcher7.anim;

import com.a.a.a_2;
import com.a.a.b_2;

/**
 * Animator listener that does nothing on start, end, cancel and repeat; subclasses override the
 * callbacks they need (mostly b, the end).
 */
public abstract class AnimationListener implements b_2 {
	@Override
	public void a(a_2 animation) {
	}

	@Override
	public void b(a_2 animation) {
	}

	@Override
	public void c(a_2 animation) {
	}

	@Override
	public void d(a_2 animation) {
	}

	/**
	 * Called when there was nothing to animate: the work of the end callback is done at once.
	 */
	public void onAnimationsDone(a_2 animation) {
		b(animation);
	}
}
