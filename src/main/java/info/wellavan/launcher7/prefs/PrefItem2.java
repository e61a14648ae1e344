/*
 * A settings entry that carries a typed value of T beside the base PrefItem fields, plus a
 * DoneCallback host that starts as null. Both constructors cast the untyped value to T without
 * checking, so a wrong type only fails where the value is later used as T.
 */
package info.wellavan.launcher7.prefs;

class PrefItem2<T> extends PrefItem
{
	public DoneCallback host=null;
	public T value;

	final NewLauncherSettings settingsActivity;
	
	public void setValue(T value)
	{
		this.value=value;
	}

	public PrefItem2(NewLauncherSettings newLauncherSettings, String title, int headerOk, int color, Object valo)
    {
	    super(newLauncherSettings, title, headerOk, color);
    	this.settingsActivity=newLauncherSettings;
		this.value=(T) valo;
    }

	public PrefItem2(NewLauncherSettings newLauncherSettings, String title, int headerOk, String descLabel, Object valo)
    {
	    super(newLauncherSettings, title, headerOk, 0);
    	this.settingsActivity=newLauncherSettings;
		this.value=(T) valo;
		this.summary=descLabel;
    }	
}
