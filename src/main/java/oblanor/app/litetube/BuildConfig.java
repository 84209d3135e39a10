package oblanor.app.litetube;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
