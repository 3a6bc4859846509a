/*
 * Lists the event constants that NavigationTextFormatter.eventText turns into text; reordering
 * them changes their ordinals.
 */
package app.navigation.voice;

public enum VoiceEvent {
    THEN,
    VOICE_SET,
    RECALCULATED,
    NAVIGATION_START_CAR,
    NAVIGATION_START_BICYCLE,
    NAVIGATION_START_FOOT,
    NAV_TOO_FAR_FROM_TRACK,

    POI_ALERT_NOTIFY_ONE_POINT,
    POI_ALERT_NOTIFY_MORE_POINTS,

    SPECIAL_COMMA,
    SPECIAL_PERIOD
}
