/*
 * Declares six int constants whose values run consecutively from 2131427328
 * (config_allAppsFadeInTime) to 2131427333 (COLOR_GREEN), listed by name rather than by value.
 */
package info.wellavan.launcher7;

public final class Config {

  public static final int COLOR_BLACK = 2131427332;
  public static final int COLOR_GREEN = 2131427333;
  public static final int config_allAppsBatchLoadDelay = 2131427330;
  public static final int config_allAppsBatchSize = 2131427331;
  public static final int config_allAppsFadeInTime = 2131427328;
  public static final int config_allAppsFadeOutTime = 2131427329;
}
