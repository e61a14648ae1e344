/*
 * Binds SimpleAdapter rows for the stock icon browser: the text1 view gets its value's text form
 * and the imview view gets its Bitmap.
 */
package info.wellavan.launcher7.prefs;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import info.wellavan.launcher7.Id;

class StockIconViewBinder implements SimpleAdapter.ViewBinder
{
    final StockIconBrowser browser;

    StockIconViewBinder(StockIconBrowser stockIconBrowser)
    {
        this.browser = stockIconBrowser;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation)
    {
        if (view.getId() == android.R.id.text1)
        {
            ((TextView) view).setText(textRepresentation);
        }
        else if (view.getId() == Id.imview)
        {
            ImageView iv = (ImageView) view;
            Bitmap bmp = (Bitmap)data;
            // A null bitmap leaves the image untouched, so a recycled row can keep showing the
            // previous icon.
            if (bmp!=null)
            {
                iv.setImageBitmap(bmp);
            }
        }

        // Returning true for every view, bound or not, stops SimpleAdapter from doing any binding
        // of its own.
        return true;
    }
}
