package app.action5;

import app.text2.MediaTypeCompanion;

/** Defines URL patterns for action URLs. */
public abstract class ActionUrlPatterns {
    /** Pattern for track record actions. */
    public static final MediaTypeCompanion TRACK_RECORD = new MediaTypeCompanion(
            "locus-actions://track-record/(\\w+)-?(\\w+)?"
    );
}
