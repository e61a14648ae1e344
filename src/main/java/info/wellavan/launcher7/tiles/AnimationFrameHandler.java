/*
 * Runs the tile animation loop on a Handler. Message 1 moves Tile's pending listeners into the
 * active list, skipping duplicates, then falls through to message 2. Message 2 ticks each active
 * listener and reposts itself while any remain.
 */
package info.wellavan.launcher7.tiles;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import info.wellavan.launcher7.anim.TileListener;

import java.util.ArrayList;
import java.util.Iterator;

class AnimationFrameHandler extends Handler {
	static long startTime= System.currentTimeMillis();
	@Override
	public void handleMessage(Message msg) {
		long frameStart, frameEnd, delay;
		ArrayList<TileListener> activeAnims;
		ArrayList<TileListener> clone;

		switch (msg.what) {
			case 1:		{
				clone= (ArrayList<TileListener>) Tile.pendingAnims.get().clone();
				activeAnims= Tile.activeAnims.get();
				Tile.pendingAnims.get().clear();
				Iterator<TileListener> it= clone.iterator();
				while (it.hasNext()) {
					TileListener listener= it.next();
					if (!activeAnims.contains(listener)) activeAnims.add(listener);
					it.remove();
				}
			} // no break here: the call below belongs to case 2 as well!
			case 2:		{
				frameStart= AnimationUtils.currentAnimationTimeMillis();
				activeAnims= Tile.activeAnims.get();
				// The size is read once, so listeners appended during ticking are first ticked on
				// the next frame.
				int count= activeAnims.size();
				for (int i= 0; i < count; i++) {
					activeAnims.get(i).tick(true);
				}
				frameEnd= AnimationUtils.currentAnimationTimeMillis();
				if (count > 0) {
					// Subtracts the frame's work time from 15 ms: a 6 ms frame waits 9 ms, and a
					// 20 ms frame gives -5, which is clamped to 0.
					delay= 15L - (frameEnd - frameStart);
					delay= Math.max(0, delay);
					sendEmptyMessageDelayed(2, delay);
				}
			} break;
		}
	}
}
