/*
 * Wraps a PopupWindow with shared defaults for subclasses. The constructor installs a touch
 * interceptor that closes the window on outside touches, and it caches the WindowManager that
 * subclasses use to read the screen size. setContentView must be called before show, or show
 * throws. show runs the onPrepare hook, applies the background, wrap-content size and focus and
 * outside-touch flags, then attaches the content view again.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup
{
	protected Context context;
	protected PopupWindow popup;
	protected Drawable background = null;
	protected View contentView;
	protected WindowManager windowManager;
	
	public BasePopup(Context context)
	{
		this.context = context;
		this.popup = new PopupWindow(context);
		
		popup.setTouchInterceptor(new TouchDismissListener(this));
		
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	protected void onCreate(){};
	
	protected void onPrepare(){};
	
	protected void show()
	{
		if (contentView == null)
		{
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		onPrepare();
		// A background drawable is always set, falling back to an empty BitmapDrawable when none
		// was assigned.
		if (background == null)
		{
			popup.setBackgroundDrawable(new BitmapDrawable());
		}
		else
		{
			popup.setBackgroundDrawable(background);
		}
		popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		
		popup.setContentView(contentView);
	}
	
	public void setContentView(View root)
	{
		this.contentView = root;
		popup.setContentView(root);
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener listener)
	{
		popup.setOnDismissListener(listener);
	}
	
	public void dismiss()
	{
		popup.dismiss();
	}
}
