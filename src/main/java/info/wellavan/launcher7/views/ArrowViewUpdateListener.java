package info.wellavan.launcher7.views;

class ArrowViewUpdateListener implements com.a.a.ad {

	final ArrowView arrowView;
	
	ArrowViewUpdateListener(ArrowView arrowView) {
		this.arrowView = arrowView;
	}

	@Override
	public void a(com.a.a.w animation) {
		// Stores the Float value as the rotation. postInvalidate may be called off the UI thread.
		arrowView.rotation = (Float) animation.i();
		arrowView.postInvalidate();
		
	}
	
}
