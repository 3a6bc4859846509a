package app.location.editor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.events.CloseEvent
import app.icons.IconLoader
import app.icons.SourceIcon
import app.location.draw.LocationDrawComponent
import app.search.SearchParams
import app.ui.events.ObserveEvents
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.BitmapImage
import app.ui6.ComponentsKt
import app.ui6.ResourceImage
import app.ui6.showTextInputField
import com.dradenia.locus.features.getLocation.GetLocationValue
import weltatra.android.locus.R

/**
 * The "own location" editor: a name, a point icon and a location, saved into the custom locations
 * (LocationPreferences) by the save button.
 *
 * From its callers: the screen's pieces stand beside it. OwnLocationAction 0 is the header and title,
 * OwnLocationAction 1 the save/cancel buttons (save: SaveLocationAction 0, which validates the name,
 * stores the location and sends CloseEvent; cancel: [dismiss]), SaveLocationAction 1 the icon
 * button's picker, LocationValueCallback 0/1 the name field's and the location picker's changes.
 * The body's layout (icon button and name in a row, then the "location" section with the location
 * picker) is that of the other version's editor content (mapoverlay ComposeLambdaUnbuiltCases),
 * drawn on this version's [LocationEditorViewModel].
 */
class LocationEditorScreen : BaseViewModelFragment<LocationEditorViewModel>() {

    val viewModel: LocationEditorViewModel by viewModels()

    override fun createViewModel(): LocationEditorViewModel = viewModel

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Own location", "LocationEditorScreen", null, null)

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val screen = this
        Column(Modifier.fillMaxSize()) {
            OwnLocationAction(screen, 0).invoke(this, currentComposer, 0)
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                EditorBody()
            }
            OwnLocationAction(screen, 1).invoke(this, currentComposer, 0)
        }
        // SaveLocationAction 0 sends CloseEvent once the location is stored.
        ObserveEvents(viewModel) { event -> if (event is CloseEvent) onClose() }
    }

    /**
     * From its callers: OwnLocationAction 0 draws this with its composer above the screen's title:
     * the screen's top bar, a back arrow that closes it ([DefaultTopBar]).
     */
    @Suppress("UNCHECKED_CAST")
    fun renderHeader(composer: Composer) {
        val content: @Composable () -> Unit = { DefaultTopBar() }
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    @Composable
    private fun EditorBody() {
        val screen = this
        val icon by viewModel.formatState.collectAsState()
        val name by viewModel.nameInput.state.collectAsState()
        val nameError by viewModel.nameInput.validity.collectAsState()
        val location by viewModel.locationState.collectAsState()
        Row(Modifier.padding(start = 16.dp, end = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // No bitmap for the icon name shows the empty placeholder.
            val bitmap = IconLoader.getIcon2((icon as SourceIcon).iconName, null, false)
            val image = if (bitmap != null) BitmapImage(bitmap) else ResourceImage(R.drawable.var_empty)
            ComponentsKt.iconButton(image, null, null, false, null, null, SaveLocationAction(screen, 1),
                currentComposer, 0, 62)
            showTextInputField(
                label = AnnotatedText(R.string.name),
                value = name as String,
                onValueChange = { LocationValueCallback(screen, 0).invoke(it) },
                modifier = Modifier.weight(1f),
                singleLine = true,
            )
        }
        // The name's error (field_cannot_be_empty) that SaveLocationAction 0 sets.
        (nameError as AnnotatedText?)?.let { error ->
            Text(
                error.value,
                Modifier.padding(start = 16.dp, end = 16.dp),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        ComponentsKt.showTopSection(AnnotatedText(R.string.location), null, null, currentComposer, 8, 14)
        // from its callers: the other version's editor passes SearchParams(null, 47), which sets only
        // excludeCustomLocations; an own location is not picked from the custom locations themselves
        LocationDrawComponent.drawLocation(
            value = location as GetLocationValue,
            onChange = { LocationValueCallback(screen, 1).invoke(it) },
            searchParams = SearchParams(excludeCustomLocations = true),
        )
    }
}
