package dallevia.sixbooks.rq.gdx.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "dallevia.sixbooks.rq.gdx.android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    @Deprecated
    public static final String PACKAGE_NAME = "dallevia.sixbooks.rq.gdx.android";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "";
}
