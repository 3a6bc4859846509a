package app.resource

/** The operation succeeded with [value]. */
class BackupSuccess(@JvmField val value: Any?) : BackupResult(null) {

    /** Same as [value]. */
    @JvmField
    val data: Any? = value

    override fun toString(): String = "BackupSuccess(value=$value)"
}
