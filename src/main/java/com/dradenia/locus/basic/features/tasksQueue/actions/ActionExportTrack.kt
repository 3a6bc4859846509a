package com.dradenia.locus.basic.features.tasksQueue.actions

import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dataexport.DataExporter
import app.locus.util2.LocusUtils
import app.notification.NotificationsFragment
import app.size.TaskState
import app.track4.TrackUtils
import app.util5.ObjectReader
import app.util5.ObjectWriter
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.features.tasksQueue.actions.AAction
import app.dataexport.ExportContent
import app.error.ErrorInfo
import app.dialog.BaseDrawerActivity
import handlers.StringUtils
import export.ExportSettings
import weltatra.android.locus.R
import taskresults.ExecResult
import taskresults.ExecResult.Success as SuccessResult

/**
 * Action that export track to the file.
 */
class ActionExportTrack()
    : AAction() {

    /**
     * Stays -1 until set by the secondary constructor or by readObject.
     */
    private var trackId = -1L

    var exportParams: ExportSettings? = null

    constructor(trackId: Long, dep: ExportSettings) : this() {
        this.trackId = trackId
        this.exportParams = dep
    }

    override fun getVersion(): Int {
        return 0
    }

    /**
     * Read data from required [ObjectReader].
     */
    override fun readObject(version: Int, dr: ObjectReader) {
        // read track ID
        trackId = dr.readLong()
        // read optional export params
        if (dr.readBoolean()) {
            val settings = ExportSettings()
            settings.load(dr.readString())
            exportParams = settings
        }
    }

    /**
     * Write data into required [ObjectWriter].
     */
    override fun writeObject(dw: ObjectWriter) {
        // write track ID
        dw.writeLong(trackId)
        // write optional export params
        exportParams?.also {
            // A single flag byte precedes the optional settings string. readObject reads it back
            // with readBoolean, so the order here is: long, flag, then the string only if the flag
            // is 1.
            dw.write(1)
            dw.writeString(it.toJson())
        } ?: dw.write(0)
    }

    override fun execute(): ExecResult {
        val geoData = TrackUtils.getTrack(trackId)

        // Track could be null
        if (geoData == null) {
            // A missing track is still returned as a SuccessResult. It wraps an ErrorInfo rather
            // than throwing.
            return SuccessResult(ErrorInfo(12560, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                title = ""
                message = ""
                extra = null
            })
        }

        // prepare export
        exportParams?.showResult = false
        val exportType = ExportContent(2).apply {
            track = geoData
            fileName = geoData.name
            title = ResourceUtils.getStringRes(R.string.export_data)
        }
        // Throws if the action was restored without export params, because the flag byte was 0.
        val exporter = DataExporter(exportType, exportParams!!)
        // This is the fallback result. Only a callback that runs before doExport returns replaces
        // it.
        var finishResult = ErrorInfo(12400, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
            title = ""
            message = ""
            extra = null
        }
        // keep result reported by the exporter
        exporter.doExport(object : StringUtils() {
            // runs in the tasks queue, without an activity
            override fun getActivity(): BaseDrawerActivity? = null

            override fun onProgress(progress: Int) {
                onProgressChanged(ResourceUtils.getStringRes(R.string.export_data), progress)
            }

            override fun onExportDone(result: ErrorInfo, showResult: Boolean) {
            finishResult = result
            }
        })
        return SuccessResult(finishResult)
    }

    override val onClickAction: (NotificationsFragment.() -> Unit)?
        get() {
            // The notification opens the track only after the task finished successfully. Any
            // other state gives no click action.
            if (task?.state != TaskState.FINISHED_SUCCESS) {
                return null
            }
            return {
                LocusUtils.getDataStore().openTrack(AppContextHolder.currentActivity, trackId)
            }
        }

    companion object
    {

        /**
         * The body of [onClickAction]'s lambda for Java callers (app.ui.actions.CallbackDispatcher
         * case 2): opens the exported track. Returns Unit as an object, as the dispatcher returns it.
         */
        @JvmStatic
        fun exportTrack(action: ActionExportTrack, fragment: NotificationsFragment): Any {
            LocusUtils.getDataStore().openTrack(AppContextHolder.currentActivity, action.trackId)
            return Unit
        }
    }
}
