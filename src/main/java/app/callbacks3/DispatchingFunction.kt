/*
 * Runs one of many unrelated callbacks from a single Function1 class, picking the branch by a
 * selector fixed at construction. The callbacks read database rows, set up views, fill list items
 * and styled text, configure an HTTP client, report sync progress, and count or bound map items.
 * Each branch casts captured and arg to the types it expects, so a caller that passes other types
 * gets a ClassCastException. A branch returns Unit, a Boolean, an Int or null, depending on what
 * its caller reads back.
 */
package app.callbacks3

import app.actionlist.TrackActions
import app.activity2.BaseActivity
import app.address2.City2
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import app.calibration.ui.CalibrationPointView
import chat.protocol.ChatMsgSendRequest
import chat.protocol.DataFilter2
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.android.library.dbData.sync.ui.ActionDbSync
import com.dradenia.android.library.mapCore.settings.PrefUnitsCooType
import com.dradenia.kmp.logger.Logger
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.tasksQueue.actions.AAction
import com.dradenia.locus.utils.audio.TtsSettingsActivity
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import app.container.TrackViewState
import app.spatial.GeometryCounter
import app.dashboard3.DashboardItems
import app.dbsync.SyncScreenState
import app.dbsync.SyncViewModel
import app.ui4.DialogBuilder
import download.DownloadEvent
import forms.FormBase
import java.sql.ResultSet
import java.sql.SQLException
import java.util.Objects
import java.util.concurrent.TimeUnit
import json.JsonObject
import androidx.compose.ui.text.font.FontWeight
import app.compose.lambda.ComposableInvoker
import app.listing.ListBuilder
import app.list.ListItemParams
import app.storeitems.LoadingSwitcher
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import app.logging.Log2
import app.auth4.EmailLoginValidator
import bounds.MapBuilder
import weltatra.android.locus.R
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.internal.checkDuration
import app.overlay.IconOverlay
import app.overlay.MapItem
import app.overlay.PointLayer
import app.overlay.RouteLineOverlay
import app.overlay.TrackItem
import app.dispatch3.AbstractPreference
import app.resource.ResourceLoading
import app.lorlevik.segments.TaskDispatcher
import app.notify2.SqliteHelper
import app.ui6.AnnotatedText
import app.ui6.TextBuilder
import app.sync3.SyncRunner
import app.tasks2.TaskHandler
import app.tiles.download.ImageDownloadTask
import app.track.draw.TrackLayer
import app.track4.TrackState
import app.sound.TtsSettings
import app.form.UiStateHolder
import app.context.ResourceUtils
import app.locus.util2.LocusUtils

/**
 * Single-argument function that runs one of several small callbacks, chosen by [selector],
 * with [captured] as the callback's state.
 */
class DispatchingFunction(
    val captured: Any?,
    val selector: Int,
) : Function1<Any?, Any?> {
    
    /**
     * Every branch returns from inside the when, so nothing after it runs. Selectors with no
     * branch fall to the else case and throw.
     */
    override fun invoke(arg: Any?): Any? {
        // Local per call, so it starts at 0 on every invoke. Branch 26 uses it as a loop index,
        // and branch 20 only reads it.
        var index = 0
        when (selector) {
            
            0 -> {
                // Maps a node id to its node. Each call adds at most one tag, taken from one
                // result row.
                val map = captured as HashMap<Long, DataNode>
                val resultSet = arg as ResultSet
                // Columns are read by position: 1 is the node id, 2 the tag key, 3 the tag value.
                try {
                    val nodeId = resultSet.getLong(1)
                    val key = resultSet.getString(2)
                    val value = resultSet.getString(3)
                    val node = map.get(nodeId)
                    if (node == null) {
                        // The catch below takes this exception too. An unknown node id is
                        // therefore only logged, and the row is skipped rather than stopping the
                        // caller's iteration.
                        throw IllegalAccessException("Unable to find node:" + nodeId)
                    }
                    node.tags.add(Tag(key, value))
                } catch (e: Exception) {
                    Log2.logException(e)
                }
                // The row callback's result is null whether or not a tag was added.
                return null
            }
            
            1 -> {
                val pref = captured as PrefUnitsCooType
                val number = arg as Int?
                if (number != null) {
                    // Stores the int into the preference, passing the two false flags and 14
                    // unchanged to setValueWithDefaults.
                    AbstractPreference.setValueWithDefaults(pref, number.toInt(), false, false, 14)
                }
                return Unit
            }
            
            
            
            4 -> {
                val activity = captured as TtsSettingsActivity
                val view = arg as View
                val startingSettings = TtsSettingsActivity.INITIAL_STATE
                // Order matters: the top bar, loading switcher and root layout are all assigned
                // before runTtsCheck, which runs last and may rely on them.
                view.findViewById<ComposeView>(R.id.cv_topbar).setContent(TtsSettings.doneContent)
                val switcher = LoadingSwitcher(
                    R.id.scroll_view_container,
                    Objects.requireNonNull(view.findViewById<View>(R.id.frame_layout_main))
                )
                activity.ttsEngine = switcher
                // Puts the switcher into its loading display, passing false, before the TTS check
                // starts.
                switcher.showLoadingDefault(false)
                activity.rootLayout = view.findViewById<LinearLayout>(R.id.linear_layout_container)
                activity.runTtsCheck()
                return Unit
            }
            
            5 -> {
                val source = captured as AnnotatedText
                val item = arg as ListItemParams
                // Copies the captured text into the list item's subtitle, replacing any earlier
                // value.
                item.subtitle = source
                return Unit
            }
            
            6 -> {
                val activity = captured as BaseActivity
                val value = arg as GetLocationValue?
                if (value != null) {
                    val handler = TaskHandler.instance
                    val point = value.point
                    val name = point.name
                    val location = point.location
                    // Builds a task object of the form {"navigate_to": {"name": ..., "lon": ...,
                    // "lat": ...}}. For a point named Home at lon 14.4, lat 50.1, that gives
                    // {"navigate_to": {"name": "Home", "lon": 14.4, "lat": 50.1}}.
                    val json: JsonObject = JsonObject()
                    val map: JsonObject = JsonObject()
                    // An unnamed point leaves out the "name" key, and only the coordinates are
                    // sent.
                    if (name != null) {
                        map.put("name", name)
                    }
                    map.put("lon", location.longitude)
                    map.put("lat", location.latitude)
                    json.put("navigate_to", map)
                    // Hands the built JSON to the task handler with flags value 4.
                    TaskHandler.handleTasksWithFlags(activity, json, 4)
                }
                return Unit
            }
            
            7 -> {
                val view = captured as DbFolderChooserView
                val folder = arg as Folder
                val defaultFlags = DbFolderChooserView.defaultFlags
                val callback = view.onFolderSelected
                // Forwards only the chosen folder's id. Nothing happens when no listener is set.
                if (callback != null) {
                    callback.invoke(folder.id)
                }
                return Unit
            }
            
            8 -> {
                val folder = captured as FolderItem.Folder
                val builder = arg as TextBuilder
                // Appends the visible count in bold, so 3 visible items start the text as a bold
                // "3".
                TextBuilder.appendStyled(builder, folder.numOfItemsVisible.toString(), null, 0L, 0L, FontWeight.Bold, null, 494)
                // Appends a second run, built from " / " and the total count, with no bold weight,
                // after the visible count. With 10 items in all, the visible and total counts read
                // as one line.
                TextBuilder.appendStyled(builder, SqliteHelper.concatWithInt(" / ", folder.numOfItemsAll), null, 0L, 0L, null, null, 510)
                return Unit
            }
            
            
            
            11 -> {
                val trackState = captured as TrackState
                val track = arg as Track
                // Returns the Boolean from matches, so this callback works as a track predicate.
                return trackState.matches(track)
            }
            
            12 -> {
                val validator = captured as EmailLoginValidator
                val event = arg as DownloadEvent
                val email = validator.email
                (event as FormBase).putValue("email", email)
                return Unit
            }
            
            13 -> {
                val city = captured as City2
                val resultSet = arg as ResultSet
                val integer = try {
                    // Reads the count from the first column of the current row.
                    resultSet.getInt(1)
                } catch (e: SQLException) {
                    // On a SQL error the city is logged with the exception, and 0 is returned. A
                    // failed query and a city with no streets therefore look the same to the
                    // caller.
                    com.dradenia.android.library.logger.Logger.logError(e, "getStreetsNumber(" + city + ")")
                    0
                }
                return integer
            }
            
            14 -> {
                val view = captured as ColoredHintView
                val targetView = arg as View
                // Dismisses the hint whichever view was clicked. The clicked view is not used.
                view.dismiss()
                return Unit
            }
            
            15 -> {
                val imageTask = captured as ImageDownloadTask
                val builder = arg as OkHttpClient.Builder
                val interceptors = builder.interceptors()
                val cache: Cache? = imageTask.httpCache
                val retryCount = imageTask.retryCount
                // Sets the task's cache on the client builder. A null cache leaves the client
                // without one.
                builder.cache(cache)
                if (imageTask.ignoreCache) {
                    // When ignoreCache is set, the timeout interceptor is added before the
                    // user-agent one. Application interceptors run in list order, so it runs
                    // first.
                    interceptors.add(HttpUtils.timeoutInterceptor)
                }
                val networkInterceptor = HttpUtils.userAgentInterceptor
                interceptors.add(HttpUtils.userAgentInterceptor)
                val timeoutMillis = retryCount.toLong()
                val timeoutUnit = TimeUnit.MILLISECONDS
                // Read and connect timeouts both take retryCount as milliseconds. A retryCount of
                // 5000 gives 5 s for each.
                builder.readTimeout(timeoutMillis, timeoutUnit)
                builder.connectTimeout(timeoutMillis, timeoutUnit)
                return Unit
            }
            
            
            17 -> {
                val viewModel = captured as SyncViewModel
                val action: AAction = arg as ActionDbSync
                val stateFlow = viewModel.state
                val syncState = SyncScreenState.SYNC_TASK
                // The screen state switches to the sync-task view on every call, even when the
                // progress below is left alone.
                stateFlow.value = syncState
                // Progress is rebuilt only when it is not already a ResourceLoading value. An
                // existing loading state is kept as it is.
                if (viewModel.progress.value !is ResourceLoading) {
                    val holder = viewModel.progress
                    // task is force-unwrapped here and below, so an action without a task throws
                    // NullPointerException.
                    val progressValue = action.task!!.progress
                    var text = action.task!!.progressText.toString()
                    if (text.length == 0) {
                        // An empty progress text is replaced by the generic loading string, so the
                        // label is never blank.
                        text = ResourceUtils.getStringRes(R.string.loading)
                    }
                    // Shows loading with the task's numeric progress, text and detail. The
                    // trailing null and 8 are passed through to showLoading.
                    UiStateHolder.showLoading(holder, progressValue, text, action.task!!.progressDetail, null, 8)
                }
                return Unit
            }
            
            18 -> {
                val runner = captured as SyncRunner
                val dialog = arg as DialogBuilder
                val text = ResourceUtils.getStringRes(R.string.db_sync_computed_plan)
                dialog.title = text
                // Force-unwrapped: opening this dialog before any plan has been computed throws
                // NullPointerException.
                val plan = runner.lastPlan!!
                val builder = StringBuilder()
                if (!"".isBlank()) {
                    builder.append("")
                }
                // The invoker writes into the shared builder. Calling it for folders, then tracks,
                // then points fixes the order of those sections in the message.
                val invoker = ComposableInvoker(builder, 22)
                invoker.invoke(EntityType.FOLDER, plan.folders)
                invoker.invoke(EntityType.TRACK, plan.tracks)
                invoker.invoke(EntityType.POINT, plan.points)
                // The message is the builder holding the text the invoker wrote.
                dialog.message = builder
                return Unit
            }
            
            19 -> {
                val state = captured as TrackViewState
                val integer = arg as Int
                // Stores the incoming int as the dashboard's bicycle power value.
                state.setValue(DashboardItems.bicyclePower, integer)
                return Unit
            }
            
            20 -> {
                val filter = captured as DataFilter2
                val request = arg as ChatMsgSendRequest
                // True when the request's status equals the filter's target status. Otherwise the
                // result is index != 0.
                return if (request.status == filter.targetStatus) true else index != 0
            }
            
            21 -> {
                val view = captured as CalibrationPointView
                val value = arg as GetLocationValue?
                if (value != null) {
                    // Replaces the calibration point's location with the picked one, then
                    // refreshes the view. A null pick leaves both unchanged.
                    view.point.location = value.point.location
                    view.updateValues(true)
                }
                return Unit
            }
            
            
            
            24 -> {
                val listBuilder = captured as ListBuilder
                val point = arg as Point
                val actions = LocusUtils.getDataStore()
                val context: Context = listBuilder.context
                // The list builder's context must be a BaseActivity, or the cast throws
                // ClassCastException before the point opens.
                actions.openPointDefault(context as BaseActivity, point)
                return Unit
            }
            
            25 -> {
                val counter = captured as GeometryCounter
                val item = arg as MapItem
                // Each map item adds to one counter at most. Items of none of these types count
                // nothing.
                if (item is PointLayer) {
                    val previous = counter.pointCount
                    val pointsById = item.pointsById
                    // A point layer adds all its points. A count of 2 plus a layer holding 5
                    // points gives 7.
                    counter.pointCount = pointsById.size + previous
                } else if (item is TrackItem) {
                    counter.trackCount++
                } else if (item is RouteLineOverlay) {
                    counter.routeLineCount++
                } else if (item is IconOverlay) {
                    counter.iconCount++
                } else if (item is TrackLayer) {
                    // For a track layer the style kind decides the count. Ordinal 1 counts as one
                    // point, and any other ordinal counts as one track.
                    val styleKind = item.style.kind.ordinal
                    if (styleKind == 1) {
                        counter.pointCount++
                    } else if (styleKind != 1) {
                        counter.trackCount++
                    }
                }
                return Unit
            }
            
            26 -> {
                val builder = captured as MapBuilder
                val item = arg as MapItem
                // Called before the geometry is read, so the arrays and sources below come from
                // the initialized item.
                item.initialize3()
                if (item is PointLayer) {
                    val points = item.pointArray
                    val length = points.size
                    // Index starts at 0 here because it is a local reset on each invoke. Every
                    // point location extends the bounds.
                    while (index < length) {
                        val location = points[index].location
                        builder.addPoint(location.longitude, location.latitude, true)
                        index++
                    }
                } else if (item is TrackItem) {
                    val os = item.track.points.toTypedArray()
                    val length = os.size
                    while (index < length) {
                        val location = os[index]
                        builder.addPoint(location.longitude, location.latitude, true)
                        index++
                    }
                } else if (item is RouteLineOverlay) {
                    val source = item.source
                    // A route line without bounds adds nothing. One with bounds adds its two
                    // corners, which cover the whole line.
                    if (source.hasBounds()) {
                        builder.addPoint(source.getCornerTwo().longitude, source.getCornerTwo().latitude, true)
                        builder.addPoint(source.getCornerOne().longitude, source.getCornerOne().latitude, true)
                    }
                } else if (item is TrackLayer) {
                    // The points3 cast throws if that value is not an ArrayList of Location.
                    for (location in item.points3 as ArrayList<Location>) {
                        builder.addPoint(location.longitude, location.latitude, true)
                    }
                }
                return Unit
            }
            
            
            28 -> {
                val dispatcher = captured as TaskDispatcher
                // The cast checks that the argument is a View, but the view itself is not used.
                // The dispatcher runs with no arguments.
                arg as View
                dispatcher.invoke()
                return Unit
            }
            
            // The selectors that no site builds stand in DispatchingFunctionUnresolved (out of the
            // build), so a selector not written here throws.
            else -> throw IllegalArgumentException("DispatchingFunction: no selector $selector")
        }
    }
}
