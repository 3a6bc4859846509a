package segments

/**
 * State of one map segment on the segment selection map: what it is now (downloaded, available for
 * download, available for update) or what the user picked for it (download, update, delete).
 * Tapping a segment toggles it between its resting state and its action (MapSelectionHandler case
 * 2): DOWNLOADED <-> DELETE_DOWNLOADED, AVAILABLE_DOWNLOAD <-> DOWNLOAD, and for an updatable one
 * AVAILABLE_UPDATE -> UPDATE -> DELETE_UPDATABLE -> AVAILABLE_UPDATE. The declaration order is the
 * one that handler's switch on the ordinal implies.
 *
 * [code] is the state code handed to the drawn map item (numbered in declaration order).
 */
enum class SegmentState(@JvmField val code: Int) {
    DOWNLOADED(0),
    AVAILABLE_DOWNLOAD(1),
    AVAILABLE_UPDATE(2),
    DOWNLOAD(3),
    UPDATE(4),
    DELETE_DOWNLOADED(5),
    DELETE_UPDATABLE(6)
}
