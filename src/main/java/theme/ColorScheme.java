/*
 * Immutable set of seventeen colours stored as longs, plus one nested StatusColors, with value
 * equality, a matching hash and a hex-formatted string form. The constructor, equals, hashCode and
 * toString each walk the fields in the same declared order. A new field must be added to all four,
 * or equal schemes could hash differently or print incompletely. ThemeSelector picks a light or a
 * dark instance of this type and provides it to composition.
 */
package theme;

import d4.ColorFormat;

/**
 * Color for colors used in the app.<br>
 */
public final class ColorScheme {

    /**
     * Each colour is a long; toString turns it into text through ColorFormat.toHexString, and
     * equals compares it with ==.
     */
    public final long primary;
    public final long onPrimary;
    public final long primaryContainer;
    public final long onPrimaryContainer;

    public final long secondary;
    public final long onSecondary;
    public final long secondaryContainer;
    public final long onSecondaryContainer;

    /**
     * backgroundVariant sits between background and onBackground in every list here, including the
     * constructor's parameters.
     */
    public final long background;
    public final long backgroundVariant;
    public final long onBackground;

    public final long backgroundView;
    public final long onBackgroundView;

    public final long outline;
    public final long outlineVariant;

    public final long viewAboveMedia;
    public final long onViewAboveMedia;

    /**
     * Must be non-null, because equals and hashCode call methods on it; toString would only print
     * null for it.
     */
    public final StatusColors state;

    /**
     * Arguments are stored as given, with no checks. Since every colour parameter is a long, two
     * swapped arguments still compile and only show up later as wrong colours.
     */
    public ColorScheme(long primary, long onPrimary, long primaryContainer, long onPrimaryContainer, long secondary, long onSecondary, long secondaryContainer, long onSecondaryContainer, long background, long backgroundVariant, long onBackground, long backgroundView, long onBackgroundView, long outline, long outlineVariant, long viewAboveMedia, long onViewAboveMedia, StatusColors state) {
        this.primary = primary;
        this.onPrimary = onPrimary;
        this.primaryContainer = primaryContainer;
        this.onPrimaryContainer = onPrimaryContainer;
        this.secondary = secondary;
        this.onSecondary = onSecondary;
        this.secondaryContainer = secondaryContainer;
        this.onSecondaryContainer = onSecondaryContainer;
        this.background = background;
        this.backgroundVariant = backgroundVariant;
        this.onBackground = onBackground;
        this.backgroundView = backgroundView;
        this.onBackgroundView = onBackgroundView;
        this.outline = outline;
        this.outlineVariant = outlineVariant;
        this.viewAboveMedia = viewAboveMedia;
        this.onViewAboveMedia = onViewAboveMedia;
        this.state = state;
    }

    @Override
    public final boolean equals(Object o) {
        // The same instance returns true before any field is read.
        if (this != o) {
            // Null and objects of other types are unequal, because instanceof is false for them.
            if (o instanceof ColorScheme) {
                ColorScheme that = (ColorScheme)o;
                // Colour fields are compared as packed values (Compose Color equality). state is compared through
                // StatusColors.equals, so all sixteen nested colours take part in equality too.
                return (this.primary == that.primary) &&
                       (this.onPrimary == that.onPrimary) &&
                       (this.primaryContainer == that.primaryContainer) &&
                       (this.onPrimaryContainer == that.onPrimaryContainer) &&
                       (this.secondary == that.secondary) &&
                       (this.onSecondary == that.onSecondary) &&
                       (this.secondaryContainer == that.secondaryContainer) &&
                       (this.onSecondaryContainer == that.onSecondaryContainer) &&
                       (this.background == that.background) &&
                       (this.backgroundVariant == that.backgroundVariant) &&
                       (this.onBackground == that.onBackground) &&
                       (this.backgroundView == that.backgroundView) &&
                       (this.onBackgroundView == that.onBackgroundView) &&
                       (this.outline == that.outline) &&
                       (this.outlineVariant == that.outlineVariant) &&
                       (this.viewAboveMedia == that.viewAboveMedia) &&
                       (this.onViewAboveMedia == that.onViewAboveMedia) &&
                       this.state.equals(that.state);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from primary and folds in each later field as 31 * result + its hash, in
        // declaration order. Long.hashCode xors the high and low 32 bits. For example, a value of
        // 0x0000000100000002 hashes to 1 ^ 2 = 3.
        int result = Long.hashCode(
                this.primary
        );
        // Multiplying before adding makes the hash depend on field order, so swapping two colour
        // values generally changes it.
        result = 31 * result + Long.hashCode(this.onPrimary);
        result = 31 * result + Long.hashCode(this.primaryContainer);
        result = 31 * result + Long.hashCode(this.onPrimaryContainer);
        result = 31 * result + Long.hashCode(this.secondary);
        result = 31 * result + Long.hashCode(this.onSecondary);
        result = 31 * result + Long.hashCode(this.secondaryContainer);
        result = 31 * result + Long.hashCode(this.onSecondaryContainer);
        result = 31 * result + Long.hashCode(this.background);
        result = 31 * result + Long.hashCode(this.backgroundVariant);
        result = 31 * result + Long.hashCode(this.onBackground);
        result = 31 * result + Long.hashCode(this.backgroundView);
        result = 31 * result + Long.hashCode(this.onBackgroundView);
        result = 31 * result + Long.hashCode(this.outline);
        result = 31 * result + Long.hashCode(this.outlineVariant);
        result = 31 * result + Long.hashCode(this.viewAboveMedia);
        result = 31 * result + Long.hashCode(this.onViewAboveMedia);
        // state adds its hash through StatusColors.hashCode, in step with equals, which delegates
        // to StatusColors.equals.
        result = 31 * result + this.state.hashCode();
        return result;
    }

    @Override
    public final String toString() {

        // Every colour is first turned into hex text, so the printed form shows colours as
        // ColorFormat renders them, not as raw longs.
        String primary = ColorFormat.toHexString(this.primary);
        String onPrimary = ColorFormat.toHexString(this.onPrimary);
        String primaryContainer = ColorFormat.toHexString(this.primaryContainer);
        String onPrimaryContainer = ColorFormat.toHexString(this.onPrimaryContainer);

        String secondary = ColorFormat.toHexString(this.secondary);
        String onSecondary = ColorFormat.toHexString(this.onSecondary);
        String secondaryContainer = ColorFormat.toHexString(this.secondaryContainer);
        String onSecondaryContainer = ColorFormat.toHexString(this.onSecondaryContainer);

        String background = ColorFormat.toHexString(this.background);
        String backgroundVariant = ColorFormat.toHexString(this.backgroundVariant);
        String onBackground = ColorFormat.toHexString(this.onBackground);

        String backgroundView = ColorFormat.toHexString(this.backgroundView);
        String onBackgroundView = ColorFormat.toHexString(this.onBackgroundView);

        String outline = ColorFormat.toHexString(this.outline);
        String outlineVariant = ColorFormat.toHexString(this.outlineVariant);

        String viewAboveMedia = ColorFormat.toHexString(this.viewAboveMedia);
        String onViewAboveMedia = ColorFormat.toHexString(this.onViewAboveMedia);

        // The output starts with the label Colors( instead of the class name, then lists
        // name=value pairs in field order, each followed by a comma and a space.
        StringBuilder builder = new StringBuilder("Colors(");
        builder.append("primary=").append(primary).append(", ");
        builder.append("onPrimary=").append(onPrimary).append(", ");
        builder.append("primaryContainer=").append(primaryContainer).append(", ");
        builder.append("onPrimaryContainer=").append(onPrimaryContainer).append(", ");

        builder.append("secondary=").append(secondary).append(", ");
        builder.append("onSecondary=").append(onSecondary).append(", ");
        builder.append("secondaryContainer=").append(secondaryContainer).append(", ");
        builder.append("onSecondaryContainer=").append(onSecondaryContainer).append(", ");

        builder.append("background=").append(background).append(", ");
        builder.append("backgroundVariant=").append(backgroundVariant).append(", ");
        builder.append("onBackground=").append(onBackground).append(", ");

        builder.append("backgroundView=").append(backgroundView).append(", ");
        builder.append("onBackgroundView=").append(onBackgroundView).append(", ");

        builder.append("outline=").append(outline).append(", ");
        builder.append("outlineVariant=").append(outlineVariant).append(", ");

        builder.append("viewAboveMedia=").append(viewAboveMedia).append(", ");
        builder.append("onViewAboveMedia=").append(onViewAboveMedia).append(", ");

        // state comes last, through its own toString, which prints its sixteen colours in hex
        // inside ColorsState(...).
        builder.append("state=");
        builder.append(this.state);
        // The closing parenthesis follows the state text directly; state is the only entry without
        // a trailing separator.
        builder.append(")");
        return builder.toString();
    }
}
