package brirora.advanced_guitar.tuner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "brirora.advanced_guitar.tuner";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "1.8.5";
}
