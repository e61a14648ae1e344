/*
 * Holds named int constants that other code can use in place of the raw numbers. Each is a static
 * final int set from a literal, so it is a compile-time constant: a class that reads it has the
 * number copied in when that class is compiled, and a changed value reaches it only after it is
 * recompiled. Declarations run in ASCII name order from addSpecials to wp7Statusbar, follow no
 * order from tv_title to statusbar_battery, and are sorted again from animdebug to the end.
 */
package info.wellavan.launcher7;

public final class Id {

  /**
   * Names are case sensitive, so selectSd (2131361922) and selectsd (2131362050), or selectStock
   * (2131361920) and selectstock (2131362048), are separate constants with different values; using
   * the wrong case still compiles but yields the other number.
   */
  public static final int addSpecials = 2131362053;
  public static final int addcontainer = 2131361849;
  public static final int addnewwidget = 2131362060;
  public static final int alertTitle = 2131361801;
  public static final int all_apps_2d_grid = 2131361813;
  public static final int all_apps_view = 2131361812;
  public static final int animatecontent = 2131361873;
  public static final int appShortcutTitle = 2131361950;
  public static final int arrow = 2131361816;
  public static final int arrow_down = 2131361960;
  public static final int arrow_up = 2131361959;
  public static final int bmapoptionscontainer = 2131361927;
  public static final int bookmarkSpinner = 2131362019;
  public static final int buttonview = 2131361971;
  public static final int changeColor = 2131361877;
  public static final int changeTextColor = 2131361924;
  public static final int changelog = 2131361832;
  public static final int checkboxview = 2131361970;
  /**
   * color_picker_view, color_hex, old_color_panel and new_color_panel hold the consecutive values
   * 2131361843 to 2131361846 in that order, although the name sort places color_hex first.
   */
  public static final int color_hex = 2131361844;
  public static final int color_picker_view = 2131361843;
  public static final int colorpicker = 2131361876;
  public static final int colorview = 2131361969;
  public static final int configImage = 2131361958;
  public static final int configureTheme = 2131361866;
  public static final int contactName = 2131361833;
  public static final int contactfiller = 2131361836;
  public static final int contactimage = 2131361835;
  public static final int contacttilebutton = 2131361842;
  public static final int contentroot = 2131361890;
  public static final int createPichub = 2131361956;
  public static final int createTileButton = 2131361948;
  public static final int cube3d = 2131361916;
  public static final int currentBitmap = 2131362000;
  public static final int customcolor = 2131362038;
  /**
   * deleteFolder (2131362040) and deleteFolderChecked (2131362041) start a run that continues
   * through sortAsc, sortDesc, selectAll and unselectAll to modifyFolder at 2131362046; the name
   * sort spreads these members across the class.
   */
  public static final int deleteFolder = 2131362040;
  public static final int deleteFolderChecked = 2131362041;
  public static final int delete_zone = 2131362028;
  public static final int downloadTheme = 2131361867;
  public static final int draglayer = 2131362025;
  public static final int editFolderName = 2131361860;
  public static final int editUri = 2131362018;
  /**
   * The exchange-prefixed constants span 2131361906 to 2131361914, but serviceUrl (2131361911),
   * exchangeOpts (2131361912) and freqtitle2 (2131361913) also fall inside that span, so a numeric
   * range test over these values would match those three as well.
   */
  public static final int exchangeDomain = 2131361907;
  public static final int exchangePassword = 2131361909;
  public static final int exchangePollInterval = 2131361914;
  public static final int exchangeServer = 2131361910;
  public static final int exchangeSettings = 2131361906;
  public static final int exchangeUser = 2131361908;
  public static final int face0TitleText = 2131361937;
  public static final int fakePivotTitle = 2131361856;
  public static final int filler = 2131361941;
  /**
   * filterEnabled through filtercancel take 2131361824 to 2131361828, with theList (2131361825)
   * between them; numerically filterok (2131361827) comes before filtercancel (2131361828), the
   * reverse of their listed order.
   */
  public static final int filterEnabled = 2131361824;
  public static final int filtercancel = 2131361828;
  public static final int filtercontainer = 2131361826;
  public static final int filterheader = 2131361977;
  public static final int filterlist = 2131361978;
  public static final int filterok = 2131361827;
  public static final int flipper = 2131361915;
  public static final int folderApplist = 2131361861;
  public static final int folderText1 = 2131361854;
  public static final int folderText2 = 2131361858;
  public static final int folderTitleId = 2131361850;
  public static final int folderlist = 2131361985;
  public static final int folderspinner = 2131361869;
  public static final int foldertextcontent = 2131361857;
  public static final int foldertilebutton = 2131361874;
  /**
   * freqtitle (2131361905) closes the run that starts at imapSettings, while freqtitle2
   * (2131361913) lies inside the exchange span, so the two differ by 8.
   */
  public static final int freqtitle = 2131361905;
  public static final int freqtitle2 = 2131361913;
  public static final int genericImapSettings = 2131361898;
  public static final int genericYahooOpts = 2131361904;
  public static final int grid = 2131361848;
  public static final int iconOptions = 2131361940;
  public static final int iconSpinner = 2131361998;
  public static final int image = 2131361823;
  public static final int imagecontainer = 2131361834;
  public static final int imagelist = 2131361953;
  /**
   * imapSettings at 2131361894 starts a run to 2131361905 that also includes servername,
   * genericImapSettings, serverport, sslTitle, useSSL, pollingSpeed, genericYahooOpts and
   * freqtitle, none of which carry the imap prefix.
   */
  public static final int imapAccount = 2131361895;
  public static final int imapPassword = 2131361896;
  public static final int imapPath = 2131361900;
  public static final int imapSettings = 2131361894;
  public static final int imview = 2131361853;
  public static final int indexbutton = 2131361887;
  public static final int indexgrid = 2131361886;
  public static final int indicators = 2131362026;
  public static final int itemcontainer = 2131361882;
  public static final int launchAppTitle = 2131361891;
  public static final int launchShortcutTitleText = 2131361932;
  public static final int linearlayout = 2131361965;
  public static final int listSummary = 2131361968;
  public static final int listTitle = 2131361967;
  public static final int listcheckbox = 2131361831;
  public static final int mailboxTypeSpinner = 2131361893;
  public static final int mailtileapppicker = 2131361892;
  public static final int mailtilebutton = 2131361942;
  public static final int mailtileclearshortcut = 2131361935;
  public static final int mailtilemailapppicker = 2131361933;
  public static final int mailtileshortcutpicker = 2131361934;
  public static final int managefolders = 2131361871;
  public static final int message = 2131361805;
  public static final int modifyButton = 2131362002;
  public static final int modifyFolder = 2131362046;
  public static final int multiselectbtn = 2131361821;
  public static final int name = 2131361822;
  public static final int newPivot = 2131361947;
  public static final int new_color_panel = 2131361846;
  public static final int nofolders = 2131361870;
  public static final int old_color_panel = 2131361845;
  public static final int optionsSpinner = 2131362001;
  /**
   * pagesize, pagesize256 and pagesizefull are the consecutive values 2131362020 to 2131362022.
   */
  public static final int pagesize = 2131362020;
  public static final int pagesize256 = 2131362021;
  public static final int pagesizefull = 2131362022;
  public static final int pickApp = 2131361951;
  public static final int pickShortcut = 2131361952;
  public static final int pickerlist = 2131361820;
  public static final int pinToStart = 2131362034;
  public static final int pivot = 2131361841;
  public static final int plusimage = 2131361851;
  public static final int pollingSpeed = 2131361903;
  public static final int prompt = 2131361811;
  public static final int readMe = 2131361955;
  public static final int relativelayout = 2131361973;
  public static final int removeFromThis = 2131362035;
  public static final int removeSelected = 2131361954;
  public static final int removefromfilter = 2131361979;
  public static final int resetColor = 2131361878;
  public static final int resetlist = 2131362059;
  public static final int rest = 2131361888;
  public static final int rootContainer = 2131361855;
  public static final int search = 2131361817;
  public static final int searchResults = 2131361963;
  public static final int searchString = 2131361962;
  public static final int selectAll = 2131362044;
  /**
   * selectStock, selectBonus and selectSd take 2131361920 to 2131361922, and the names ending in 2
   * take 2131361928 to 2131361930, eight higher each; for example, selectSd2 is 2131361922 + 8.
   */
  public static final int selectBonus = 2131361921;
  public static final int selectBonus2 = 2131361929;
  public static final int selectContact = 2131361837;
  public static final int selectContactBitmap = 2131361839;
  public static final int selectContactPhoto = 2131361838;
  public static final int selectSd = 2131361922;
  public static final int selectSd2 = 2131361930;
  public static final int selectStock = 2131361920;
  public static final int selectStock2 = 2131361928;
  public static final int selectappicon = 2131362047;
  public static final int selectbutton = 2131361830;
  public static final int selectextras = 2131362049;
  public static final int selector = 2131361883;
  public static final int selectsd = 2131362050;
  public static final int selectstock = 2131362048;
  public static final int separator = 2131361964;
  public static final int servername = 2131361897;
  public static final int serverport = 2131361899;
  public static final int serviceUrl = 2131361911;
  public static final int settingsTitle = 2131361840;
  public static final int settingslist = 2131361975;
  public static final int sevenplus = 2131361982;
  public static final int showcontent = 2131361872;
  public static final int sortAsc = 2131362042;
  public static final int sortDesc = 2131362043;
  public static final int sslTitle = 2131361901;
  /**
   * statusbar_battery_perc (2131361994) is the only statusbar_ name in the sorted block, while its
   * siblings appear in the unsorted tail; together with wp7Statusbar (2131361986) they fill
   * 2131361986 to 2131361994.
   */
  public static final int statusbar_battery_perc = 2131361994;
  public static final int stockList = 2131361995;
  public static final int stockaccents = 2131362037;
  public static final int sublayout1 = 2131361999;
  public static final int subtitle = 2131361936;
  public static final int syssettings = 2131362051;
  public static final int textcolorpicker = 2131361923;
  public static final int textcontent = 2131361852;
  public static final int textline1 = 2131361884;
  public static final int textline2 = 2131361885;
  public static final int theList = 2131361825;
  public static final int themeContainer = 2131361864;
  public static final int themespinner = 2131361865;
  public static final int tileBackground = 2131361925;
  public static final int tileIconText = 2131361919;
  public static final int tileTitle = 2131361918;
  public static final int tilebkgOptions = 2131361875;
  public static final int timingsbutton = 2131361983;
  /**
   * title (2131361847), title1 (2131361996) and titleEdit (2131361997) share a prefix but not a
   * range; only title1 and titleEdit are adjacent.
   */
  public static final int title = 2131361847;
  public static final int title1 = 2131361996;
  public static final int titleEdit = 2131361997;
  public static final int tracks = 2131361957;
  public static final int unfilterApp = 2131362039;
  public static final int uninstall = 2131362036;
  public static final int unselectAll = 2131362045;
  public static final int useBkgImage = 2131361926;
  public static final int useFaceColor = 2131361938;
  public static final int useIcon = 2131361939;
  public static final int useSSL = 2131361902;
  public static final int visualsroot = 2131362016;
  public static final int webTileSizes = 2131362017;
  public static final int webtilebutton = 2131362023;
  public static final int webview = 2131362024;
  public static final int widgets = 2131361818;
  /**
   * wizTitleLine, wizPickLine and wizAppLine hold 2131362030 to 2131362032, right after wizarditem
   * (2131362029), while wizPortrait, wizLandscape, wizconfig and wizGoButton form a separate run
   * at 2131362012 to 2131362015.
   */
  public static final int wizAppLine = 2131362032;
  public static final int wizGoButton = 2131362015;
  public static final int wizLandscape = 2131362013;
  public static final int wizPickLine = 2131362031;
  public static final int wizPortrait = 2131362012;
  public static final int wizTitleLine = 2131362030;
  public static final int wizconfig = 2131362014;
  public static final int workspace = 2131362027;
  public static final int wp7Statusbar = 2131361986;
  /**
   * From here to statusbar_battery the names follow no order, so sorting cannot show where a name
   * already exists; search the whole class before adding one, since declaring the same field name
   * twice is a compile error.
   */
  public static final int tv_title = 2131361795;
  public static final int titleDividerTop = 2131361798;
  public static final int icon = 2131361800;
  public static final int pivotTitle = 2131361879;
  public static final int title_template = 2131361799;
  public static final int statusbar_roaming = 2131361990;
  public static final int topPanel = 2131361797;
  public static final int statusbar_bluetooth = 2131361991;
  public static final int scrollView = 2131361804;
  public static final int scrollcontainer = 2131362003;
  public static final int titleDivider = 2131361802;
  public static final int rowicon = 2131361966;
  public static final int parentPanel = 2131361796;
  public static final int appSelectorTitle = 2131361819;
  public static final int statusbar_data = 2131361988;
  public static final int statusbar_wifi = 2131361989;
  public static final int customPanel = 2131361806;
  public static final int statusbar_signal = 2131361987;
  public static final int scroller = 2131361961;
  /**
   * all_apps_2d_home (2131361814) directly follows all_apps_view (2131361812) and all_apps_2d_grid
   * (2131361813) in value, though it is declared far from them.
   */
  public static final int all_apps_2d_home = 2131361814;
  public static final int pageroot = 2131361859;
  public static final int relLayout = 2131361972;
  public static final int spinnertitle = 2131361868;
  /**
   * progress (2131361807) comes before progress_percent (2131361808) and progress_number
   * (2131361809) in value, though the declaration order differs.
   */
  public static final int progress_percent = 2131361808;
  public static final int progress = 2131361807;
  public static final int progress_number = 2131361809;
  public static final int contentPanel = 2131361803;
  public static final int folderpage1 = 2131361862;
  public static final int layouttitle = 2131361863;
  public static final int statusbar_clock = 2131361992;
  public static final int iv_icon = 2131361794;
  public static final int title_container = 2131361810;
  public static final int applayout = 2131361815;
  public static final int mainrelative = 2131361945;
  public static final int testview = 2131361946;
  public static final int swipeView = 2131361944;
  /**
   * vertical, horizontal, iv_icon, tv_title, parentPanel, topPanel, titleDividerTop,
   * title_template, icon, alertTitle, titleDivider, contentPanel, scrollView, message,
   * customPanel, progress, progress_percent, progress_number, title_container and prompt take
   * 2131361792 through 2131361811 in that order, though they are scattered through the listing.
   */
  public static final int vertical = 2131361792;
  public static final int mainlayout = 2131361943;
  /**
   * settingspage1 to settingspage4 are not consecutive (2131361974, 2131361976, 2131361980,
   * 2131361984); settingslist, filterheader, filterlist, removefromfilter, launcherTitle,
   * sevenplus and timingsbutton hold the numbers between them.
   */
  public static final int settingspage1 = 2131361974;
  public static final int settingspage2 = 2131361976;
  public static final int settingspage3 = 2131361980;
  public static final int horizontal = 2131361793;
  public static final int statusbar_battery = 2131361993;
  public static final int settingspage4 = 2131361984;
  public static final int tmptitle1 = 2131362011;
  public static final int linearLayout1 = 2131361881;
  public static final int layoutRoot = 2131361949;
  /**
   * buttoncont1, wPButtonView1, wPButtonView2 and tmptitle1 are consecutive, from 2131362008 to
   * 2131362011.
   */
  public static final int wPButtonView1 = 2131362009;
  public static final int wPButtonView2 = 2131362010;
  public static final int buttoncont1 = 2131362008;
  public static final int viewPager = 2131361880;
  /**
   * autoTextView1, autoTextView2 and autoTextView4 are 2131362004, 2131362006 and 2131362007; no
   * autoTextView3 is declared, and tileSizeOptions takes 2131362005 between the first two.
   */
  public static final int autoTextView4 = 2131362007;
  public static final int autoTextView2 = 2131362006;
  public static final int autoTextView1 = 2131362004;
  public static final int tileSizeOptions = 2131362005;
  /**
   * caching, animdebug and animdebugundo take 2131362056 to 2131362058, just below resetlist
   * (2131362059) and addnewwidget (2131362060).
   */
  public static final int animdebug = 2131362057;
  public static final int animdebugundo = 2131362058;
  public static final int caching = 2131362056;
  public static final int calendarlist = 2131361829;
  public static final int exchangeOpts = 2131361912;
  public static final int filterApps = 2131362054;
  public static final int launchShortcutTitle = 2131361931;
  public static final int launcherTitle = 2131361981;
  /**
   * mailpage1 (2131361889) and mailpage2 (2131361917) are 28 apart, with the imap and exchange
   * runs between them.
   */
  public static final int mailpage1 = 2131361889;
  public static final int mailpage2 = 2131361917;
  public static final int myCellLayout = 2131362033;
  public static final int mysettings = 2131362052;
  public static final int unfilterApps = 2131362055;
  public static final int wizarditem = 2131362029;
}
