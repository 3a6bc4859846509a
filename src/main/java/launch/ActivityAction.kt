package launch

/**
 * An action that an activity can run for a given value: [canHandle] tells whether it takes the
 * value, [getDescription] gives the text shown for it, or null when it shows none.
 */
interface ActivityAction {

    fun canHandle(value: String): Boolean

    fun getDescription(): String?
}
