/*
 * Closes the popup on touches outside its window and consumes them; every other touch returns
 * false and reaches the content normally.
 */
package app.popup;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener
{
	final BasePopup owner;
	
	TouchDismissListener(BasePopup owner)
	{
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean eventConsumed = false;
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
		{
			owner.popup.dismiss();
			eventConsumed = true;
		}
		return eventConsumed;
	}
}
