/*
 * Settings entry whose summary lists the current widget access flags, which are loaded from
 * TileDatabase at construction. The summary is built from four localized labels, and the title
 * argument is replaced by the widgetAccess string.
 */
package info.wellavan.launcher7.prefs;

import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.TileDatabase;

class WidgetAccessPref extends PrefItem
{
	public int accessFlags;
	String noneText;
	String menuText;
	String buttonText;
	String swipeText;
	
	final NewLauncherSettings settings8;

	public WidgetAccessPref(NewLauncherSettings settingsActivity, String title, int headerDoneAppearance)
	{
		super(settingsActivity, title);
		settings8=settingsActivity;
		accessFlags=TileDatabase.getInstance(settingsActivity).loadSettings2().flags;
		noneText=settingsActivity.getResources().getString(StringResources.waNone);
		menuText=settingsActivity.getResources().getString(StringResources.waMenu);
		buttonText=settingsActivity.getResources().getString(StringResources.waButton);
		swipeText=settingsActivity.getResources().getString(StringResources.waSwipe);
		
		this.title=settingsActivity.getResources().getString(StringResources.widgetAccess);
		
		updateDescription();
	}

	public void updateDescription()
	{
		// Flags of 0 give waNone. Otherwise the labels for bits 1, 2 and 4 join with commas in
		// that order, so 3 gives waMenu then waButton, while 8 leaves an empty summary. After
		// changing accessFlags, call this again or the summary stays stale.
		summary="";
		if (accessFlags==0)
		{
			summary=noneText;
		}
		else
		{
			if ((accessFlags&1)==1)
			{
				summary=menuText;
			}
			if ((accessFlags&2)==2)
			{
				if (summary.length()>0)
					summary+=",";
				summary+=buttonText;
			}
			if ((accessFlags&4)==4)
			{
				if (summary.length()>0)
					summary+=",";
				summary+=swipeText;
			}
		}
	}
}
