package info.wellavan.launcher7.anim;

/**
 * Power curve: EaseIn gives t^power, EaseOut gives 1 - (1 - t)^power.
 */
public class EaseInterpolator implements Easing {
	private final float power;
	private final EaseType type;

	public EaseInterpolator(float power, EaseType type) {
		this.power = power;
		this.type = type;
	}

	public EaseInterpolator(EaseType type) {
		this(2.0f, type);
	}

	@Override
	public float ease(float t) {
		if (type == EaseType.EaseIn) {
			return (float) Math.pow(t, power);
		}
		return 1.0f - (float) Math.pow(1.0f - t, power);
	}

	public float interpolate(float t) {
		return ease(t);
	}
}
