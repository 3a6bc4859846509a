package app.listing

/**
 * Click action of a row, as the semantics of a clickable item take it ([caseId] names the use):
 *
 * - 16: the semantics click action of a button row (geocache3.ActionLambda case 4): runs the row's
 *   [callback] and reports the click as handled.
 */
class ListLambda(
    @JvmField val caseId: Int,
    @JvmField val callback: Function0<*>?,
) : () -> Boolean {

    override fun invoke(): Boolean {
        callback!!.invoke()
        return true
    }
}
