package info.wellavan.launcher7.database;

import java.io.Serializable;
import java.util.List;

public class FolderItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
	public List<FolderContent> contents;
	/** The "add folder" row of the folder list; never saved. */
	public transient boolean isAddItem;
}
