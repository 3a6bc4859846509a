package com.dradenia.locus.features.getLocation.panel

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dradenia.locus.features.getLocation.GetLocationValue
import app.search.SearchParams
import app.location.draw.GetLocationPanelContent
import app.location.draw.GetLocationPanelViewModel

/**
 * Panel that lets the user pick a location. Chosen result and search state
 * are kept in the view model.
 */
class GetLocationPanelView(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * publishResult updates the view model before invoking the listener, so a listener that calls
     * getResult() already sees the new value.
     */
    companion object {

        /**
         * Called when new result should be send.
         * @param v instance of current view
         * @param state chosen result (value)
         */
        private fun publishResult(
                v: GetLocationPanelView,
                state: GetLocationValue
        ) {
            // inform about new state
            v.viewModel.result.value = state

            // call listener
            v.onResult?.invoke(state)
        }

        /**
         * Same as [publishResult], for callers outside this class.
         */
        @JvmStatic
        fun onValueChanged(v: GetLocationPanelView, state: GetLocationValue) {
            publishResult(v, state)
        }
    }

    /**
     * Currently observed view model.
     */
    private val viewModel: GetLocationPanelViewModel by lazy {
        // The hosting context must be a ViewModelStoreOwner, or this cast throws. The view model
        // is resolved on first access, not at construction. It is keyed by the view's id, so two
        // panels of one screen (start and destination) keep their own points.
        ViewModelProvider(context as ViewModelStoreOwner)["${GetLocationPanelViewModel::class.java.name}:$id", GetLocationPanelViewModel::class]
    }

    // init component
    init {
        // create view
        val cv = ComposeView(context = context)
        cv.setContent {
            Content()
        }
        addView(cv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Listener that is called when new result is available.
     */
    @JvmField
    var onResult: ((GetLocationValue) -> Unit)? = null

    /**
     * Get result. Method call does not invoke result listeners.
     * @return result
     */
    fun getResult(): GetLocationValue {
        return viewModel.result.value
    }

    /**
     * Apply desired result and state. Listener callback is not notified.
     */
    fun setResultAndState(value: GetLocationValue, state: SearchParams = SearchParams()) {
        // Writing the flows directly bypasses publishResult, which is why onResult stays silent
        // here.
        viewModel.result.value = value
        viewModel.searchState.value = state
    }

    /**
     * Main compose content for this view.
     */
    @Composable
    fun Content() {
        // get current result and search state
        val result = viewModel.result.collectAsState()
        // Both values are collected as state, so the panel recomposes whenever either flow
        // changes.
        val searchState = viewModel.searchState.collectAsState()

        // build UI
        GetLocationPanelContent.Panel(
                result.value,
                { value ->
                    publishResult(this, value)
                },
                viewModel.lightResults,
                searchState.value
        )
    }
}
