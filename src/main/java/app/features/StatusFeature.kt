package app.features

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.action4.ActionRunnable
import app.base2.MainActivityBase
import app.context.ResourceUtils
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import weltatra.android.locus.R

/**
 * Info panel of the main screen: a label button above the map (ma_info_panel) that shows the
 * current contextual label and runs the label's action, if it has one, on a tap. On every resume
 * it switches to the default (persistent) label; it is hidden while a search is shown above the
 * map.
 */
class StatusFeature(activity: MainActivityBase) : Feature(activity) {

    /** The screen that hosts the panel. */
    val host: MainActivityBase
        get() = activity

    // view references
    lateinit var llInfoPanel: LinearLayout
    lateinit var btnInfoPanel: Button

    // default label
    private val persistentLabel: CharSequence? =
        ResourceUtils.getStringRes(R.string.lco_persistent_label)

    /**
     * Current content of the panel: the label and its optional action (null or an empty label
     * hides the panel).
     */
    private val content = MutableStateFlow<Pair<CharSequence?, (() -> Any?)?>?>(null)

    override fun getViews(): Array<View> = arrayOf(llInfoPanel)

    override fun initialize() {
        // save view references
        llInfoPanel = activity.findViewById(R.id.ma_info_panel)!!
        btnInfoPanel = llInfoPanel.findViewById(R.id.ma_info_panel_button)!!

        // observe the content together with the search shown above the map
        val search = (activity as MainActivityMap).getViewModel().searchSource
        combine(content, search) { state, request -> Pair(state, request != null) }
            .onEach { (state, searchShown) ->
                if (searchShown) {
                    // search is active: the panel gives it the place
                    hide(null)
                } else {
                    // show the label (with its action) or hide an empty panel; dropped while the
                    // screen is not ready, the next change redraws it
                    ActionRunnable(10, this, state).invoke()
                }
            }
            .launchIn(activity.lifecycleScope)
    }

    override fun onResume(owner: LifecycleOwner) {
        // switch to default label
        content.value = Pair(persistentLabel, null)
    }
}
