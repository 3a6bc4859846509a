/*
 * Runs a group of Locus actions as a queued task, built either from inline XML content or from a
 * link. On execute a link is first fetched over HTTP into actionsData, then prepareActionsData
 * wraps the text in an ActionGroup and rejects groups with no actions or with more than one
 * download that imports data. The actions then run one by one, each with its own share of the
 * progress, and pause is checked before parsing and before each item. Results, failures included,
 * come back as ExecResult.Success holding an ErrorInfo whose code tells which step ended the run,
 * and only a pause returns Paused. baseUri and actionsData are the state that is stored and
 * restored.
 */
package com.dradenia.locus.features.tasksQueue.actions

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils as OkHttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.logE
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import app.util5.ObjectReader
import app.util5.ObjectWriter
import app.error.DisplayMode
import app.error.ErrorInfo
import app.ui6.MessageSeverity as LogSeverity
import app.action5.ActionGroup
import locusactions.ActionResults
import app.action5.DownloadItem
import weltatra.android.locus.R
import resources.getStringRes
import app.resource.BackupError
import strings.StringUtils
import app.tasks4.MapManagerViewModel
import taskresults.ExecResult
import app.net2.HttpUtils

/**
 * Action that substitute locus actions capability.
 */
open class ActionLocusActions() : AAction() {

    companion object {

        /**
         * Set [name] as title of [task].
         */
        fun applyTaskTexts(task: TaskAction, name: String) {
            task.title = name
        }
    }

    /**
     * The constructor sets at most one of these two fields, and execute later fills actionsData
     * from baseUri while actionsData is still empty.
     */
    private var baseUri = ""
    private var actionsData = ""

    constructor(uri: String) : this() {
        if (uri.isEmpty()) {
            return
        }
        // Text that starts with an XML declaration is taken as the actions themselves and anything
        // else is kept as a link to download. An empty argument leaves both fields empty, so
        // execute ends in loadActionsData with error 12565.
        if (uri.startsWith("<?xml")) {
            actionsData = uri
        } else {
            baseUri = uri
        }
    }

    /***************************************************
     * EXECUTE FOR DOWNLOAD
     **************************************************/

    private fun loadActionsData(): ErrorInfo? {
        // An empty or invalid link produces error 12565; for an empty one the title ends with an
        // empty value.
        val url = if (baseUri.isEmpty()) null else HttpUtils.createValidUrl(baseUri)
        if (url == null) {
            val title = "${getStringRes(R.string.invalid_value)}: $baseUri"
            return ErrorInfo(12565, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                this.title = title
                message = ""
                exception = null
            }
        }

        // execute request
        val response = OkHttpUtils.executeGet(url)
        // A non-success HTTP status ends the load with code 12566, with the server's error text as
        // the title.
        if (!response.isSuccessful) {
            val errorMessage = ResponseUtils.getErrorMessage(response)
            return ErrorInfo(12566, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                title = errorMessage
                message = ""
                exception = null
            }
        }

        // load data
        val data = ResponseUtils.bodyAsString(response) ?: ""
        // The body is stored even when empty, so a later execute downloads again because
        // actionsData is still empty; a null return means the load worked.
        actionsData = data
        return if (data.isNotEmpty()) {
            null
        } else {
            ErrorInfo(12567, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                title = "T:Valid response from server, but no data loaded"
                message = ""
                exception = null
            }
        }
    }

    /***************************************************
     * EXECUTE FOR DOWNLOAD
     **************************************************/

    override fun execute(): ExecResult {
        // load data from server, we have link and not direct content
        if (actionsData.isEmpty()) {
            // A load error is wrapped in Success instead of a failure result, and its ErrorInfo
            // code carries the outcome.
            loadActionsData()?.let {
                return ExecResult.Success(it)
            }
        }

        // check pause
        if (paused) {
            return ExecResult.Paused
        }

        // load data
        val data = prepareActionsData(actionsData)
        if (!data.first.isOk) {
            return ExecResult.Success(data.first)
        }
        // This is non-null here because prepareActionsData returns a group only together with an
        // ok error.
        val group = data.second!!

        // set name of action if defined
        group.name.let { name ->
            if (StringUtils.hasText(name)) {
                // The task must be attached before execute runs, or this throws.
                applyTaskTexts(task!!, name)
            }
        }

        // silently execute all items
        val listActions = group.actions
        val actCount = listActions.size
        // Each item gets an equal share of 100 for progress. With 4 actions, item 2 is given a
        // start of 50 and a step of 25.0.
        for (i in 0 until actCount) {
            val action = listActions[i]

            // check pause
            if (paused) {
                return ExecResult.Paused
            }

            // create progress handler for this item
            val progressCallback = MapManagerViewModel(
                (i * (100.0 / actCount)).toInt(),
                100.0 / actCount, this)

            // execute item
            val actionResult = if (!action.isCorrect(true)) {
                logE { "execute($progressCallback), incorrect parameters" }
                ActionResults.newErrorResult("Incorrect parameters")
            } else {
                // An exception from an item becomes an error result, and when its message is blank
                // the exception class name is used as the text.
                try {
                    action.openSource(progressCallback)
                } catch (e: Exception) {
                    logE(e) { "execute($progressCallback)" }
                    ActionResults.newErrorResult(
                        e.message?.takeIf { it.isNotBlank() } ?: e.javaClass.simpleName
                    )
                }
            }

            // check result
            if (actionResult is BackupError) {
                // The first failing item stops the run and the rest are skipped, with its message
                // passed on in error 12569.
                val errorMessage = actionResult.error.message
                return ExecResult.Success(
                    ErrorInfo(12569, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = ""
                        message = errorMessage
                        exception = null
                    }
                )
            }
        }

        // execute post result information
        val taskTitle = task!!.title
        // Completion is reported as informational code 10600, titled with the task title, which
        // the group name may have replaced above.
        return ExecResult.Success(
            ErrorInfo(10600, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                severity = LogSeverity.INFO
                displayMode = DisplayMode.SIMPLE
                iconRes = R.drawable.ill_success
                title = taskTitle
                message = getStringRes(R.string.process_successful)
            }
        )
    }

    /**
     * The group is returned only with an ok error and is null otherwise, so callers can use second
     * whenever first is ok.
     */
    open fun prepareActionsData(actionsData: String): Pair<ErrorInfo, ActionGroup?> {
        // wrap to group first
        val group = ActionGroup(actionsData)
        val actions = group.actions

        // check number of supported actions
        val errorToReturn = if (actions.isEmpty()) {

            // no actions defined
            val title = getStringRes(R.string.locus_actions_empty)
            // Both rejections use code 12568 and differ only in their message.
            ErrorInfo(12568, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                this.title = ""
                message = title
                exception = null
            }

        } else {

            // count number of imports
            var importsNumber = 0
            actions.forEach {
                // This counts download items whose after-step mentions importData. Two such
                // downloads make importsNumber 2 and the group is rejected, while zero or one
                // passes.
                if (it is DownloadItem && it.after.contains("importData")) {
                    importsNumber++
                }
            }

            // check conditions
            if (importsNumber <= 1) {
                ErrorInfo.ok()
            } else {
                val title = getStringRes(R.string.locus_actions_download_num_of_imports)
                ErrorInfo(12568, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    this.title = ""
                    message = title
                    exception = null
                }
            }
        }

        return Pair(
            errorToReturn,
            if (errorToReturn.isOk) {
                group
            } else null
        )
    }

    /***************************************************
     * OBJECT READER/WRITER
     **************************************************/

    public override fun getVersion(): Int = 0

    /**
     * Fields are read in the same order writeObject writes them, and version is not checked.
     */
    public override fun readObject(version: Int, input: ObjectReader) {
        baseUri = input.readString()
        actionsData = input.readString()
    }

    public override fun writeObject(output: ObjectWriter) {
        output.writeString(baseUri)
        output.writeString(actionsData)
    }
}
