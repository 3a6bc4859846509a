/*
 * Shows one trackable: onAttach takes it from model.loadingState, onCreateView fills the layout
 * through SectionBuilder and sets up log and back buttons, and onStart shows its name on the
 * secondary toolbar. The fragment may only be attached while loadingState holds a ResourceSuccess
 * whose item is a GcTrackableDto; anything else throws ClassCastException in onAttach.
 */
package app.geocaching.actions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.actions.SectionBuilder
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.geocaching.data.network.model.GcTrackableDto
import weltatra.android.locus.R
import app.resource.ResourceSuccess

class GcTrackableInfoFragment : GcToolsBaseFragment() {

    lateinit var trackable: GcTrackableDto

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("GC trackable info", "GcTrackableInfoFragment", null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read once at attach, so later changes to loadingState do not update this screen.
        trackable = (model.loadingState.value as ResourceSuccess).item as GcTrackableDto
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView =
            inflater.inflate(R.layout.gc_trackable_info_fragment, container, false)

        // insert content
        SectionBuilder(this).createContent(act, contentView as ViewGroup)

        val buttonPanel = contentView.findViewById<PanelButtons>(R.id.panel_buttons)

        // Each click builds a new ToolsActionHandler and casts its result to Boolean; the back
        // button works the same way with index 1.
        buttonPanel.setButton(
            -1,
            R.string.log,
            { ToolsActionHandler(this, 0).invoke(it) as Boolean }
        )
        // The log button's state follows model.hasRun as it is when the view is created.
        buttonPanel.setButtonState(-1, model.hasRun, 0)
        buttonPanel.setButton(
            -2,
            R.string.back,
            { ToolsActionHandler(this, 1).invoke(it) as Boolean }
        )

        return contentView
    }

    override fun onStart() {
        super.onStart()
        with(ViewHelper) { (act.toolbar.secondary as Toolbar).setToolbarTitle(trackable.name) }
    }
}
