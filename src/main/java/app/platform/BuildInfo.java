package app.platform;

/**
 * The Android API level of the running platform, read once when the class loads.
 * It is null when the code does not run on Android (android.os.Build.VERSION cannot be read),
 * so callers can tell "unknown platform" from a real level.
 */
public final class BuildInfo {
    public static final Integer sdkInt = readSdkInt();

    private BuildInfo() {
    }

    private static Integer readSdkInt() {
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            return value instanceof Integer ? (Integer) value : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
