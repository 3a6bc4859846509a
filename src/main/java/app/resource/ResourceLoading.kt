package app.resource

/**
 * Loading is in progress.
 *
 * @property progress progress value (0 when unknown, -1 while cancelling)
 * @property message title of the progress shown to the user
 * @property details further text below the title
 * @property item data already known while loading
 */
class ResourceLoading @JvmOverloads constructor(
    @JvmField val progress: Int = 0,
    progressTitle: CharSequence? = null,
    @JvmField val details: String? = null,
    @JvmField val item: Any? = null,
) : FileItem() {

    @JvmField
    val message: CharSequence? = progressTitle

    /**
     * The constructor as called with Kotlin's default-argument mask: bit 0 set leaves [progress]
     * at 0, bit 1 the title, bit 2 the details and bit 3 the item at null.
     */
    constructor(progress: Int, progressTitle: CharSequence?, details: String?, item: Any?, mask: Int) : this(
        if (mask and 1 != 0) 0 else progress,
        if (mask and 2 != 0) null else progressTitle,
        if (mask and 4 != 0) null else details,
        if (mask and 8 != 0) null else item,
    )

    override fun toString(): String = "ResourceLoading(progress=$progress, message=$message, details=$details)"
}
