package info.wellavan.launcher7.database;

public interface DbChangeListener
{
	void openAppSearch();
}
