package com.dradenia.locus.features.tasksQueue.actions

import app.mapoverlay.BackgroundTaskCoroutine
import app.picker.BackgroundWorker
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import app.util5.ObjectReader
import app.util5.ObjectWriter
import elevation2.HgtFileArea
import app.error.ErrorInfo
import app.form.CoroutineLaunchers
import weltatra.android.locus.R
import app.context.getStringFormat
import app.server.ServerRequests
import app.server.ResultCallback
import kotlinx.coroutines.launch
import taskresults.ExecResult

/**
 * Action that download HGT files from server.
 */
class ActionDownloadHgt() : AAction() {

    companion object

    private val hgtFiles = mutableListOf<HgtFileArea>()
    private var downloadResult: ErrorInfo? = null

    constructor(areas: List<HgtFileArea>) : this() {
        hgtFiles.addAll(areas)
    }

    /***************************************************
     * EXECUTE FOR DOWNLOAD
     **************************************************/

    override fun execute(): ExecResult {
        // This is reset so that a result from an earlier run does not end this run.
        downloadResult = null
        val count = hgtFiles.size
        for (i in 0 until count) {

            // check pause
            if (paused) {
                return ExecResult.Paused
            }

            // show progress
            val strProgress = getStringFormat(arrayOf<Any>("${count - i}"), R.string.X_items_remains)
            // With count = 4 and i = 1, this shows "3" remaining at 25%.
            onProgressChanged(strProgress, (i * 100.0 / count).toInt())

            // download item
            if (!hgtFiles[i].validSize.value) {
                // Areas that already have a valid size are skipped, so a resumed run does not
                // download them again.
                doDownloadOfArea(hgtFiles[i])
            }

            // check result
            if (downloadResult != null) {
                // Any result set by the download callback ends the loop and becomes the task
                // result.
                return ExecResult.Success(downloadResult!!)
            }
        }

        // mark task that work continues in background
        task?.backgroundTasksLaunched = true
        // The flag is set before the launch, so the task knows that work continues after execute
        // returns, and cleared once the database rebuild is done.
        CoroutineLaunchers.scope.launch(kotlinx.coroutines.Dispatchers.Default) {
            hillshade.tiles.HillShadeCache.instance = null
            task?.backgroundTasksLaunched = false
        }
        return ExecResult.Success(ErrorInfo.ok())
    }

    private fun doDownloadOfArea(area: HgtFileArea) {
        ServerRequests.downloadHgt(area, object : ResultCallback {
            override fun onError(result: ErrorInfo) {
                downloadResult = result
            }

            // A downloaded area leaves the result unset, so the loop goes on with the next one.
            override fun onSuccess() = Unit
        })
    }

    /***************************************************
     * OBJECT READER/WRITER
     **************************************************/

    override fun getVersion(): Int = 0

    public override fun readObject(version: Int, input: ObjectReader) {
        // Each entry is read as lon then lat, matching the writeObject order.
        for (i in 0 until input.readInt()) {
            hgtFiles.add(HgtFileArea(input.readInt(), input.readInt()))
        }
    }

    public override fun writeObject(output: ObjectWriter) {
        output.writeInt(hgtFiles.size)
        for (item in hgtFiles) {
            output.writeInt(item.lonIndex)
            output.writeInt(item.latIndex)
        }
    }
}
