package cn.braletor.dalnotra.edu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.braletor.ott.dalnotra.xihongshi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xihongshi";
  public static final int VERSION_CODE = 10030;
  public static final String VERSION_NAME = "V2.9.4";
  public static final boolean includeJsview = false;
  public static final String PLATFORM = "all";
  public static final String MESSAGE = "I am the base apk";
  public static final String TINKER_ID = "V2.9.4";
}
