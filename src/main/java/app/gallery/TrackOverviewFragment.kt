/*
 * Builds the Compose screen for a track overview inside a fragment whose view model comes from a
 * lazy delegate. setupContent collects the view model's loader flow into a State and passes it to
 * the screen's content builders. renderActions and renderSidePanel each build an overflow menu.
 * The first has map and photo items backed by two activity-result launchers and a camera capture
 * state. The second has two toggle rows bound to boolean preferences. createViewModel and
 * setupContent both read the same cached view model instance.
 */
package app.gallery

import app.flow3.BackupPickAction
import app.ui4.AnalyticsParams
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.dialog.BaseViewModelFragment
import capture.CaptureMode
import capture.CaptureSupport
import app.fullscreen.ScreenPresentation
import components.ActionItemList
import app.ui6.AnnotatedText
import app.ui6.ContentContainer
import components.MoreMenu
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import app.picker.PickerContract
import app.notify2.SqliteHelper
import app.share2.DefaultFactoryProvider
import app.ui.content.PrefStates
import app.locus.intents.IntentApiHelper
import androidx.activity.compose.rememberLauncherForActivityResult
import app.links.LinkContentComposable
import app.premium.ViewModelStoreLookup
import weltatra.android.locus.R
import app.datepicker.ProviderLambda
import ntrip.ui.SettingsValueCallback
import app.drarino.request.BravaLioPhotoTask
import androidx.fragment.app.createViewModelLazy

class TrackOverviewFragment : BaseViewModelFragment<TrackOverviewViewModel>() {

    // lazily resolved input for the view model lookups
    private val _traceConsumerFactory = ProviderLambda(this, 21)
    /**
     * Property initializers run in declaration order, so each of these three fields is built from
     * the one declared above it, and their order must be kept.
     */
    private val _capability = ProviderLambda(_traceConsumerFactory, 22)
    /**
     * The same value is shared by the store lookup, the extras lookup and the factory provider
     * below, so all three producers work from one input.
     */
    private val geocacheFilterViewModel1 =
        IntentApiHelper.createLazy(LazyThreadSafetyMode.NONE, _capability)
    /**
     * createViewModelLazy defers creation until this property is first read. Only then are the
     * store, creation-extras and factory producers called, and the resulting instance is kept for
     * every later read.
     */
    private val geocacheFilterViewModel2 by createViewModelLazy(
        TrackOverviewViewModel::class,
        ViewModelStoreLookup(geocacheFilterViewModel1, 4) as () -> androidx.lifecycle.ViewModelStore,
        ViewModelStoreLookup(geocacheFilterViewModel1, 5) as () -> androidx.lifecycle.viewmodel.CreationExtras,
        DefaultFactoryProvider(17, this, geocacheFilterViewModel1) as () -> androidx.lifecycle.ViewModelProvider.Factory,
    )

    @Composable
    override fun setupContent(onBackClick: () -> Unit) {

        // collectAsState subscribes while this composable is in the composition and recomposes its
        // readers when loader emits. One State object goes to all three content arguments, so they
        // always read the same value.
        val contentInsets = createViewModel().loader.collectAsState()

        ActionItemList(
            ScreenContentLambda(contentInsets, this, 0),
            ScreenContentLambda(contentInsets, this, 1),
            false,
            null,
            LinkContentComposable(1, contentInsets),
        )
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        // bindAndCreate is handed the composer of the current composition, so this may only run
        // during composition, which the @Composable marker enforces.
        return SqliteHelper.bindAndCreate(currentComposer, -2028047259, null, 3, false)
    }

    override fun createViewModel(): TrackOverviewViewModel {
        // Reads the delegated property, so the first call triggers creation and every later call
        // returns that same view model.
        return geocacheFilterViewModel2
    }

    override fun getState(): AnalyticsParams {
        // Both names are literals, so renaming the fragment class does not change the second
        // value.
        return AnalyticsParams("Track overview",
            "TrackOverviewFragment",
            null,
            null
        )
    }

    /**
     * rememberLauncherForActivityResult registers its launcher during composition. Both launchers
     * and the capture state are therefore created unconditionally on each composition, before the
     * menu that uses them.
     */
    @Composable
    fun renderActions() {
        // launcher used by the take-photo item
        val importTrackAction = rememberLauncherForActivityResult(
            PickerContract(3),
            remember(this) { UriCallback(this, 0) }
        )

        // camera action
        val takePhotoAction = CaptureSupport.rememberCaptureState(CaptureMode.PHOTO)

        // launcher used by the pick-photo item
        val loadPhotoAction = rememberLauncherForActivityResult(
            PickerContract(10),
            remember(this) { UriCallback(this, 1) }
        )

        // The remember keys decide when each click handler is rebuilt. The map item changes only
        // with the fragment, the take-photo item also with the capture state or the first
        // launcher, and the pick-photo item only with its own launcher.
        MoreMenu(
            topIcon = ResourceImage(R.drawable.ic_map_content),
            items = arrayListOf(
                OptionalItem(
                    ResourceImage(R.drawable.ic_map), null,
                    AnnotatedText(R.string.map), false, false,
                    remember(this) { ResetLambda(this, 0) }, 26
                ),
                OptionalItem(
                    ResourceImage(R.drawable.ic_photo_add), null,
                    AnnotatedText(R.string.take_photo), false, false,
                    remember(this, takePhotoAction, importTrackAction) {
                        // This handler receives both the camera capture state and the first
                        // launcher, together with the fragment.
                        BravaLioPhotoTask(2, takePhotoAction, importTrackAction, this)
                    }, 26
                ),
                OptionalItem(
                    ResourceImage(R.drawable.ic_photo_select), null,
                    AnnotatedText(R.string.pick_photo), false, false,
                    remember(loadPhotoAction) {
                        BackupPickAction(loadPhotoAction, 1)
                    }, 26
                ),
            )
        )
    }

    @Composable
    fun renderSidePanel() {
        val isExportEnable = PrefStates.rememberPrefBooleanState(FeatureFlags.getPhotoPref())
        val isPinSidePanelEnable = PrefStates.rememberPrefBooleanState(FeatureFlags.getGalleryPref())
        // Callbacks are remembered per state object, so recompositions reuse them and they are
        // rebuilt only if rememberPrefBooleanState returns a different object.
        val enableClickCallback = remember(isExportEnable) {
            SettingsValueCallback(isExportEnable, 8)
        }
        val pinSidePanelCallback = remember(isPinSidePanelEnable) {
            SettingsValueCallback(isPinSidePanelEnable, 9)
        }

        // Each row's checked flag reads state.value during composition and casts it to Boolean.
        // The chart row follows the getPhotoPref preference and the side-panel row follows
        // getGalleryPref.
        MoreMenu(
            items = arrayListOf(
                ContentContainer(
                    null, AnnotatedText(R.string.chart),
                    isExportEnable.state.value as Boolean, false,
                    enableClickCallback, 19,
                ),
                ContentContainer(
                    null, AnnotatedText(R.string.track_preview_generator_side_panel),
                    isPinSidePanelEnable.state.value as Boolean, false,
                    pinSidePanelCallback, 19,
                ),
            ),
            onClick = remember(this) { ResetLambda(this, 1) }
        )
    }
}
