/*
 * Activity that shows the user's widget pages and keeps their placements on disk. onCreate wires
 * the workspace, drag controller and delete zone, loads the saved list and queues one
 * DelayedWidgetAdder per entry. Adding a widget runs as a chain. A long press on an empty cell, or
 * the menu, calls pickWidget. The picker result goes to addAppWidget, which may launch the
 * provider's configure screen, and placeWidget finally finds room, shows the view and saves.
 * Moves, resizes and deletions arrive through WidgetChangeListener, and each rewrites the whole
 * file.
 */
package info.wellavan.launcher7.widgets;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.AnimRes;
import info.wellavan.launcher7.BaseActivity;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.Menu2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.StyleIds;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.CellInfo;
import info.wellavan.launcher7.views.CellLayout;
import info.wellavan.launcher7.views.DeleteZone;
import info.wellavan.launcher7.views.Indicators;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.views.Workspace;
import info.wellavan.launcher7.views.drag.DragController;
import info.wellavan.launcher7.views.drag.DragLayer;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class WidgetScreen extends BaseActivity implements View.OnLongClickListener, Finisher, WidgetChangeListener {
	// request codes used with startActivityForResult
	private static final int REQUEST_PICK_APPWIDGET = 10;
	private static final int REQUEST_CREATE_APPWIDGET = 11;

	/**
	 * DelayedWidgetAdder reads this field, appWidgetManager and workspace directly.
	 */
	WidgetHost widgetHost;
	AppWidgetManager appWidgetManager;
	Workspace workspace;
	DeleteZone deleteZone;
	DragController dragController;
	/**
	 * Target cell for the widget being added; pickWidget sets it, and the result handling reads
	 * it.
	 */
	CellInfo pendingCellInfo;
	/**
	 * Reused as the output array for findFreeSlot.
	 */
	final int[] cellPosition = new int[2];
	/**
	 * In-memory copy of the saved file; every change to it is followed by saveWidgets.
	 */
	final ArrayList<WidgetPlacement> widgets=new ArrayList<WidgetPlacement>();

	@Override
	@TargetApi(11)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (LauncherState.mainView != null && LauncherState.mainView.getTiles() != null) {
			for (Tile tile : LauncherState.mainView.getTiles())
				tile.onCreated();
		}
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			setTheme(StyleIds.Theme_Placeholder);

		// Window features must be requested before setContentView, or Android throws.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		else {
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
			getWindow().requestFeature(Window.FEATURE_CONTEXT_MENU);
		}
		setContentView(Layout2.widgetscreen);
		setupStatusBar();
		statusBar.setAllColors(0xFFFFFFFF);
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));

		appWidgetManager = AppWidgetManager.getInstance(this);
		// The host must listen so that provider updates reach the views; onDestroy stops it.
		widgetHost = new WidgetHost(this, 2047);
		widgetHost.startListening();

		workspace = (Workspace) findViewById(Id.workspace);
		workspace.setIndicators((Indicators)findViewById(Id.indicators));
		dragController=new DragController(this);
		workspace.setDragController(dragController);
		workspace.setDragLayer((DragLayer)findViewById(Id.draglayer));
		((DragLayer)findViewById(Id.draglayer)).setDragController(dragController);
		dragController.setDragSource(workspace);
		dragController.setDragView(findViewById(Id.draglayer));
		workspace.setOnLongClickListener(this);
		workspace.setWidgetDb(this);
		dragController.addDragListener(workspace);
		deleteZone=(DeleteZone)findViewById(Id.delete_zone);
		deleteZone.setDragController(dragController);
		deleteZone.setWidgetDb(this);
		dragController.addDropTarget(deleteZone);
		dragController.addDragListener(deleteZone);
		// The placements must be loaded before the loop below reads them.
		loadWidgets();
		
		// Each adder is posted to the workspace, so it runs on the UI thread 150 ms later, after
		// onCreate has returned.
		for (WidgetPlacement cw:widgets) 
			workspace.postDelayed(new DelayedWidgetAdder(this,cw), 150);

		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			ActionBar ab=getActionBar();
			ab.setDisplayShowTitleEnabled(false);
			ab.setDisplayHomeAsUpEnabled(false);
			ab.setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	public boolean onLongClick(View viv) {
		// A long press on a widget view is handled as a press on its parent CellLayout, whose tag
		// is the CellInfo.
		if (!(viv instanceof CellLayout))
			viv=(View)viv.getParent();
		final CellInfo pendingCellInfo=(CellInfo) viv.getTag();
		Log.i("gllauncher", "VIEW "+viv+" "+pendingCellInfo);
		if (pendingCellInfo!=null && workspace.isDragEnabled()) {
			// An empty cell opens the picker if widgets may be added there, and an occupied cell
			// starts a drag. Returning true always consumes the long click.
			if (pendingCellInfo.view == null) {
				if (pendingCellInfo.canAddWidget) {
					workspace.setAllowLongPress(false);
					workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
					pickWidget(pendingCellInfo);
				}
			} else {
				workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
				workspace.startDrag(pendingCellInfo);
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception is ignored so that onDestroy still completes.
			widgetHost.stopListening();
		} catch (Exception e) {
			// ignore
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("gllauncher", "onActRes="+requestCode+" "+resultCode+" "+data+" "+pendingCellInfo);
		// Both request codes arrive here, including the direct calls from addAppWidget; placing a
		// widget needs pendingCellInfo to know where it goes.
		if (resultCode == RESULT_OK && pendingCellInfo != null) {
			switch (requestCode) {
			case REQUEST_PICK_APPWIDGET:
				addAppWidget(data);
				break;
			case REQUEST_CREATE_APPWIDGET:
				placeWidget(data,pendingCellInfo);
				break;
			}
		} else if ((resultCode == RESULT_CANCELED || pendingCellInfo==null) && (requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET)) {
			// On cancel, or with no pending cell, the id allocated in pickWidget is deleted from
			// the host; -1 means the result carried no id.
			final int widgetId;
			if (data == null) 
				widgetId=-1;
			else 
				widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			if (widgetId!=-1) 
				widgetHost.deleteAppWidgetId(widgetId);
		}
	}

	/**
	 * A widget id is allocated before the picker opens because the pick intent must carry it; the
	 * empty custom-info list adds no extra picker entries.
	 */
	void pickWidget(CellInfo pendingCellInfo) {
		this.pendingCellInfo=pendingCellInfo;
		Intent pickIntent=new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
		pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
		final int appWidgetId = widgetHost.allocateAppWidgetId();
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
	}
	
	void addAppWidget(Intent data) {
		final int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		final AppWidgetProviderInfo appWidget = appWidgetManager.getAppWidgetInfo(appWidgetId);
		Log.i("gllauncher", "** addAppWidget "+appWidget.configure);
		// A provider with a configure activity gets it launched first. Otherwise that step is
		// skipped by calling the result handler directly with RESULT_OK.
		if (appWidget.configure != null) {
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			intent.setComponent(appWidget.configure);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			try {
				startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
			} catch (Exception ee) {
				Log.e("gllauncher", "Failed to launch widget settings",ee);
				WPToast.makeText(this, "Failed to open widget settings.", Toast.LENGTH_LONG).show();
				// Treating a launch failure as a cancel makes the result handler delete the
				// allocated id.
				onActivityResult(REQUEST_CREATE_APPWIDGET, RESULT_CANCELED, data);
			}
		} else {
			onActivityResult(REQUEST_CREATE_APPWIDGET, RESULT_OK, data);
		}
	}
	
	void placeWidget(Intent data,CellInfo pendingCellInfo) {
		final Bundle extras = data.getExtras();
		final int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		final AppWidgetProviderInfo appWidget = appWidgetManager.getAppWidgetInfo(appWidgetId);
		final CellLayout layout=(CellLayout) workspace.getChildAt(pendingCellInfo.screen);
		// The target page's layout converts the provider's minimum size into a cell span.
		final int[] span=layout.spanForSize(appWidget.minWidth, appWidget.minHeight);
		final int[] position=cellPosition;
		// With no room the id is deleted so the widget is not left allocated. With room, the view
		// is shown, recorded and saved.
		if (!findFreeSlot(pendingCellInfo, position,span[0],span[1])) {
			WPToast.makeText(this, getResources().getString(StringResources.errorNoFreeSpace), Toast.LENGTH_LONG).show();
			if (appWidgetId != -1) 
				widgetHost.deleteAppWidgetId(appWidgetId);
		} else {
			final AppWidgetHostView hostView=widgetHost.createView(this, appWidgetId, appWidget);
			hostView.setAppWidget(appWidgetId, appWidget);
			// The widget id used as the tag is what the change callbacks compare with widgetId.
			hostView.setTag(appWidgetId);
			workspace.addWidgetView(hostView, position[0], position[1], span[0],span[1]);
			final WidgetPlacement placement=new WidgetPlacement();
			placement.widgetId=appWidgetId;
			placement.cellX=position[0];
			placement.cellY=position[1];
			placement.spanX=span[0];
			placement.spanY=span[1];
			placement.screenIndex=pendingCellInfo.screen;
			widgets.add(placement);
			saveWidgets();
		}
	}


	boolean findFreeSlot(CellInfo pendingCellInfo,int[] position,int spanX,int spanY) {
		Log.i("gllauncher","findSlot "+pendingCellInfo+" "+position[0]+" "+position[1]+" "+spanX+" "+spanY);
		// Tries the pending cell's vacancy search first, then the layout from
		// workspace.getCellLayout(null); only when both fail does it show a toast and return
		// false. position receives the cell found.
		if (!pendingCellInfo.findVacantCell(position, spanX, spanY) && !workspace.getCellLayout(null).findVacantCell(position, spanX, spanY)) {
			Toast.makeText(this, "Out of space", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	void loadWidgets() {
		ObjectInputStream in = null;
		try {
			// Clearing first means a missing or unreadable file leaves an empty list. A file cut
			// short keeps the entries read before the error.
			widgets.clear();
			in = new ObjectInputStream(openFileInput("big_widgets"));
			// File layout is a count followed by six ints per widget: id, cellX, cellY, spanX,
			// spanY, screen. saveWidgets writes the same order, so both must change together.
			int count=in.readInt();
			for (int i=0;i<count;++i) {
				final WidgetPlacement cw=new WidgetPlacement();
				cw.widgetId=in.readInt();
				cw.cellX=in.readInt();
				cw.cellY=in.readInt();
				cw.spanX=in.readInt();
				cw.spanY=in.readInt();
				cw.screenIndex=in.readInt();
				widgets.add(cw);
			}
		} catch (Exception e) {
			Log.w("gllauncher", "No widget data available.",e);
		} finally {
			if (in!=null)
				try {
					in.close();
				} catch (Exception e) {
					// ignore
				}
		}
	}
	void saveWidgets() {
		ObjectOutputStream out = null;
		try {
			// Replaces the previous file.
			out = new ObjectOutputStream(openFileOutput("big_widgets", MODE_PRIVATE));
			out.writeInt(widgets.size());
			for (WidgetPlacement cw:widgets) {
				out.writeInt(cw.widgetId);
				out.writeInt(cw.cellX);
				out.writeInt(cw.cellY);
				out.writeInt(cw.spanX);
				out.writeInt(cw.spanY);
				out.writeInt(cw.screenIndex);
			}
		} catch (Exception e) {
			Log.w("gllauncher", "Failed to write widgets", e);
		} finally {
			if (out!=null)
				try {
					out.close();
				} catch (Exception e) {
					// ignore
				}
		}
	}

	@Override
	public void moveWidget(int cellId, int pageIndex, int cellx,
			int celly) {
		// Only the first placement with this id is updated; an unknown id still rewrites the
		// unchanged file.
		for (WidgetPlacement cw:widgets) {
			if (cw.widgetId==cellId) {
				cw.screenIndex=pageIndex;
				cw.cellX=cellx;
				cw.cellY=celly;
				break;
			}
		}
		saveWidgets();
	}

	@Override
	public void resizeWidget(Integer tag, int spanX, int spanY) {
		for (WidgetPlacement cw:widgets) {
			// tag is unboxed for the comparison, so it must not be null.
			if (cw.widgetId==tag) {
				cw.spanX=spanX;
				cw.spanY=spanY;
				break;
			}
		}
		saveWidgets();
	}

	
	
	@Override
	public void removeWidget(Integer tag) {
		for (WidgetPlacement cw:widgets) {
			if (cw.widgetId==tag) {
				// Breaking straight after remove stops the for-each iterator from advancing over
				// the modified list, which would throw ConcurrentModificationException.
				widgets.remove(cw);
				break;
			}
		}
		saveWidgets();
	}

	@Override
	public void finish() {
		super.finish();
		// Android applies the transition only when it is called right after finish.
		overridePendingTransition(AnimRes.slide_left_in,AnimRes.slide_left_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi=getMenuInflater();
		mi.inflate(Menu2.widgetmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The picker opens only when the workspace reports a current cell; the field is assigned
		// in either case.
		if (item.getItemId()==Id.addnewwidget) {
			CellInfo pendingCellInfo=workspace.getCellInfo();
			this.pendingCellInfo=pendingCellInfo;
			if (pendingCellInfo==null) {
				pendingCellInfo=(CellInfo) workspace.getCurrentScreenView().getTag();
				Log.i("gllauncher","FFFUUU "+workspace.getCurrentScreenView()+" "+pendingCellInfo);
				return true;
			} else {
				pickWidget(pendingCellInfo);

				return true;
			}
		} else
			return super.onOptionsItemSelected(item);
	}

	@Override
	public void requestFinish() {
		// Goes through the overridden finish, so callers also get the slide transition.
		finish();
	}


}
