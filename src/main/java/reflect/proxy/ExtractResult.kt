package reflect.proxy

/**
 * Checks of request texts. OfflineRouter calls [checkParts] to check the shape of its coordinate
 * texts.
 *
 * The first commit uses this name for other things as well: ComposeContentLambda's `render` and
 * BackgroundTaskCoroutine's `ExtractResult(1).execute`. Those are not written here, and the static
 * member lives in the companion so that they can be added beside it.
 */
class ExtractResult private constructor() {

    companion object {

        /** The pair of [first] and [second], as `first to second` (AsciiFolder's table entries). */
        @JvmStatic
        fun <A, B> P(first: A, second: B): Pair<A, B> = first to second

        /**
         * Splits [text] by the first separator, each part by the next one, and so on (OfflineRouter:
         * lonLats and no-go areas by '|' and then ','). No part may be blank. Returns one message
         * per fault, and an empty list when the text is valid. The numbers themselves are read, and
         * their faults reported, where the text is used.
         */
        @JvmStatic
        fun checkParts(text: String, name: String, separators: List<Char>): List<String> {
            val errors = ArrayList<String>()
            if (text.isBlank()) {
                errors.add("$name must not be blank")
                return errors
            }
            checkLevel(text, name, separators, 0, errors)
            return errors
        }

        private fun checkLevel(text: String, name: String, separators: List<Char>, level: Int, errors: MutableList<String>) {
            if (level >= separators.size) {
                return
            }
            for (part in text.split(separators[level])) {
                if (part.isBlank()) {
                    errors.add("$name: empty part in '$text'")
                } else {
                    checkLevel(part, name, separators, level + 1, errors)
                }
            }
        }
    }
}
