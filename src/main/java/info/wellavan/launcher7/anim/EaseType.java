package info.wellavan.launcher7.anim;

/**
 * Direction of an ease curve: slow start (EaseIn) or slow finish (EaseOut).
 */
public enum EaseType {
	EaseIn, EaseOut
}
