/*
 * Routes links arriving from outside the app to a matching handler: file imports, auth and OAuth
 * redirects, store product pages and searches, and XML action files. handleUri accepts only http
 * or https URLs on two fixed link hosts, copies their query parameters into a map and passes it to
 * handleParameters. For a "link" entry, handleParameters parses the value as a Uri and calls
 * handleDynamicLink with the current MapsHolder activity. handleDynamicLink tries its handlers in
 * a fixed order, the first that claims the link wins, and any exception is logged and reported as
 * false.
 */
package deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.features.tasksQueue.actions.ActionLocusActions
import app.tasks4.LocusActionsTasks

import app.compass.calibration.DeviceUtils
import app.dialog.BaseDrawerActivity
import app.files2.FileTypes
import app.importer.FileImporter
import app.auth4.AuthManager
import app.convert.LooseValueParser
import app.context.MapsHolder
import app.context.ResourceUtils
import app.tasks3.TaskQueue as TaskQueue2
import app.connectivity.StringUtils as StringChecks
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.MessageType

import java.util.regex.Pattern

import weltatra.android.locus.R

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Utility class for incoming dynamic link handling, in Uri format.
 */
public object DynamicLinkHandler {

    /**
     * Handle incoming dynamic link.
     */
    public fun handleDynamicLink(
        activity: BaseDrawerActivity,
        uri: Uri,
    ): Boolean {
        logDebug { "handleDynamicLink($uri)" }
        try {
            // Importable file URLs go to the importer; if the import fails, a warning toast shows
            // the invalid-value text followed by the Uri.
            if (FileTypes.isImportableUrl(uri.toString())) {
                if (!FileImporter.importUri2(activity, uri, null, false)) {
                    val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                    toast.text = "${ResourceUtils.getStringRes(R.string.invalid_value)}: $uri"
                    toast.show(0L)
                    return true
                }
                return false
            } else if (AuthManager.handleRedirect(activity, uri)) {
                // noop
            } else if (DeviceUtils.handleOAuthRedirect(uri.toString())) {
                // OAuth redirects that DeviceUtils accepts need nothing more and reach the final
                // return true.
                logDebug { "handleDynamicLink($uri), OAuth manual correctly handled" }
            } else if (uri.toString().contains("/products/")) {
                val matcher =
                    Pattern.compile("https://trailnav-.*/store/products/(\\d*)")
                        .matcher(uri.toString())
                        .run { if (find()) this else null }
                if (matcher != null) {
                    // An id that parses to 0 opens nothing, and control then reaches the final
                    // return true.
                    val itemId = LooseValueParser.parseLongOrZero(matcher.group(1).orEmpty())
                    if (itemId != 0L) {
                        val intent = Intent(activity, StoreActivity::class.java)
                        intent.putExtra("item_id", itemId)
                        activity.startActivity(intent)
                        return true
                    }
                } else {
                    // store search link, parameters follow the '?'
                    val matcherProducts = Pattern.compile("https://store.trailnav.example/products/search/\\?(\\S*)")
                        .matcher(uri.toString())
                        .run { if (find() && StringChecks.hasText(group(1))) this else null }
                    // Search link: the text after '?' is split on '&' and each pair on '=', and
                    // keys are compared ignoring case.
                    if (matcherProducts != null) {
                        val itemId: Long = -1
                        var regionId = -1
                        val labelsIds = mutableListOf<Int>()
                        // For example, "regionId=5&labelId=2&labelId=7" gives regionId 5 and
                        // labels [2, 7].
                        val params = matcherProducts.group(1)?.split("&")
                        params?.forEach { q ->
                            val p = q.split("=")
                            // A pair without '=' or with a non-numeric value throws; the outer
                            // catch logs it and the method returns false.
                            when (p[0].lowercase()) {
                                "itemid" -> {
                                    // Each itemid pair opens its own StoreActivity immediately,
                                    // before the intent built below is started.
                                    val tmpItemId: Long = p[1].toLong()
                                    val intent = Intent(activity, StoreActivity::class.java)
                                    intent.putExtra("item_id", tmpItemId)
                                    activity.startActivity(intent)
                                }

                                "regionid" -> regionId = p[1].toInt()
                                "labelid" -> labelsIds.add(p[1].toInt())
                            }
                        }
                        // regionId stays -1 unless a regionid pair was given, so region_id is
                        // added only in this branch.
                        if (regionId >= 0) {
                            val intent = Intent(activity, StoreActivity::class.java)
                            if (itemId >= 0) {
                                intent.putExtra("item_id", itemId)
                            }
                            // label_ids is added as an IntArray only if at least one labelid pair
                            // was seen.
                            if (labelsIds.toIntArray().isNotEmpty()) {
                                intent.putExtra(
                                    "label_ids",
                                    labelsIds.toIntArray()
                                )
                            }
                            intent.putExtra("region_id", regionId)
                            activity.startActivity(intent)
                        }
                        else {
                            val intent = Intent(activity, StoreActivity::class.java)
                            if (itemId >= 0) {
                                intent.putExtra("item_id", itemId)
                            }
                            if (labelsIds.toIntArray().isNotEmpty()) {
                                intent.putExtra(
                                    "label_ids",
                                    labelsIds.toIntArray()
                                )
                            }
                            activity.startActivity(intent)
                        }
                        // Every matched search link counts as handled, even one with no recognised
                        // parameters, which opens StoreActivity without extras.
                        return true
                    }else{
                        // Fallback product detail link on the store host, with the same rule that
                        // an id of 0 opens nothing.
                        val matcherDetail = Pattern.compile("https://store.trailnav.example/products/(\\d*)")
                            .matcher(uri.toString())
                            .run { if (find()) this else null }
                        if (matcherDetail != null) {
                            val itemId = LooseValueParser.parseLongOrZero(matcherDetail.group(1).orEmpty())
                            if (itemId != 0L) {
                                val intent = Intent(activity, StoreActivity::class.java)
                                intent.putExtra("item_id", itemId)
                                activity.startActivity(intent)
                                return true
                            }
                        } else {
                            logWarn { "handleDynamicLink($uri), Uri does not match known pattern for TrailNav Store" }
                        }
                    }
                }
            } else {
                // Any other link ending in ".xml", in any letter case, becomes a Locus actions
                // task on the shared queue.
                if (uri.toString().endsWith(".xml", ignoreCase = true)) {
                    // lazily create the shared task queue
                    if (TaskQueue2.instance == null) {
                        // Double-checked creation: the outer check skips the lock once the queue
                        // exists, and the inner check stops two threads from both creating it.
                        synchronized(TaskQueue2.lock) {
                            if (TaskQueue2.instance == null) {
                                TaskQueue2.instance = TaskQueue2()
                            }
                        }
                    }
                    TaskQueue2.instance!!.addTask(
                        LocusActionsTasks.createLocusActionsTask(uri.toString()), true, true
                    )
                    return true
                }

                // Links that no handler recognises report false.
                logDebug { "handleDynamicLink($uri), unknown Uri handler" }
                return false
            }
            // Reached through auth and OAuth redirects and through product links that matched but
            // yielded no usable id.
            return true
        } catch (ex: Exception) {
            // The Uri is logged only in sanitized form, and every exception from the handlers ends
            // here with false.
            logError(ex) { "handleDynamicLink($activity, ${HttpTools.sanitizeUrl(uri.toString())})" }
        }
        return false
    }

    /**
     * Handle parameters that came from outer call.
     */
    public fun handleParameters(context: Context, param: HashMap<String, String>) {
        // Logs the number of entries, not their values.
        logDebug { "handleParameters($context, ${param.size})" }

        // handle given uri
        for (key in param.keys) {
            val value = param[key]
            when {
                // Only the "link" key, matched ignoring case, is acted on; every other key is just
                // logged.
                key.equals("link", ignoreCase = true) -> {
                    // With no current MapsHolder activity, break leaves the loop, so any remaining
                    // parameters are not even logged.
                    val activity = MapsHolder.instance ?: break
                    // The value is present because the key comes from the map's own key set.
                    val uri = Uri.parse(value!!)
                    // The Boolean result is not used here.
                    handleDynamicLink(activity, uri)
                }

                else -> {
                    logDebug { "  unknown parameter to handle: $key, $value" }
                }
            }
        }
    }

    /**
     * [handleParameters] under the name that the campaign receiver calls.
     */
    @JvmStatic
    public fun handleParameters2(context: Context, param: HashMap<String, String>) {
        handleParameters(context, param)
    }

    /**
     * Handle Uri that came from outer call.
     * @return <code>true</code> if Uri is handled, otherwise <code>false</code>
     */
    public fun handleUri(context: Context, url: String): Boolean {
        logDebug { "handleUri($context, $url)" }

        // check if given Url is suitable for parsing
        val uri = try {
            // toHttpUrl throws IllegalArgumentException for anything that is not a well-formed
            // http or https URL; that case becomes null and the method returns false.
            url.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }
        // The host must equal one of the two link hosts exactly; any other host, including a
        // subdomain, is rejected.
        if (uri == null || (uri.host != "link.trailnav.example" && uri.host != "link.trailnav-app.example")) {
            return false
        }

        // extract parameters
        val params = HashMap<String, String>()
        // A repeated name keeps its last value, because each value overwrites the entry:
        // "?link=a&link=b" keeps "b". A parameter without a value is stored as "".
        for (i in 0 until uri.querySize) {
            params[uri.queryParameterName(i)] = uri.queryParameterValue(i).orEmpty()
        }

        // handle parameters
        handleParameters(context, params)
        // true means only that the host matched, not that any parameter was acted on.
        return true
    }

    // log helpers, the message is only built when the priority is enabled for the category

    private inline fun logDebug(message: () -> String) {
        val category = LogCategory.GENERAL
        // Because the helper is inline and the check comes first, the message lambda runs only
        // when the GENERAL category's minimum priority is at most 3.
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).debug(Logger.getTag(category, null), message(), null)
        }
    }

    private inline fun logWarn(message: () -> String) {
        val category = LogCategory.GENERAL
        // The same gate as logDebug, with threshold 5.
        if (category.minLevel.priority <= 5) {
            (Logger.logger ?: LoggerDefault).warn(Logger.getTag(category, null), message(), null)
        }
    }

    private inline fun logError(ex: Throwable, message: () -> String) {
        val category = LogCategory.GENERAL
        // The same gate with threshold 6; the exception is passed to the logger with the message.
        if (category.minLevel.priority <= 6) {
            (Logger.logger ?: LoggerDefault).error(Logger.getTag(category, null), message(), ex)
        }
    }
}
