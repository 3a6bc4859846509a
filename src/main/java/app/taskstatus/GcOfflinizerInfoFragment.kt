/*
 * Shows the progress of a geocache offline download run by GcOfflinizerService in a dialog.
 * onAttach binds to the service and onDetach clears the service's task and unbinds. createDialog2
 * inflates the layout and sets up a 0–100 progress bar. appendLoadingState and
 * appendDownloadResult build HTML lines and post each one to the view as a ViewUpdateAction
 * through ViewUtils.runOnMainThreadDelayed with zero delay. Running counters carry across
 * appendDownloadResult calls and feed a final summary. updateAttributionButtons does nothing until
 * the dialog view exists, and shows the attribution block only while a bound service reports Live
 * API use.
 */
package app.taskstatus

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ads.AppHelpers
import app.ads.MultiServiceConnection
import app.lorlevik.segments.TaskDispatcher
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dispatch12.DispatchListener
import app.geocaching3.OpenLinkClickListener
import app.locus.intents.IntentApiHelper
import app.storeitems.ViewUpdateAction
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.geocaching.offlinizer.GcOfflinizerService
import weltatra.android.locus.R
import v1.HashUtils

/**
 * Dialog window for offlinizer info.
 *
 */
class GcOfflinizerInfoFragment : BaseDialogFragment2() {

    // root view
    var rootView: View? = null

    // all text views
    lateinit var contentText: TextView
    /**
     * contentText and progressText are lateinit and assigned only in createDialog2, so reading
     * them before the dialog is built throws UninitializedPropertyAccessException.
     */
    lateinit var progressText: TextView

    // progress bar for showing current progress
    lateinit var pbProgress: ProgressBar

    // main dialog
    @JvmField
    var dialog: AppDialog? = null

    // service
    @JvmField
    var service: GcOfflinizerService? = null

    // values to show what was done
    private var processedCount = 0
    /**
     * These counters are running totals, added to on every appendDownloadResult call and never
     * reset in this class; only the final summary reads them.
     */
    private var skippedCount = 0
    private var errorCount = 0

    /**
     * Creates a new dialog window.
     */
    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // init layout
        rootView = View.inflate(context, R.layout.gc_offlinizer_info, null)
        val tv = rootView!!.findViewById<TextView>(R.id.text_view_title)
        tv.setText(R.string.geocache_offlinizer)
        contentText = rootView!!.findViewById(R.id.text_view_content)
        progressText = rootView!!.findViewById(R.id.text_view_progress)
        pbProgress = rootView!!.findViewById(R.id.progress_bar)
        // The bar is switched to determinate with a 0–100 range; later progress arrives only
        // through posted ViewUpdateAction objects.
        pbProgress.isIndeterminate = false
        pbProgress.max = 100
        // An initial ViewUpdateAction with 0, 100, empty text and false is posted before the
        // dialog exists, so it runs after createDialog2 returns.
        ViewUtils.runOnMainThreadDelayed(0, ViewUpdateAction(0, 100, this, "", false))

        // we init contents of API buttons ...
        updateAttributionButtons()

        // init layout using builder
        val builder = DialogBuilder(requireActivity(), true)
        builder.contentView = rootView
        builder.fullHeight = true
        // The only button is labelled Cancel but is set as the positive button, with a
        // DispatchListener built from this fragment and 29.
        builder.setPositiveButton(R.string.cancel, DispatchListener(this, 29))

        // create final dialog
        dialog = builder.create(builder.size)
        return dialog!!
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "GC offlinizer, info", "GcOfflinizerInfoFragment", null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // initialize service
        val intent = Intent(context, GcOfflinizerService::class.java)
        // Flags 0 means no BIND_AUTO_CREATE, so this bind does not create the service; the
        // connection only receives it if the service is already running. ret reports whether the
        // bind request was accepted.
        val ret = context.bindService(intent, serviceConnection, 0)
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                "onAttach($context), bind request send:$ret", null)
        }
    }

    override fun onDetach() {
        super.onDetach()
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null),
                "onDetach(), off:$service, conn:$serviceConnection", null)
        }
        // The service's task is set to null before the reference is dropped, so the service is no
        // longer left pointing at this fragment's task after detach.
        if (service != null) {
            service!!.task = null
            service = null
        }
        requireActivity().unbindService(serviceConnection)
    }

    /**
     * Append new set of processed data to the content.
     */
    fun appendDownloadResult(taskState: TaskState) {
        // append new text
        val sb = StringBuilder()
        // The task label is wrapped in <b> tags, so the text posted below is treated as HTML
        // markup.
        sb.append("<b>").append(taskState.label).append("</b>")
        // Only SKIPPED gets the skipped label; every other status, failures included, is shown as
        // finished.
        when(taskState.status) {
            TaskStatus.SKIPPED -> {
                sb.append(" ... ").append(ResourceUtils.getStringRes(R.string.skipped))
            }
            else -> {
                sb.append(" ... ").append(ResourceUtils.getStringRes(R.string.finished))
            }
        }
        // A line break followed by five non-breaking spaces indents the statistics line under the
        // label.
        sb.append("<br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
        AppHelpers.appendDownloadStats(sb,
            taskState.errors, taskState.skipped, 0)

        // update statistics
        processedCount += taskState.errors
        skippedCount += taskState.skipped
        errorCount += 0

        // update view
        ViewUtils.runOnMainThreadDelayed(0, ViewUpdateAction(
            taskState.total,
            taskState.completed,
            this, java.lang.String.valueOf(sb),
            true
        ))

        // update process totals if all done
        if (taskState.total == taskState.completed - 1) {
            // The summary branch runs only when completed is exactly one more than total, for
            // example total 5 and completed 6.
            val sbFinal = StringBuilder()
            sbFinal.append("<br /><b>")
            sbFinal.append(ResourceUtils.getStringRes(R.string.finished))
            sbFinal.append("</b><br /><br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
            AppHelpers.appendDownloadStats(
                sbFinal,
                processedCount, skippedCount, errorCount
            )
            // The summary is posted with completed − 1 and false, while per-task lines above use
            // true. It is queued after the per-task update, so it is applied after it.
            ViewUtils.runOnMainThreadDelayed(0, ViewUpdateAction(
                taskState.total,
                taskState.completed - 1,
                this, java.lang.String.valueOf(sbFinal),
                false
            ))

            // close window
            ViewUtils.runOnMainThreadDelayed(0,
                TaskDispatcher(this, 27))
        }
    }

    /**
     * Appends state that loading process is running
     *
     * @param taskState [TaskState] instance
     */
    fun appendLoadingState(taskState: TaskState) {
        // The line is built from the label, a " ... " separator and the localized loading string,
        // then posted with false.
        val text = HashUtils.formatThree(taskState.label, " ... ",
            ResourceUtils.getStringRes(R.string.loading))
        ViewUtils.runOnMainThreadDelayed(0, ViewUpdateAction(
            taskState.total,
            taskState.completed,
            this, text, false)
        )
    }

    /**
     * Updates attribution buttons with info that Live API has been used.
     */
    fun updateAttributionButtons() {
        // This returns early when called before createDialog2 has inflated the layout.
        if (rootView == null) {
            // view was not created yet
            return
        }

        // get layout
        val llaContGcApi = rootView?.findViewById<LinearLayout>(R.id.linear_layout_cont_gc_attribution)
        if (llaContGcApi == null) {
            return
        }

        // show attribution only if Live API is used
        if (service == null || !service!!.useLiveApi) {
            // The block stays hidden while no service is bound or while the service does not use
            // the Live API.
            IntentApiHelper.hideViewWithCallback(llaContGcApi, null)
            return
        }

        // init attributions
        val imgBtnGcApiDeveloper = llaContGcApi.findViewById<ImageButton>(R.id.button_gc_api_developer)
        // The developer button and the whole container get separate OpenLinkClickListener
        // instances, built with 0 and 1.
        imgBtnGcApiDeveloper.setOnClickListener(OpenLinkClickListener(
            llaContGcApi,
            0))
        llaContGcApi.setOnClickListener(OpenLinkClickListener(llaContGcApi,
            1))

        // show attributions
        IntentApiHelper.showViewWithCallback(llaContGcApi, null)
    }

    /**
     * Initialize placeholder for messages.
     */
    val placeholderLines = ArrayList<String>()
    /**
     * The init block runs at construction and adds ten single-space entries, one for each index
     * from 0 to 9.
     */
    init {
        for (i in 0..9) {
            placeholderLines.add(" ")
        }
        setHasOptionsMenu(true)
    }

    /**
     * This is declared after the init block but is only read in onAttach and onDetach, which run
     * after construction, so it is always initialized there.
     */
    private val serviceConnection = MultiServiceConnection(this, 7)
}
