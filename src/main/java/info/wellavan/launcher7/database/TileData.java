package info.wellavan.launcher7.database;

public class TileData
{
	public int widgetId;
	public String background;
}
