package info.wellavan.launcher7.prefs;

/** Used by workers to report progress */
public interface ProgressListener {
  /**
   * BackupTask shows this on a bar whose maximum is 100, so values there range over 0..100.
   */
  void onProgress(int d);
}
