package app.picker

/**
 * Values for a progress view (see PickerUtils.getProgressInfo): [percent] done, 0 to 100 (0 when
 * the total is unknown), and the [text] shown beside it, e.g. "1.2 MB / 4.8 MB".
 */
class ProgressInfo(
    @JvmField val percent: Int,
    @JvmField val text: String
)
