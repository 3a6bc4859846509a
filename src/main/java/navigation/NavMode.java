package navigation;

/**
 * Why a track navigator is created. The trackers switch on the ordinal: BASIC (0) starts voice
 * guidance with the start prompt, RECALCULATED (1) keeps voice guidance and announces the
 * recalculated route, STATS (2) only follows the track for statistics, without voice or
 * notifications.
 */
public enum NavMode {
    BASIC,
    RECALCULATED,
    STATS
}
