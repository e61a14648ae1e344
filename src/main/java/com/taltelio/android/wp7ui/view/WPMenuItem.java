/*
 * Holds a menu item's caption, id and two image resource ids, one normal and one for the down
 * state. It loads those images through a context's resources.
 */
package com.taltelio.android.wp7ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class WPMenuItem {
	public static final String TAG = WPMenuItem.class.getSimpleName();

	/* The caption for this menu item. */
	private String caption = null;

	/* The image resources for this menu item. */
	private int imageResourceId  = -1,
			  imageResourceIdDown = -1;

	/* The unique ID for this menu item. */
	private int id = -1;

	public void setCaption(String caption) { this.caption = caption; }
	public String getCaption() { return caption; }

	public void setImageResourceId(int imageResourceId) {
		this.imageResourceId = imageResourceId;
	}

	public void setImageResourceIdDown(int imageResourceIdDown) {
		this.imageResourceIdDown = imageResourceIdDown;
	}

	public int getImageResourceId() { return imageResourceId; }
	public int getImageResourceIdDown() { return imageResourceIdDown; }

	public void setId(int id) { this.id = id; }
	/**
	 * getItemId and getId return the same id, which stays -1 until setId is called.
	 */
	public int getItemId() { return id; }
	public int getId() { return id; }

	public Drawable getIcon(Context context) { 
		// Looks up whatever imageResourceId holds, which is -1 until setImageResourceId is called.
		return context.getResources().getDrawable(imageResourceId);
	}
	
	public Drawable getIconDown(Context context) {
		return context.getResources().getDrawable(imageResourceIdDown);
	}

}
