package app.getlocation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions4.NavigationItems
import app.ui6.ImageIcon
import com.dradenia.locus.features.getLocation.GetLocationValue
import locus.api.objects.geoData.Point
import ui.CloseButton
import weltatra.android.locus.R

/*
 * Parts of the location source chooser ([GetLocationFragment]): its title, the list of location
 * sources and the close button below them.
 */

/** Title of the chooser ("Choose source"). */
@Composable
fun GetLocationTitle(@Suppress("UNUSED_PARAMETER") fragment: GetLocationFragment) {
    Text(
        stringResource(R.string.choose_source),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
        style = MaterialTheme.typography.titleLarge,
    )
}

/**
 * The location sources ([NavigationItems.buildNavigationItems]) without those the caller excluded
 * ([GetLocationParams.excludedOptionsIds]), one row each with its icon and name; a tap picks the
 * source ([selectSource]).
 */
@Composable
fun GetLocationOptions(fragment: GetLocationFragment) {
    val params = fragment.viewModel.params
    val options = remember(params) {
        NavigationItems.buildNavigationItems().filter { it.getId() !in params.excludedOptionsIds }
    }
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        for (option in options) {
            ListItem(
                headlineContent = { Text(option.getName().value) },
                leadingContent = { ImageIcon(option.getImage()) },
                modifier = Modifier.clickable { selectSource(fragment, option) },
            )
        }
    }
}

/** Bottom line of the chooser: the close button, which closes it with no location. */
@Composable
fun GetLocationFooter(fragment: GetLocationFragment) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CloseButton(onClick = { fragment.dismiss() })
    }
}

/**
 * Picks [option] as the source of the location:
 * - a source that gives its point at once ([DirectSource]) returns it; when it gives none (for
 *   example the clipboard holds no coordinates, which the source reports itself) the chooser
 *   stays open;
 * - a source that asks for the location in its own screen ([ResultSource]) is registered for the
 *   result under a request key of this chooser and then shown; its point is returned;
 * - a source with an activity contract ([LocationContractItem]) becomes the selected option, which
 *   the fragment launches.
 */
private fun selectSource(fragment: GetLocationFragment, option: SourceOption) {
    when (option) {
        is DirectSource -> {
            val point = option.getLocation.invoke() as? Point ?: return
            fragment.onLocationResult(GetLocationValue(option.getId(), point))
        }

        is ResultSource -> {
            val activity = fragment.requireActivity()
            val requestKey = fragment.viewModel.requestKey + "_" + option.getId()
            val onResult: (Any?) -> Unit = { result ->
                when (result) {
                    is GetLocationValue -> fragment.onLocationResult(result)
                    is Point -> fragment.onLocationResult(GetLocationValue(option.getId(), result))
                    else -> {}
                }
            }
            @Suppress("UNCHECKED_CAST")
            val register = option.registerForResult as (Any?, Any?, Any?) -> Any?
            @Suppress("UNCHECKED_CAST")
            val show = option.showForResult as (Any?, Any?, Any?) -> Any?
            register(activity, requestKey, onResult)
            show(activity, requestKey, fragment.viewModel.params)
        }

        else -> fragment.viewModel.selectedOption.value = option
    }
}
