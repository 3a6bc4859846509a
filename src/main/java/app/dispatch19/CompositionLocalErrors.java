package app.dispatch19;

/**
 * Failure of a composition local read where none was provided (the defaults of the Android
 * composition locals: LocalConfiguration, LocalContext, LocalView, ...).
 */
public final class CompositionLocalErrors {

    private CompositionLocalErrors() {
    }

    /**
     * Throws IllegalStateException "CompositionLocal {name} not present", as Compose does for an
     * Android composition local read outside a composition that provides it; never returns.
     */
    public static Void notPresent(String name) {
        throw new IllegalStateException("CompositionLocal " + name + " not present");
    }
}
