package dispatch

import app.context.ResourceUtils
import app.layout.compose.ErrorReporter
import app.resource.ResourceLoading
import app.storeitems.LoadingSwitcher
import weltatra.android.locus.R

/**
 * A step applied later to a screen's [LoadingSwitcher] (the argument of [invoke]), picked by
 * [kind]:
 * - 28: a remote storage screen ([owner]) still loading: the loading view with the title of the
 *   [state] ([ResourceLoading.message]; the "Loading" text when it has none).
 */
class DeferredAction(
    @JvmField val kind: Int,
    @JvmField val state: Any?,
    @JvmField val owner: Any?,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            28 -> {
                val switcher = p1 as LoadingSwitcher
                val loading = state as ResourceLoading
                switcher.showLoadingState(loading.message ?: ResourceUtils.getStringRes(R.string.loading), false)
            }

            else -> ErrorReporter.onUnhandledBranch()
        }
        return Unit
    }
}
