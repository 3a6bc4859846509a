package app.rateus;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Event after which the app may ask the user to rate it. The stored setting names one of these
 * (matched by name, ignoring case; anything else means MANUAL), and RateUsManager asks only when
 * that event happens. MANUAL comes first and is never raised by an event (the about screen offers
 * rating when it is the configured trigger).
 */
public enum RateUsTrigger {
    /** Only on the user's request. */
    MANUAL,
    /** After a long recorded track is saved. */
    TRACK_REC,
    /** After a long guidance to a point. */
    GUIDE_POINT,
    /** After a long guidance along a track. */
    GUIDE_TRACK;

    /** All triggers in declaration order. */
    public static final EnumEntries<RateUsTrigger> ENTRIES = EnumEntriesKt.enumEntries(values());
}
