/*
 * Wraps a downstream collector and, depending on a stage number fixed at construction, converts,
 * filters or replaces each value before passing it on, so one class can serve as the operator body
 * for many unrelated flows. Every emit call dispatches on the stage and casts the incoming value
 * to the shape that stage expects, so a value of the wrong type throws ClassCastException out of
 * emit. Some stages map the value, some forward it only when a condition holds, and some ignore it
 * and emit data read elsewhere. Stage 27 hands off to a private extension that builds the system
 * bar colors.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow3

import android.util.Log
import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaEntity
import com.dradenia.android.library.geotaggedMedia.data.local.model.toDomain
import app.files2.FileUtils
import app.geocode.AddressLookup
import app.getlocation.LocationPreferences
import app.getlocation.SourceOption
import java.io.File
import app.sync2.Running
import kotlinx.coroutines.flow.FlowCollector
import app.base.AppLifecycleState
import app.location.ui.GetLocationOption
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import app.map.action.MapContent
import weltatra.android.locus.R
import app.network.NetworkState
import helpers.AppHelpers.Companion.convertToNotificationModel
import app.notification2.NotificationEntity
import app.dispatch3.AbstractPreference
import app.resource.FileItem
import app.resource.ResourceSuccess
import app.context.ResourceUtils.getBooleanRes
import app.context.ResourceUtils.getColorRes
import app.search5.HitDetail
import app.search5.ResultsState
import app.search5.SearchResult
import app.search.SearchParams
import app.crashreport2.SyncViewModel
import app.ui4.SystemBarsColors
import androidx.datastore.core.State as d1_2
import androidx.datastore.core.UnInitialized as e1_2
import androidx.datastore.core.Data as e_2
import androidx.datastore.core.Final as l0_2
import androidx.datastore.core.ReadException as w0_2
import tasks.TaskInfo
import app.size.TaskState
import dbsync.SyncSupport

/**
 * No branch emits more than once per incoming value, and filtering branches emit nothing at all
 * when their condition fails.
 */
class StageCollector(private val downstream: FlowCollector<Any?>, private val stage: Int) : FlowCollector<Any?> {
    // Each stage transforms (or filters) the incoming value before passing it downstream.
    override suspend fun emit(value: Any?) {
        when (stage) {
            0 -> {
                // A blank query skips the lookup, so targetFile stays null and null is emitted.
                val (files, query) = value as Pair<List<File>, String>
                var targetFile: File? = null
                if (query.isNotBlank()) {
                    // Only a single exact match is accepted.
                    val matchingFiles = files.filter { file -> FileUtils.removeExtension(file.name) == query }
                    // Zero matches and several matches are treated alike. For example, two files
                    // whose names give the same removeExtension result as the query both match, so
                    // the preference is written and null goes downstream.
                    if (matchingFiles.size == 1) {
                        targetFile = matchingFiles.first()
                    } else {
                        AbstractPreference.setValueWithDefaults(GeonamesPrefs.offlineSearchFilePref, "", false, false, 14)
                    }
                }
                this.downstream.emit(targetFile)
            }
            // Both stages reduce SearchParams to its query text.
            1, 16 -> {
                downstream.emit((value as SearchParams).query)
            }
            3 -> {
                // toInt throws NumberFormatException on non-numeric text, and that exception
                // leaves emit. For example, "2" becomes 2 and is passed to findGeocoderType.
                val code = (value as String).toInt()
                downstream.emit(AddressLookup.findGeocoderType(code))
            }
            4 -> {
                // The cast only checks the type. The state passes unchanged while
                // SyncSupport.isSetup() is true and is dropped otherwise.
                value as AppLifecycleState
                if (SyncSupport.isSetup()) {
                    downstream.emit(value)
                }
            }
            5 -> {
                // Values of any other type are dropped without an error.
                if (value is Running) {
                    downstream.emit(value)
                }
            }
            6 -> {
                // Only visible tasks in these four states pass through. Any other state is
                // dropped.
                // This version's task queue has no hidden tasks (its queue dialog, the main menu and the
                // notifications show every task), so every task of the queue counts as visible here.
                downstream.emit((value as List<Any?>).filter { (it as TaskInfo).state in arrayOf(
                    TaskState.WAITING,
                    TaskState.RUNNING,
                    TaskState.PAUSED,
                    TaskState.FINISHED_FAILED
                ) })
            }
            8 -> {
                value as NetworkState
                // The incoming NetworkState only triggers the emission. The emitted value comes
                // from SyncViewModel.getNetStatus(), not from the state itself.
                downstream.emit(SyncViewModel.getNetStatus())
            }
            9 -> {
                // Unwraps DataStore's state: a ReadException state rethrows its stored exception,
                // Data forwards its value, and Final or UnInitialized states raise
                // IllegalStateException through error().
                val data = value as d1_2<*>

                when (data) {
                    is w0_2 -> throw data.readException
                    is e_2 -> downstream.emit(data.value)
                    is l0_2, is e1_2 -> {
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                }
            }
            10, 11, 12, 13 -> {
                // All four stages map each NotificationEntity through convertToNotificationModel,
                // keeping order. An empty list yields an empty list.
                downstream.emit((value as List<NotificationEntity>).map { notification ->
                    convertToNotificationModel(notification)
                })
            }
            14 -> {
                // Pairs whose second element is null are dropped. Otherwise a new Pair is built,
                // so downstream can rely on a non-null second element.
                value as Pair<Any?, Boolean?>
                val (a, b) = value
                if (b != null) {
                    downstream.emit(Pair(a, b))
                }
            }
            15 -> {
                value as FileItem
                // Only a ResourceSuccess carries an item. Its item is cast to Point and its G0 is
                // forwarded, and any other FileItem yields null.
                downstream.emit(if (value is ResourceSuccess) (value.item as Point?)?.G0 else null)
            }
            17 -> {
                value as ByteArray
                // The bytes are ignored. Each change triggers a fresh read of
                // getCustomLocations().
                downstream.emit(LocationPreferences.getCustomLocations())
            }
            18 -> {
                downstream.emit((value as List<SourceOption>).map { source ->
                    GetLocationOption(source)
                })
            }
            19 -> {
                val result = value as SearchResult
                // Emits true when no category is active. For a HitDetail the category comes from
                // its previous ResultsState, and a missing or non-ResultsState previous state also
                // counts as no category.
                downstream.emit(
                    when (result) {
                        is ResultsState -> result.category == null
                        is HitDetail -> (result.previousState as? ResultsState)?.category == null
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
            }
            20 -> {
                // Same null filter as stage 14, applied to a SearchResult in second place.
                value as Pair<Any?, SearchResult?>
                val (a, b) = value
                if (b != null) {
                    downstream.emit(Pair(a, b))
                }
            }
            21 -> {
                value as Pair<SearchResult?, SearchResult?>
                val (a, b) = value
                if (b is ResultsState) {
                    // Here a is the previous result and b the current one. For example, a
                    // ResultsState without a category followed by one with a category emits b's
                    // bottomSheetState, but two ResultsStates that both have a category emit
                    // nothing. A b that is not a ResultsState, null included, emits 5.
                    if (a == null || ((a as? ResultsState)?.category == null && b.category != null) || a is HitDetail) {
                        downstream.emit(b.bottomSheetState)
                    }
                } else downstream.emit(5)
            }
            22 -> {
                // Same null filter as stage 14, for a nested Pair.
                value as Pair<Any?, Pair<*, *>?>
                val (a, b) = value
                if (b != null) {
                    downstream.emit(Pair(a, b))
                }
            }
            23 -> {
                // A null searchResult leaves an empty list and a null index, and both are still
                // emitted together with mapContent.
                val (searchResult, selectedPoint, mapContent) = value as Triple<SearchResult?, Int, MapContent>
                var list: List<Any?> = emptyList()
                var points: Int? = null
                when (searchResult) {
                    is ResultsState -> {
                        list = searchResult.results
                        // The selected index is kept only once loading has finished and
                        // bottomSheetState is 6. Otherwise points stays null.
                        if (!searchResult.isLoading && searchResult.bottomSheetState == 6) {
                            points = selectedPoint
                        }
                    }
                    is HitDetail -> {
                        // Without a previous state only the hit is listed, at index 0. With one,
                        // the whole items list is listed and the hit's position is searched in it,
                        // which gives -1 if the hit is not among the items.
                        if (searchResult.previousState == null) {
                            list = listOf(searchResult.hit)
                            points = 0
                        } else if (searchResult.previousState != null) {
                            list = searchResult.items
                            points = searchResult.items.indexOf(searchResult.hit)
                        }
                    }
                }
                this.downstream.emit(Triple(list, points, mapContent))
            }
            24 -> {
                val allHits = (value as SearchResult).let { a ->
                    when {
                        // A ResultsState whose otherHits is null falls through to the empty list.
                        a is ResultsState && a.otherHits != null -> a.otherHits
                        a is HitDetail && a.previousState is ResultsState -> (a.previousState as? ResultsState)?.otherHits ?: emptyList()
                        else -> emptyList()
                    }
                }

                // mapNotNull drops every hit whose toPoint() returns null.
                downstream.emit(allHits!!.mapNotNull { geo -> geo.toPoint() })
            }
            25 -> {
                // Expects a Pair whose second element is itself a Pair, and reads the state from
                // that inner Pair's first element. Only a ResultsState that is still loading is
                // forwarded.
                val state = ((value as Pair<*, *>).second as Pair<*, *>).first as SearchResult?
                if (state is ResultsState && state.isLoading) {
                    downstream.emit(state)
                }
            }
            26 -> {
                // Same null filter as stage 14, for GeoData.
                val (a, b) = value as Pair<SearchResult?, GeoData?>
                if (b != null) {
                    downstream.emit(Pair(a, b))
                }
            }
            27 -> downstream.emitColors(value)
            else -> {
                downstream.emit((value as List<Any?>).map { item ->
                    (item as GeotaggedMediaEntity).toDomain()
                })
            }
        }
    }

    private suspend fun FlowCollector<Any?>.emitColors(value: Any?) {
        // True selects colors whose third and fourth values use color_background and whose fifth
        // flag is the inverse of isDarkMode, which defaults to false. False uses
        // color_view_above_media throughout, with that flag false.
        if (value as Boolean) {
            SystemBarsColors(
                getColorRes(R.color.color_view_above_media),
                false,
                getColorRes(R.color.color_background),
                getColorRes(R.color.color_background),
                !getBooleanRes(R.bool.isDarkMode, false),
                getColorRes(R.color.color_view_above_media),
                false
            ).also {
                // The receiver is the downstream collector passed in by stage 27, so the colors go
                // straight to it.
                emit(it)
            }
        } else {
            SystemBarsColors(
                getColorRes(R.color.color_view_above_media),
                false,
                getColorRes(R.color.color_view_above_media),
                getColorRes(R.color.color_view_above_media),
                false,
                getColorRes(R.color.color_view_above_media),
                false
            ).also {
                emit(it)
            }
        }
    }
}
