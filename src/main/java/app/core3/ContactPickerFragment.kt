/*
 * Runs a contact picker whose single outcome is a fragment result, sent under the view model's
 * request key. AppFlags.useSystemPicker decides the mode: either the system contact activity is
 * launched once, or the fragment draws its own search bar and contact list. In the list mode,
 * tapping a contact calls into the view model, and the fragment then waits for a SetResult event.
 * Both modes end in returnResult, which writes the bundle and closes the fragment. A dispose
 * effect sends an empty bundle if the screen goes away without a result and the activity is not
 * just being recreated.
 */
package app.core3

import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.config.AppFlags
import app.dialog.BaseViewModelFragment
import app.ui.events.ObserveEvents
import app.lists.AppLazyColumn
import app.locus.util2.LocusUtils
import app.core3.ContactPickerContract
import theme.LocalAppColors
import app.ui4.AnalyticsParams
import app.ui4.horizontalInsetsPadding
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.IllustrationInfo as EmptyContent
import app.ui6.ResourceImage
import app.ui6.ListScaffold
import androidx.compose.material3.LinearProgressIndicator as LoadingProgress
import app.fullscreen.FullscreenConfig
import app.fullscreen.ScaffoldState
import app.fullscreen.ScreenPresentation
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

class ContactPickerFragment : BaseViewModelFragment<LocationPickerViewModel>() {

    val viewModel: LocationPickerViewModel by viewModels()
    /**
     * Hands the base class the same instance that the composables below read from.
     */
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        // set once a result has been handed back to the caller
        val resultDelivered = rememberSaveable { mutableStateOf(false) }
        if (AppFlags.useSystemPicker) {
            // The callback marks the result as delivered before returning it, so the dispose
            // effect below does not send a second, empty result.
            val launcher = rememberLauncherForActivityResult(ContactPickerContract.RequestContact()) { point ->
                resultDelivered.value = true
                returnResult(point)
            }
            // This flag is saveable so that a recreated fragment does not launch the contact
            // activity again while the first one is still showing.
            val launched = rememberSaveable { mutableStateOf(false) }
            // The effect starts again each time this content enters composition, recreation
            // included, so the flag is what limits it to one launch.
            LaunchedEffect(Unit) {
                if (!launched.value) {
                    launched.value = true
                    launcher.launch(Unit)
                }
            }
        } else {
            ListScaffold(
                topBar = { SearchBar(onBack) },
                listState = rememberLazyListState(),
                content = { listState, padding -> ContactList(listState, padding) },
            )
        }

        DisposableEffect(Unit) {
            onDispose {
                // A null activity also counts as not changing configuration, so the empty result
                // is still sent in that case.
                if (!resultDelivered.value && activity?.isChangingConfigurations != true) {
                    // An empty bundle has no "point" entry, which is what a cancelled pick looks
                    // like to the caller.
                    setFragmentResult(viewModel.requestKey, Bundle())
                }
            }
        }

        // Only SetResult is handled here, and its point is passed through as it is, whether or not
        // it is null.
        ObserveEvents(viewModel) { event ->
            if (event is SetResult) {
                resultDelivered.value = true
                returnResult(event.point)
            }
        }
    }

    override fun dismiss() {
        // Dismissing from outside still produces a result; returnResult calls super.dismiss, so
        // this override is not entered again.
        returnResult(null)
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        // Follows the same flag as setupContent, so the presentation matches the content that is
        // drawn.
        return if (AppFlags.useSystemPicker) {
            ScaffoldState(3, false, false, false)
        } else {
            FullscreenConfig(3, null)
        }
    }

    @Composable
    fun ContactList(listState: LazyListState, padding: PaddingValues) {
        val contacts = viewModel.contacts.collectAsState()
        val resolving = viewModel.isResolving.collectAsState()
        AppLazyColumn(
            state = listState,
            contentPadding = padding,
        ) {
            // Contact ids must be unique, because lazy lists reject duplicate keys.
            items(contacts.value, key = { it.id }) { contact ->
                ContactItem(
                    contact = contact,
                    enabled = !resolving.value,
                    onClick = { viewModel.selectContact(contact) },
                )
            }
        }
        // Shown whenever the contact list is empty, on top of the empty column.
        if (contacts.value.isEmpty()) {
            EmptyContent(
                ResourceImage(R.drawable.ill_empty),
                AnnotatedText(R.string.no_search_results),
            )
        }
    }

    @Composable
    fun SearchBar(onBack: () -> Unit) {
        val focusRequester = remember { FocusRequester() }
        val keyboardController = LocalSoftwareKeyboardController.current
        val searching = viewModel.isSearching.collectAsState()
        val resolving = viewModel.isResolving.collectAsState()
        // The query survives recreation, and a search runs only on submit, not on each keystroke.
        val query = rememberSaveable { mutableStateOf("") }
        Box(
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.statusBars)
                .windowInsetsPadding(WindowInsets.displayCutout)
                .background(LocalAppColors.current.toolbar, RectangleShape),
        ) {
            Row(
                modifier = Modifier
                    .horizontalInsetsPadding()
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CompositionLocalProvider(LocalContentColor provides LocalAppColors.current.onToolbar) {
                    SearchField(
                        query = query,
                        onBack = onBack,
                        onSearch = {
                            keyboardController?.hide()
                            viewModel.search(query.value)
                        },
                        modifier = Modifier.focusRequester(focusRequester),
                    )
                }
            }
            // thin progress line along the bottom edge while a search or lookup runs
            if (searching.value || resolving.value) {
                LoadingProgress(
                    trackColor = Color.Transparent,
                    strokeCap = StrokeCap.Square,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp)
                        .align(Alignment.BottomCenter),
                )
            }
        }
    }

    /**
     * The point goes into the bundle only when it is non-null, so callers can tell a pick from a
     * cancel by whether the "point" key is there.
     */
    fun returnResult(point: Point?) {
        val requestKey = viewModel.requestKey
        val bundle = Bundle()
        if (point != null) {
            LocusUtils.putToBundle(bundle, "point", point)
        }
        setFragmentResult(requestKey, bundle)
        // super.dismiss is called so that this fragment's own dismiss override, which would call
        // returnResult again, is skipped.
        super.dismiss()
    }

    override fun getState(): AnalyticsParams {
        // Fixed labels that identify this screen to analytics.
        return AnalyticsParams("Contact picker", "ContactPickerFragment", null, null)
    }
}
