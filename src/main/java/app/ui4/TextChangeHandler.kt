package app.ui4

import app.services.ServiceSearchFragment

/**
 * When kind is 0, target must be a () -> Unit. Any other kind needs target to be a ServiceSearchFragment, or
 * the cast throws.
 */
class TextChangeHandler(
    private val target: Any,
    private val kind: Int,
) : NoOpTextWatcher {

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int,
    ) {
        when (this.kind) {
            0 -> (this.target as () -> Unit).invoke()

            else -> {
                val viewModel = (this.target as ServiceSearchFragment).viewModel
                val query = s.toString().trim()
                // lastQuery is stored even when the query is shorter than 3 characters. Edits that
                // only change surrounding whitespace trim to the same query and emit nothing.
                if (query != viewModel.filter) {
                    viewModel.filter = query
                    // Only search once at least 3 characters are typed
                    if (query.length >= 3) {
                        viewModel.throttle.submit(Unit)
                    }
                }
            }
        }
    }
}
