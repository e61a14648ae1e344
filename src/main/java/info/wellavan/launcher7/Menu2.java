/*
 * Declares ten int constants in ASCII name order with values from 2131558400 (appmenu) to
 * 2131558409 (widgetmenu), rising by one per entry, so optmenu2 is optmenu plus one.
 */
package info.wellavan.launcher7;

public final class Menu2 {
  public static final int appmenu = 2131558400;
  public static final int colormenu = 2131558401;
  public static final int filtermenu = 2131558402;
  public static final int folderappmenu = 2131558403;
  public static final int foldereditormenu = 2131558404;
  public static final int foldermenu = 2131558405;
  public static final int iconmenu = 2131558406;
  public static final int optmenu = 2131558407;
  public static final int optmenu2 = 2131558408;
  public static final int widgetmenu = 2131558409;
}
