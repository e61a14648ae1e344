/*
 * Shows a folder's apps in a popup placed next to a folder tile, with an arrow pointing at the
 * tile. The constructor loads the folder by id from TileDatabase, builds the grid adapter and
 * wires item taps to app launch, the config image to the editor, and dismissal to
 * onPopupDismissed. showAt chooses the portrait or landscape path, measures the content, picks the
 * side of the tile with more room, and may shrink the tracks area and scroll the anchor to fit. It
 * then places the arrow, picks an animation and shows the window. Dismissal restores the anchor's
 * drawing and undoes any scroll; refresh reloads the folder after edits.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StyleIds;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.database.FolderContent;
import info.wellavan.launcher7.database.FolderItem;
import info.wellavan.launcher7.database.IconCache;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.FolderTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.LauncherState;

import java.util.List;

public class FolderPopup extends BasePopup
{
	/**
	 * Tile that opened the popup; refresh asks it to rebuild its matrices.
	 */
	private FolderTile listener;
	private ArrayAdapter<FolderContent> adapter;
	Context activityContext;
	long folderId;
	LayoutInflater inflater;
	private View rootView;
	private GridView gridView;
	private ViewGroup tracks;
	private ImageView arrowUp;
	private ImageView arrowDown;
	/**
	 * Read by applyAnimation: 1 left, 2 right, 3 center, 4 reflect, 5 chosen from where the tile's
	 * centre lies on screen; other values leave the style unchanged.
	 */
	private int animationMode;
	private int flags;
    private boolean savedFlag;
	private TestView anchor;
	/**
	 * Amount the anchor was scrolled to make room, undone on dismiss; zero when no scroll was
	 * needed.
	 */
	private int anchorOffset;
	
	public FolderPopup(Context context, long folderId)
	{
		super(context);
		activityContext = context;
		this.folderId = folderId;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflateLayout(Layout2.popup);
		this.setOnDismissListener(new PopupDismissListener(this));
		
		// Mode 5 makes the animation follow the tile's horizontal position.
		animationMode = 5;
		flags = 0;
	}
	
	/**
	 * Called from the constructor, so folderId and activityContext must already be set; when the
	 * folder is not found the grid is left without an adapter.
	 */
	public void inflateLayout(int layout)
	{
		rootView = (ViewGroup) inflater.inflate(layout, null);
		
		tracks = (ViewGroup) rootView.findViewById(Id.tracks);
		arrowDown = (ImageView) rootView.findViewById(Id.arrow_down);
		arrowUp = (ImageView) rootView.findViewById(Id.arrow_up); 
		
		gridView = (GridView) rootView.findViewById(Id.grid);
		// activityContext must be an Activity whose Application is a Launcher7App, or these
		// casts throw.
		IconCache cache = ((Launcher7App) ((Activity) activityContext).getApplication()).getIconCache();
		FolderItem target = findFolder();
		if (target != null)
		{
				createAdapter(cache,target);
		}
		
		// Fewer than four items gives one column per item, so a two-app folder gets a two-column
		// grid instead of empty columns.
		if (target != null && target.contents.size() < 4)
		{
			gridView.setNumColumns(target.contents.size());
		}
		
		if (target != null)
		{
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new ItemClickListener(this));					
					
			ImageView configView = (ImageView) rootView.findViewById(Id.configImage);
			configView.setClickable(true);
			configView.setFocusable(true);
			configView.setBackgroundDrawable(activityContext.getResources().getDrawable(android.R.drawable.list_selector_background));
			configView.setOnClickListener(new EditClickListener(this));
			
			setContentView(rootView);
		}
		else
		{
			// The bare layout is still set as content, so a later show does not throw.
			WPToast.makeText(activityContext, "Did not find folder " + folderId, Toast.LENGTH_SHORT).show();
			setContentView(rootView);
		}
	}
	
	private void createAdapter(IconCache cache, FolderItem target)
	{
		adapter = new FolderAdapter(this,activityContext, Layout2.application_boxed, target.contents,cache);
	}
	
	/**
	 * Reads every folder from the database on each call and returns the first whose id matches, or
	 * null.
	 */
	private FolderItem findFolder()
	{
		FolderItem target = null;
		TileDatabase db = TileDatabase.getInstance(activityContext);
		List<FolderItem> folders = db.loadFolders(activityContext);
		for (FolderItem folder : folders)
		{
			if (folder.id == folderId)
			{
				target = folder;
				break;
			}
		}
		return target;
	}
	
	/**
	 * Rebuilds the adapter from a fresh database read so that edits show up; the tile's matrices
	 * are rebuilt even when the folder no longer exists.
	 */
	public void refresh()
	{
		FolderItem target = findFolder();
		if (target != null)
		{
			IconCache cache = ((Launcher7App) ((Activity) activityContext).getApplication()).getIconCache();
			createAdapter(cache,target);
			gridView.setAdapter(adapter);
		}	
		if (listener != null) listener.initMatrices();
	}
	
	public void setAnimationMode(int mode)
	{
		animationMode = mode;
	}
	
	public void showAt(TestView anchor, Rect bounds, FolderTile tile)
	{
		// show runs first so the window settings and content view are in place before measuring
		// and placing.
		show();
		if (TestView.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			showAtHorizontal(anchor,bounds,tile);
		}
		else
		{
			float density = anchor.getContext().getResources().getDisplayMetrics().density;
			
			listener = tile;
			
			rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			final int contentHeight = rootView.getMeasuredHeight();
			final int contentWidth = rootView.getMeasuredWidth();
			final int screenWidth = windowManager.getDefaultDisplay().getWidth();
			final int screenHeight = windowManager.getDefaultDisplay().getHeight();
			
			final int parentHeight = anchor.getHeight();
			
			int xPos;
			
			// align popup horizontally.... 
			if (bounds.left + contentWidth > screenWidth)
			{
				xPos = (bounds.left - (contentWidth - bounds.width()));
			}
			else if (bounds.width() > contentWidth)
			{
				xPos = bounds.centerX() - contentWidth / 2;
			}
			else
			{
				xPos = bounds.left;
			}
			
			
			final int yPos = bounds.top;
			
			// Offsets scale with textScale; at a textScale of 1.5 they are 32 and 48 pixels.
			final float TRIAG_HEIGHT_TOP = 32 * LauncherState.textScale / 1.5f; // set arrow offset... 
			final float TRIAG_HEIGHT_BOTTOM = 48 * LauncherState.textScale / 1.5f; // set content offset
			
			int spaceTop = (int) TRIAG_HEIGHT_TOP + yPos;
			int spaceBottom = parentHeight - bounds.bottom;
			int minSpace = contentHeight - (int)TRIAG_HEIGHT_BOTTOM;
			
			// True when there is more room above the tile than below: the popup opens upward with
			// the down arrow, otherwise below with the up arrow.
			boolean ok = spaceTop > spaceBottom;
			
			anchorOffset = 0;
			this.anchor = anchor;
			int popupY;
			if (ok)
			{
				// Content too tall for the room above: tracks height becomes that room plus half
				// the tile, the anchor is scrolled by -delta, and delta minus a quarter tile is
				// added back. Example: parentHeight 800, bounds.bottom 600, gap 10 and textScale
				// 1.5 give delta 190.
				if (minSpace > spaceTop)
				{
					ViewGroup.LayoutParams params = tracks.getLayoutParams();
					params.height = spaceTop - 15 + bounds.height() / 2;
					Log.i("gllauncher", "arv:" + parentHeight + " " + bounds.bottom + " " + Tile.gap);
					int delta = (int)(parentHeight - bounds.bottom - Tile.gap * LauncherState.textScale / 1.5f);
					Log.i("gllauncher", "=>" + delta);
					anchor.scrollBack(0, -delta);
					anchorOffset = -delta;
					int cc = params.height + (delta - bounds.height() / 4);
					params.height = cc;
					popupY = 15;
				}
				else
				{
					// Fits above: the popup's top sits minSpace above the tile's top.
					popupY = bounds.top - minSpace;
				}
			}
			else
			{			
				popupY = bounds.bottom;
								
				// Too tall for the room below: tracks height starts at that room, the anchor
				// scrolls by bounds.top, and the same amount is added to the height.
				if (minSpace > spaceBottom)
				{
					ViewGroup.LayoutParams params = tracks.getLayoutParams();
					params.height = spaceBottom;
					anchor.scrollBack(0, bounds.top);
					anchorOffset = bounds.top;
					params.height += bounds.top;
				}
			}
			
			// The arrow offset is the tile's centre measured from the popup's left edge.
			positionArrow(ok ? Id.arrow_down : Id.arrow_up, bounds.centerX() - xPos);
			
			applyAnimation(screenWidth, bounds.centerX(), ok);
			
			savedFlag = anchor.drawingEnabled;
			// Anchor drawing stays off while the popup is open; onPopupDismissed turns it back on.
			anchor.drawingEnabled = false;
			popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, popupY);
		}
	}
	
	/**
	 * Landscape counterpart of showAt with the axes swapped: vertical alignment against the screen
	 * height, a left-or-right choice from the room beside the tile, and tracks width adjusted
	 * instead of height.
	 */
	private void showAtHorizontal(TestView anchor, Rect bounds, FolderTile tile)
	{
		float density = anchor.getContext().getResources().getDisplayMetrics().density;
		
		listener = tile;
		
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		final int contentHeight = rootView.getMeasuredHeight();
		final int contentWidth = rootView.getMeasuredWidth();
		final int screenWidth = windowManager.getDefaultDisplay().getWidth();
		final int screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		final int parentWidth = anchor.getWidth();
		
		int yPos;
		
		// align popup vertically.... 
		if (bounds.top + contentHeight > screenHeight)
		{
			yPos = (bounds.top - (contentHeight - bounds.height()));
		}
		else if (bounds.height() > contentHeight)
		{
			yPos = bounds.centerY() - contentHeight / 2;
		}
		else
		{
			yPos = bounds.top;
		}
		
		final float TRIAG_HEIGHT_TOP = 32 * LauncherState.textScale / 1.5f; // set arrow offset... 
		final float TRIAG_HEIGHT_BOTTOM = 48 * LauncherState.textScale / 1.5f; // set content offset
		
		// In this path spaceTop and spaceBottom hold the room left and right of the tile.
		int spaceTop = bounds.left + (int) (TRIAG_HEIGHT_TOP); 
		int spaceBottom = screenWidth - bounds.right;
		int minSpace = contentWidth - (int)TRIAG_HEIGHT_BOTTOM;
		
		Log.w("gllauncher","STATS:" + bounds.top + " " + contentHeight + " " + screenHeight + " " + minSpace);
		
		boolean ok = spaceTop > spaceBottom;
		
		anchorOffset = 0;
		this.anchor = anchor;
		
		int xPos = 0;
		
		Log.w("gllauncher",ok + ": " + spaceTop + " " + spaceBottom);
		if (ok)
		{
			if (minSpace > spaceTop)
			{
				xPos = 0;
				
				ViewGroup.LayoutParams params = tracks.getLayoutParams();
				params.width = spaceTop - 0 + bounds.width() / 2;
				int delta = parentWidth - bounds.right - Tile.gap;
				Log.w("gllauncher","STATS2:" + parentWidth + " " + bounds.right + " " + delta);
				anchor.scrollBack(0, -delta);
				anchorOffset = -delta;
				int cc = params.width + (delta - bounds.width() / 4);
				params.width = cc;
				
			}
			else
			{
				xPos = bounds.left - minSpace;
			}
			
			// Opening to the left uses four columns; opening to the right uses five.
			gridView.setNumColumns(4);
		}
		else
		{			
			xPos = bounds.right;
							
			if (minSpace > spaceBottom)
			{
				ViewGroup.LayoutParams params = tracks.getLayoutParams();
				params.width = spaceBottom;
				Log.w("gllauncher","STATS_RIGHT:" + bounds.left);
				anchor.scrollBack(0, bounds.left);
				anchorOffset = bounds.left;
				float cc = 0.3f * bounds.width();
				// The right-side width becomes the room to the right plus the scroll amount plus
				// 64 density-independent pixels.
				params.width = (int) (density * 64.0f + bounds.left + params.width);
			}
			
			gridView.setNumColumns(5);
		}
		
		Log.i("gllauncher", "ARROW POS " + yPos + " " + bounds.centerY());
		positionArrow(ok ? Id.arrow_down : Id.arrow_up, bounds.centerY() - yPos);
		
		// The animation still follows the tile's horizontal centre, as in portrait.
		applyAnimation(screenWidth, bounds.centerX(), ok);
		
		savedFlag = anchor.drawingEnabled;
		anchor.drawingEnabled = false;
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}
	
	/**
	 * ok picks the PopUp style, otherwise the PopDown style. Under mode 5 with screen width 480
	 * the quarter is 120: an arrow left edge at or below 120 picks left, between 120 and 360 picks
	 * center, and from 360 up picks right.
	 */
	private void applyAnimation(final int screenWidth, final int positionX, final boolean ok)
	{
		int xPos = positionX - (arrowUp.getMeasuredWidth() / 2);
		switch (animationMode)
		{
			case 4:
				popup.setAnimationStyle(ok ? StyleIds.Animations_PopUpMenu_Reflect : StyleIds.Animations_PopDownMenu_Reflect);
				break;
			case 3:
				popup.setAnimationStyle(ok ? StyleIds.Animations_PopUpMenu_Center : StyleIds.Animations_PopDownMenu_Center);
				break;
			case 1:
				popup.setAnimationStyle(ok ? StyleIds.Animations_PopUpMenu_Left : StyleIds.Animations_PopDownMenu_Left);
				break;
			case 2:
				popup.setAnimationStyle(ok ? StyleIds.Animations_PopUpMenu_Right : StyleIds.Animations_PopDownMenu_Right);
				break;
			case 5:
				if (xPos <= screenWidth / 4)
				{
					popup.setAnimationStyle(ok ? StyleIds.Animations_PopUpMenu_Left : StyleIds.Animations_PopDownMenu_Left);
				} 
				else if (xPos > screenWidth / 4 && xPos < (screenWidth / 4) * 3)
				{
					popup.setAnimationStyle(ok ? StyleIds.Animations_PopUpMenu_Center : StyleIds.Animations_PopDownMenu_Center);
				}
				else
				{
					popup.setAnimationStyle(ok ? StyleIds.Animations_PopUpMenu_Right : StyleIds.Animations_PopDownMenu_Right);
				}
		}
	}
	
	/**
	 * Shows one arrow and hides the other with INVISIBLE. Portrait sets a left margin that centres
	 * the arrow on xPos, e.g. an offset of 150 and an arrow width of 20 give 140; landscape sets a
	 * top margin of xPos plus half the arrow height. Both sizes are read from arrowUp.
	 */
	private void positionArrow(int id, int xPos)
	{
		View showing = (id == Id.arrow_up ? arrowUp : arrowDown);
		View hidden =  (id == Id.arrow_up ? arrowDown : arrowUp);
		
		final int arrowWidth = arrowUp.getMeasuredWidth();
		final int arrowHeight = arrowUp.getMeasuredHeight();
		
		showing.setVisibility(View.VISIBLE);			
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showing.getLayoutParams();
		
		if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			param.leftMargin = xPos - arrowWidth /2;
		}
		else
		{
			param.topMargin = arrowHeight / 2 + xPos;
		}
		
		hidden.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Re-enables the anchor's drawing, asks for a redraw after 340 ms, and scrolls back by the
	 * negated offset so the tiles return to where they were.
	 */
	final void onPopupDismissed()
	{
		anchor.drawingEnabled = true;
		anchor.postInvalidateDelayed(340);
		if (anchorOffset != 0 && anchor != null)
		{
			anchor.scrollBack(0, -anchorOffset);
		}
	}
}
