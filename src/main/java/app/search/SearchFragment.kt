/*
 * Shows the search screen by rendering one Compose layout for the view model's selected type, and
 * closes it through setResult. setResult first logs an analytics event. If there is no request key
 * it moves the map to the point. Otherwise it posts a fragment result under that key. Either way
 * it then calls super.dismiss. Back press, dismiss and the default action all go through
 * setResult(null). Switching the search type uses a dialog whose answer returns through a one-shot
 * fragment result listener.
 */
package app.search

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams
import app.common.logEvent
import app.common.openDialog
import app.context.getInt
import app.dialog.BaseViewModelFragment
import app.helpers.mapState
import app.helpers.putMessage
import app.geo.intent.PointUtils
import app.strings.uniqueString
import app.toolbar.ActionHandler
import app.ui.ScreenLayout
import com.dradenia.locus.features.getLocation.GetLocationValue
import app.fullscreen.ScreenPresentation
import weltatra.android.locus.R

internal class SearchFragment : BaseViewModelFragment<SearchViewModel>() {

    /**
     * Scoped to this fragment. createViewModel returns this same instance, so the base class and
     * this class share one view model.
     */
    val viewModel by viewModels<SearchViewModel>()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        // dismiss is overridden to call setResult(null), so a back press logs a "FAIL_" event and
        // sends an empty result before closing.
        BackHandler { dismiss() }
        val selectedType = viewModel.selectedType.collectAsState()
        // Any selected type other than these three renders nothing.
        when (val type = selectedType.value) {
            is ContentItem -> showSearchState(type)
            is OfflineAddressesFragment -> showEmptyState(type)
            is OfflinePlacesItem -> showOfflinePlaces(type)
            else -> Unit
        }
        // Keyed on the selected type, so onSelected runs on first composition and again each time
        // the type changes, not on every recomposition.
        LaunchedEffect(selectedType.value) {
            selectedType.value.onSelected()
        }
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        // The default presentation's action closes the screen with a null result, the same as
        // back.
        return ActionHandler(1) { setResult(null) }
    }

    /**
     * Dismiss this fragment and return null result.
     */
    override fun dismiss() {
        setResult(null)
    }

    @Composable
    private fun showOfflinePlaces(viewModel: OfflinePlacesItem) {
        // The launcher survives recomposition and passes each activity result to the item,
        // together with this fragment.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            viewModel.onActivityResult(this@SearchFragment, result)
        }
        ScreenLayout(
            topBar = { viewModel.TopBar(this@SearchFragment) },
        ) {
            viewModel.Content(launcher, this@SearchFragment)
        }
        // The constant key makes start run once while this composable stays in composition.
        LaunchedEffect("OFFLINE_PLACES") {
            viewModel.start(launcher, this@SearchFragment)
        }
    }

    @Composable
    private fun showSearchState(fragment: ContentItem) {
        val keyboardController = LocalSoftwareKeyboardController.current
        val params by viewModel.state.collectAsState()
        fragment.content(
            viewModel.sessionId,
            params,
            viewModel.scope,
            {
                keyboardController?.hide()
                viewModel.search(fragment)
            },
            ::setTextFieldValue,
            ::setResult,
        )
    }

    @Composable
    private fun showEmptyState(fragment: OfflineAddressesFragment) {
        val keyboardController = LocalSoftwareKeyboardController.current
        val params = viewModel.state.collectAsState()
        ScreenLayout(
            topBar = { fragment.TopBar(this@SearchFragment, keyboardController) },
        ) {
            fragment.Content(this@SearchFragment, params.value)
        }
    }

    private fun setTextFieldValue(value: TextFieldValue) {
        viewModel.setTextFieldValue(value)
    }

    /**
     * Open dialog for selecting new type from list.
     *
     * @param selectedTypeId currently selected type
     */
    fun openTypeChooser(selectedTypeId: String) {
        // With no request key the chooser opens in GLOBAL mode. With a caller waiting it opens in
        // POINT_RESULT mode.
        val scope = if (viewModel.requestKey == null) SearchScope.GLOBAL else SearchScope.POINT_RESULT
        val onTypeSelected: (String) -> Unit = { viewModel.selectType(it) }
        // A fresh key ties the listener to this one dialog. The listener clears itself on its
        // first delivery.
        val requestKey = uniqueString()
        setFragmentResultListener(requestKey) { _, bundle ->
            clearFragmentResultListener(requestKey)
            // A reply without selected_type_id leaves the current type unchanged.
            bundle.getString("selected_type_id")?.let(onTypeSelected)
        }

        SearchTypeSelectionFragment().also {
            it.arguments = Bundle().apply {
                putString("request_key", requestKey)
                putString("current_type_id", selectedTypeId)
                putSerializable("mode", scope)
            }
        }.openDialog(requireActivity())
    }

    /**
     * Deliver the result to the caller, or show it on the map, and close this screen.
     */
    fun setResult(result: SearchResult?) {
        val query = viewModel.state.value.query
        // A null result is logged as a failure, for example selected type id "abc" gives
        // "FAIL_abc".
        val sourceId = result?.sourceId ?: ("FAIL_" + viewModel.selectedType.value.id)
        val bundle = result?.extraAnalyticsParams
        logEvent(
            "lco_search_base_result",
            Bundle().apply {
                putString("search_term", query)
                putString("item_name", sourceId)
                // putAll runs last, so any extra params with the keys search_term or item_name
                // overwrite the values set above.
                bundle?.let { putAll(it) }
            },
        )
        val requestKey = viewModel.requestKey
        if (requestKey == null) {
            // no caller waits for the result, so handle the point on the map as configured
            if (result != null && result.point != null) {

                val point = result.point
                // The configured integer is compared with three values. If it matches none of
                // them, the map is left untouched.
                when (val resultHandle = R.integer.search_screen_point_popup_after_selection.getInt()) {

                    R.integer.VALUE_SEARCH_RESULT_HANDLE_POINT_CENTER.getInt() -> {
                        mapState.data.moveTo(point.location)
                    }

                    R.integer.VALUE_SEARCH_RESULT_HANDLE_POINT_CENTER_ICON.getInt() -> {
                        PointUtils.centerOnPoint(mapState, false, point)
                    }

                    R.integer.VALUE_SEARCH_RESULT_HANDLE_POINT_CENTER_ICON_TAP.getInt() -> {
                        PointUtils.centerOnPoint(mapState, true, point)
                    }
                }
            }
        } else {
            // return the result to the caller
            setFragmentResult(
                requestKey,
                Bundle().also { bn ->
                    if (result != null) {
                        // This key is the one BundleResultHandler kinds 0 and 5 read. A null
                        // result or a result without a point sends an empty Bundle, which those
                        // kinds turn into null.
                        result.point?.let {
                            bn.putMessage(
                                "get_location_value",
                                GetLocationValue(sourceId, it),
                            )
                        }
                    }
                },
            )
        }
        // dismiss this fragment
        super.dismiss()
    }

    override fun getState(): AnalyticsParams
        {
            // The analytics params follow whichever search type is selected at the moment of the
            // call.
            return viewModel.selectedType.value.analyticsParams
        }
}
