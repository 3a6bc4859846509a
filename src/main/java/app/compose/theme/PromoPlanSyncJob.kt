package app.compose.theme

import androidx.compose.runtime.MutableState
import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan
import app.ui6.AnnotatedText as RichText
import app.locus.intents.IntentApiHelper

/**
 * Background job that keeps polling the subscription products until the monthly price
 * of the requested plan is formatted into [state].
 */
class PromoPlanSyncJob(
    private val kind: Int,  // 0 = SILVER, else GOLD
    private val state: MutableState<RichText?>,
    private val fragment: PremiumPromoFragment
) {
    
    suspend fun run() {
        val plan = if (kind == 0) SubscriptionPlan.LOCUS_MAP_SILVER else SubscriptionPlan.LOCUS_MAP_GOLD
        
        // Polls every 500 ms until a price is set, so this runs until the coroutine is cancelled
        // if no single matching product ever appears. The delay is where cancellation takes
        // effect.
        while (state.value == null) {
            val subscriptions = IntentApiHelper.getSubscriptionItems()
            // only a single product of the plan is accepted
            val productDetail = subscriptions?.singleOrNull {
                it.product.subscriptionPlan == plan
            }
            
            val formatted = productDetail?.let { PremiumPromoFragment.formatPriceFrom(it) }
            state.value = formatted
            
            kotlinx.coroutines.delay(500)
        }
    }
}
