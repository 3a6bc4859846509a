package app.action5;

import kotlin.text.Regex;

/** Defines URL patterns for action URLs. */
public abstract class ActionUrlPatterns {
    /** Pattern for track record actions. */
    public static final Regex TRACK_RECORD = new Regex(
            "locus-actions://track-record/(\\w+)-?(\\w+)?"
    );
}
