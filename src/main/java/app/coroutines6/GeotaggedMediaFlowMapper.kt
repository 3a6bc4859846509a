/*
 * Adapts each upstream value into what the downstream collector expects, choosing the step by a
 * mode fixed at construction. Modes 0–2 map entity lists to domain models. Mode 3 logs update
 * states and forwards one status. Modes 4 and 5 drop nulls and empty lists. Mode 6 onward derives
 * a pair, a sorted list, a chart dataset, a name or a count. A value whose type does not match the
 * mode throws ClassCastException inside emit.
 */
package app.coroutines6

import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaEntity
import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaFolderEntity
import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaMetaEntity
import com.dradenia.android.library.geotaggedMedia.data.local.model.toDomain
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.play.core.install.InstallState
import app.bluetooth.SortComparator
import app.locus.util2.LocusUtils
import kotlinx.coroutines.flow.FlowCollector
import app.actions4.NavigationItems
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Track
import app.resource.FileItem
import app.resource.ResourceSuccess
import app.dashboard.items.ItemOrderComparator
import app.dashboard.items.GeocacheLogsScreen
import app.dashboard.items.PrefsHolder
import app.sensor4.TrackChartDataset

/**
 * A [FlowCollector] that transforms or filters each emitted value and passes the result to
 * [collector]. The operation is selected by [mode].
 */
class GeotaggedMediaFlowMapper<T0, T1>(
    val collector: FlowCollector<T1>,
    val mode: Int,
) : FlowCollector<T0> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T0) {
        // Mode is checked on every emit; any mode outside 0..10, including negatives, falls to the
        // last branch, which expects a FileItem.
        when (mode) {
            0 -> {
                val list = (value as List<GeotaggedMediaEntity>)
                    .map { it.toDomain() }
                collector.emit(list as T1)
            }

            1 -> {
                val list = (value as List<GeotaggedMediaFolderEntity>).map { it.toDomain() }
                collector.emit(list as T1)
            }

            2 -> {
                val list = (value as List<GeotaggedMediaMetaEntity>)
                    .map { it.toDomain() }
                collector.emit(list as T1)
            }

            3 -> {
                val state = value as InstallState
                val category = LogCategory.f
                // Only the log line depends on this level check; the status filter below runs
                // either way.
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a)
                        .b(Logger.a(category, null), "flexible update state: $state", null)
                }

                // emit downloaded state only
                if (state.installStatus() == 11) {
                    collector.emit(value as T1)
                }
            }

            4 -> {
                // Nulls are dropped here, so downstream never receives null in this mode.
                if (value != null) {
                    collector.emit(value as T1)
                }
            }

            5 -> {
                val list = value as List<*>

                // emit only if any content
                if (list.isNotEmpty()) {
                    collector.emit(value as T1)
                }
            }

            6 -> {
                // A null GeoData still emits, as a pair of two nulls.
                val data = value as GeoData?
                collector.emit((data?.javaClass?.name to data?.a) as T1)
            }

            7 -> {
                val list = value as List<*>
                LocusUtils.getDataStore().getCategory()
                // The incoming list only feeds the comparator's ordering; the emitted list is the
                // freshly built navigation items, not the incoming values.
                val list1 = NavigationItems.buildNavigationItems().sortedWith(SortComparator(list, 3))
                collector.emit(list1 as T1)
            }

            8 -> {
                // access the registry before its items are read
                GeocacheLogsScreen.Companion
                // The upstream value is ignored; each emission sorts the full ALL list again.
                val list1 = GeocacheLogsScreen.ALL.sortedWith(ItemOrderComparator(1))
                collector.emit(list1 as T1)
            }

            9 -> {
                val item = value as FileItem
                // Any FileItem that is not a ResourceSuccess yields null. A success creates a new
                // dataset and fills it from the track, which may itself be null.
                val dataset =
                    (item as? ResourceSuccess)?.let { success ->
                        TrackChartDataset().also {
                            it.fill(success.item as Track?)
                            val category = LogCategory.f
                            if (category.b.a <= 3) {
                                (Logger.a ?: LoggerDefault.a)
                                    .b(Logger.a(category, null), "trackChartDataset, re-fill done", null)
                            }
                        }
                    }
                collector.emit(dataset as T1)
            }

            10 -> {
                val item = value as FileItem
                // A non-success item or a null track falls back to the default name.
                val name = ((item as? ResourceSuccess)?.item as Track?)?.b ?: ""
                collector.emit(name as T1)
            }

            else -> {
                val item = value as FileItem
                // A non-success item or a null track emits 0.
                val count = ((item as? ResourceSuccess)?.item as Track?)?.K0 ?: 0
                collector.emit(count as T1)
            }
        }
    }
}
