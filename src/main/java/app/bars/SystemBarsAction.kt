package app.bars

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.coroutines.Continuation

/**
 * Step of BaseDrawerActivity's "limited input" flow (onEach): while the state is `true` the
 * system bars (status and navigation) are hidden, otherwise they are shown again. The controller
 * is set up by the activity to bring hidden bars back transiently on a swipe.
 *
 * The continuation and kind arguments stand from the merged-lambda form of the call site; they
 * are not used.
 */
class SystemBarsAction(
    private val controller: WindowInsetsControllerCompat,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(disabled: Boolean) {
        if (disabled) {
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }
}
