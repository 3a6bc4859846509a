package app.filemanager2

/**
 * Details attached to a crash report of a failed move. Kind 0 is the root-directory move from
 * [FileMoveCoroutine]: first is the target root and second the source root.
 */
class MoveErrorDetails(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : () -> String {

    override fun invoke(): String {
        return when (kind) {
            0 -> "startActionMove($first, $second)"
            else -> "move($first, $second)"
        }
    }
}
