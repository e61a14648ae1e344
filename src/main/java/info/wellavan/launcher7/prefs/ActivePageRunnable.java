/*
 * Wraps a page switch on settings.pivot in a Runnable, capturing the page index at construction.
 */
package info.wellavan.launcher7.prefs;

class ActivePageRunnable implements Runnable {

   final NewLauncherSettings settings;
   private final int page;
   ActivePageRunnable(NewLauncherSettings settings, int page) {
      this.settings = settings;
      this.page = page;
   }
   public void run() {
      settings.pivot.setActivePage(this.page);
   }
}
