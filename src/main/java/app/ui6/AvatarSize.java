package app.ui6;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Width of an avatar or icon image, in dp: UNSPECIFIED leaves the image its own size, SMALL is
 * the size of a corner badge (16), BASIC of a list icon (24), BIG of a large avatar (48).
 */
public enum AvatarSize {
    UNSPECIFIED(Float.NaN),
    SMALL(16f),
    BASIC(24f),
    BIG(48f);

    /** Width in dp (NaN = unspecified). */
    public final float size;

    AvatarSize(float size) {
        this.size = size;
    }

    /** All sizes in declaration order. */
    public static final List<AvatarSize> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    public static final Companion Companion = new Companion();

    /** Holder of the static members, for callers that reach them through the companion. */
    public static final class Companion {
        private Companion() {
        }
    }
}
