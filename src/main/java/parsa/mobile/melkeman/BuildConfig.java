package parsa.mobile.melkeman;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
