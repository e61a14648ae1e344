/*
 * Stand-in for com.a.a.b_2, the AnimatorListener of a shrunk animation library (outside code):
 * a = onAnimationStart, b = onAnimationEnd, c = onAnimationCancel, d = onAnimationRepeat.
 */
package com.a.a;

public interface b_2 {
	void a(a_2 animation);

	void b(a_2 animation);

	void c(a_2 animation);

	void d(a_2 animation);
}
