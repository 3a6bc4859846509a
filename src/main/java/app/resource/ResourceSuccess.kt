package app.resource

import app.error.ErrorInfo

/**
 * Loading finished with [item]. [error] is an optional note on the result (for example a
 * partial failure the UI still mentions); it is null for a plain success.
 */
class ResourceSuccess @JvmOverloads constructor(
    @JvmField val error: ErrorInfo? = null,
    model: Any?,
) : FileItem() {

    /** The loaded data. */
    @JvmField
    val item: Any? = model

    /** Same as [item]. */
    @JvmField
    val data: Any? = model

    /** Same as [item]. */
    @JvmField
    val model: Any? = model

    /** Same as [error]. */
    @JvmField
    val info: ErrorInfo? = error

    override fun toString(): String = "ResourceSuccess(item=$item, error=$error)"
}
