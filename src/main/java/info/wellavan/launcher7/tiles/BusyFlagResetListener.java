package info.wellavan.launcher7.tiles;

import com.a.a.a_2;

/**
 * Only b does anything: it clears the owner's animating flag.
 */
class BusyFlagResetListener implements com.a.a.b_2 {
	final CubeView owner;
	
	BusyFlagResetListener(CubeView v) {
		owner=v;
	}

	@Override
	public void a(a_2 animator) {
	}

	@Override
	public void d(a_2 animator) {
		
	}

	@Override
	public void b(a_2 animator) {
		owner.animating=false;
	}

	@Override
	public void c(a_2 animator) {
		
	}

}
