package fieldlambdas

/**
 * Value-change callbacks of the compiled text fields, by [kind]. Kind 23 belongs to the folder
 * field of app.browse.FolderViewsKt: that field is not typed into (a click on it opens the folder
 * picker, picker.FolderSelectAction), so a typed value is not taken.
 */
class ValueChangeLambda(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (kind) {
        23 -> Unit
        else -> throw IllegalArgumentException("ValueChangeLambda kind $kind")
    }
}
