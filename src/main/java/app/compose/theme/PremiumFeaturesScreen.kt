package app.compose.theme

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.events.ObserveEvents
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Content of the premium promo ([PremiumPromoFragment]): the promo title, the Silver and Gold
 * tiers with their monthly price (filled in by [PromoPlanSyncJob] once the store knows the
 * subscription products; until then only the tier name is shown) and a button that closes the
 * screen. A back press reaches the screen's view model ([AppThemeHost.onBackPressed]), whose
 * event closes the screen here.
 */
@Composable
fun PremiumFeaturesScreen(fragment: PremiumPromoFragment) {
    val viewModel = fragment.createViewModel()
    ObserveEvents(viewModel) {
        fragment.requestClose()
    }

    val silverPrice: MutableState<AnnotatedText?> = remember { mutableStateOf(null) }
    val goldPrice: MutableState<AnnotatedText?> = remember { mutableStateOf(null) }
    LaunchedEffect(Unit) {
        PromoPlanSyncJob(0, silverPrice, fragment).run()
    }
    LaunchedEffect(Unit) {
        PromoPlanSyncJob(1, goldPrice, fragment).run()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.subs_promo_title),
            style = MaterialTheme.typography.headlineSmall
        )
        Spacer(Modifier.height(16.dp))
        PromoTier(R.string.subs_promo_tier_silver, silverPrice.value)
        Spacer(Modifier.height(12.dp))
        PromoTier(R.string.subs_promo_tier_gold, goldPrice.value)
        Spacer(Modifier.height(16.dp))
        TextButton(
            onClick = { fragment.requestClose() },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(stringResource(R.string.close))
        }
    }
}

/**
 * One tier of the promo: its name and, once known, its price per month.
 */
@Composable
private fun PromoTier(nameRes: Int, price: AnnotatedText?) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(nameRes),
            style = MaterialTheme.typography.titleMedium
        )
        if (price != null) {
            Text(
                text = price.value,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
