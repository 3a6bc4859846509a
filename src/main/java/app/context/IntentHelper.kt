package app.context

import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.FileUriExposedException
import androidx.documentfile.provider.DocumentFile
import archive.ZipUtils
import app.base.BaseApplication
import app.build.mapVersionCode
import app.build.mapVersionName
import d4.ColorFormat
import app.common.AppUtils
import app.remoteconfig.RemoteConfigKeys
import app.dialog.BaseDrawerActivity
import app.holder.AppUtils as DocumentUtils
import app.errors.ErrorDetail
import app.error.ErrorInfo
import app.file.StorageFile
import app.file.StorageType
import app.files2.FileUtils
import app.graphics.BadgeDrawer
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.context.ResourceUtils.getStringRes
import app.context.ResourceUtils.getStringFormat
import app.context.ResourceUtils.getBooleanRes
import app.helpers.ContentHelpers
import app.intents.ResolverUtils
import app.helpers.AppHelpers as CustomTabs
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import app.listing.ListItemParams
import app.locus.util.AppHelpers
import app.picker.StoragePaths
import app.locus.background.StringPrefs as AppPreferences
import app.system.AndroidVersion
import app.text.hasContent
import app.text.hasText
import app.text.isWebLink
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import app.maps.UrlCallback
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.logger.Logger as AndroidLogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.File
import java.io.FileFilter
import java.io.PrintWriter
import java.io.StringWriter
import java.net.URI
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import weltatra.android.locus.R

internal object IntentHelper {

    private inline fun logDebug(message: () -> String) {
        val category = LogCategory.CORE
        // Priorities 3, 5 and 6 are the android.util.Log values for DEBUG, WARN and ERROR. Because
        // these helpers are inline, the message lambda is evaluated only when the category's
        // minimum level allows it.
        if (category.minLevel.priority <= 3) {
            (Logger.customLogger ?: LoggerDefault)
                .logD(Logger.createTag(category, null), message(), null)
        }
    }

    private inline fun logWarn(message: () -> String) {
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 5) {
            (Logger.customLogger ?: LoggerDefault)
                .logW(Logger.createTag(category, null), message(), null)
        }
    }

    private inline fun logError(t: Throwable?, message: () -> String) {
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 6) {
            (Logger.customLogger ?: LoggerDefault)
                .logE(Logger.createTag(category, null), message(), t)
        }
    }

    /**
     * Deployment of intent for sending email. Intent will process with defined 'to' field and, if
     * possible, it also add several other parameters.
     * @param context calling context
     * @param subject optional pre-defined message subject
     * @param to required destination of e-mail
     * @param message optional pre-defined message content
     * @param attachment optional attachment as file descriptor
     */
    @JvmStatic
    fun sendEmailIntent(
        context: Context,
        subject: String?,
        to: String,
        message: String?,
        attachment: File?
    ) {
        var intent: Intent?
        try {
            intent = null

            // try to attach attachment
            if (attachment != null && attachment.exists()) {
                // With an existing attachment, ACTION_SEND from createFileIntent is used. If that
                // returns null, or there is no file, it falls back to ACTION_SENDTO with "mailto:"
                // so that only email apps match.
                intent = AppHelpers.createFileIntent(
                    attachment,
                    Intent.ACTION_SEND,
                    null
                )
            }

            // if problem previously
            if (intent == null) {
                intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
            }
            // EXTRA_EMAIL expects a String array, even for a single recipient.
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            // add subject
            if (subject != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            }
            // add message
            if (message.hasContent()) {
                intent.putExtra(Intent.EXTRA_TEXT, message)
            }
            // start intent
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure, including no email app, shows a generic toast instead of throwing.
            Toaster.showUnsuccessful()
            logError(e) { "sendIntentSendEmail($context, $subject)" }
        }
    }

    /**
     * Send an email request with minimal settings.
     * @param context calling context
     * @param to required destination of e-mail
     * @param subject optional pre-defined message subject
     * @param message optional pre-defined message content
     */
    @JvmOverloads
    @JvmStatic
    fun sendEmailWithDefaults(
        context: Context, to: String,
        subject: String? = null, message: String? = null
    ) {
        sendEmailIntent(context, subject, to, message, null)
    }

    /**
     * Deployment of intent for sharing selected file.
     * @param activity calling context
     * @param ff file to share
     * @param messageId id for request string
     * @param forceTempFile copy file to the cache before sharing
     */
    @JvmStatic
    fun shareFile(
        activity: Activity,
        ff: File,
        messageId: Int,
        forceTempFile: Boolean
    ) {
        val duration = ToastDuration.SHORT
        var file: File
        try {
            // make local copy in cache
            file = ff
            if (forceTempFile) {
                // The copy keeps the original file name inside the share temp cache directory.
                file = File(AppUtils.getDirCache2(StoragePaths.SHARE_TEMP), ff.name)
                FileUtils.copyFile(ff, file)
            }

            // try to create intent for selected file
            val intent = AppHelpers.createFileIntent(
                file,
                Intent.ACTION_SEND, null
            )
            if (intent != null) {
                // start activity
                startActivityOptions(
                    activity,
                    Intent.createChooser(
                        intent, getStringRes(messageId)
                    ),
                    newTask = true
                )
            } else {
                // The "null intent" warning shows the full path. The exception path below shows
                // only the file name.
                logWarn {
                    "sendIntentShare($activity, $ff, $messageId, $forceTempFile), problem " +
                            "with creating a intent"
                }
                // warn user about problem
                val s = getStringFormat(
                    arrayOf<Any?>(file.absolutePath), R.string.problem_with_file_X
                )
                val toast = ToastBuilder(MessageType.WARNING, duration)
                toast.text = s
                toast.show(0L)
            }
        } catch (e: Exception) {
            logError(e) { "sendIntentShare($activity, $ff, $messageId, $forceTempFile)" }

            // warn user about problem
            val s = getStringFormat(
                arrayOf<Any?>(ff.name), R.string.problem_with_file_X
            )
            val toast = ToastBuilder(MessageType.WARNING, duration)
            toast.text = s
            toast.show(0L)
        }
    }

    /**
     * Deployment of intent for sharing selected file.
     * @param activity calling activity
     * @param ff file to share
     */
    @JvmStatic
    fun shareItem(
        activity: Activity,
        ff: StorageFile
    ) {
        when (ff.storageType) {
            StorageType.FILE -> {
                // The FILE storage type is expected to always have a filePath. Otherwise the !!
                // throws.
                val file = File(ff.getPath2()!!)
                shareFile(activity, file, R.string.share, false)
            }
            StorageType.DOCUMENT -> {
                val docName = ff.name
                // Document storage is shared through its content Uri, with no temp copy.
                val intent = AppHelpers.createProvideFileIntent(ff.uri, Intent.ACTION_SEND, docName, null)
                if (intent != null) {
                    startActivityOptions(
                        activity,
                        Intent.createChooser(intent, getStringRes(R.string.share)),
                        newTask = true
                    )
                    return
                } else {
                    // warn user about problem
                    val s = getStringFormat(arrayOf<Any?>(ff.name), R.string.problem_with_file_X)
                    val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                    toast.text = s
                    toast.show(0L)
                }
            }
        }
    }

    /**
     * Deployment of intent for sharing selected file over a temporary copy.
     * @param activity calling context
     * @param ff file to share
     * @param messageId id for request string
     */
    @JvmOverloads
    @JvmStatic
    fun shareScreenFile(
        activity: Activity,
        ff: File,
        messageId: Int = R.string.share
    ) {
        shareFile(
            activity,
            ff,
            messageId,
            true
        )
    }

    /**
     * Share a specific text with custom title and packageName possibly.
     * @param activity calling context
     * @param title optional title of coordinates
     * @param text a text to share
     * @param iTitle a title for chooser intent
     * @param destPackage a name of package if you need specific handler
     */
    @JvmOverloads
    @JvmStatic
    fun shareText(
        activity: Activity, title: String? = null,
        text: CharSequence, iTitle: String = getStringRes(R.string.share),
        destPackage: String? = null
    ) {
        // prepare sharing intent
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // A null or empty title adds no subject extra.
        if (title.hasText()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title)
        }
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // A target package is used only when it is installed, as seen by the cached version
        // lookup. Otherwise the chooser is shown.
        if (destPackage.hasText() && isPackageInstalled(destPackage!!)) {
            intent.setPackage(destPackage)
            startActivityOptions(activity, intent, newTask = true)
        } else {
            // The chooser is started directly, so a failure here is not routed through
            // handleActivityError.
            activity.startActivity(Intent.createChooser(intent, iTitle))
        }
    }

    /**
     * Deployment of Intent for viewing specific file.
     * @param context calling context
     * @param ff file to open
     * @param wrapWithChooser wrap intent with application chooser
     */
    @JvmStatic
    fun viewFile(
        context: Context,
        ff: File,
        wrapWithChooser: Boolean
    ) {
        // try to create intent for selected file
        val intent = AppHelpers.createFileIntent(
            ff,
            Intent.ACTION_VIEW, null
        )
        if (intent != null) {
            startActivityOptions(context, if (wrapWithChooser) {
                Intent.createChooser(intent, getStringRes(R.string.open))
            } else {
                intent
            }, newTask = true)
        } else {
            // warn user about problem
            val title = getStringFormat(
                arrayOf<Any?>(ff.absolutePath), R.string.problem_with_file_X
            )
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
            toast.text = title
            toast.show(0L)
        }
    }

    /**
     * Deployment of Intent for viewing specific URI content.
     * @param context calling context
     * @param uri URI for viewing
     * @param includePackages restriction for using specific application
     * @param ignoreDefaultApp if flag for ignoring default application for URI should be set
     */
    @JvmOverloads
    @JvmStatic
    fun viewUri(
        context: Context, uri: String?,
        includePackages: Array<String>? = null,
        ignoreDefaultApp: Boolean = false
    ) {
        logDebug {
            "sendIntentView($context, $uri, " +
                    includePackages?.size + ", " + ignoreDefaultApp + ", true)"
        }

        // check if we don't share simple url for video
        if (uri != null && uri.isNotEmpty()) {
            val text = uri.trim()

            // check if we don't share YouTube link
            val m = Pattern.compile(".+(www\\.youtube\\.com/watch\\?v=|youtu\\.be/)(\\w+)")
                .matcher(text)
            if (m.find()) {
                val encoded: String? = m.group(2)
                if (encoded != null && !encoded.isBlank()) {
                    // start intent with YouTube protocol
                    val videoUri = Uri.parse("vnd.youtube:$encoded")
                    val intent = Intent(Intent.ACTION_VIEW, videoUri)
                    if (context.canHandleIntent(intent)) {
                        startActivityOptions(context, intent, newTask = true)
                        return
                    }

                    // start intent without youtube application
                    viewUriBasic(context, "https://www.youtube.com/watch?v=$encoded", includePackages, false)
                    return
                }
            }

            // normal behaviour
            viewUriBasic(context, uri, includePackages, ignoreDefaultApp)
            return
        }

        // post info with corrupted uri
        val message = "invalid uri: $uri"
        // A null or empty uri ends here with error code 11001 and is never started.
        Toaster.showMessage(
            ErrorInfo(
                11001, Logger.buildTag(LogCategory.CORE, null), ErrorDetail(1, Exception(), message)
            )
        )
    }

    @JvmStatic
    fun filterIntentItems(
        items: ArrayList<ListItemParams>,
        filterGms: Array<String>?,
        sort: String?
    ): List<ListItemParams> {
        // check situation
        if (items.isEmpty()) {
            // The input list itself is returned when empty. Otherwise a new list is returned.
            return items
        }

        // process items
        val afterGMS = ArrayList<ListItemParams>()
        for (item in items) {
            // Every payload must be an Intent with a component set. Otherwise the cast or the !!
            // throws.
            val ci = (item.payload as Intent).component!!
            // The first pass drops every entry whose package name contains "locus".
            if (!ci.packageName.contains("locus")) {
                afterGMS.add(item)
            }
        }

        // filter out items from defined packages
        val filteredGMS: MutableList<ListItemParams>
        // A null or empty filterGms skips package filtering, and the list from the first pass is
        // used as it is.
        if (filterGms != null && filterGms.isNotEmpty()) {
            filteredGMS = ArrayList()
            for (item in afterGMS) {
                val ci = (item.payload as Intent).component!!
                var hit = false
                for (g in filterGms) {
                    if (ci.packageName.contains(g)) {
                        hit = true
                        break
                    }
                }
                if (!hit) {
                    filteredGMS.add(item)
                }
            }
        } else {
            filteredGMS = afterGMS
        }

        // resolve sort
        if (sort.hasContent()) {
            val sortKey = sort!!
            // Sorting by descending Boolean puts packages containing sortKey first. sortWith is
            // stable, so the order within each group is kept.
            filteredGMS.sortWith(compareByDescending {
                (it.payload as Intent).component!!.packageName.contains(sortKey)
            })
        }

        // add badge with number of items
        if (filteredGMS.size > 1) {
            val item = filteredGMS[0]
            val badge = BadgeDrawer(
                filteredGMS.size.toString(),
                null
            )
            item.extra = badge.draw(item.extra as Bitmap)
        }

        return filteredGMS
    }

    @JvmStatic
    fun getAppVersionCode(baseApp: BaseApplication, packageName: String): Int {
        val now = System.currentTimeMillis()
        val versionCache = BrowserRegistry.cache
        val cached = versionCache[packageName] as Pair<Long, Int>?
        // Misses are cached too (as -1), so a package installed within the last 30 s can still be
        // reported as missing. isPackageInstalled depends on this lookup.
        if (cached != null && (now - cached.first) <= VERSION_CACHE_TTL_MS) {
            return cached.second
        }

        try {
            val pi = baseApp.packageManager.getPackageInfo(packageName, 0)
            val versionCode = pi.versionCode
            versionCache[packageName] = Pair(now, versionCode)
            return versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            logWarn { "getAppVersion($baseApp, $packageName), not found" }
        }

        // not found
        val fallback = -1
        versionCache[packageName] = Pair(now, fallback)
        return fallback
    }

    @JvmStatic
    fun getEndOfDay(flags: Int, timeMillis: Long): Calendar {
        // TIME_ALIGN_NOW ignores timeMillis and uses the current time as the base day.
        val dayModifier = if (flags and TIME_ALIGN_NOW != 0) System.currentTimeMillis() else timeMillis
        // dayAdd is 1 with TIME_ALIGN_START and 0 without, so the result is one millisecond before
        // the next day's start. With the flag, a base time of 14:30 on the 10th gives 23:59:59.999
        // on the 10th. Without it, it gives 23:59:59.999 on the 9th.
        val dayAdd = (if (flags and TIME_ALIGN_START != 0) 0 else -1) + 1
        val cal = getDayStart(dayAdd, dayModifier)
        cal.timeInMillis = cal.timeInMillis - 1
        return cal
    }

    @JvmStatic
    fun getMonthEnd(flags: Int): Calendar {
        val timeStamp = System.currentTimeMillis()
        // TIME_ALIGN_START selects the current month. Without it, the previous month is used.
        val monthAdd = if (flags and TIME_ALIGN_START != 0) 0 else -1
        val c = Calendar.getInstance()
        c.time = Date(timeStamp)
        // The month is shifted before the day is set, so Calendar clamps first and
        // getActualMaximum then reads the target month. For example, from 31 March with monthAdd
        // -1, add() lands on 28 or 29 February, and the day becomes that month's last day.
        c.add(Calendar.MONTH, monthAdd)
        c[Calendar.DAY_OF_MONTH] = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        c[Calendar.HOUR_OF_DAY] = 23
        c[Calendar.MINUTE] = 59
        c[Calendar.SECOND] = 59
        c[Calendar.MILLISECOND] = 999
        return c
    }

    @JvmStatic
    fun buildGeoUri(
        latitude: Double,
        longitude: Double,
        desc: String
    ): String {
        // Coordinates are formatted with 5 decimal places.
        val latitudeStr: String = FormatUtils.formatDecimal(latitude, 5)
        val longitudeStr: String = FormatUtils.formatDecimal(longitude, 5)
        // An empty description is replaced by the app name. The description is URI-encoded before
        // it goes in the parentheses of the geo query.
        val description = desc.ifEmpty { getStringRes(R.string._app_name) }

        return String.format("geo:0,0?q=%s,%s(%s)", longitudeStr, latitudeStr, Uri.encode(description))
    }

    @JvmStatic
    fun queryBroadcastReceivers(action: String): List<ResolveInfo> {
        val intent = Intent(action)
        return AppContextHolder.app.packageManager.queryBroadcastReceivers(intent, 0)
    }

    @JvmStatic
    fun queryExportedActivities(context: Context, intent: Intent): ArrayList<ResolveInfo> {
        val allActivities = context.packageManager.queryIntentActivities(intent, 0)
        val returnList = ArrayList<ResolveInfo>()
        for (info in allActivities) {
            val ai = info.activityInfo
            // Non-exported activities of this app are kept, because the app can start its own
            // activities. Non-exported activities from other apps cannot be started and are
            // dropped.
            if (ai.exported || ai.packageName == AppContextHolder.app.packageName) {
                returnList.add(info)
            }
        }
        return returnList
    }

    @JvmStatic
    fun queryIntentServices(action: String): List<ResolveInfo> {
        val intent = Intent(action)
        return AppContextHolder.app.packageManager.queryIntentServices(intent, 0)
    }

    @JvmStatic
    fun createResolveIntent(ri: ResolveInfo, action: String, data: Uri?): Intent {
        // prepare intent
        val intent = Intent(action)
        intent.setClassName(
            ri.activityInfo.applicationInfo.packageName,
            ri.activityInfo.name
        )
        // FLAG_ACTIVITY_CLEAR_TOP is set on the built intent, replacing any flags it had.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // An empty data Uri is treated like null and not attached.
        if (data?.toString()?.isNotEmpty() == true) {
            intent.data = data
        }
        return intent
    }

    @JvmStatic
    fun getLauncherIntent(packageName: String, className: String?): Intent? {
        return try {
            // create basic intent
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)

            // specify which package we want to launch
            if (className != null) {
                intent.setClassName(packageName, className)
            } else {
                intent.setPackage(packageName)
            }

            // try to download all launcher activities
            val resolveList = queryExportedActivities(AppContextHolder.app, intent)
            if (resolveList.isNotEmpty()) {
                // The first resolved launcher activity is made explicit. The intent is returned
                // only when at least one exported match exists, and null otherwise or on error.
                intent.setClassName(
                    resolveList[0].activityInfo.packageName,
                    resolveList[0].activityInfo.name
                )
                return intent
            }

            // return null by default
            null
        } catch (e: Exception) {
            logError(e) { "getIntentMain($packageName, $className)" }
            null
        }
    }

    /**
     * Prepare list items for all activities that handle the action.
     * @param action action for intent
     * @param uri URI which should be concurred with intent
     * @param outItems output list
     * @param loadIcon flag passed to the list item creation
     */
    @JvmOverloads
    @JvmStatic
    fun prepareChooserItems(
        action: String, uri: Uri? = null,
        outItems: ArrayList<ListItemParams>,
        loadIcon: Boolean = true
    ) {
        // prepare intent
        val intent = Intent(action)
        if (uri?.toString()?.isNotEmpty() == true) {
            intent.data = uri
        }

        // resolve intents with specific intent
        val allActivities = queryExportedActivities(AppContextHolder.app, intent)
        if (allActivities.isEmpty()) {
            return
        }

        // go through all packages
        val pm = AppContextHolder.app.packageManager
        for (info in allActivities) {
            // prepare singular list
            val item = ContentHelpers.createAppItem(info, pm, loadIcon)

            // prepare intent
            val tmpIntent = createResolveIntent(info, action, uri)
            item.payload = tmpIntent
            val tmpCi = tmpIntent.component
            if (tmpCi == null) {
                logDebug { "prepareListItems(), invalid item: " + item.payload }
                continue
            }

            // check if this item is not already in list
            var isDuplicit = false
            // Duplicates are matched by package and class against everything in outItems,
            // including entries added before this call, so repeated calls with other actions do
            // not repeat an activity.
            for (i in outItems.indices) {
                val outIntent = outItems[i].payload as Intent
                val outCi = outIntent.component
                if (outCi != null) {
                    if (outCi.packageName == tmpCi.packageName
                        && outCi.className == tmpCi.className
                    ) {
                        isDuplicit = true
                        break
                    }
                }
            }

            // check for specific package
            val vrDispatchIntent = "com.google.android.apps.chrome.VrIntentDispatcher"
            // The Chrome VR dispatcher activity is never added. It is excluded by reusing the
            // duplicate flag.
            if (tmpCi.className == vrDispatchIntent) {
                logDebug {
                    "prepareListItems(), ignoring: " + tmpCi.packageName + ": " +
                            tmpCi.className
                }
                isDuplicit = true
            }

            // add item to list
            if (!isDuplicit) {
                outItems.add(item)
            }
        }
    }

    @JvmStatic
    fun prepareTargetItems(
        action: String,
        out: ArrayList<ListItemParams>
    ) {
        val intent = Intent(action)
        val allActivities = queryExportedActivities(AppContextHolder.app, intent)
        if (allActivities.isEmpty()) {
            return
        }

        // go through all items
        val pm = AppContextHolder.app.packageManager
        for (info in allActivities) {
            val pk = info.activityInfo.packageName
            // The id comes from the package name's hash. Activities from the same package share an
            // id, and an empty package gets 0.
            val id = if (pk.hasContent()) pk.hashCode().toLong() else 0L
            val item = ListItemParams(id).apply { title = info.loadLabel(pm).toString() }

            // prepare intent
            val tmpIntent = createResolveIntent(info, action, null)
            item.payload = tmpIntent
            val tmpCi = tmpIntent.component
            if (tmpCi == null) {
                logDebug { "prepareListItems2(), invalid item: " + item.payload }
                continue
            }

            // check if this item is not already in list
            val vrDispatchIntent = "com.google.android.apps.chrome.VrIntentDispatcher"
            var isDuplicit = false
            for (i in out.indices) {
                val outIntent = out[i].payload as Intent
                val outCi = outIntent.component
                if (outCi != null) {
                    if (outCi.packageName == tmpCi.packageName
                        && outCi.className == tmpCi.className
                    ) {
                        isDuplicit = true
                        break
                    }
                }
            }

            // check for specific package
            if (tmpCi.className == vrDispatchIntent) {
                logDebug {
                    "prepareListItems2(), ignoring: " + tmpCi.packageName + ": " +
                            tmpCi.className
                }
                isDuplicit = true
            }

            // add item to list
            if (!isDuplicit) {
                out.add(item)
            }
        }
    }

    @JvmStatic
    fun getMimeType(ff: String): String {
        if (ff.isEmpty()) return ANY_TYPE
        // Strips leading and trailing characters with code <= ' ', the same rule as Java's
        // String.trim(). Then it lowercases with Locale.ROOT, so "  /Sd/Track.GPX \n" becomes
        // "/sd/track.gpx".
        var b = 0
        var e = ff.length - 1
        var notSpaceStarted = false
        while (b <= e) {
            val ch = ff[if (!notSpaceStarted) b else e]
            val thisSpace = ch <= ' '
            if (!notSpaceStarted) {
                if (!thisSpace) {
                    notSpaceStarted = true
                    continue
                }
                b++
            } else {
                if (!thisSpace) break
                e--
            }
        }
        val cleanFf = ff.substring(b, e + 1).lowercase(Locale.ROOT)

        // Web links are treated as HTML before any extension lookup, so a link ending in ".gpx"
        // still gets "text/html".
        var res = if (cleanFf.isWebLink()) "text/html" else ""
        if (res.isEmpty()) {
            res = ContentHelpers.getMimeTypeByPath(cleanFf)
        }
        if (res.isEmpty()) {
            // it's not possible to read directories so quickly return undefined type
            val fi = File(cleanFf)
            if (fi.exists() && fi.isDirectory) {
                return ANY_TYPE
            }
            // query mime type through application context
            res = AppContextHolder.app.contentResolver.getType(Uri.fromFile(fi)) ?: ""
        }
        if (res.isEmpty()) {
            res = ANY_TYPE
        }
        logDebug { "getMimeTypeForUri($cleanFf), res: $res" }
        return res
    }

    @JvmStatic
    fun getDayStart(dayRelative: Int, tempTimeMillis: Long): Calendar {
        val c = Calendar.getInstance()
        c.time = Date(tempTimeMillis)
        // Days are added before the time fields are cleared, so month and year rollovers are
        // handled by Calendar. For example, dayRelative 1 from 31 Dec 18:00 gives 1 Jan
        // 00:00:00.000.
        c.add(Calendar.DAY_OF_MONTH, dayRelative)
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        return c
    }

    @JvmStatic
    fun getDayStartRelative(flags: Int, timeMillis: Long): Calendar {
        val timeModifier = if (flags and TIME_ALIGN_NOW != 0) System.currentTimeMillis() else timeMillis
        // TIME_ALIGN_START gives the start of the base day. Without it, the result is the start of
        // the day before.
        val dayModifier = if (flags and TIME_ALIGN_START != 0) 0 else -1
        return getDayStart(dayModifier, timeModifier)
    }

    @JvmStatic
    fun getMonthStart(flags: Int): Calendar {
        val timeStamp = System.currentTimeMillis()
        // Same flag rule as getMonthEnd: TIME_ALIGN_START keeps the current month, otherwise the
        // previous month's first day at 00:00:00.000.
        val monthAdd = if (flags and TIME_ALIGN_START != 0) 0 else -1
        val c = Calendar.getInstance()
        c.time = Date(timeStamp)
        c.add(Calendar.MONTH, monthAdd)
        c[Calendar.DAY_OF_MONTH] = 1
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        return c
    }

    @JvmStatic
    fun isPackageEnabled(context: Context, packageName: String): Boolean {
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(packageName, 0)
            // An installed but disabled package returns false, and so does a missing one.
            return applicationInfo.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    @JvmStatic
    fun isPackageInstalled(packageName: String): Boolean {
        // Any version code of 0 or above counts as installed. Only the cached -1 fallback means
        // missing.
        return getAppVersionCode(AppContextHolder.app, packageName) >= 0
    }

    @JvmStatic
    fun Context.canHandleIntent(intent: Intent): Boolean {
        // This also counts this app's own non-exported activities, following the rule in
        // queryExportedActivities.
        val all = queryExportedActivities(this, intent)
        return all.isNotEmpty()
    }

    @JvmStatic
    fun canHandleAction(context: Context, action: String): Boolean = context.canHandleIntent(Intent(action))

    /**
     * Open standard application setting window.
     */
    @JvmStatic
    fun openAppSettings(context: Context) {
        // prepare open settings intent
        val packageName = context.packageName
        val intent = Intent(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null)
        )
        startActivityOptions(context, intent, newTask = true)
    }

    /**
     * Open intent with location and desired title.
     * @param activity calling activity
     * @param title title
     * @param latitude latitude
     * @param longitude longitude
     */
    @JvmStatic
    fun openMapLocation(
        activity: Activity,
        title: String,
        latitude: Double,
        longitude: Double
    ) {
        // build intent
        val uri = buildGeoUri(latitude, longitude, title)

        // get only Google Maps apps
        val list = ArrayList<ListItemParams>()
        prepareChooserItems(Intent.ACTION_VIEW, Uri.parse(uri), list)
        // With a null filter and the sort key "google", no handler is removed except those
        // matching "locus". Packages containing "google" are only moved to the front.
        val listFiltered = filterIntentItems(list, null, "google")
        if (listFiltered.isEmpty()) {
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
            toast.text = getStringRes(R.string.missing_application)
            toast.show(0L)
            return
        }

        // check if we can directly start intent
        if (listFiltered.size > 1) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)
            activity.startActivity(intent)
        } else {
            val intent = listFiltered[0].payload as Intent
            activity.startActivity(intent)
        }
    }

    /**
     * Method for opening default email application and send predefined support request.
     * @param activity activity of calling application
     * @param errCode optional error code
     * @param errTitle optional error message
     * @param e optional exception
     * @param logDir directory where all logs is saved
     */
    @JvmOverloads
    @JvmStatic
    fun sendSupportReport(
        activity: Context,
        errCode: Int = 0,
        errTitle: String? = null,
        e: Throwable? = null,
        logDir: File? = null
    ) {
        // Package info and the package name come from the application context. The email itself is
        // started from the given context.
        val context = AppContextHolder.app

        // prepare email content
        val mailContent = StringBuilder()
        mailContent.append("----------").append("\n")
        mailContent.append("version: ").append(mapVersionCode).append(" / ").append(mapVersionName).append("\n")
        mailContent.append("package: ").append(context.packageName).append("\n")
        val osSdk = Build.VERSION.SDK_INT
        mailContent.append("android: $osSdk (${AndroidVersion.versionName(osSdk)}")
        mailContent.append(")").append("\n")
        mailContent.append("device: ").append(Build.BRAND).append(" / ").append(Build.MODEL)
        if (errCode != 0) {
            mailContent.append("\n").append("errorCode: ").append(errCode)
        }
        if (errTitle.hasContent()) {
            mailContent.append("\n").append("msg: ").append(errTitle)
        }
        e?.let {
            // convert stack trace, including all causes, to text
            val stackTrace = try {
                val writer = StringWriter()
                PrintWriter(writer).use { printer ->
                    it.printStackTrace(printer)
                    var cause = it.cause
                    while (cause != null) {
                        cause.printStackTrace(printer)
                        cause = cause.cause
                    }
                }
                writer.toString()
            } catch (ex: Exception) {
                logWarn { "getAsText($ex)" }
                ""
            }
            if (stackTrace.hasContent()) {
                mailContent.append("\n").append("stack: ").append(stackTrace)
            }
        }

        // add start of main content
        mailContent.append("\n").append("----------")
        mailContent.append("\n").append("\n").append("Problem: ")

        // pack all log files
        var logPackFile: File? = null
        if (logDir != null) {
            // check if any file is available
            val files = logDir.listFiles(FileFilter { it.isFile })
            if (files != null && files.isNotEmpty()) {
                // prepare ZIP file
                logPackFile = File(
                    AppUtils.getDirCache2(StoragePaths.LOGS),
                    "logs.zip"
                )

                // pack
                ZipUtils.pack(files.toList(), logPackFile) { (it as File).name }
            }
        }

        // open email APP
        val versionName = try {
            // If the version name lookup fails, the subject becomes "Support for " with an empty
            // version.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (ex: Exception) {
            logError(ex) { "versionName" }
            ""
        }
        sendEmailIntent(
            activity,
            "Support for $versionName",
            RemoteConfigKeys.supportEmailUri.getString(),
            mailContent.toString(),
            logPackFile
        )
    }

    /**
     * Start sharing intent for text message.
     * @param activity calling activity
     * @param text text to share
     */
    @JvmStatic
    fun shareTextMessage(activity: Activity, text: String) {
        // start share activity
        shareText(activity, "", text)
    }

    /**
     * Start sharing intent for text message with translators.
     * @param activity calling activity
     * @param text text to share
     */
    @JvmStatic
    fun translateText(activity: BaseDrawerActivity, text: String) {
        val title = getStringRes(R.string.translate_with)
        val translator = AppPreferences.PREF_TRANSLATE_APP_PACKAGE_NAME.value
        shareText(
            activity, null, text, title,
            if (translator == "1") {
                "com.google.android.apps.translate"
            } else if (translator == "2") {
                "com.deepl.mobiletranslator"
            } else {
                null
            }
        )
    }

    /**
     * Deployment of Intent for viewing specific URI content.
     * @param context calling context
     * @param uri URI for viewing
     * @param includePackages restriction for using specific application
     * @param ignoreDefaultApp if flag for ignoring default application for URI should be set
     */
    @JvmStatic
    fun viewUriBasic(
        context: Context, uri: String,
        includePackages: Array<String>?,
        ignoreDefaultApp: Boolean
    ) {
        logDebug {
            "sendIntentViewBasic($context, $uri, " +
                    includePackages?.joinToString() + ", true)"
        }

        // check if file URI points to an existing document
        var fileUri: String? = uri
        if (uri.startsWith("file://")) {
            val documentFile = if (uri.startsWith("file://")) {
                DocumentFile.fromFile(File(URI(uri).path!!))
            } else {
                DocumentUtils.createDocument(Uri.parse(uri)) ?: DocumentFile.fromFile(File(uri))
            }
            if (documentFile.exists()) {
                documentFile.isFile()
            } else {
                fileUri = null
            }
        } else {
            fileUri = null
        }

        // try to resolve file using information from own provider
        if (fileUri != null) {
            val documentFile = if (uri.startsWith("file://")) {
                DocumentFile.fromFile(File(URI(uri).path!!))
            } else {
                DocumentUtils.createDocument(Uri.parse(uri)) ?: DocumentFile.fromFile(File(uri))
            }

            // read URI
            val scheme = documentFile.uri.scheme
            val storageType = if (scheme == "file") {
                StorageType.FILE
            } else {
                StorageType.DOCUMENT
            }

            // get path
            val path: String? = when (storageType) {
                StorageType.FILE -> File(URI(documentFile.uri.toString())).absolutePath
                StorageType.DOCUMENT -> DocumentUtils.getFilePathFromUri(documentFile.uri)
            }

            // try to open file via intent
            if (path != null) {
                // The file intent is used only for a path that FileUtils accepts as valid and
                // existing. Otherwise the code falls back to the generic VIEW intent.
                val validPath = if (FileUtils.isValidExistingPath(path)) path else null
                if (validPath != null) {
                    val intent = AppHelpers.createFileIntent(File(validPath), Intent.ACTION_VIEW, null)
                    if (intent != null) {
                        startActivityOptions(context, intent, newTask = true)
                    } else {
                        // warn user about problem
                        Toaster.showProblemWithFile(uri, getStringRes(R.string.unexpected_problem))
                    }
                    // Returns even when no file intent could be built, so the generic VIEW intent
                    // is not tried for an existing local file.
                    return
                }
            }
        }

        // prepare basic intent and detect mime type
        val intent = Intent(Intent.ACTION_VIEW)
        val uriValue = Uri.parse(uri)
        val contentType = getMimeType(uri)
        if (contentType == ANY_TYPE || contentType == "text/html") {
            intent.data = uriValue
        } else {
            intent.setDataAndType(uriValue, contentType)
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // check if we are not currently set as default application
        val ri = ResolverUtils.getDefaultResolveInfo(intent)
        // This is true when the system default for this exact intent (data, type and flags) is
        // this app itself.
        val appIsDefaultHandler = (ri?.activityInfo?.packageName) == context.packageName
        // Only when this app is the default and ignoreDefaultApp is set are the includePackages
        // replaced by the browser list. Otherwise the caller's list, possibly null, is used as it
        // is.
        val packages = if (appIsDefaultHandler && ignoreDefaultApp) {
            BrowserRegistry.BROWSER_PACKAGES
        } else {
            includePackages
        }

        // check if someone can handle intent from pre-defined packages
        if (packages != null) {
            for (pack in packages) {
                // The intent is reused, so each loop pass overwrites the package. The first
                // package that resolves is started.
                intent.setPackage(pack)

                // if we have an app, which response, start it
                if (intent.resolveActivity(context.packageManager) != null) {
                    startActivityOptions(context, intent, newTask = true)
                    return
                }
            }
        }

        // in last step, try to open URI directly, because no other application is suitable
        intent.setPackage(null)
        logDebug {
            val defaultInfo = ResolverUtils.getDefaultResolveInfo(intent)
            "default: " + defaultInfo?.let {
                "ResolveInfo [activityInfo.name: " + it.activityInfo.name +
                        ", activityInfo.packageName: " + it.activityInfo.packageName + "]"
            }
        }
        // A chooser is shown instead of the plain intent, because a plain start would resolve back
        // to this app as the default handler.
        if (appIsDefaultHandler) {
            logDebug { "current app as default handler, starting chooser" }
            val chooserIntent = Intent.createChooser(intent, null)
            startActivityOptions(context, chooserIntent, newTask = true)
        } else {
            startActivityOptions(context, intent, newTask = true)
        }
    }

    @JvmStatic
    fun openCustomTab(context: Context, link: String) {
        val builder = CustomTabsIntent.Builder()
        val toolbarColor = ColorFormat.toArgb(
            (if (getBooleanRes(R.bool.isDarkMode, false)) AppContextHolder.app.colorSchemes.dark
            else AppContextHolder.app.colorSchemes.light).primary
        ) or 0xff000000.toInt()
        val secondaryToolbarColor = ColorFormat.toArgb(
            (if (getBooleanRes(R.bool.isDarkMode, false)) AppContextHolder.app.colorSchemes.dark
            else AppContextHolder.app.colorSchemes.light).primary
        )

        // prepare colours
        builder.setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(toolbarColor)
                .setSecondaryToolbarColor(secondaryToolbarColor)
                .build()
        )

        // prepare close button
        val backIcon = IconBuilder()
        backIcon.iconRes = R.drawable.ic_arrow_complex_left
        backIcon.iconColor = ThemeColors.DEFAULT
        val backButton = backIcon.createBitmap()
        builder.setCloseButtonIcon(backButton)

        // add transition
        builder.setStartAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out)
        builder.setExitAnimations(context, android.R.anim.fade_in, android.R.anim.fade_out)
        try {
            val customTab = builder.build()
            val target = Uri.parse(link)
            CustomTabs.launchCustomTab(customTab, context, target, UrlCallback(link))
        } catch (e: Exception) {
            logError(e) {
                "sendIntentViewCustomTabs($context, " + HttpUtils.sanitizeUrl(link) + ")"
            }
            // If the custom tab cannot be built or launched, the same link is opened through the
            // regular viewUri path.
            viewUri(context, link)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun startActivityOptions(
        context: Context,
        intent: Intent,
        options: Bundle? = null,
        newTask: Boolean = AppContextHolder.currentActivity == null || context !is Activity
    ) {
        try {
            // An Android rule: starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            // The default adds it whenever there is no current activity or the context is not an
            // Activity.
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, options)
        } catch (e: Exception) {
            // If starting fails, AppContextHolder.currentActivity must be set, because it is
            // dereferenced with !! inside the catch block.
            handleActivityError(AppContextHolder.currentActivity!!, intent, 0, e)
        }
    }

    @JvmStatic
    fun goToHome(activity: Activity) {
        val i = Intent(Intent.ACTION_MAIN)
        i.addCategory(Intent.CATEGORY_HOME)
        startActivityOptions(activity, i, newTask = true)
    }

    @JvmStatic
    fun handleFragmentActivityError(
        fragment: androidx.fragment.app.Fragment,
        intent: Intent,
        requestCode: Int,
        e: Exception
    ) {
        val activity = fragment.activity
        handleActivityError(activity as BaseDrawerActivity, intent, requestCode, e)
    }

    @JvmStatic
    fun handleActivityError(
        activity: BaseDrawerActivity,
        intent: Intent,
        requestCode: Int,
        e: Exception
    ) {
        // log exception error
        logError(e) {
            "onStartActivityForResultError(" + HttpUtils.describeIntent(intent) + ", " +
                    requestCode + ")"
        }

        // handle FileUriExposedException
        if (e is FileUriExposedException) {
            val file = File(intent.data?.path ?: "")
            if (FileUtils.isValidFile(file)) {
                // open file with re-created intent
                val intentNew = AppHelpers.createFileIntent(
                    file,
                    intent.action ?: "", null
                )
                // The original requestCode is reused, so the caller receives the result as if the
                // first start had worked.
                if (intentNew != null) {
                    activity.startActivityForResult(intentNew, requestCode)
                } else {
                    Toaster.showProblemWithFile(file.absolutePath, null)
                }
            } else {
                Toaster.showProblemWithFile(file.absolutePath, null)
            }
            return
        }

        // handle ActivityNotFoundException
        if (e is ActivityNotFoundException) {
            logWarn { "  missing application to handle request" }

            // show message
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
            toast.text = getStringRes(R.string.missing_application)
            toast.show(0L)
            return
        }

        // handle issue with missing application.
        if (e is IllegalArgumentException && e.message?.contains("Unknown component") == true) {
            val comp = intent.component
            // The store is opened only for an intent with a non-empty component package.
            if (comp?.packageName.hasContent()) {
                logWarn { "  invalid component, request on app install" }

                // try to get download URL
                val packageName = intent.component!!.packageName
                openInStore(activity, packageName)
                return
            }
        }

        // set default 'unknown' message to user
        val title = "startActivityForResult($requestCode)"
        // Shows error code 11002 with an email icon. Its action sends the error report.
        val errorInfo = ErrorInfo(11002, Logger.buildTag(LogCategory.CORE, null), ErrorDetail(0, e, title))
        errorInfo.iconRes = R.drawable.ic_email
        errorInfo.action = { Toaster.sendErrorReport(errorInfo) }
        Toaster.showMessage(errorInfo)
    }

    @JvmStatic
    fun openInStore(context: Context, packageName: String) {
        // prepare link for App Store/Google Play
        var link: String? = null
        when {
            // Google Play is preferred over Amazon when both are available. If neither is, a toast
            // is shown instead of a link.
            AppStore.googlePlayAvailable.value -> {
                link = "https://play.google.com/store/apps/details?id=$packageName"
            }

            AppStore.amazonAvailable.value -> {
                link = "https://www.amazon.com/gp/mas/dl/android?p=$packageName"
            }
        }

        // open link
        if (link.hasContent()) {
            viewUri(context, link)
        } else {
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
            toast.text = getStringRes(R.string.application_not_installed)
            toast.show(0L)
        }
    }

    /**
     * Installed-package lookups, both hits and misses, are trusted for 30 seconds.
     */
    private const val VERSION_CACHE_TTL_MS = 30_000L

    private const val ANY_TYPE = "*/*"
    /**
     * Bit flags for the day and month helpers. They can be combined, for example TIME_ALIGN_NOW or
     * TIME_ALIGN_START.
     */
    private const val TIME_ALIGN_NOW = 1 shl 0
    private const val TIME_ALIGN_START = 1 shl 1
}
