/*
 * Declares 80 int constants in ASCII name order whose values rise by one from 2130903040
 * (action_item) to 2130903119 (workspacescreen), so value order and name order agree. They are
 * compile-time constants, copied into any class that reads them when that class is compiled.
 */
package info.wellavan.launcher7;

public final class Layout2 {
  /**
   * Because values follow declaration order, each entry equals 2130903040 plus its zero-based
   * position; for example, main sits at index 41 and is 2130903081.
   */
  public static final int action_item = 2130903040;
  public static final int alert_dialog_holo = 2130903041;
  public static final int alert_dialog_message = 2130903042;
  public static final int alert_dialog_progress = 2130903043;
  public static final int alert_dialog_title = 2130903044;
  public static final int alert_dlg_prompt = 2130903045;
  public static final int app_2d = 2130903046;
  public static final int app_selector = 2130903047;
  public static final int application_boxed = 2130903048;
  public static final int application_boxed2 = 2130903049;
  public static final int apppicker = 2130903050;
  public static final int bitmaplistitem = 2130903051;
  public static final int calendarselector = 2130903052;
  public static final int cblistitem = 2130903053;
  public static final int changelog = 2130903054;
  public static final int contacttilepage1 = 2130903055;
  public static final int contacttilesettings = 2130903056;
  public static final int custom_checkedtextview_holo_dark = 2130903057;
  public static final int dialog_color_picker = 2130903058;
  public static final int folder = 2130903059;
  public static final int folderappitem = 2130903060;
  public static final int foldereditor = 2130903061;
  public static final int folderlistitem = 2130903062;
  public static final int foldersettingpage1 = 2130903063;
  public static final int foldertilepage1 = 2130903064;
  public static final int foldertilesettings = 2130903065;
  public static final int frg_bkgopts = 2130903066;
  public static final int generictileeditor = 2130903067;
  public static final int horiz_separator = 2130903068;
  public static final int imagelistitem = 2130903069;
  public static final int index = 2130903070;
  public static final int listitem = 2130903071;
  public static final int listitem2 = 2130903072;
  public static final int listitem2wp7 = 2130903073;
  public static final int listitem3wp7 = 2130903074;
  public static final int listitemwithindex = 2130903075;
  public static final int listitemwithindex2 = 2130903076;
  /**
   * mailtilesetpage1 to mailtilesetpage3 and mailtilesettings are consecutive, 2130903077 to
   * 2130903080, because their sorted names fall together.
   */
  public static final int mailtilesetpage1 = 2130903077;
  public static final int mailtilesetpage2 = 2130903078;
  public static final int mailtilesetpage3 = 2130903079;
  public static final int mailtilesettings = 2130903080;
  public static final int main = 2130903081;
  public static final int newsettings = 2130903082;
  public static final int orientation = 2130903083;
  public static final int pichubpage1 = 2130903084;
  public static final int pichubsettings = 2130903085;
  public static final int popup = 2130903086;
  public static final int popup_horizontal = 2130903087;
  public static final int popup_vertical = 2130903088;
  /**
   * The seven progress_ constants run from 2130903089 to 2130903095.
   */
  public static final int progress_horizontal_holo_dark = 2130903089;
  public static final int progress_horizontal_holo_light = 2130903090;
  public static final int progress_indeterminate_horizontal = 2130903091;
  public static final int progress_indeterminate_horizontal_holo = 2130903092;
  public static final int progress_large_holo = 2130903093;
  public static final int progress_medium_holo = 2130903094;
  public static final int progress_small_holo = 2130903095;
  public static final int searchapps = 2130903096;
  public static final int select_dialog_item_holo = 2130903097;
  public static final int select_dialog_multichoice_holo = 2130903098;
  public static final int settingsitem = 2130903099;
  public static final int settingsitemwp7 = 2130903100;
  /**
   * settingspage1 here is 2130903101, not the 2131361974 of the same name in Id; changelog,
   * wizarditem and settingspage1 to settingspage4 also appear in both classes with different
   * numbers, so a reference must name the right class.
   */
  public static final int settingspage1 = 2130903101;
  public static final int settingspage2 = 2130903102;
  public static final int settingspage3 = 2130903103;
  public static final int settingspage4 = 2130903104;
  public static final int statusbar = 2130903105;
  public static final int stock = 2130903106;
  public static final int tileeditor = 2130903107;
  public static final int tilesettings_generic = 2130903108;
  public static final int tilesettings_live = 2130903109;
  public static final int tilesettings_visuals = 2130903110;
  public static final int tilewizard = 2130903111;
  public static final int treeviewchild = 2130903112;
  public static final int treeviewroot = 2130903113;
  public static final int visualspage = 2130903114;
  public static final int webtilesettings = 2130903115;
  public static final int welcome = 2130903116;
  public static final int widgetscreen = 2130903117;
  /**
   * wizarditem (2130903118) and workspacescreen (2130903119) end the sequence; even this highest
   * value is below every value declared in Id.
   */
  public static final int wizarditem = 2130903118;
  public static final int workspacescreen = 2130903119;
}
