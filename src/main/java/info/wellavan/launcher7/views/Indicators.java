/*
 * Draws a row or column of count dots centred along the view, white for the index in active and
 * gray for the rest. count and the vertical direction come from XML attributes read once in the
 * constructor, and setActive changes the highlighted dot and redraws.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class Indicators extends View {

    Paint paint;
    /**
     * dotSize is added to the radius to step from one dot centre to the next, and dotHeight is
     * subtracted from the height before sizing horizontal dots.
     */
    int dotSize;
    int dotHeight;
    int active;
    int count;
    boolean vertical;

    public Indicators(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        this.count = attrs.getAttributeIntValue("http://info.wellavan.launcher7", "count", 0);
        this.vertical = "vertical".equalsIgnoreCase(attrs.getAttributeValue("http://info.wellavan.launcher7", "direction"));
    }

    public Indicators(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }
    
    void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
        dotHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());
    }
    
    public void setActive(int active) {
        Log.i("gllauncher", "setActive "+active);
        // There is no range check: an index outside 0 to count-1 leaves every dot gray.
        this.active = active;
        invalidate();
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        
        if(vertical) {
            int size = getWidth() / 2;
            // E.g. width 20, count 3, dotSize 16: radius 10, span 30 + 32 = 62, and centres at
            // top, top+26 and top+52.
            int width = count * getWidth() / 2 + (count>0?((count-1) * dotSize):0);
            int top = getHeight() / 2 - width / 2;
            for(int i=0;i<count;i++) {
                if(i==active)
                    paint.setColor(Color.WHITE);
                else
                    paint.setColor(Color.GRAY);
    
                canvas.drawCircle(size, top, size, paint);
                top += size + dotSize;
            }
        } else {
            // The radius is half the height left after dotHeight, e.g. (30 - 6)/2 = 12; centres
            // sit at y = radius, near the top edge.
            int size = (getHeight() - dotHeight) / 2;
            int width = count * (getHeight() - dotHeight) / 2 + (count>0?((count-1) * dotSize):0);
            int left = getWidth() / 2 - width / 2;
            for(int i=0;i<count;i++) {
                if(i==active)
                    paint.setColor(Color.WHITE);
                else
                    paint.setColor(Color.GRAY);
    
                canvas.drawCircle(left, 0 + size, size, paint);
                left += size + dotSize;
            }
        }
    }
    
}
