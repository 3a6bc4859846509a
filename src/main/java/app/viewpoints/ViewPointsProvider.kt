/*
 * Map layer that loads points for the visible map area from a catalog request handler and hands
 * them to its point layer. The init block sets how pointLayer looks once, at construction.
 * createItemsFlow runs getPointsForCurrentView on the given context and emits one result, which
 * onItemsLoaded casts to a list and passes to setItems. setItems drops points that
 * DisplayedPointsHelper filters out before the base layer receives the rest. Each of these paths
 * reads CurrentMap.current with !!, so a current map must be set before items are loaded.
 */
package app.viewpoints

import app.auth.AuthActivity2
import app.catalog.CatalogRequestHandler
import app.graphics.ColorConverter
import app.graphics.ColorFormat
import app.layers.MapLayerBase
import app.drarino.request.ActivityKind
import app.drarino.request.BBoxRequest
import app.drarino.request.Category2
import app.drarino.request.BravaLioSource
import app.map.draw.MarkerShape
import app.map.draw.PointIcon
import app.overlay.DisplayMode
import app.viewpoints.CurrentMap
import app.overlay.StyleSourceMode
import app.pointdraw.DisplayedPointsHelper
import app.resource.BackupError
import app.resource.BackupSuccess
import app.settings.SettingsHolder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext
import drarino.DrariNoManager

/**
 * Layer designed to display points on current map view.
 */
class ViewPointsProvider(
    /** Source where points will be taken. */
    val pointsSource: CatalogRequestHandler
) : MapLayerBase(null) {

    // set drawn design
    init {
        // The label mode is read from the popup preferences only once, when the layer is built.
        val titleHideMode = Prefs.mapPointPopup.labelsMode
        pointLayer.priority = 22
        pointLayer.enabled = true
        pointLayer.drawParams.icon = PointIcon(ColorConverter.toColorInt(ColorFormat.DEFAULT), MarkerShape.RECT)
        // disable clustering
        pointLayer.clusterMode = DisplayMode.DISABLE
        pointLayer.initialized2 = false
        pointLayer.showLabels = false
        pointLayer.labelModeOverride = titleHideMode
        pointLayer.styleSource = StyleSourceMode.BASED_ON_PREF_LP
    }

    override fun createItemsFlow(c: CoroutineContext): Flow<Any?> =
        flow {
            val queryResult = getPointsForCurrentView()
            emit(queryResult as Any?)
        }.flowOn(c)

    override fun onItemsLoaded(queryResult: Any?) {
        val mList = queryResult as List<*>
        setItems(mList)
    }

    /**
     * Filters out points that should not be displayed and passes the rest to the layer.
     */
    override fun setItems(mList: List<*>) {
        val s = CurrentMap.current!!.itemManager
        val p = pointLayer
        // Items are filtered against the current map's item manager, with pointLayer passed as
        // excludeItem; only what is left reaches the base implementation.
        val filtered = DisplayedPointsHelper.filterUndisplayed(s, mList, excludeItem = p)
        super.setItems(filtered)
    }

    /**
     * Method for preparing POI point instances connected with current map view.
     * @return found points, or null if there is nothing to display
     */
    suspend fun getPointsForCurrentView(): Any? {
        // The points source is parsed from the settings value, which must be a String or the cast
        // throws.
        val source = BravaLioSource.helper.parseSource(SettingsHolder.instance.get() as String)
        // locations must hold at least two entries, because the first two give the opposite
        // corners of the requested box.
        val mapViews = CurrentMap.current!!.positionProvider.locations
        // Activity is SKI only when activeOnlineId equals 29; every other value requests HIKE_BIKE
        // points.
        val activity = if (CurrentMap.current!!.activeOnlineId == 29) ActivityKind.SKI else ActivityKind.HIKE_BIKE
        val displayedCategories = DrariNoManager.categoriesPref.get() as List<Category2>
        val categoryPrefsEnabled = DrariNoManager.enabledCategoriesPref.get() as List<*>
        val firstView = mapViews[0]
        val firstLat = firstView.latitude
        val firstLng = firstView.longitude
        val secondView = mapViews[1]
        val secondLat = secondView.latitude
        val secondLng = secondView.longitude
        // The requested zoom is the map zoom minus 8. For premium users, a result of 17 or more
        // becomes 19: zoom 22 gives 14, and zoom 26 gives 18, which becomes 19. For other users,
        // zoom 26 stays 18.
        val zoomLevel = if (AuthActivity2.instance.isPremium) {
            (CurrentMap.current!!.zoomLevel - 8).takeIf { it < 17 } ?: 19
        } else {
            CurrentMap.current!!.zoomLevel - 8
        }

        val result = ArrayList<Category2>()
        // Keeps only the categories whose id is in the enabled list, in the order of
        // displayedCategories.
        for (category in displayedCategories) {
            if (category.id in categoryPrefsEnabled) {
                result.add(category)
            }
        }
        // Ids are joined with a bar, so enabled ids a and b give "a|b".
        val categoryIds = result.joinToString("|") {
            it.id
        }
        val bBoxRequest = BBoxRequest(
            source,
            firstLat,
            firstLng,
            secondLat,
            secondLng,
            activity,
            zoomLevel,
            categoryIds
        )
        // Only BackupSuccess and BackupError results are handled below; any other result falls
        // through to the final null return.
        val response = pointsSource.runInBackground(bBoxRequest)
        when (response) {
            is BackupSuccess -> {
                // Debug output needs both the layer's logging flag and a category level priority
                // of 3 or lower; the message gives the sizes of both point lists.
                if (isLoggingEnabled) {
                    val category = LogCategory.DEFAULT
                    if (category.level.priority <= 3) {
                        val logger = Logger.current ?: LoggerDefault
                        val tag = Logger.createTag(category, null)
                        val points = response.response.points.size
                        val highlightedPoints = response.response.highlightedPoints.size
                        logger.debug(
                            tag,
                            "getPointsForCurrentView, found basic: $points, highlighted: $highlightedPoints",
                            null
                        )
                    }
                }
                // Basic points come first and highlighted points follow, all in one untyped list.
                val list = ArrayList<Any?>()
                list.addAll(response.response.points)
                list.addAll(response.response.highlightedPoints)
                return list
            }
            is BackupError -> {
                // process error
                val category = LogCategory.DEFAULT
                // Warnings use a looser threshold than the debug message above, priority 5 or
                // lower, and do not depend on isLoggingEnabled.
                if (category.level.priority <= 5) {
                    val logger = Logger.current ?: LoggerDefault
                    logger.warn(
                        Logger.createTag(category, null),
                        "getPointsForCurrentView, error: ${response.info}",
                        null
                    )
                }
                // Only error code 400 yields an empty list; every other error code falls through
                // to the null return.
                if (response.info.code == 400) {
                    // bad request, return an empty list instead of nothing
                    return emptyList<Any?>()
                }
            }
        }

        // nothing to display
        return null
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
