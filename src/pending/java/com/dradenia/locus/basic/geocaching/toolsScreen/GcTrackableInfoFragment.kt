/*
 * Shows the trackable that the shared model has selected. onAttach reads the trackable from the
 * model, onCreateView builds a detail panel through an inner DetailPanel subclass and wires the
 * log and back buttons, and onResume puts the trackable's name in the action bar. The inner
 * section hides the summary and the additional info, fills a basic-info table, and adds HTML views
 * for the description and goal when they have text.
 */
package com.dradenia.locus.basic.geocaching.toolsScreen

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TableLayout
import o.ClipboardHelper2
import app.actions.DetailScreen as DetailPanel
import app.actions.SummaryBinder as DetailPanelState
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import app.FeatureGuard
import app.context.FormatUtils
import com.dradenia.android.library.androidCore.ui.views.SubHeader as ShTitleView
import app.connectivity.StringUtils as StringChecks
import o.StringResolver
import app.ViewUtils3
import com.dradenia.android.library.core.gui.CoreActivity
import com.dradenia.locus.basic.geocaching.api.data.GcTrackable
import weltatra.android.locus.R
import com.dradenia.locus.core.R as CoreR

class GcTrackableInfoFragment : GcCoreFragment() {

    lateinit var trackable: GcTrackable

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The !! throws if nothing is selected, so the model must hold a trackable before this
        // fragment attaches. super.onAttach must run first, because it sets model.
        val mTrackable = model.selectedTrackable.value!!
        this.trackable = mTrackable
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstaceState: Bundle?): View? {
        val parent = inflater.inflate(R.layout.gc_trackable_info_fragment, viewGroup, false)

        // build content
        TrackableOverviewSection().createContent(act as CoreActivity, parent as ViewGroup)

        // update state of buttons
        val pOpen = parent.findViewById<PanelButtons>(R.id.panel_buttons)
        // The act.logTrackable call is handed to FeatureGuard under the "log_trackable" key, which
        // decides whether it runs.
        pOpen.setButton(DialogInterface.BUTTON_POSITIVE, CoreR.string.log) {
            FeatureGuard.getInstance().runIfAllowed("log_trackable", act as CoreActivity) { act.logTrackable() }
            true
        }
        // The enabled state comes from model.canLogTrackable() at view creation and is not updated
        // again in this class.
        pOpen.setButtonState(DialogInterface.BUTTON_POSITIVE, model.canLogTrackable(), 0)
        pOpen.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.back) {
            act.navigateBack()
            true
        }

        return parent
    }

    override fun onResume() {
        super.onResume()

        act.getActionBarHelper().apply {
            // This is set in onResume, so the title comes back each time the fragment returns to
            // the front.
            setTitle(trackable.name)
        }
    }

    /**
     * Extension of detail panel class
     */
    private inner class TrackableOverviewSection : DetailPanel() {

        /**
         * Read when the section is constructed in onCreateView, which runs after onAttach, so the
         * activity is already set.
         */
        private val activity = this@GcTrackableInfoFragment.activity as CoreActivity

        override fun bindSummary(shOverview: ShTitleView, overview: DetailPanelState) {
            // hide overview
            shOverview.visibility = View.GONE
            overview.setVisibility(View.GONE)
        }

        override fun createDescriptionView(): View? {
            val buffDesc = StringBuilder()
            // The HTML is an optional left-aligned icon followed by two non-breaking spaces and
            // the trimmed description. For example, icon "a.png" with description " Hi " gives
            // <img src="a.png" align="left"/>&nbsp;&nbsp;Hi.
            if (!TextUtils.isEmpty(trackable.iconUrl)) {
                buffDesc.append("<img src=\"")
                        .append(trackable.iconUrl)
                        .append("\" align=\"left\"/>")
            }
            if (!TextUtils.isEmpty(trackable.description)) {
                buffDesc.append("&nbsp;&nbsp;")
                        .append(trackable.description.trim { it <= ' ' })
            }
            if (buffDesc.length > 0) {
                return ViewUtils3.createHtmlView(activity, buffDesc.toString())
            }
            // Returns null when both the icon url and the description are empty, so no HTML view
            // is created.
            return null
        }

        override fun fillAdditionalInfo(lhTitle: ShTitleView, table: TableLayout) {
            // hide information
            lhTitle.visibility = View.GONE
            table.visibility = View.GONE
        }

        override fun fillBasicInfo(lhTitle: ShTitleView, table: TableLayout) {
            lhTitle.setText(activity.getString(R.string.basic_info))

            // trackable code
            val labelTbCode = activity.getString(CoreR.string.tb_code)
            val frame = FrameLayout(activity)
            // The button is inflated with frame only to get layout params. It is added to the
            // frame by hand, and the frame becomes the row's value view.
            val uBtnView = LayoutInflater.from(activity).inflate(R.layout.view_button_outlined, frame, false)
            val uBtn = uBtnView as Button
            uBtn.text = trackable.referenceCode
            uBtn.setOnClickListener(TrackableUrlClickListener(frame, this@TrackableOverviewSection))
            frame.addView(uBtn)
            addViewRow(activity, table, labelTbCode, frame)

            // trackable name
            addTextRow(activity, table, activity.getString(R.string.name), trackable.name)

            // release date
            if (trackable.releasedDate.time > 0) {
                // Only a release time above 0 ms adds a date row, so a zero or negative date adds
                // no row.
                addTextRow(activity, table, activity.getString(R.string.date), FormatUtils.formatDate(trackable.releasedDate.time))
            }

            // country
            addTextRow(activity, table, activity.getString(R.string.country), trackable.originCountry)

            // original owner
            addTextRow(activity, table, activity.getString(CoreR.string.original_owner),
                    trackable.owner?.username ?: "")

            // current owner
            addTextRow(activity, table, activity.getString(CoreR.string.current_owner),
                    trackable.holder?.username ?: "")
        }

        override fun createExtraSection(shTitle: ShTitleView): View? {
            // When the goal has no text, null is returned before the sub-header is changed.
            if (!StringChecks.hasText(trackable.goal)) {
                return null
            }

            // update line
            shTitle.setText(StringResolver.getS(CoreR.string.goal))
            shTitle.setDrawLine(true)

            // create goal view
            val view = ViewUtils3.createHtmlView(activity, trackable.goal)
            // The padding is horizontal only, with the same component padding on the left and
            // right sides.
            view.setPadding(StringResolver.getDimension(R.dimen.component_padding), 0,
                    StringResolver.getDimension(R.dimen.component_padding), 0)

            return view
        }

        private inner class TrackableUrlClickListener(
            private val layout: FrameLayout,
            private val section: GcTrackableInfoFragment.TrackableOverviewSection
        ) : View.OnClickListener {

            override fun onClick(v: View) {
                // trackable.url is read when the button is clicked, and the frame's context is
                // used to open it.
                ClipboardHelper2.openUrl(layout.context, trackable.url)
            }
        }
    }
}
