/*
 * Runs as a foreground service that downloads geocache data and images for either one point or a
 * list of point ids, and keeps progress and image counts for its notification and its final
 * summary. handleStartIntent reads the points and option flags from the intent. It turns off the
 * live API option when no account scope is present, resets currentIndex to -1, and starts
 * OfflinizerTask in a TaskContext with this service. The counters, the results list and the image
 * helpers are public, and the progress fields are also exposed through the instance and
 * imagesCount properties. releaseResources clears the static running flag and, while an activity
 * is still open, builds a summary toast from the last recorded TaskState.
 */
package com.dradenia.locus.basic.geocaching.offlinizer

import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.camera4.CameraUtils
import com.dradenia.android.library.geocaching.data.network.model.GcImageDto
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.ui4.OfflinizerTask
import app.context.AppContextHolder
import app.context.ResourceUtils
import gallery.appendHtmlImage
import locus.api.objects.geoData.Point
import app.net2.HtmlUtils
import weltatra.android.locus.R
import app.feedback.NotificationHelper
import org.greenrobot.eventbus.EventBus
import app.service.BaseForegroundService
import app.ads.AppHelpers
import app.taskstatus.GcOfflinizerInfoFragment
import app.taskstatus.TaskState
import app.taskstatus.TaskStatus
import app.progress.TaskContext
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import geocaching.auth.GeocachingErrorHandler
import app.events3.PointWrapper
import app.holder.AppUtils.Companion.getFromEnd
import java.io.File

class GcOfflinizerService : BaseForegroundService() {

    // variables - intent extra
    var pointIds: LongArray = LongArray(0)
    /**
     * Set only from EXTRA_POINT. releaseResources shows its summary only while this is non-null.
     */
    private var point: Point? = null
    var useLiveApi = false
    var includeGallery = false
    var skipDownloaded: Boolean = false
    var onlySpoilers: Boolean = false

    // progress
    private var pointCount = 0
    /**
     * Starts at -1 for each run; the notification shows currentIndex + 1, so -1 appears as 0.
     */
    private var currentIndex = 0

    // results tracking
    private var unusedCount = 0
    var processedCount = 0
    var failedCount = 0

    // image statistics
    var imagesWritten = 0
    var imagesOk = 0
    var imagesFailed = 0

    /** [currentIndex], [unusedCount] and [point] under the names OfflinizerTask uses (per-cache progress, the single EXTRA_POINT point). */
    var instance: Int
        get() = currentIndex
        set(value) { currentIndex = value }
    var imagesCount: Int
        get() = unusedCount
        set(value) { unusedCount = value }
    val selectedPoint: Point?
        get() = point

    // keep results
    @JvmField
    val results = ArrayList<TaskState>()
    @JvmField
    var task: GcOfflinizerInfoFragment? = null

    override fun createNotification(): NotificationCompat.Builder {
        val channelName = ResourceUtils.getStringRes(R.string.geocache_offlinizer)
        // The notification uses id 108, the same value that getServiceId returns.
        val notificationText = CameraUtils.resourceString(channelName, R.string.geocache_offlinizer)

        // create foreground notification
        return NotificationHelper.createNotification(
            NotificationHelper.INSTANCE, this, 108, "channel_services", channelName, notificationText, null,
            R.drawable.ic_gc_offlinizer, 0)
    }

    override fun releaseResources() {
        // This is cleared before any other step, so the static flag reads false even when no
        // summary is shown.
        running = false

        val activity = AppContextHolder.currentActivity
        // The summary needs four things: point set from EXTRA_POINT, at least one recorded result,
        // and an activity that exists and is not finishing.
        if (point != null && activity != null && !activity.isFinishing && results.isNotEmpty()) {
            // get last status
            val lastStatus: TaskState = getFromEnd(1, results) as TaskState

            // refresh information about it
            activity.refreshFragmentByTag("DIALOG_TAG_GC_OFFLINIZER_INFO")

            // update point
            if (lastStatus.errors > 0) {
                // If this state came from createResult, errors holds processedCount, so the point
                // is posted once any cache has been counted as processed.
                EventBus.getDefault().post(PointWrapper(point!!))
            }

            // collect HTML message
            val msg = StringBuilder()
            // The message is HTML, so lines break with <br /> tags, and toSpannedDefault turns it
            // into styled text for the toast.
            msg.append(ResourceUtils.getStringRes(R.string.process_successful)).append("<br /><br />")

            // add statistics
            AppHelpers.appendDownloadStats(msg,
                lastStatus.errors, lastStatus.skipped, 0)

            // show toast
            val toast = ToastBuilder(MessageType.TOP_BG_COLOR, ToastDuration.MEDIUM)
            toast.text = HtmlUtils.toSpannedDefault(msg.toString())
            toast.setMessageIcon(R.drawable.ic_gc_offlinizer)
            toast.show(0L)
        }
    }

    override fun isServiceEnabled(): Boolean {
        // set service as running
        running = true
        return true
    }

    override fun getServiceId(): Int {
        return 108
    }

    override fun handleStartIntent(intent: Intent?): Int {
        // check intent
        if (intent == null) {
            // A null intent, as can come with a sticky restart, stops the service and asks not to
            // be restarted.
            stopSelf()
            return START_NOT_STICKY
        }
        if (!intent.hasExtra("EXTRA_POINT") &&
            !intent.hasExtra("EXTRA_POINTS")) {
            val category = LogCategories.geocaching
            // The warning is written only when the geocaching log category's minimum level is 5 or
            // lower.
            if (category.config.minLevel <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.createTag(category, null),
                    "onStartCommand($intent), incorrect start parameters", null)
            }
            stopSelf()
            return START_NOT_STICKY
        }

        // EXTRA_POINTS wins when both extras are present; a null array keeps the earlier pointIds.
        if (intent.hasExtra("EXTRA_POINTS")) {
            // grab points
            pointIds = intent.getLongArrayExtra("EXTRA_POINTS") ?: pointIds

            // update counts
            pointCount = pointIds.size
        }
        else if (intent.hasExtra("EXTRA_POINT")) {
            // grab point
            try {
                val newPoint = Point()
                // Any failure here leaves point and pointCount unchanged, including a missing byte
                // array that makes !! throw, and the task still starts.
                newPoint.read(intent.getByteArrayExtra("EXTRA_POINT")!!)
                point = newPoint
                pointCount = 1
            } catch (e: Exception) {
                // invalid point data are ignored
            }
        }

        useLiveApi = intent.getBooleanExtra("EXTRA_USE_LIVE_API", false)
        includeGallery = intent.getBooleanExtra("EXTRA_INCLUDE_GALLERY", false)
        skipDownloaded = intent.getBooleanExtra("EXTRA_SKIP_DOWNLOADED", false)
        onlySpoilers = intent.getBooleanExtra("EXTRA_ONLY_SPOILERS", false)

        // The live API's images need the geocaching account (as the start dialog offers them only
        // to a signed-in user): with nobody signed in the service says so and takes the caches'
        // own images only.
        if (useLiveApi && GeocachingErrorHandler.scope.value == null) {
            Toaster.showAlert(R.string.login_required)
            useLiveApi = false
        }

        // reset progress and start task
        currentIndex = -1
        // The task starts only after every intent field above is assigned, because it works from
        // them.
        TaskContext(OfflinizerTask(this, 1), null).start()
        // START_STICKY lets the system restart the service after it is killed, possibly with a
        // null intent, which the first check handles.
        return START_STICKY
    }

    override fun requiresForeground(): Boolean {
        return true
    }

    override fun applyNotificationSettings(notification: NotificationCompat.Builder) {
        // Example: currentIndex 2 of pointCount 5, with 7 good and 1 failed images, shows "3/5"
        // and "7 ✔, 1 ✖".
        notification.setContentText("${ResourceUtils.getStringRes(R.string.geocache)}: ${currentIndex + 1}/$pointCount, ${ResourceUtils.getStringRes(R.string.images)}: $imagesOk ✔, $imagesFailed ✖")

        // percentage progress, if total is known
        if (pointCount > 0) {
            // Integer division: currentIndex 1 of 3 gives 100*1/3 = 33. When pointCount is 0, for
            // example after an unreadable EXTRA_POINT, the bar is indeterminate instead.
            notification.setProgress(100, 100 * currentIndex / pointCount, false)
        } else {
            notification.setProgress(100, 0, true)
        }
    }

    /**
     * Copies the counters into a new TaskState: total gets currentIndex, completed gets
     * pointCount, errors gets processedCount and skipped gets failedCount. p.gcData must be
     * non-null, or !! throws.
     */
    fun createResult(p: Point, or: TaskStatus): TaskState {
        val s = TaskState()
        s.label = p.gcData!!.b
        s.status = or
        s.total = currentIndex
        s.completed = pointCount
        s.errors = processedCount
        s.skipped = failedCount
        return s
    }

    fun appendImageInfo(sb: StringBuilder, image: GcImageDto, fName: String) {
        val file = File(fName)

        // append names and description
        val iName = image.name
        // A blank image name falls back to referenceCode, and only the file's own name, not the
        // full fName path, is written into the HTML.
        sb.appendHtmlImage(if (iName.isBlank()) image.referenceCode else iName,
            image.description, file.name)
        // Counts every call, whether or not the file exists.
        imagesWritten++
    }

    /**
     * Merges an image into arr: an entry with the same URL, or with the same cache path, is
     * replaced by the new image; otherwise the image is appended, subject to the log rules below.
     */
    fun addImageDto(i: GcImageDto, arr: ArrayList<GcImageDto>, fromLog: Boolean) {
        // find URL or cache path duplicity
        var foundIndex = -1
        for ((index, img) in arr.withIndex()) {
            if (img.url == i.url) {
                foundIndex = index
                break
            }
            val urlPath = img.url.extractCachePath()
            val iPath = i.url.extractCachePath()
            // An existing URL without the cache marker gives a null path and can only match by
            // exact equality. Two URLs that both hold the marker and end in the same file name
            // match even when the rest differs.
            if (urlPath != null) {
                if (urlPath == iPath) {
                    foundIndex = index
                    break
                }
            }
        }
        // For log images, an empty URL is never added. With includeGallery off, a new log image
        // whose lower-cased URL contains "/cache/log/" is skipped, though a matching one still
        // replaces its entry.
        if (fromLog) {
            // replace
            if (foundIndex >= 0) {
                arr[foundIndex] = i
                return
            }

            // add
            if (!TextUtils.isEmpty(i.url)) {
                if (!includeGallery) {
                    if (i.url.lowercase().contains("/cache/log/")) {
                        return
                    }
                }
                arr.add(i)
            }
        } else {
            // Non-log images are replaced or appended even when their URL is empty.
            if (foundIndex >= 0) {
                arr[foundIndex] = i
            } else {
                arr.add(i)
            }
        }
    }

    companion object {
        /**
         * Static, so other code can read it without an instance; isServiceEnabled sets it to true
         * and releaseResources sets it to false.
         */
        @JvmField
        var running = false

        /**
         * Returns the text after the last slash, so a marked URL ending in "/cache/large/abc.jpg"
         * gives "abc.jpg". Null input, or input without the marker, gives null.
         */
        fun String?.extractCachePath(): String? {
            if (this != null && this.contains(".geocaching.com/cache/")) {
                // keep only the part after the last slash
                val slashIndex = this.lastIndexOf("/")
                if(slashIndex >= 0){
                    return this.substring(slashIndex+1)
                }
            }
            return null
        }

        // convert list of image URLs to list of image objects
        fun ArrayList<String>.createImageDtos(): ArrayList<GcImageDto> {
            // Each URL becomes a GcImageDto with only url set; the order is kept and duplicates
            // are not removed.
            val arrImage = ArrayList<GcImageDto>()
            for (img in this) {
                arrImage.add(GcImageDto(url = img))
            }
            return arrImage
        }
    }
}
