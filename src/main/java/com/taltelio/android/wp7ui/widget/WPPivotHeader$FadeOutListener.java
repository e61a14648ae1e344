/*
 * Listens to a fade-out animation and, when it ends, posts one shared runnable to the container's
 * message queue unless the finished flag is set.
 */
package com.taltelio.android.wp7ui.widget;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * A class that acts as a FadeOutAnimation listener so we can do additional work on the end()
 */
public final class WPPivotHeader$FadeOutListener implements Animation.AnimationListener {

	int expectedChildCount;
	ViewGroup container;
	/**
	 * While true, removeLastChild posts nothing; setFinish switches it.
	 */
	boolean finished = false;
	private final Runnable removeChildRunnable = new RemoveLastChildRunnable( this );
	
	public WPPivotHeader$FadeOutListener( ViewGroup aContainer, int expectedSize ) {
		container = aContainer;
		expectedChildCount = expectedSize;
	}
	
	public void removeLastChild() {
		// Posting defers the runnable to the container's queue instead of running it inside the
		// animation callback.
		if( !finished ) container.post( removeChildRunnable );
	}
	
	
	public boolean didFinish() {
		return finished;
	}
	
	public void setFinish( boolean b ) {
		finished = b;
	}

	
	public void onAnimationRepeat( Animation animation ) { }
	public void onAnimationStart( Animation animation ) { }
	public void onAnimationEnd( Animation animation ) {
		removeLastChild();
	}

}
