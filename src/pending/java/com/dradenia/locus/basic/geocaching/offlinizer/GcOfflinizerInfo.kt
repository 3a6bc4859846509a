/*
 * Shows the live progress of the GC Offlinizer task in a dialog by binding to GcOfflinizerService
 * while the fragment is attached. When the service connects, the fragment registers itself as the
 * service's listener and refreshes the attribution block. Each onItemLoading or onItemFinished
 * callback is passed to updateProgress, which posts to Scheduler.runOnUi and redraws the percent,
 * the bar and a ten-line HTML log. On detach the listener is unregistered and the service is
 * unbound. Finished items add to running counters, and after the last item a total summary is
 * written.
 */
package com.dradenia.locus.basic.geocaching.offlinizer

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import weltatra.android.locus.R
import o.AttributionHelper
import o.GcOfflinizerService
import o.GcOfflinizerServiceBase
import o.HtmlFormatter
import o.Logger
import o.MaterialDialog
import o.Scheduler
import o.StringResolver
import o.ViewUtils
/**
 * Dialog that shows information about actual progress that is done by GC Offlinizer task.
 */
class GcOfflinizerInfo : DialogFragmentEx(), GcOfflinizerService.OfflinizerListener {

    companion object {

        @JvmStatic
        fun appendSummary(context: Context?, sb: StringBuilder, downloaded: Int, errors: Int, tooBig: Int, unused: Int) {
            // The grey "nothing to download" text is used only when all three counts are zero.
            if (downloaded == 0 && errors == 0 && tooBig == 0) {
                // nothing to download
                sb.append("<font color=\"grey\">")
                sb.append(context!!.getString(R.string.nothing_to_download))
                sb.append("</font>")
            } else {
                // some information about downloading
                sb.append(context!!.getString(R.string.downloaded))
                sb.append(": <b><font color=\"#669900\">")
                sb.append(downloaded)
                sb.append("</font></b>, ")
                sb.append(context.getString(R.string.error))
                sb.append(": <b><font color=\"#cc0000\">")
                sb.append(errors)
                sb.append("</font></b>, ")

                // add count of too big items only if there are any
                if (tooBig > 0) {
                    sb.append(context.getString(com.dradenia.locus.core.R.string.too_big))
                    sb.append(": <b><font color=\"#cc0000\">")
                    sb.append(tooBig)
                    sb.append("</font></b>")
                }
            }
        }
    }


    // reference to offlinizer used for downloading the data
    private var offlinizer: GcOfflinizerService? = null

    // handler of dialog
    private var dialog: MaterialDialog? = null

    private lateinit var tvProgress: TextView

    private lateinit var pbProgress: ProgressBar

    private lateinit var tvContent: TextView

    // holder of current actions to show
    private val logLines: MutableList<String> = mutableListOf()

    // counters
    private var downloadedCount = 0
    private var errorCount = 0
    private var tooBigCount = 0

    // reference to view
    private var rootView: View? = null


    /**
     * The ten placeholders match the ten-line window read by updateProgress.
     */
    init {
        // prefill text log with empty messages so limit is always same for list when texts are
        // added in next steps
        for (i in 0..9) {
            logLines.add(" ")
        }

        // Lets the dialog be dismissed without the button.
        setCancelable(true)
    }


    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // With flags 0 there is no BIND_AUTO_CREATE, so the service is not created by this call.
        // onServiceConnected fires only for a service that is already running or is started
        // elsewhere.
        val ok = ctx.bindService(Intent(ctx, GcOfflinizerService::class.java), serviceConnection, 0)
                Logger.logD("onAttach($ctx), bind request send:$ok")
    }

    override fun onDetach() {
        super.onDetach()
        Logger.logD("onDetach(), off:$offlinizer, conn:$serviceConnection")

        // remove listener from service
        offlinizer?.let {
            it.unregisterListener()
            offlinizer = null
        }

        // unbind service
        requireActivity().unbindService(serviceConnection)
    }

    override fun onCreateDialog(inState: Bundle?): Dialog {
        val view = View.inflate(getActivity(),
                R.layout.gc_offlinizer_info, null)
        rootView = view

        view.findViewById<TextView>(R.id.text_view_title).setText(R.string.geocache_offlinizer)
        tvContent = view.findViewById<TextView>(R.id.text_view_content)
        tvProgress = view.findViewById<TextView>(R.id.text_view_progress)
        // The bar is fixed to 0..100 because updateProgress always gives it a percentage, not raw
        // counts.
        pbProgress = view.findViewById<ProgressBar>(com.facebook.login.R.id.progress_bar).apply {
            isIndeterminate = false
            max = 100
        }
        // A null text only resets the header to 0% and adds no log line.
        updateProgress(0, 100, null, false)

        // update information about attribution data
        updateAttribution()

        // build dialog
        val builder = MaterialDialog.AlertDialogBuilder(getActivity(), true)
        builder.setView(view, true)
        // Cancels the task and closes the dialog only while a service is connected. Without a
        // service, the click just returns true.
        builder.setPositiveButton(R.string.cancel, object : MaterialDialog.ActionMenuListener {
            override fun onAction(dialog: MaterialDialog?, itemView: View?, which: Int): Boolean {
                // cancel task
                offlinizer?.let {
                    it.cancelTask()
                    dismiss()
                }
                return true
            }
        })
        dialog = builder.build()
        return dialog!!
    }


    /**
     * Called for refreshing current attribution information.
     */
    private fun updateAttribution() {
        // Runs both when the dialog is created and when the service connects, because either can
        // happen first. The return keeps the block visible; every other path, including having no
        // service yet, hides it.
        rootView?.let {
            val view = it.findViewById<LinearLayout>(
                    R.id.linear_layout_cont_gc_attribution)
            if (view != null) {
                offlinizer?.let {
                    if (it.shouldShowAttribution()) {
                        AttributionHelper.insertToLayout(view)
                        ViewUtils.setVisible(view)
                        return
                    }
                }

                // no data
                ViewUtils.setGone(view)
            }
        }
    }

    /**
     * Listener for service connection for asynchronous communication.
     */
    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // get reference to service
            Logger.logI("onServiceConnected($name)")
            // The binder must be a GcOfflinizerBinder, or this cast throws.
            offlinizer = (service as GcOfflinizerServiceBase.GcOfflinizerBinder).getService() as GcOfflinizerService
            offlinizer?.registerListener(this@GcOfflinizerInfo)

            // refresh attribution info
            updateAttribution()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger.logD("onServiceDisconnected($name)")
            offlinizer?.unregisterListener()
            offlinizer = null

            // change cancel button to close button
            dialog?.getDialogView()?.setButtonText(
                    -1, R.string.close)
        }
    }

    /**
     * Update progress header and add new line to content text field.
     */
    private fun updateProgress(progress: Int, max: Int, text: String?, newLine: Boolean) {
        // Every change to the views and logLines happens inside this runOnUi block.
        Scheduler.runOnUi {
            // update progress bar
            val progressNum = (100.0 * progress / max).toInt()
            tvProgress.text = "$progressNum%"
            tvProgress.invalidate()
            pbProgress.progress = progressNum

            // append new line/text
            if (!TextUtils.isEmpty(text)) {
                // newLine replaces the last entry, so an item's "loading" line is overwritten by
                // its finished line instead of being kept.
                if (newLine) {
                    logLines.removeAt(logLines.size -1)
                }
                logLines.add(text!!)

                // logLines is never trimmed; only the last ten entries are shown. With size 12,
                // start is 2 and entries 2 to 11 are joined with <br />.
                val start = Math.max(0, logLines.size - 10)
                val end = logLines.size
                val sb = StringBuilder()
                for (i in start until end) {
                    if (i != start) {
                        sb.append("<br />")
                    }
                    sb.append(logLines[i])
                }
                tvContent.text = HtmlFormatter.fromHtml(sb.toString())
            }
        }
    }

    /**
     * Adds a new "name ... loading" line that onItemFinished later replaces.
     */
    override fun onItemLoading(stats: GcOfflinizerService.OfflinizerStats) {
        updateProgress(stats.getIndex(), stats.getCount(),
                stats.getName() + " ... " + StringResolver.getString(R.string.loading), false)
    }

    /**
     * Builds a bold name, a skipped or finished status and an indented per-item summary. It then
     * adds the item's counts to the totals and replaces the item's loading line.
     */
    override fun onItemFinished(stats: GcOfflinizerService.OfflinizerStats) {
        val sb = StringBuilder().apply {
            append("<b>")
            append(stats.getName())
            append("</b>")
            stats.getResult()?.let {
                when (it) {
                    GcOfflinizerService.StatsResult.SKIPPED -> {
                        append(" ... ")
                        append(StringResolver.getString(R.string.skipped))
                    }
                    else-> {
                        append(" ... ")
                        append(StringResolver.getString(R.string.finished))
                    }
                }
            } ?: {
                append(" ... ")
                append(StringResolver.getString(R.string.finished))
            }()
            append("<br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
            appendSummary(getActivity(), this, stats.getDownloaded(),
                    stats.getErrors(), stats.getTooBig(), 0)
        }

        // add counters
        downloadedCount += stats.getDownloaded()
        errorCount += stats.getErrors()
        tooBigCount += stats.getTooBig()

        // update progress
        updateProgress(stats.getIndex(), stats.getCount(), sb.toString(), true)

        // Indexes start at zero, so index count - 1 is the last item.
        if (stats.getIndex() == stats.getCount() - 1) {
            // show final status
            val finishedSb = StringBuilder().apply {
                append("<br /><b>")
                append(StringResolver.getString(R.string.finished))
                append("</b><br />")
                append("<br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
                appendSummary(getActivity(), this,
                        downloadedCount, errorCount, tooBigCount, 0)
            }
            // Passing index + 1 as progress makes the last index read 100%, e.g. index 4 with
            // count 5 gives 100 * 5 / 5. newLine is false so the last item's line stays.
            updateProgress(stats.getIndex() + 1, stats.getCount(), finishedSb.toString(), false)

            // update cancel button
            Scheduler.runOnUi {
                dialog?.getDialogView()?.setButtonText(
                        -1, R.string.close)
            }
        }
    }
}
