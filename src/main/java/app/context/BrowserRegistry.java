package app.context;

import java.util.LinkedHashMap;

public abstract class BrowserRegistry {

    // root instance of helper
    public static final IntentHelper helper;

    /**
     * Supported browser packages.
     */
    public static final String[] BROWSER_PACKAGES = new String[]{
            "com.android.chrome",
            "com.vivaldi.browser",
            "com.microsoft.windows.userapp"
    };

    /**
     * Internal cache for values.
     */
    public static final LinkedHashMap cache;

    static {
        helper = IntentHelper.INSTANCE;
        // LinkedHashMap iterates in insertion order and has no locking of its own.
        cache = new LinkedHashMap();
    }

    /**
     * Opens the uri in the app that views it (a browser for web links), as
     * {@link IntentHelper#viewUri} does.
     */
    public static void viewUri(android.content.Context context, String uri) {
        IntentHelper.viewUri(context, uri);
    }
}
