package info.wellavan.launcher7.database;

/**
 * The launcher's settings, as TileDatabase.loadSettings reads them and saveSettings stores them.
 */
public class Settings2
{
	/** "#AARRGGBB" or "wallpaper". */
	public String background = "#FF000000";
	public boolean useWallpaper;
	/** The accent colour. */
	public int themeColor = 0xFF87C333;
	/** "yes" or "no". */
	public String showNotifys = "yes";
	/** Layout animation: "fly", "fade" or "off". */
	public String animStyle = "fly";
	/** In ms. */
	public int animationSpeed = 300;
	public boolean homeKeyAnimation;
	public boolean animateWhileScrolling;
	public boolean staticBackground;
	public boolean disableAnimations;

	/** The status bar is hidden. */
	public boolean fullScreen;
	public boolean wp7Statusbar;
	public boolean transparentBar;
	public boolean blackIcons;
	public boolean showCharge;
	public boolean appDrawerStatusbar;

	/** The tiles follow the device's rotation. */
	public boolean rotation;
	/** The screen may turn to landscape. */
	public boolean landscapeEnabled;
	public boolean overscroll;
	public boolean lockLayout;
	public boolean correctSizeTiles;
	public boolean wp7Margin;
	public boolean flatLayout;
	public boolean showLabels;
	public boolean systemFont;
	public boolean disableActionFolder;
	public boolean closeFolders;

	/** 0 list, 1 grid. */
	public int drawerType;
	public int drawerColumns = 3;
	public int drawerColumnsLandscape = 6;
	/** Dark text and icons over a light wallpaper. */
	public boolean lightWallpaper;
	public boolean noAppDrawerTiles;
	public boolean hideSearch;
	public boolean disableJumpChars;
	public boolean disableIcons;
	public boolean showTitles;
}
