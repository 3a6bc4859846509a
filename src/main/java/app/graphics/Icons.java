package app.graphics;

/**
 * Loads the icon of a drawable resource for further set-up: the returned {@link IconBuilder} has
 * the resource set and takes its options and tint from the caller before {@code build()}, the same
 * builder {@link IconFactory#create(int)} starts.
 */
public final class Icons {

    private Icons() {
    }

    /** Builder of the icon of the drawable resource (no tint, its own size until options are set). */
    public static IconBuilder load(int resId) {
        return IconFactory.create(resId);
    }
}
