/*
 * A shortcut tile whose icon is a square filled with tileColor, with a transparent picture drawn
 * over it at the tile's alpha. The constructor calls initPaints, which sets up the paint, the
 * rectangles, one reusable buffer bitmap and two easings. buildIcon loads its drawables from the
 * view's resources on first use, then repaints the buffer through initMatrices. When a flip ends,
 * alpha, state and the cached icon are reset and a redraw is posted.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import info.wellavan.launcher7.R;
import info.wellavan.launcher7.anim.EaseInterpolator;
import info.wellavan.launcher7.anim.EaseType;
import info.wellavan.launcher7.anim.Easing;

public class SwipeTile extends ShortcutTile {

    public SwipeTile(int side, int column, int row, String url, int id) {
	super(side, column, row, 0, url, "", "", null, id);
	initPaints();
    }

    Bitmap androidIcon = null;
    Bitmap transparentIcon = null;
    
    /**
     * Must run before buildIcon, because buildIcon fills pictureSrc and pictureDst and
     * initMatrices draws into buffer and bufferCanvas; the constructor calls it once.
     */
    private void initPaints() {
	recycleIcon = false;
	touchPoint = new PointF();
	matrix = new Matrix();
	pictureSrc = new Rect();
	pictureDst = new Rect();
	
	
	tilePaint = new Paint();
	tilePaint.setTextSize(dp(24));
	tilePaint.setAntiAlias(true);
	tilePaint.setFilterBitmap(true);
	tilePaint.setColor(Color.WHITE);
	tilePaint.setSubpixelText(true);
	tilePaint.setDither(true);

	Rect tmp = new Rect();
	// textHeight is measured from the inherited title at 24dp, so title must be non-null here.
	tilePaint.getTextBounds(title, 0, title.length(), tmp);
	textHeight = tmp.height();

	// One tileSize-square buffer is created once and redrawn for every icon build.
	buffer = Bitmap.createBitmap(tileSize, tileSize, Config.ARGB_8888);
	bufferCanvas = new Canvas(buffer);
	srcRect = new Rect(0, 0, 0, 0);
	dstRect = new Rect(0, 0, tileSize, tileSize);
	
	easeOut = new EaseInterpolator(6f, EaseType.EaseOut);
	easeIn = new EaseInterpolator(6f, EaseType.EaseIn);
	
	state = SwipeState.IDLE;
    }
    
    
    PointF touchPoint;
    SwipeState state;
    Paint tilePaint;
    Easing easeOut;
    Easing easeIn;
    long stateTime;
    
    Matrix matrix;
    Rect pictureSrc;
    Rect pictureDst;
    int textHeight;
    
    Rect srcRect;
    Rect dstRect;
    
    Bitmap buffer;
    Canvas bufferCanvas;

    /**
     * Repaints the one shared buffer in place and returns that same object each time, so every
     * caller gets the same bitmap rather than a new one; transparentIcon must already be loaded,
     * which buildIcon ensures.
     */
    Bitmap initMatrices() {
	bufferCanvas.drawColor(tileColor);
	
	tilePaint.setAlpha(alpha);

	bufferCanvas.drawBitmap(transparentIcon, pictureSrc, pictureDst, tilePaint);
	
	// Restoring full opacity stops the icon's alpha from affecting later drawing with tilePaint.
	tilePaint.setAlpha(255);
	tilePaint.setColor(textColor);
	
	return buffer;
    }

    @Override
    protected Bitmap buildIcon() {
	if(androidIcon == null)
	    androidIcon = ((BitmapDrawable)view.getResources().getDrawable(R.drawable.little_android)).getBitmap();
	
	// The rectangles are set only on this first load, so pictureDst keeps the tileWidth of that
	// moment; the whole drawable is stretched into a tileWidth square at the origin, e.g. a 64x64
	// image into a 173-wide tile scales by about 2.7.
	if(transparentIcon == null) {
	    transparentIcon = ((BitmapDrawable)view.getResources().getDrawable(R.drawable.transparent)).getBitmap();
	    pictureSrc.left = 0;
	    pictureSrc.top = 0;
	    pictureSrc.right = transparentIcon.getWidth();
	    pictureSrc.bottom = transparentIcon.getHeight();
	    
	    pictureDst.left = 0;
	    pictureDst.top = 0;
	    pictureDst.right = tileWidth;
	    pictureDst.bottom = tileWidth;
	}
	return face == LayerSide.FRONT ? initMatrices() : initMatrices();
    }
    
    @Override
    public void launch() {
	
    }
    
    /**
     * Only drops the reference and does not recycle it, which matters because the icon may be the
     * shared buffer that initMatrices keeps reusing.
     */
    private void clearIcon() {
	icon = null;
    }
    
    boolean held = false;
    
    @Override
    protected void onFlipEnd() {
	if(face == LayerSide.BACK) {
	    alpha = 0;
	    // stateTime marks when the IDLE state began; postInvalidate lets the redraw request come
	    // from any thread.
	    stateTime = System.currentTimeMillis();
	    state = SwipeState.IDLE;
	    clearIcon();
	    view.postInvalidate();
	} else {
	    alpha = 0;
	    stateTime = System.currentTimeMillis();
	    state = SwipeState.IDLE;
	    clearIcon();
	    view.postInvalidate();
	}

    }
    
    /**
     * Alpha for the transparent picture in initMatrices, 0 to 255 as Paint.setAlpha takes it; it
     * starts at 0 and returns to 0 after each flip.
     */
    int alpha = 0;
    
}
