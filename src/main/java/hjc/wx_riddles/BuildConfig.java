package hjc.wx_riddles;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
