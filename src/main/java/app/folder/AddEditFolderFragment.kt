/*
 * Shows a Compose form for creating or editing a folder, backed by a FolderEditModel scoped to
 * this fragment. setupContent wraps the form in AppScreen, draws SettingsContent only once the
 * model's isLoaded flow is true, and sends the bottom save button to viewModel.save().
 * SettingsContent collects each editable model property as state and writes user choices back
 * through update calls. Line style editing is passed to viewModel.editLineStyle. A folder with no
 * parentId is treated as the root folder: it gets no parent selector, and that flag also goes to
 * the name row and to the style preview and editor.
 */
package app.folder

import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Label
import androidx.compose.material.icons.outlined.Route
import androidx.compose.material.icons.outlined.Timeline
import androidx.compose.material.icons.outlined.TripOrigin
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.dradenia.android.library.dbData.domain.model.getFolder
import com.dradenia.android.library.dbData.domain.model.getMaxDepthInner
import com.dradenia.locus.settings.PrefsExpert
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.SectionTitle as SectionHeader
import app.context.Texts
import app.fullscreen.ScaffoldState
import app.ui.screen.rememberScreenState
import flows.update
import app.icons.IconLoader.getIcon2
import app.ui6.BitmapImage

class AddEditFolderFragment : BaseViewModelFragment<FolderEditModel>() {

    /**
     * Created lazily by viewModels() and scoped to this fragment; createViewModel returns this
     * same instance, so the base class and the composables share one model.
     */
    val viewModel: FolderEditModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onNavigateBack: () -> Unit) {
        // The form waits for this flag, so SettingsContent, with its reads of folder data and its
        // non-null assertions, is first composed only after loading finishes.
        val isLoaded = viewModel.isLoaded.collectAsState()
        val scrollState = rememberScrollState()
        AppScreen(
            { Text(viewModel.folder.name) },
            { screenScrollState, padding ->
                if (isLoaded.value) {
                    // SettingsContent scrolls with the scroll state AppScreen passes in, not
                    // directly with the one remembered above.
                    SettingsContent(screenScrollState, padding)
                }
            },
            scrollState = scrollState,
            bottomBar = { SaveButton(onClick = { viewModel.save() }) }
        )
    }

    @Composable
    override fun createDefaults(): ScaffoldState {
        // Kept across recompositions by rememberScreenState.
        return rememberScreenState()
    }

    @Composable
    fun SettingsContent(scrollState: ScrollState, padding: PaddingValues) {
        val focusRequester = remember { FocusRequester() }
        val parentFolder = viewModel.parentFolder.collectAsEditableState()
        val nameField = viewModel.titleState
        val iconState = viewModel.iconState.collectAsEditableState()
        val labelsModePoints = viewModel.labelsModePoints.collectAsEditableState()
        val labelsModeTracks = viewModel.labelsModeTracks.collectAsEditableState()
        val useParentLineStyle = viewModel.useParentLineStyle.collectAsState()
        val styleLine = viewModel.styleLine.collectAsState()
        val showCircles = viewModel.drawPointCircles.collectAsEditableState()
        val circleRadius = viewModel.pointCirclesRadius
        val circleColor = viewModel.pointCirclesColor
        val circleFill = viewModel.pointCirclesUnits.collectAsEditableState()
        // True only when the folder has no parent; this decides whether the parent selector is
        // shown at all.
        val isRootFolder = viewModel.folder.parentId == null

        // Label mode codes as stored in labelsModePoints and labelsModeTracks; NONE (-1) means the
        // global setting applies, and list order below sets display order.
        val NONE = -1
        val ALWAYS = 2
        val HOWER = 1
        val NEVER = 0

        val labelOptionsPoints = listOf(
            NEVER to Texts.getString(R.string.never),
            HOWER to Texts.getString(R.string.on_hower),
            ALWAYS to Texts.getString(R.string.always),
            NONE to Texts.getString(R.string.global_settings)
        )

        // Uses the same codes as the point options, with wording for track start labels.
        val labelOptionsTracks = listOf(
            NEVER to Texts.getString(R.string.do_not_show),
            HOWER to Texts.getString(R.string.track_start_point_label_simple),
            ALWAYS to Texts.getString(R.string.track_start_point_label_complex),
            NONE to Texts.getString(R.string.global_settings)
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(padding)
                .padding(vertical = 8.dp)
        ) {
            SectionHeader(AnnotatedText(R.string.basic_settings))

            if (!isRootFolder) {
                // depth of the edited folder's own subtree limits where it may be moved
                val subtreeDepth = if (!viewModel.isExistingFolder()) {
                    0
                } else {
                    // A folder not yet saved has no subfolders, so its depth is 0; an existing
                    // folder is looked up in the current hierarchy, and 0 is used if it is not
                    // found.
                    viewModel.repository.getFolderHierarchy().getFolder(viewModel.folder.id)?.getMaxDepthInner() ?: 0
                }
                // The last argument shrinks by one for each level below the edited folder; for
                // example, columnCount 6 and subtreeDepth 2 give 6 - 2 - 2 = 2.
                ActionsSection(
                    AnnotatedText(R.string.parent_folder),
                    viewModel.folder,
                    parentFolder.state.value,
                    { parentFolder.update(it) },
                    app.browse.ViewSettings.columnCount - subtreeDepth - 2
                )
            }

            // fall back to the default folder icon from settings
            val bitmapImage = (getIcon2(iconState.state.value, null, true)
                ?: getIcon2(PrefsExpert.getIconSelectionPref().resolveIcon(), null, true))!!

            // Tapping the icon opens IconPicker, which writes to iconState; the focusRequester
            // modifier links the name field to the LaunchedEffect at the end.
            ComposeSettingsRow(
                R.string.icon_and_name,
                BitmapImage(bitmapImage),
                { IconPicker.show(this@AddEditFolderFragment, iconState) },
                nameField,
                !isRootFolder,
                Modifier.focusRequester(focusRequester),
                Modifier.padding(vertical = 8.dp)
            )

            SectionHeader(AnnotatedText(R.string.style_on_map))

            ComposeStyleSection(
                title = { Text(stringResource(R.string.style_on_map)) },
                content = {
                    LineStylePreview(useParentLineStyle.value, parentFolder.state.value, styleLine.value, isRootFolder)
                },
                icon = { Icon(Icons.Outlined.Timeline, contentDescription = null) },
                modifier = Modifier.clickable {
                    // Passes the current root flag, parent, inherit flag and style; any result
                    // comes back through the useParentLineStyle and styleLine flows, which refresh
                    // the preview.
                    viewModel.editLineStyle(isRootFolder, parentFolder.state.value, useParentLineStyle.value, styleLine.value)
                }
            )

            // The stored mode must be one of the four codes above, or find returns null and the
            // assertion throws; picking an option stores only its numeric code.
            SelectionSetting(
                labelOptionsPoints,
                labelOptionsPoints.find { it.first == labelsModePoints.state.value }!!,
                { labelsModePoints.update(it.first) },
                { it.second },
                icon = { Icon(Icons.Outlined.Label, contentDescription = null) },
                title = AnnotatedText(R.string.pref_point_label_content),
                compact = false,
                modifier = Modifier.padding(vertical = 8.dp)
            )

            // Same lookup rule as the point labels: the track mode must match one of the four
            // codes.
            SelectionSetting(
                labelOptionsTracks,
                labelOptionsTracks.find { it.first == labelsModeTracks.state.value }!!,
                { labelsModeTracks.update(it.first) },
                { it.second },
                icon = { Icon(Icons.Outlined.Route, contentDescription = null) },
                title = AnnotatedText(R.string.pref_track_label_content),
                compact = false,
                modifier = Modifier.padding(vertical = 8.dp)
            )

            SectionHeader(AnnotatedText(R.string.circles_around_points))

            // The Switch has no change handler, so only the row's clickable toggles it; the value
            // is nullable, so null shows as off, and a click sets it to true.
            ComposeStyleSection(
                content = { Text(stringResource(R.string.circles_around_points)) },
                icon = { Icon(Icons.Outlined.TripOrigin, contentDescription = null) },
                trailing = { Switch(checked = showCircles.state.value == true, onCheckedChange = null) },
                modifier = Modifier.clickable { showCircles.update(showCircles.state.value != true) }
            )

            // The radius, color and unit settings appear, with animation, only while circles are
            // enabled.
            AnimatedVisibility(visible = showCircles.state.value == true) {
                CircleSettings(circleRadius, circleColor, showCircles, circleFill)
            }
        }

        // The constant key runs this effect once, when SettingsContent enters composition after
        // loading; only new folders get focus on the name field, so typing can start at once.
        LaunchedEffect("focus") {
            if (!viewModel.isExistingFolder()) {
                focusRequester.requestFocus()
            }
        }
    }

    /**
     * Fixed screen identifiers for analytics; the last two parameters are always null here.
     */
    override fun getState() = AnalyticsParams("Add/edit folder", "AddEditFolderFragment", null, null)

}
