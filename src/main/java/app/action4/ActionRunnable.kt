/*
 * Runs one deferred UI or map action picked by an integer kind, using the stored target and
 * argument as that kind's inputs. A caller builds the object with a kind and two objects and later
 * calls it as a function; the when block picks one branch, casts both objects to the types that
 * branch needs, and acts on them. Branches reach shared app state such as the map content queue,
 * the map item cache, the default EventBus and the fallback activity. A kind with no branch throws
 * IllegalStateException; otherwise Unit is returned.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.action4

import app.context.AppContextHolder
import o.ClipboardHelper2
import app.context.ResourceUtils
import app.crashreport2.CrashReportScreen
import app.crashreport2.ReportResult
import app.crashreport2.SuccessResult
import app.datepicker.DatePickerFragment
import app.datepicker.DateRangePickerFragment
import org.greenrobot.eventbus.EventBus
import app.dialog.BaseDrawerActivity
import app.events3.WrappedItem
import app.events3.EventMessage
import app.files2.FileTypes
import app.files2.FileUtils
import app.geo.intent.PointUtils
import app.geocache4.LogGeocacheCloseCallback
import app.launcher.HomeLauncher
import app.features.StatusFeature
import app.listing.ListItemParams
import app.location.guidance.LocationTracker
import app.locus.intents.IntentApiHelper
import app.locus.util2.ClipboardHelper
import app.locus.util2.DateFormats
import app.locus.util2.LocusUtils
import app.drarino.request.Category2
import app.map.action.MapContent
import app.map.action.QueueMode
import app.mapitems.MapItemCache
import app.nogo.NoGoPlaceManager
import app.picker.SelectPhotoParams
import app.search5.BravaLio
import app.search5.SearchCategory
import app.sensor4.SensorType
import app.storage.StorageRoots
import app.tasks3.TaskCloseReason
import app.tasks3.TaskQueue as TaskQueue2
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.DatePickerState
import app.waiter.EventChannel
import app.waiter.emit
import animation.FitLocationsAction
import app.cache.CacheSize
import capture.CaptureMode
import capture.CaptureSupport
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.basic.features.shareTools.ScreenshotAttachment
import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import geo.model.BoundingBox2
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import androidx.compose.runtime.MutableIntState
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Runs one of several actions chosen by kind. Each kind casts target and argument to its own
 * types, so pairing a kind with the wrong objects throws ClassCastException. Every kind returns
 * Unit; a kind not written here (see ActionRunnableUnresolved and ActionRunnableLibraryCopies)
 * throws IllegalStateException.
 */
class ActionRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : () -> Any {
    /**
     * Each branch casts its inputs before any side effect, so a wrong non-generic type throws
     * ClassCastException before anything changes. Casts to function types or Pair check only the
     * raw type, so a wrongly typed lambda fails later, when it is called.
     */
    override fun invoke(): Any {
        when (kind) {
            27 -> {
                // Target is the point as it is now and argument is the location to mark beside it.
                // A temporary marker is added at that location and the map is fitted to show both
                // the point and the marker.
                val point = target as Point
                val location = argument as Location

                // create new point
                val oldPoint = Point(
                    "${point.b} - ${ResourceUtils.getStringRes(R.string.original_coordinates)}",
                    location)
                PointUtils.applyLocation(oldPoint, location, true, true)
                oldPoint.f = GeoDataStyles.fromIconName(
                    "icon_direction_down.png", true)
                oldPoint.u(point)
                // The marker is cached under the "TEMP_POINT_MAP_ITEM" key rather than stored as a
                // regular point.
                MapItemCache.addPoint(
                    oldPoint, "TEMP_POINT_MAP_ITEM", true)

                // update old point in map
                PointUtils.updatePointInMap(point, false)

                // fit both locations on the map
                val action = FitLocationsAction(arrayOf(point.G0, location))
                // Both locations go to one fit action, with FORCE_CLEAR_QUEUE, the same mode case
                // 14 uses.
                action.zoomFactor = 0.8f
                LocusUtils.getMapContent().enqueueAction(action, QueueMode.FORCE_CLEAR_QUEUE)
                HomeLauncher.callToHome()
            }

            25 -> {
                val handler = target as (SensorType) -> Unit
                val sensorType = argument as SensorType
                handler.invoke(sensorType)
            }

            // The label resource id is stored before the task runs synchronously, so the task can
            // overwrite it when it finishes.
            24 -> {
                val status = target as MutableIntState
                val task = argument as Runnable
                status.intValue = R.string.route_planner_chart_downloading_ele
                task.run()
            }

            // The Compose picker reports each selected day as milliseconds at UTC midnight. Each
            // end is read as year, month and day in UTC and rebuilt as local midnight of that same
            // day. In a zone at UTC−5, UTC midnight is 19:00 on the previous local day, so using
            // the raw millis would move the day back by one. A null start or end is passed on as
            // null.
            20 -> {
                val picker = target as DateRangePickerFragment
                val dateSource = argument as DateRangePickerState
                picker.submitRange(
                    dateSource.selectedStartDateMillis?.let { start ->
                        Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                            .apply { timeInMillis = start }
                            .let { utc ->
                                Calendar.getInstance().apply {
                                    // clear() zeroes the hour, minute, second and millisecond
                                    // fields, so the result is local midnight and not the current
                                    // time of day on that date.
                                    clear()
                                    set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
                                }.timeInMillis
                            }
                    },
                    dateSource.selectedEndDateMillis?.let { end ->
                        Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                            .apply { timeInMillis = end }
                            .let { utc ->
                                Calendar.getInstance().apply {
                                    clear()
                                    set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
                                }.timeInMillis
                            }
                    }
                )
            }

            // Same UTC-to-local-midnight conversion as case 20, for a single date; no selection
            // submits null.
            19 -> {
                val picker = target as DatePickerFragment
                val dateSource = argument as DatePickerState
                picker.submitDate(dateSource.selectedDateMillis?.let { time ->
                    Calendar
                        .getInstance(TimeZone.getTimeZone("UTC"))
                        .apply { timeInMillis = time }
                        .let { utc ->
                            Calendar.getInstance().apply {
                                clear()
                                set(
                                    utc.get(Calendar.YEAR),
                                    utc.get(Calendar.MONTH),
                                    utc.get(Calendar.DAY_OF_MONTH)
                                )
                            }.timeInMillis
                        }
                })
            }

            // The task is closed with SWIPE as the reason.
            18 -> {
                val queue = target as TaskQueue2
                val action = argument as TaskAction
                queue.closeTask(action, TaskCloseReason.SWIPE)
            }

            16 -> {
                val point = target as Point
                val category = argument as Category2
                val activity = AppContextHolder.fallbackActivity
                // Only the map activity can show the search above the map; if the fallback
                // activity is anything else, nothing happens.
                if (activity is MainActivityMap) {
                    activity.showAboveMapSearch(BravaLio(
                        point.a,
                        SearchCategory(category.id, category.name)))
                }
            }

            // The point is refreshed in the map and the camera move is queued before the handler
            // runs, and the EventMessage is posted last.
            14 -> {
                val point = target as Point
                val handler = argument as () -> Any?
                PointUtils.updatePointInMap(point, false)
                // FORCE_CLEAR_QUEUE is used, and the last argument, 6, is passed to the move
                // action without further meaning shown here.
                LocusUtils.getMapContent().enqueueAction(animation.MoveToLocationAction(point.G0, null, null, 6), app.map.action.QueueMode.FORCE_CLEAR_QUEUE)
                handler.invoke()
                EventBus.getDefault().post(EventMessage())
            }

            // The handler runs first, then the search view's model opens its item.
            13 -> {
                val handler = target as () -> Any?
                val actionView = argument as LoSearchAboveMapView
                handler.invoke()
                actionView.viewModel.openItem()
            }

            11 -> {
                val channel = target as EventChannel
                val content = argument as MapContent
                // The bounding box is built from the current map content and emitted on the
                // channel.
                channel.emit(BoundingBox2(content))
            }

            10 -> {
                val store = target as StatusFeature
                val state = argument as Pair<CharSequence?, (() -> Any?)?>?

                if (store.host.isActive()) {
                    val text = state?.first
                    // A null pair, null text or empty text hides the panel; any other text shows
                    // it with that text on the button.
                    if (!text.isNullOrEmpty()) {
                        IntentApiHelper.showViewWithCallback(store.llInfoPanel, null)
                        store.btnInfoPanel.apply {
                            setText(text)
                            state?.second?.let { click ->
                                setOnClickListener { click.invoke() }
                            } ?: {
                                setOnClickListener(null)
                            }.invoke()
                        }
                    } else {
                        IntentApiHelper.hideViewWithCallback(store.llInfoPanel, null)
                    }
                }
            }

            8 -> {
                val activity = target as BaseDrawerActivity
                val attachment = argument as ScreenshotAttachment
                // The attachment url is used as a local file path for sharing.
                ClipboardHelper2.shareFile(activity, File(attachment.url))
            }

            4 -> {
                // The handler's result, which may be null, is written into the shared reference so
                // the code holding it can read the value after this call.
                val tracker = target as Ref.ObjectRef<Any?>
                val handler = argument as () -> Any?
                tracker.element = handler.invoke()
            }

            3 -> {
                val screen = target as CrashReportScreen
                val state = argument as ReportResult
                // The result must be a SuccessResult; any other ReportResult makes this cast throw
                // ClassCastException.
                ClipboardHelper.copyWithToast(screen.getActivity(), (state as SuccessResult).reportId)
            }

            2 -> {
                val context = target as NoGoPlaceManager
                val serviceGuide = argument as LocationTracker

                // The tracker is wrapped in a WrappedItem and handed to the manager's event
                // handler.
                context.onEvent(WrappedItem(serviceGuide))
            }

            1 -> {
                val list = target as ListItemParams
                val activity = argument as LogGeocacheActivity

                // The clicked item id is compared with the activity's two kinds; any other id does
                // nothing.
                when (list.itemId) {
                    activity.kindFirst -> {
                        // If the app name cannot be read, "App" is used as the folder name, and
                        // the exception is logged only when the logger check passes.
                        val appName = try {
                            ResourceUtils.getString(R.string._app_name)
                        } catch (e: Exception) {
                            val category = LogCategory.f
                            if (category.b.a <= 6) {
                                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "appName", e)
                            }
                            "App"
                        }
                        val dir = StorageRoots.getDirExtImages(appName, "Geocache log")

                        // The file name is the cache data field, an underscore and the current
                        // time in the file-name format, with a .jpeg extension. The path is stored
                        // on the model before capture starts, and the !! throws
                        // NullPointerException if no unique path is returned.
                        activity.model.comment = FileUtils.createUniqueFilePath(
                            dir.absolutePath,
                            "${activity.model.cacheData.b}_" + DateFormats.fileNameFormat.format(Date()),
                            ".jpeg")!!

                        // launch capture
                        CaptureSupport.requestCaptureAccess(
                            activity, CaptureMode.PHOTO, CacheSize(2),
                            LogGeocacheCloseCallback(activity, 0))
                    }
                    activity.kindSecond -> {
                        // The photo picker is launched with SelectPhotoParams(1, null), and then
                        // FileTypes.unregisterListener() is called.
                        activity.photoCaptureLauncher.launch(SelectPhotoParams(1, null), null)
                        FileTypes.unregisterListener()
                    }
                }
            }

            else -> throw IllegalStateException("case $kind not written")
        }
        // Every handled kind ends here, so callers always get Unit rather than a branch's value.
        return Unit
    }
}
