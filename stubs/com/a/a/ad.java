/*
 * Stand-in for com.a.a.ad, the AnimatorUpdateListener of a shrunk animation library (outside
 * code): a = onAnimationUpdate.
 */
package com.a.a;

public interface ad {
	void a(w animation);
}
