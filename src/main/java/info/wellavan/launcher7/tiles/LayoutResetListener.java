package info.wellavan.launcher7.tiles;

import com.a.a.a_2;

/**
 * Resets the owner's drag direction and busy flag in b; the other callbacks do nothing.
 */
class LayoutResetListener implements com.a.a.b_2 {
	final CubeView owner;
	
	LayoutResetListener(CubeView v) {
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
		owner.dragState=Direction.None;
		owner.animating=false;
	}

	@Override
	public void c(a_2 animator) {
		
	}

}
