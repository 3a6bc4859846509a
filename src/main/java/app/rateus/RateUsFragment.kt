package app.rateus

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.ui.events.ObserveEvents
import app.ui4.AnalyticsParams
import weltatra.android.locus.R

/**
 * "Rate us" dialog (shown by the settings under DIALOG_TAG_RATE_US): asks the user to rate the
 * app and offers the positive, neutral and negative answer. Each answer is handled by
 * [RateUsAction] (next request time, store review or feedback page, analytics); it ends with the
 * view model's default event, which closes the dialog.
 */
class RateUsFragment : BaseViewModelFragment<RateUsState>() {

    @JvmField
    val viewModel: Lazy<RateUsState> = viewModels()

    override fun createViewModel(): RateUsState = viewModel.value

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Rate us", "RateUsFragment", null, null)
    }

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        // every answer ends with the default event of the view model: the dialog is done
        ObserveEvents(createViewModel()) { onClose() }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(R.string.rate_us),
                style = MaterialTheme.typography.titleLarge,
            )
            Button(
                onClick = { RateUsAction(this@RateUsFragment, 0).invoke() },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.rate_us_pos_v1))
            }
            TextButton(
                onClick = { RateUsAction(this@RateUsFragment, 1).invoke() },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.rate_us_neu_v1))
            }
            TextButton(
                onClick = { RateUsAction(this@RateUsFragment, 2).invoke() },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.rate_us_neg_v1))
            }
        }
    }
}
