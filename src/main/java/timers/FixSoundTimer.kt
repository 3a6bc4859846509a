package timers

import app.billing.ResultListener
import app.premium.PremiumViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The suspend block that PremiumViewModel launches with a case number. Its one site builds case 6,
 * the view model's setup: with [owner] the view model, it starts the view model's billing
 * repository (product details from the store and the payment gates), and every state that the
 * repository posts becomes the view model's setup state (infoState), which the premium screen
 * follows: loading while it works, then success or the error that stopped it. The view model sets
 * the loading state itself before it launches this block.
 */
class FixSoundTimer(
    private val owner: Any?,
    @Suppress("unused") private val completion: Any?,
    private val label: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (label) {
            6 -> {
                val viewModel = owner as PremiumViewModel
                viewModel.billing.startRepository(ResultListener { item -> viewModel.infoState.setState(item) })
            }

            else -> throw IllegalStateException("FixSoundTimer: no case $label")
        }
    }
}
