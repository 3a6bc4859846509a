package app.dispatch2

/**
 * How a map file is opened on the map (the mode passed with the map file to the map loader, as the
 * map manager, the downloaded map item and the task handler do).
 * Only the names are used: nothing reads an ordinal or a code of these.
 */
enum class MapLoadMode {
    /** Open the map the usual way (the map manager's choice of a map). */
    NORMAL,

    /** Open the map without further questions or messages. */
    SILENT,

    /** As [SILENT], and center the map view on the opened map. */
    SILENT_CENTER
}
