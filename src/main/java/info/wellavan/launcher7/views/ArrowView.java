/*
 * Draws one arrow bitmap centred in the view and rotated around its centre by the rotation field.
 * loadBackground picks one of two arrow bitmaps held by LauncherState.mainView from the background
 * setting. animateRotation runs a ValueAnimator between 0 and -180 whose updates go to an
 * ArrowViewUpdateListener built on this view.
 */
package info.wellavan.launcher7.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import info.wellavan.launcher7.database.Settings2;

public class ArrowView extends View {
    private Paint paint;
    private Bitmap bitmap;
    
    /**
     * Angle in degrees passed to canvas.rotate; animateRotation only animates it between 0 and
     * -180.
     */
    float rotation = 0;
    
    /**
     * One listener instance is shared by every animator that animateRotation starts.
     */
    private ValueAnimator.AnimatorUpdateListener rotationListener = new ArrowViewUpdateListener(this);

    public ArrowView(Context context) {
        super(context);
        initPaint();
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }    

    private void initPaint() {
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Nothing is drawn until loadBackground assigns a bitmap, and a recycled bitmap is skipped
        // because drawing it throws.
        if(bitmap != null && !bitmap.isRecycled()) {
            // E.g. a 100-pixel-wide view and a 40-pixel bitmap give bitmapLeft 30.
            int bitmapLeft = getWidth()/2 - bitmap.getWidth()/2;
            int bitmapTop = getHeight()/2 - bitmap.getHeight()/2;
        
            // Saving and restoring keeps the rotation from applying to anything drawn on the
            // canvas afterwards.
            canvas.save();
            // The pivot is the bitmap's centre: horizontally bitmapLeft plus half its width, vertically
            // the view's centre.
            canvas.rotate(rotation, bitmap.getWidth() / 2 + bitmapLeft, getHeight() / 2);
            canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, paint);
            canvas.restore();
        }
    }
    
    /**
     * Picks the arrow bitmap that fits the configured background.
     */
    public void loadBackground(Settings2 settings) {
      // The normal arrow is the default; no redraw is requested, so the choice shows on the next
      // draw.
      bitmap = LauncherState.mainView.arrowBitmap;
      // Any other background is read as a colour string; only exact white picks the reversed
      // arrow, and a string parseColor rejects is caught, keeping the normal one.
      if(!"wallpaper".equals(settings.background)) {
        try {
            if(Color.parseColor(settings.background) == Color.WHITE)
                bitmap = LauncherState.mainView.arrowRevBitmap;
        } catch(Exception e) {
        }
      } else {
          if(settings.lightWallpaper)
              bitmap = LauncherState.mainView.arrowRevBitmap;
      }
    }
    
    /**
     * animate the arrow rotation
     * 
     * @param duration animation length
     * @param direction 1 rotates from 0 to -180, anything else from -180 to 0
     */
    public void animateRotation(int duration, int direction) {
        int startVal   = -180;
        int endVal     = 0;
        if(direction == 1) {
            startVal = 0;
            endVal   = -180;
        }
        
        ValueAnimator animation = ValueAnimator.ofFloat(new float[]{startVal, endVal});
        animation.setDuration(duration);
        animation.addUpdateListener(rotationListener);
        animation.start();
    }

}
