package search2

/**
 * Kind of web map service found by the service search. The constants carry the names of
 * com.dradenia.locus.maps.services.Type in the same order: callers map by ordinal
 * (DashboardActionListener) and by name (ShareTaskCoroutine).
 */
enum class EnumValue {
    WFS,
    WMS,
    WMTS
}
