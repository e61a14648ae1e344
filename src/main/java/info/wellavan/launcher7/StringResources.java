/*
 * Holds named int constants that other code uses wherever a string resource id is needed; the
 * class has no methods and no changing state, only static final fields. Each field is a static
 * final int set from a literal, so Java treats it as a compile-time constant and copies the number
 * into every class that reads it. Changing a value here therefore has no effect on callers that
 * are already compiled until they are rebuilt. Names are listed in ASCII order, with capitalised
 * names first, and the numeric values do not follow that order.
 */
package info.wellavan.launcher7;

/** String resource ids. **/
public final class StringResources {
    /**
     * Capitalised names such as this one come before every lowercase name because uppercase
     * letters sort first in ASCII. A new field should be inserted by the same rule so the list
     * stays sorted by name.
     */
    public static final int Changelog = 2131099876;
    public static final int GooglePLus = 2131099965;
    /**
     * This value, 2131099877, is one above Changelog's 2131099876, although the two names are not
     * neighbours alphabetically. Read each id from its own field and never work it out from the
     * list position.
     */
    public static final int Timings = 2131099877;
    public static final int UriTitle = 2131099789;
    /**
     * The about group is not one numeric block: this entry is 2131099696, while aboutTranslations
     * through aboutIcons run from 2131099865 to 2131099875. Code must not get one about id by
     * adding an offset to another.
     */
    public static final int aboutApp = 2131099696;
    public static final int aboutDutch = 2131099866;
    public static final int aboutFrench = 2131099867;
    public static final int aboutGerman = 2131099868;
    public static final int aboutIcons = 2131099875;
    public static final int aboutItalian = 2131099869;
    public static final int aboutKorean = 2131099870;
    public static final int aboutPolish = 2131099871;
    public static final int aboutRussian = 2131099872;
    public static final int aboutSpanish = 2131099873;
    public static final int aboutSwedish = 2131099874;
    public static final int aboutTranslations = 2131099865;
    public static final int addSpecialTile = 2131099785;
    public static final int addnewimage = 2131099937;
    public static final int addnewwidget = 2131099982;
    public static final int advanced = 2131099989;
    public static final int allDay = 2131099921;
    /**
     * Here the Summary entry is one above its base name (2131099783, then 2131099784). The
     * animateWhileScrolling pair below runs the other way, so a base-and-Summary pair says nothing
     * about which id is larger.
     */
    public static final int alternateAlign = 2131099783;
    public static final int alternateAlignSummary = 2131099784;
    public static final int animSpeed = 2131099779;
    /**
     * This base id, 2131099706, is one above its Summary at 2131099705, the reverse of the
     * alternateAlign pair. Any code that needs both must name both fields.
     */
    public static final int animateWhileScrolling = 2131099706;
    public static final int animateWhileScrollingSummary = 2131099705;
    public static final int animatefoldercontent = 2131099840;
    public static final int animationOptions = 2131099697;
    public static final int animationOptionsSummary = 2131099698;
    public static final int appDrawer = 2131099687;
    public static final int appDrawerSummary = 2131099747;
    public static final int appFilterTitle = 2131099765;
    public static final int appIcon2x1 = 2131099729;
    public static final int app_name = 2131099649;
    public static final int appdrawerStatusbar = 2131099700;
    public static final int appdrawerStatusbarSummary = 2131099701;
    public static final int backgroundColor = 2131099669;
    public static final int backgroundRestartWarning = 2131100014;
    public static final int background_image = 2131100005;
    /**
     * The backup and restore entries happen to form the run 2131099688 to 2131099693:
     * backupRestore, its Summary, backup, backupSummary, restore, restoreSummary. Nothing in the
     * class enforces that run, so inserting or renumbering one entry does not move the others.
     */
    public static final int backup = 2131099690;
    public static final int backupDialogMessage = 2131099732;
    public static final int backupDialogTitle = 2131099731;
    public static final int backupInProgress = 2131099969;
    public static final int backupRestore = 2131099688;
    public static final int backupRestoreSummary = 2131099689;
    public static final int backupSummary = 2131099691;
    public static final int bitmapFirst = 2131099726;
    public static final int bitmapRequired = 2131099728;
    public static final int bookmarkTitle = 2131099788;
    public static final int bouncyScrolling = 2131099677;
    public static final int bouncyScrollingSummary = 2131099678;
    public static final int buttonCancel = 2131099733;
    public static final int buttonOk = 2131099782;
    /**
     * The four cacheEntry fields hold the consecutive ids 2131099952 to 2131099955, matching their
     * digit suffix. The class does not guarantee this, so a loop over them should list the four
     * fields rather than add 1 to cacheEntry1 three times.
     */
    public static final int cacheEntry1 = 2131099952;
    public static final int cacheEntry2 = 2131099953;
    public static final int cacheEntry3 = 2131099954;
    public static final int cacheEntry4 = 2131099955;
    public static final int cacheHelpText = 2131099959;
    public static final int cacheHelpTitle = 2131099958;
    public static final int cacheIsDisabled = 2131099957;
    public static final int cacheReloading = 2131099960;
    public static final int cacheUpdating = 2131099956;
    public static final int cachingDisabled = 2131099949;
    public static final int cachingEnabled = 2131099948;
    public static final int cachingTitle = 2131099950;
    public static final int cancelFilter = 2131099853;
    /**
     * capital_on (2131099653) comes just before capital_off (2131099654), and the
     * switch_on/switch_off pair follows the same pattern at 2131099651 and 2131099652. Each state
     * is its own constant, so code that picks one from a boolean has to name both fields.
     */
    public static final int capital_off = 2131099654;
    public static final int capital_on = 2131099653;
    public static final int changeColor = 2131099758;
    public static final int changeLaunchTarget = 2131100000;
    public static final int changeTextColor = 2131099832;
    public static final int changeWallpaper = 2131099670;
    public static final int changeWallpaperSummary = 2131099671;
    public static final int change_picture = 2131100004;
    public static final int classic_title = 2131099666;
    public static final int clearShortcut = 2131099988;
    public static final int clickToAdd = 2131099715;
    public static final int clickToChange = 2131099749;
    public static final int closeFolders = 2131099878;
    /**
     * Each color summary is one above its title: 2131099658 and 2131099659 for color1, up to
     * 2131099664 and 2131099665 for color4. As with cacheEntry, the pattern is coincidence within
     * this table and not a rule callers may compute with.
     */
    public static final int color1_summary = 2131099659;
    public static final int color1_title = 2131099658;
    public static final int color2_summary = 2131099661;
    public static final int color2_title = 2131099660;
    public static final int color3_summary = 2131099663;
    public static final int color3_title = 2131099662;
    public static final int color4_summary = 2131099665;
    public static final int color4_title = 2131099664;
    public static final int columnCount = 2131099925;
    public static final int columnCountDesc = 2131099926;
    public static final int columnCountLandscape = 2131099930;
    public static final int configureTheme = 2131099879;
    public static final int confirmOriText1 = 2131099899;
    public static final int confirmOriTextL = 2131099901;
    public static final int confirmOriTextP = 2131099900;
    public static final int confirmOrientation = 2131099898;
    public static final int confirmRemove = 2131099850;
    public static final int confirmTileCreate = 2131099902;
    public static final int contactText = 2131099882;
    public static final int contactTileTitle = 2131099880;
    public static final int contentIcon = 2131099896;
    public static final int createContactTile = 2131099881;
    public static final int createFolderTile = 2131099842;
    public static final int createMailTile = 2131099803;
    public static final int createPichub = 2131099936;
    public static final int createWebTile = 2131099793;
    public static final int createWidget = 2131099722;
    public static final int creditsTitle = 2131099764;
    public static final int currentSelection = 2131099754;
    public static final int current_provider_title = 2131100012;
    public static final int customcolor = 2131099834;
    public static final int customizeStatusbar = 2131099679;
    public static final int customizeStatusbarOptions = 2131099680;
    public static final int defaultTheme = 2131099861;
    public static final int deleteCheckedItems = 2131099847;
    public static final int deleteItem = 2131099775;
    public static final int dialog_color_picker = 2131099655;
    public static final int disableAds = 2131099694;
    public static final int disableAdsSummary = 2131099695;
    public static final int disableIcons = 2131099856;
    public static final int disableIconsSummary = 2131099857;
    public static final int disableJumpchars = 2131099796;
    public static final int dismiss = 2131099951;
    public static final int displayNotifications = 2131099673;
    public static final int display_icon = 2131100003;
    public static final int displayfolder = 2131099841;
    public static final int doFilter = 2131099852;
    public static final int domain = 2131099830;
    public static final int downloadTheme = 2131099862;
    public static final int drawerTextBlack = 2131099748;
    public static final int dropDuration = 2131099835;
    public static final int dropTitle = 2131099836;
    public static final int enableCube = 2131099986;
    public static final int enableFlip = 2131099961;
    public static final int enableFolderAction = 2131099837;
    public static final int enterColumns = 2131099927;
    public static final int enterColumnsMsg = 2131099928;
    public static final int enterColumnsMsg2 = 2131099929;
    public static final int enterValue = 2131099780;
    public static final int errorNoApp = 2131100002;
    public static final int errorNoContactBitmap = 2131099890;
    public static final int errorNoContactSelected = 2131099889;
    public static final int errorNoFreeSpace = 2131099993;
    public static final int errorOptionsCombo = 2131099755;
    public static final int errorStartFailed = 2131099992;
    public static final int every = 2131099828;
    public static final int exchangeServer = 2131099813;
    public static final int face0Config = 2131099995;
    public static final int faceTitle = 2131099994;
    /**
     * The digit suffix does not mean neighbouring ids. failedToStart is 2131099730, while
     * failedToStart2 (further down) is 2131099966, and selectFromBonus and selectFromBonus2 are
     * likewise far apart at 2131099712 and 2131099753.
     */
    public static final int failedToStart = 2131099730;
    public static final int failedToStart2 = 2131099966;
    public static final int filterEnabled = 2131099854;
    public static final int folderInstruction = 2131099778;
    public static final int folderName = 2131099773;
    public static final int folderNotFound = 2131099777;
    public static final int folderSettings = 2131099772;
    public static final int foldersapptitle = 2131099774;
    public static final int folderstitle = 2131099770;
    public static final int foldertheme = 2131099860;
    public static final int followOrientation = 2131099675;
    public static final int followOrientationSummary = 2131099676;
    public static final int hello = 2131099648;
    public static final int hex = 2131099904;
    public static final int hex_color_title = 2131099668;
    public static final int hideSearch = 2131099970;
    public static final int homeAnimation = 2131099699;
    public static final int intervalInvalidValue = 2131099812;
    public static final int launchApp = 2131099750;
    public static final int launchApplication = 2131099933;
    public static final int launchShortcut = 2131099932;
    public static final int launcherSettings = 2131099744;
    public static final int launchesTitle = 2131099999;
    public static final int layoutAnimation = 2131099674;
    public static final int liveWidget = 2131099863;
    public static final int loading = 2131099991;
    public static final int lockLayout = 2131099702;
    public static final int lockOrientation = 2131099903;
    public static final int mailGMail = 2131099818;
    public static final int mailMail = 2131099819;
    public static final int mailOutlook = 2131099820;
    public static final int mailTileApp = 2131099805;
    public static final int mailYahoo = 2131099817;
    public static final int mailboxLocation = 2131099826;
    public static final int mailboxTypeTitle = 2131099802;
    public static final int mailboxWarningMessage = 2131099808;
    public static final int mailboxWarningTitle = 2131099807;
    public static final int mailtileSettingsTitle = 2131099800;
    public static final int mailtileTitle = 2131099801;
    public static final int manageFolders = 2131099858;
    public static final int manifestWidgets = 2131099984;
    public static final int menuAddFolder = 2131099776;
    public static final int menuAddWidget = 2131099745;
    public static final int menuRefresh = 2131099746;
    public static final int menuSettings = 2131099743;
    public static final int menuitemCaching = 2131099947;
    public static final int minutes = 2131099829;
    public static final int modifyFolder = 2131099771;
    /**
     * modifyTileButtonTitle (2131100007) sorts after the two Text fields by name but has the lower
     * id; Text1 and Text2 follow it at 2131100008 and 2131100009.
     */
    public static final int modifyTileButtonText1 = 2131100008;
    public static final int modifyTileButtonText2 = 2131100009;
    public static final int modifyTileButtonTitle = 2131100007;
    public static final int modifyWebTile = 2131099794;
    public static final int multiSelectOk = 2131099846;
    public static final int newAnimRuntime = 2131099781;
    public static final int newMail = 2131099985;
    public static final int newMailShortcut = 2131099987;
    /**
     * no (2131099810) is one above yes (2131099809), further down. The two are unrelated constants
     * and neither can be worked out from the other.
     */
    public static final int no = 2131099810;
    public static final int noAppDrawerTiles = 2131099963;
    public static final int noAppDrawerTilesDesc = 2131099964;
    public static final int noAppPicked = 2131099816;
    public static final int noContactSelected = 2131099887;
    public static final int noFilters = 2131099768;
    public static final int noPhotoSelected = 2131099883;
    public static final int no_title_label = 2131099667;
    public static final int nofolders = 2131099859;
    public static final int none = 2131099940;
    public static final int notifyTileSize = 2131099893;
    public static final int notifyTileSizeDlgTitle = 2131099894;
    public static final int pageSize = 2131099790;
    public static final int password = 2131099815;
    public static final int pichubPivotTitle1 = 2131099941;
    public static final int pichubPivotTitle2 = 2131099942;
    public static final int pick2x1 = 2131099727;
    public static final int pickApplication = 2131099806;
    public static final int pickApplicationNewText = 2131100001;
    public static final int pickBookmark = 2131099795;
    public static final int pickFile = 2131099724;
    public static final int pickShortcut = 2131099931;
    public static final int pickShortcutMenuTitle = 2131099943;
    public static final int pickTargetApp = 2131099751;
    public static final int picture = 2131099935;
    public static final int pictures = 2131099934;
    public static final int pinToStart = 2131099760;
    public static final int playStoreSearch = 2131099967;
    public static final int pleasewait = 2131099990;
    public static final int pollFrequency = 2131099827;
    public static final int port = 2131099824;
    public static final int pref_category = 2131099657;
    public static final int press_color_to_apply = 2131099656;
    public static final int processingBitmaps = 2131099939;
    public static final int readME = 2131099944;
    public static final int removeFromThis = 2131099767;
    public static final int removeSelectedImages = 2131099938;
    public static final int resetColor = 2131099759;
    public static final int resetTileColor = 2131099756;
    public static final int resetTileColorSummary = 2131099757;
    public static final int restartNow = 2131099997;
    public static final int restartWarningTitle = 2131100015;
    public static final int restore = 2131099692;
    public static final int restoreDialogTitle = 2131099734;
    public static final int restoreInProgress = 2131099968;
    public static final int restoreSelected = 2131099855;
    public static final int restoreSummary = 2131099693;
    public static final int returnSettings = 2131099766;
    public static final int selectActivity = 2131099983;
    public static final int selectAll = 2131099848;
    public static final int selectContact = 2131099884;
    public static final int selectContactBitmap = 2131099885;
    public static final int selectContactPhoto = 2131099886;
    public static final int selectFolder = 2131099843;
    public static final int selectFromBonus = 2131099712;
    public static final int selectFromBonus2 = 2131099753;
    public static final int selectFromSd = 2131099713;
    public static final int selectFromStock = 2131099711;
    public static final int selectFromStock2 = 2131099752;
    public static final int selectbitmap = 2131100006;
    public static final int server = 2131099823;
    public static final int serviceUrl = 2131099814;
    public static final int settingsTitleText = 2131099864;
    public static final int showfoldercontent = 2131099839;
    public static final int size256x256 = 2131099791;
    public static final int sizefull = 2131099792;
    public static final int sorry1 = 2131099725;
    public static final int sortAscending = 2131099798;
    public static final int sortDescending = 2131099799;
    public static final int spinner_prompt = 2131099650;
    public static final int startAppFilter = 2131099851;
    public static final int startAppUnFilter = 2131100013;
    public static final int staticBackground = 2131099762;
    public static final int staticBackgroundSummary = 2131099763;
    public static final int statusVisibility = 2131099681;
    public static final int statusbarColor = 2131099686;
    public static final int statusbarShowCharge = 2131099703;
    public static final int statusbarShowChargeSummary = 2131099704;
    public static final int stockaccents = 2131099833;
    /**
     * swNO is 2131100011 and swYES is 2131100010, the reverse order from switch_off and switch_on.
     * Each yes/no or on/off pair in this class has to be read field by field.
     */
    public static final int swNO = 2131100011;
    public static final int swYES = 2131100010;
    public static final int switch_off = 2131099652;
    public static final int switch_on = 2131099651;
    public static final int testingAccount = 2131099821;
    public static final int tileBackground = 2131099804;
    public static final int tileBitmapType = 2131099717;
    public static final int tileColor = 2131099672;
    public static final int tileContacts = 2131099741;
    public static final int tileCustomIconOptions = 2131099710;
    public static final int tileExtraOpts = 2131099714;
    public static final int tileGmail = 2131099738;
    public static final int tileIcon = 2131099709;
    public static final int tileInternet = 2131099737;
    public static final int tileMarket = 2131099740;
    public static final int tileMessaging = 2131099736;
    public static final int tileMusic = 2131099739;
    public static final int tileOptionsTitle = 2131099716;
    public static final int tilePhone = 2131099735;
    public static final int tileSettingsTitle = 2131099895;
    public static final int tileSize = 2131099708;
    public static final int tileSizeTitle = 2131099998;
    public static final int tileTextColor = 2131099831;
    public static final int tileTitle = 2131099707;
    public static final int tileVideos = 2131099742;
    public static final int tileWizard = 2131099907;
    public static final int titleForAppSelector = 2131099845;
    public static final int titleForOrientation = 2131099897;
    public static final int titleForSettings = 2131099838;
    public static final int tomorrow = 2131099922;
    public static final int transparentBar = 2131099684;
    public static final int transparentBarSummary = 2131099685;
    public static final int tutorialText = 2131099906;
    public static final int unfilterApp = 2131099769;
    public static final int uninstall = 2131099761;
    public static final int unselectAll = 2131099849;
    public static final int useBkImage = 2131099811;
    public static final int useCorrectSizeTiles = 2131099891;
    public static final int useCorrectSizeTilesDesc = 2131099892;
    public static final int useFaceColor = 2131099996;
    public static final int useIcon = 2131099844;
    public static final int useSSL = 2131099825;
    public static final int useSysfont = 2131099923;
    public static final int useSysfontDesc = 2131099924;
    public static final int useWp7Statusbar = 2131099682;
    public static final int useWp7StatusbarSummary = 2131099683;
    public static final int userName = 2131099822;
    public static final int visuals = 2131099888;
    /**
     * Within the wa group, waNone, waButton, waMenu and waSwipe hold 2131099973 to 2131099976. The
     * Item variants hold 2131099977 to 2131099980 but in a different order (waNoneItem,
     * waMenuItem, waButtonItem, waSwipeItem). A base id plus 4 therefore does not give its Item
     * id: waButton 2131099974 plus 4 is 2131099978, which belongs to waMenuItem.
     */
    public static final int waButton = 2131099974;
    public static final int waButtonItem = 2131099979;
    public static final int waMenu = 2131099975;
    public static final int waMenuItem = 2131099978;
    public static final int waNone = 2131099973;
    public static final int waNoneItem = 2131099977;
    public static final int waSwipe = 2131099976;
    public static final int waSwipeItem = 2131099980;
    public static final int waTitle = 2131099972;
    public static final int warnPichubMsg = 2131099946;
    public static final int warning = 2131099945;
    public static final int webTileSizeTitle = 2131099797;
    public static final int webtileSettingsTitle = 2131099786;
    public static final int webtileTitle = 2131099787;
    public static final int welcomeTitle = 2131099905;
    public static final int widgetAccess = 2131099971;
    public static final int widgetBackground = 2131099720;
    public static final int widgetCoversFullTile = 2131099723;
    public static final int widgetMode = 2131099721;
    public static final int widgetOptsTitle = 2131099718;
    public static final int widgetSize = 2131099719;
    public static final int widgets = 2131099981;
    /**
     * wizardTxt1 to wizardTxt3 are consecutive at 2131099908 to 2131099910, but wizardWelcomeText
     * is 2131099962. The wiz prefix groups names, not a range of ids.
     */
    public static final int wizErrorMsg = 2131099919;
    public static final int wizFail = 2131099913;
    public static final int wizGo = 2131099914;
    public static final int wizOK = 2131099912;
    public static final int wizPickLine = 2131099911;
    public static final int wizRunIC = 2131099917;
    public static final int wizRunICdesc = 2131099918;
    public static final int wizSuccessMsg = 2131099920;
    public static final int wizWarnMsg = 2131099916;
    public static final int wizWarning = 2131099915;
    public static final int wizardTxt1 = 2131099908;
    public static final int wizardTxt2 = 2131099909;
    public static final int wizardTxt3 = 2131099910;
    public static final int wizardWelcomeText = 2131099962;
    /**
     * Values up to 2131100015 (restartWarningTitle) stay about 16.4 million below
     * Integer.MAX_VALUE, 2147483647, so each literal compiles as a plain int with no L suffix. A
     * literal above that limit would be a compile error for these int fields.
     */
    public static final int yes = 2131099809;
}
