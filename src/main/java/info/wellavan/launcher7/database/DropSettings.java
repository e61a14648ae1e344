package info.wellavan.launcher7.database;

/**
 * How long the status bar stays dropped, in ms; negative drops it at once.
 */
public class DropSettings
{
	public long dropDuration;
}
