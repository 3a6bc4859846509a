package app.graphics;

/** Starts an {@link IconBuilder} for a drawable resource. */
public final class IconFactory {

    private IconFactory() {
    }

    /** Builder of the icon of the drawable resource (no tint, its own size). */
    public static IconBuilder create(int resId) {
        IconBuilder builder = new IconBuilder();
        builder.iconRes = resId;
        return builder;
    }

    /** Same as {@link #create(int)}. */
    public static IconBuilder forDrawable(int resId) {
        return create(resId);
    }
}
