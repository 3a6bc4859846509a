package app.dispatch11

import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Bundle
import android.os.LocaleList
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.IconCompat
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsCompressedStorable
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorable
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorableContainer
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnValue
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessagingService
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.LinkedList
import java.util.TreeMap
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.Adler32
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import ltchat.ChatSession
import weltatra.android.locus.R
import sparse.IntActionMap
import support.Util
import widgets.EditorActionHandler

/**
 * Members of [OptionsSectionLambda] moved out, lines unchanged. This file stays out of the build.
 *
 * They are libraries' own code that R8 merged into the holder, each reached only through an
 * interface or constructor that nothing in the project declares or calls (the interfaces
 * cloud.BlockingCall, futures.ResultCallback, analytics.EventReceiver/BundleEventSink and
 * noding.NodingStrategy, declared nowhere, were dropped from the class header with them):
 * - constructor(DropboxConnection, headers, body) + execute(): the Dropbox SDK's blocking HTTP call
 *   (the dropbox core sdk is on the class path: use its own client);
 * - constructor(GridPrecision) + node() + nodedSegments(): JTS snap-rounding noder
 *   (org.locationtech.jts.noding.snapround.SnapRoundingNoder on the class path);
 * - set()/get() (kind 27): a per-thread value map (Compose runtime's SnapshotThreadLocal);
 * - getLocales() (kind 13): Compose ui-text's cached platform LocaleList;
 * - onEvent()/logEvent() (kind 14): Firebase Analytics' wait-for-"_ae" event logger;
 * - onCleared()/onFailure()/onSuccess(): a futures callback completing a ResultCompleter;
 * - handleNotification(), sendTopicRequest(), awaitTask(), restoreTopicQueue(): Firebase Messaging
 *   internals (display notification, topic subscribe request, TopicsStore queue);
 * - schedule(): datatransport's JobInfoScheduler.
 * - constructor(View) (kind 3): Compose ui's InputMethodManagerImpl (a lazy InputMethodManager of
 *   the view, whose initializer is app.wms.tiles.ActionFunction kind 20, and an IME helper);
 * - constructor(Context, LocationManager) (kind 0, a location-listener registry) and
 *   constructor(OriginEventLogger) (kind 14, the analytics logger above);
 * - the when-branches 13 and 27 of constructor(kind) (the fields of getLocales and set/get); with
 *   them gone those kinds take the else branch (no file builds kind 13 or 27).
 * None has a caller in src/ outside this class.
 */
object OptionsSectionLambdaLibraryCopies {

    constructor(connection: cloud.DropboxConnection, headers: ArrayList<*>, body: ByteArray) : this(
        4,
        headers,
        body,
        connection
    )

    constructor(precision: geom.GridPrecision) : this(18, precision, null, null) {
        val index = snapround.SnapIndex(3)
        index.items = spatial.RangeTree(0.0)
        index.precision = precision
        index.scale = precision.scale
        secondary = index
    }

    /**
     * Keeps one value per thread. The main thread uses tertiary directly without locking. Any
     * other thread either updates its slot or publishes a new ThreadValues through the
     * AtomicReference.
     */
    fun set(value: Any?) {
        val threadId = threadmaps.ThreadIds.currentThreadId()
        if (threadId == threadmaps.MainThread.id) {
            tertiary = value
            return
        }
        // Writers lock on secondary so that two new threads cannot both extend the same snapshot
        // and lose one of the entries.
        synchronized(secondary!!) {
            val values = (primary as AtomicReference<threadmaps.ThreadValues>).get()
            val index = values.find(threadId)
            if (index >= 0) {
                values.values[index] = value
                return
            }
            (primary as AtomicReference<threadmaps.ThreadValues>).set(values.newWith(value, threadId))
        }
    }

    /**
     * tertiary is non-null only while logEvent is waiting, so "_ae" events at any other time do
     * nothing.
     */
    override fun onEvent(name: String, bundle: Bundle?) {
        val latch = tertiary as CountDownLatch?
        if (latch != null && "_ae" == name) {
            latch.countDown()
        }
    }

    override fun onCleared() {}

    /**
     * A cancellation fails the completer with "<tertiary> cancelled.". Any other failure completes
     * it with a null result instead of the error.
     */
    override fun onFailure(error: Throwable) {
        val cancelled = error is CancellationException
        val resultCompleter = secondary as completer.ResultCompleter
        if (cancelled) {
            Util.verify(
                null,
                resultCompleter.setException(cancel.OperationCancelled((tertiary as String) + " cancelled.", error))
            )
            return
        }
        resultCompleter.set(null)
    }

    /**
     * Snap-rounds the segments. The tolerance is one hundredth of a grid cell: with scale 1000 it
     * is 1/1000/100 = 0.00001. Intersection vertices are added to the pixel index first and marked
     * as nodes, then every input vertex is added, so rounding later snaps toward both.
     */
    override fun node(segments: Collection<*>) {
        val precision = primary as geom.GridPrecision
        val tolerance = 1.0 / precision.scale / 100.0
        val intersections = snapround.SnapIndex(tolerance, 4)
        noding.IndexedNoding(intersections, tolerance).node(segments)
        val points = intersections.items as ArrayList<*>
        val pixelIndex = secondary as snapround.SnapIndex
        val tree = pixelIndex.items as spatial.RangeTree
        val scale = pixelIndex.scale
        val iterator = points.iterator()
        while (iterator.hasNext()) {
            pixelIndex.add(iterator.next() as geom.Vertex).isNode = true
        }
        val list = segments as ArrayList<*>
        for (source in list as ArrayList<noding.PathSource>) {
            val vertices = source.points()
            val vertexIterator = coorditer.VertexIterator(vertices)
            while (vertexIterator.hasNext()) {
                pixelIndex.add(vertexIterator.next() as geom.Vertex)
            }
        }
        val result = ArrayList<noding.NodedPath>()
        for (path in list as ArrayList<noding.NodedPath>) {
            val splits = path.splits
            val splitVertices = geom.VertexList()
            val edge = splits.path as noding.NodedPath
            val edgePoints = edge.points
            val last = edgePoints.size - 1
            var index = 0
            // Adds both endpoints as split points so the walk over sortedPoints covers the whole
            // path. Without them, the stretch before the first split and after the last split
            // would be lost.
            splits.add(0, edgePoints[0])
            splits.add(last, edge.points[last])
            val nodes = (splits.sortedPoints as TreeMap<*, *>).values.iterator()
            var previous = nodes.next() as noding.SplitPoint
            while (nodes.hasNext()) {
                val current = nodes.next() as noding.SplitPoint
                splitVertices.addAll(false, splits.splitPoints(previous, current))
                previous = current
            }
            val noded = splitVertices.toArray()
            val rounded = geom.VertexList()
            for (i in noded.indices) {
                val copy = noded[i].copy()
                precision.round(copy)
                rounded.add(copy, false)
            }
            val roundedPoints = rounded.toArray()
            val snapped: noding.NodedPath?
            if (roundedPoints.size <= 1) {
                snapped = null
            } else {
                snapped = noding.NodedPath(roundedPoints, path.data)
                var snappedIndex = 0
                var next: Int
                // snappedIndex moves forward only when the next rounded vertex differs from the
                // current snapped one. That keeps each original segment paired with the snapped
                // segment it collapsed into. For example, if noded vertices 1 and 2 round to the
                // same point, both segments map to the same snappedIndex.
                while (index < noded.size - 1) {
                    val current = snapped.points[snappedIndex]
                    next = index + 1
                    val nextVertex = noded[next]
                    val nextCopy = nextVertex.copy()
                    precision.round(nextCopy)
                    if (!nextCopy.sameXY(current)) {
                        val start = noded[index]
                        val entry = indexitems.SegmentEntry(start, nextVertex, snapped, snappedIndex)
                        val bounds = geom.Bounds(start, nextVertex)
                        // Grows the bounds by one grid cell, for example 0.001 when scale is 1000,
                        // so segments that touch after rounding still overlap in the tree.
                        val grow = 1.0 / scale
                        bounds.grow(grow, grow)
                        tree.insert(bounds, entry)
                        snappedIndex++
                    }
                    index = next
                }
            }
            if (snapped != null) {
                result.add(snapped)
            }
        }
        for (path in result) {
            val vertices = path.points
            // Only interior vertices are indexed here. Endpoints are skipped, and a path of two
            // vertices adds nothing.
            for (i in 1 until vertices.size - 1) {
                val vertex = vertices[i]
                val entry = holders.ResultHolder(vertex, path, i, 18)
                val bounds = geom.Bounds(vertex, vertex)
                val grow = 1.0 / scale
                bounds.grow(grow, grow)
                tree.insert(bounds, entry)
            }
        }
        // Stored for nodedSegments, which reads it back from tertiary.
        tertiary = result
    }

    /**
     * Dropbox download. The auth headers are added to the caller's header list in place. 200 and
     * 206 succeed, 409 is parsed as a download error, and any other status throws. Exceptions from
     * startPostRaw itself are not wrapped, because it runs before the try.
     */
    override fun execute(): Any? {
        val connection = tertiary as cloud.DropboxConnection
        val headers = primary as ArrayList<Any?>
        connection.addAuthHeaders(headers)
        val response = dropapi.HttpCalls.startPostRaw(
            connection.requestConfig,
            "content.dropboxapi.com",
            "2/files/download",
            secondary as ByteArray,
            headers
        )
        val responseHeaders = response.headers as Map<String, List<String?>?>
        dropapi.HttpCalls.firstHeader(response, "X-Dropbox-Request-Id")
        dropapi.HttpCalls.firstHeader(response, "Content-Type")
        try {
            val status = response.code
            if (status != 200 && status != 206) {
                if (status != 409) {
                    throw dropapi.HttpCalls.unexpectedStatus(response)
                }
                throw dropapi.ApiErrorWrapper.fromResponse(serializers.DownloadErrorSerializer.instance, response, null)
            }
            // The lookup uses the lowercase header name, so it only succeeds if the map holds
            // exactly that key.
            val list = responseHeaders["dropbox-api-result"]
                ?: throw dropapi.InvalidResponseException("Missing Dropbox-API-Result header; $responseHeaders")
            if (list.size == 0) {
                throw dropapi.InvalidResponseException("No Dropbox-API-Result header; $responseHeaders")
            }
            val header = list[0]
                ?: throw dropapi.InvalidResponseException("Null Dropbox-API-Result header; $responseHeaders")
            val result = serializers.MetadataSerializer.instance.deserialize(header)
            // The body stream is returned open, and closing it is up to whoever holds the result.
            return dropapi.DownloadResult(result, response.body as InputStream?)
        } catch (e: jsonerr.JsonParseError) {
            throw dropapi.InvalidResponseException("Bad JSON: " + e.message, e)
        } catch (e: IOException) {
            throw dropapi.NetworkFailure(e)
        }
    }

    override fun nodedSegments(): Collection<*> {
        return noding.NodedPath.collectSplit(tertiary as ArrayList<*>)
    }

    /**
     * A thread that never called set gets null, which looks the same as a thread that stored null.
     */
    fun get(): Any? {
        val threadId = threadmaps.ThreadIds.currentThreadId()
        if (threadId == threadmaps.MainThread.id) {
            return tertiary
        }
        val values = (primary as AtomicReference<threadmaps.ThreadValues>).get()
        val index = values.find(threadId)
        if (index >= 0) {
            return values.values[index]
        }
        return null
    }

    /**
     * The cached set is rebuilt whenever LocaleList.getDefault() returns a different object. The
     * comparison is by identity, not by content.
     */
    fun getLocales(): localeset.LocaleSet {
        val list = LocaleList.getDefault()
        synchronized(tertiary as locking.LockObject) {
            val cached = secondary as localeset.LocaleSet?
            if (cached == null || list !== primary as LocaleList?) {
                val size = list.size()
                val entries = ArrayList<localeset.LocaleEntry>(size)
                for (i in 0 until size) {
                    entries.add(localeset.LocaleEntry(list.get(i)))
                }
                val locales = localeset.LocaleSet(entries)
                primary = list
                secondary = locales
                return locales
            }
            return cached
        }
    }

    /**
     * Only one log-and-wait runs at a time, because it locks on the object stored by the logger
     * constructor. The latch is set before the event is logged, so an "_ae" callback that arrives
     * right away still counts down. After 500 ms the wait gives up with a warning, and the latch
     * is then cleared so late callbacks are ignored.
     */
    override fun logEvent(bundle: Bundle?) {
        synchronized(secondary!!) {
            bundle.toString()
            Log.isLoggable("FirebaseCrashlytics", 2)
            tertiary = CountDownLatch(1)
            (primary as crashlog.OriginEventLogger).logEvent(bundle)
            Log.isLoggable("FirebaseCrashlytics", 2)
            try {
                if ((tertiary as CountDownLatch).await(500L, TimeUnit.MILLISECONDS)) {
                    Log.isLoggable("FirebaseCrashlytics", 2)
                } else {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Timeout exceeded while awaiting app exception callback from Analytics listener.",
                        null
                    )
                }
            } catch (e: InterruptedException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Interrupted while awaiting app exception callback from Analytics listener.",
                    null
                )
            }
            tertiary = null
        }
    }

    /**
     * Returns true when the message asks for no UI, without showing anything. Returns false when
     * the screen is unlocked and this process runs in the foreground, so the caller handles the
     * message. In every other case, including a process that is not found in the list, the
     * notification is shown here.
     */
    fun handleNotification(): Boolean {
        if ((tertiary as fcmparams.MessageParams).getBoolean("gcm.n.noui")) {
            return true
        }
        val context: Context = secondary as FirebaseMessagingService
        run check@{
            if (!(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).inKeyguardRestrictedInputMode()) {
                val myPid = android.os.Process.myPid()
                val runningAppProcesses =
                    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                if (runningAppProcesses != null) {
                    for (info in runningAppProcesses) {
                        if (info.pid == myPid) {
                            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                return false
                            }
                            return@check
                        }
                    }
                }
            }
        }
        val imageUrl = (tertiary as fcmparams.MessageParams).getString("gcm.n.image")
        var image: fcmnotify.PendingImage?
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                image = fcmnotify.PendingImage(URL(imageUrl))
            } catch (e: MalformedURLException) {
                Log.w("FirebaseMessaging", "Not downloading image, bad URL: $imageUrl")
                image = null
            }
        } else {
            image = null
        }
        // The image download starts before the notification is built so that the two overlap. The
        // wait further down is capped at five seconds.
        if (image != null) {
            val executor = primary as ExecutorService
            val source = TaskCompletionSource<Bitmap>()
            image.future = executor.submit(runnables.ImageDownloadRunnable(25, image, source))
            image.task = source.task
        }
        val notification = fcmnotify.NotificationFactory.create(
            secondary as FirebaseMessagingService,
            tertiary as fcmparams.MessageParams
        )
        val content = notification.builder as notif.NotificationContent
        if (image != null) {
            try {
                val task = image.task
                checks.Require.notNull(task)
                val bitmap = Tasks.await(task, 5L, TimeUnit.SECONDS) as Bitmap?
                content.setLargeIcon(bitmap)
                val style = notif.PictureStyle()
                style.picture = if (bitmap == null) null else IconCompat.c(bitmap)
                style.bigLargeIcon = null
                style.bigLargeIconSet = true
                content.setStyle(style)
            } catch (e: ExecutionException) {
                Log.w("FirebaseMessaging", "Failed to download image: " + e.cause)
            } catch (e: InterruptedException) {
                Log.w("FirebaseMessaging", "Interrupted while downloading image, showing notification without it")
                image.close()
                Thread.currentThread().interrupt()
            } catch (e: TimeoutException) {
                Log.w("FirebaseMessaging", "Failed to download image in time, showing notification without it")
                image.close()
            }
        }
        Log.isLoggable("FirebaseMessaging", 3)
        ((secondary as FirebaseMessagingService).getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(notification.tag as String?, 0, (notification.builder as notif.NotificationContent).build())
        return true
    }

    override fun onSuccess(o: Any?) {
        val surface = o as Surface
        futures.FuturePropagation.propagate(
            true,
            primary as com.google.common.util.concurrent.q_2,
            secondary as completer.ResultCompleter,
            execs.DirectExecutors.get()
        )
    }

    /**
     * 2xx returns normally. 403 and 404 throw with the server's message, other 4xx throw with the
     * status, and 5xx returns without throwing. A failure while reading the status becomes
     * SERVICE_NOT_AVAILABLE. A missing token or installation id returns without any request.
     */
    fun sendTopicRequest(subscription: String?, authToken: String?, installationId: String?, topic: String?) {
        val app = secondary as firebaseapp.FirebaseAppHandle
        if (authToken != null && installationId != null) {
            app.checkNotDeleted()
            val options = app.options
            val projectId = options.projectId
            app.checkNotDeleted()
            val apiKey = options.apiKey
            if (projectId != null) {
                val url = URL(
                    "https://fcmregistrations.googleapis.com/v1/projects/" + projectId + "/registrations/" +
                            installationId + "/topicSubscriptions/" + subscription + ":" + topic
                )
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    url.toString()
                }
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("x-goog-api-key", apiKey)
                connection.setRequestProperty("x-goog-firebase-installations-auth", authToken)
                connection.doOutput = false
                val responseCode: Int
                try {
                    responseCode = connection.responseCode
                } catch (e: IOException) {
                    throw IOException("SERVICE_NOT_AVAILABLE", e)
                } finally {
                    connection.disconnect()
                }
                if (responseCode >= 200 && responseCode < 300) {
                    Log.isLoggable("FirebaseMessaging", 3)
                    return
                }
                if (responseCode != 404 && responseCode != 403) {
                    if (responseCode < 500) {
                        throw IOException("Topic $topic failed with status: $responseCode")
                    }
                    util.ThrowHelpers.ioFailure("INTERNAL_SERVER_ERROR")
                    return
                }
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    connection.responseMessage
                }
                throw IOException(
                    StringBuilder("Topic ").append(topic).append(" failed: ").append(connection.responseMessage)
                        .toString()
                )
            }
            util.ThrowHelpers.ioFailure("Project ID or API Key is missing")
            return
        }
        util.ThrowHelpers.ioFailure("FIS auth token or FIS ID is empty")
    }

    /**
     * The job id is an Adler32 sum over the package name, backend name, priority and extras. The
     * same upload context always maps to the same id, so scheduling it again replaces the pending
     * job instead of adding another.
     */
    fun schedule(uploadContext: transport.UploadContext, attemptNumber: Int, force: Boolean) {
        val policy = tertiary as scheduling.UploadPolicy
        val appContext = primary as Context
        val name = ComponentName(appContext, JobInfoSchedulerService::class.java)
        val scheduler = appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val adler = Adler32()
        adler.update(appContext.packageName.toByteArray(Charset.forName("UTF-8")))
        val backendName = uploadContext.backendName
        adler.update(backendName.toByteArray(Charset.forName("UTF-8")))
        val buffer = ByteBuffer.allocate(4)
        val priority = uploadContext.priority
        // The priority goes in as four big-endian bytes, the ByteBuffer default, so the byte order
        // is part of the id.
        adler.update(buffer.putInt(priorities.PriorityCodes.toInt(priority)).array())
        val extras = uploadContext.extras
        if (extras != null) {
            adler.update(extras)
        }
        // The unsigned 32-bit checksum is narrowed to Int, so ids of 0x80000000 and above come out
        // negative.
        val jobId = adler.value.toInt()
        // Unless forced, scheduling is skipped when the same job is already pending with an
        // attempt number at least as high. A lower pending attempt falls through and is replaced.
        if (!force) {
            for (info in scheduler.allPendingJobs) {
                val attempt = info.extras.getInt("attemptNumber")
                if (info.id == jobId) {
                    if (attempt >= attemptNumber) {
                        Util.logDebug(
                            "JobInfoScheduler",
                            "Upload for context %s is already scheduled. Returning...",
                            uploadContext
                        )
                        return
                    }
                    break
                }
            }
        }
        val cursor = (secondary as eventstore.UploadStore).getDatabase().rawQuery(
            "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
            arrayOf(backendName, priorities.PriorityCodes.toInt(priority).toString())
        )
        val nextRequest: Long
        try {
            // With no row for this backend and priority, the next request time is 0.
            nextRequest = if (cursor.moveToNext()) cursor.getLong(0) else 0L
        } finally {
            cursor.close()
        }
        val builder = JobInfo.Builder(jobId, name)
        builder.setMinimumLatency(policy.getScheduleDelay(priority, nextRequest, attemptNumber))
        val requirements = (policy.entries[priority] as scheduling.PolicyEntry).requirements
        // Unmetered networks are required only when the policy asks for it; otherwise any network
        // is accepted.
        if (requirements.contains(scheduling.Requirement.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2)
        } else {
            builder.setRequiredNetworkType(1)
        }
        if (requirements.contains(scheduling.Requirement.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (requirements.contains(scheduling.Requirement.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        val bundle = PersistableBundle()
        bundle.putInt("attemptNumber", attemptNumber)
        bundle.putString("backendName", backendName)
        bundle.putInt("priority", priorities.PriorityCodes.toInt(priority))
        if (extras != null) {
            bundle.putString("extras", Base64.encodeToString(extras, 0))
        }
        builder.setExtras(bundle)
        val args = arrayOf<Any?>(
            uploadContext,
            jobId,
            policy.getScheduleDelay(priority, nextRequest, attemptNumber),
            nextRequest,
            attemptNumber
        )
        if (Log.isLoggable(Util.logTag("JobInfoScheduler"), 3)) {
            String.format(
                "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                *args
            )
        }
        scheduler.schedule(builder.build())
    }

        /**
         * Waits at most 30 seconds. IOException and RuntimeException causes are rethrown
         * unwrapped, while other causes are wrapped. Interrupts and timeouts both become
         * SERVICE_NOT_AVAILABLE.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun awaitTask(task: Task<*>): Any? {
            try {
                return Tasks.await(task, 30L, TimeUnit.SECONDS)
            } catch (e: ExecutionException) {
                val cause = e.cause
                if (cause is IOException) {
                    throw cause
                }
                if (cause is RuntimeException) {
                    throw cause
                }
                throw IOException(e)
            } catch (e: InterruptedException) {
                throw IOException("SERVICE_NOT_AVAILABLE", e)
            } catch (e: TimeoutException) {
                throw IOException("SERVICE_NOT_AVAILABLE", e)
            }
        }

        /**
         * The stored queue is comma-separated. A value without any comma is ignored entirely, so a
         * single entry stored without a trailing comma gives an empty queue. Empty pieces are
         * skipped: "a,b," gives [a, b].
         */
        @JvmStatic
        fun restoreTopicQueue(
            preferences: SharedPreferences,
            executor: ScheduledThreadPoolExecutor
        ): OptionsSectionLambda {
            val queue = OptionsSectionLambda(preferences, executor)
            val items = queue.secondary as ArrayDeque<String>
            synchronized(items) {
                items.clear()
                val string = (queue.primary as SharedPreferences).getString("topic_operation_queue", "")
                if (TextUtils.isEmpty(string) || !string!!.contains(",")) {
                    return queue
                }
                val parts = string.split(",")
                if (parts.isEmpty()) {
                    Log.e(
                        "FirebaseMessaging",
                        "Corrupted queue. Please check the queue contents and item separator provided"
                    )
                }
                for (s in parts) {
                    if (!TextUtils.isEmpty(s)) {
                        items.add(s)
                    }
                }
            }
            return queue
        }

    constructor(context: Context?, locationManager: LocationManager?) : this(
        0,
        context,
        locationManager,
        locstate.LocationListeners()
    )

    constructor(logger: crashlog.OriginEventLogger) : this(14, logger, Any(), null)

    // when-branches of constructor(kind: Int), moved out
    fun ctorBranches(kind: Int) {
        when (kind) {
            13 -> {
                tertiary = locking.LockObject()
            }
            27 -> {
                primary = AtomicReference(threadmaps.ThreadIds.emptyThreadMap)
                secondary = Any()
            }
        }
    }

    constructor(view: View) : this(3, view, null, null) {
        // LazyThreadSafetyMode.NONE takes no lock, so the value must only be touched from one
        // thread.
        secondary = lazy(LazyThreadSafetyMode.NONE, lazyinit.ViewInitializer(this, 20))
        tertiary = viewhelpers.ViewState(view)
    }
}
