/*
 * Defines a routing source that combines fixed compute types from subclasses with user-defined
 * custom types stored as JSON under a per-source preference key. Subclasses supply the default
 * types, name, options, settings content and the route computation, while this base handles
 * loading, saving, lookup and fallback of types. allTypes joins defaults and stored custom types
 * and is rebuilt on every access, so getTypeById and resolveType always see the latest saved
 * custom types. saveCustomComputeType is the only writer of that key, and loadCustomTypes reads it
 * back only for sources whose isPrefsBacked returns true.
 */
package app.callback3

import android.app.Activity
import androidx.compose.runtime.Composable
import app.routing2.RoutingMode
import app.lorlevik.segments.DashboardItemState
import app.lorlevik.GraphHopperSource
import app.lorlevik.OfflineRouter
import app.compose.addItem
import androidx.compose.foundation.lazy.LazyListScope
import app.overlay.MapSource
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.routing.RouteTypeHelper
import app.json.JsonFactory
import com.squareup.moshi.Types as JsonTypes
import com.squareup.moshi.internal.Util as JsonUtil
import app.dispatch11.TaggedHolder
import app.locus.background.PaidStorage
import app.location2.RouteRequest
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.sources.ComputeType
import locus.api.objects.extra.Location
import util.ThrowHelpers

/**
 * Class representing base directions 'source' - internal online/offline
 * routers.
 */
abstract class DirectionsSource(val sourceId: Int) {

    abstract fun getDefaultTypes(): Array<ComputeType>
    abstract fun getSettingsProvider(): ContentHolder
    abstract fun getSourceName(): String
    abstract fun computeRoute(requestCode: Int, locations: Array<Location>, request: RouteRequest, options: TaggedHolder)

    /**
     * Per-source storage key; for sourceId 3 this yields
     * "KEY_S_DIRECTIONS_SOURCE_3_CUSTOM_COMPUTE_TYPES_V4".
     */
    fun getCustomTypesKey(): String = "KEY_S_DIRECTIONS_SOURCE_${sourceId}_CUSTOM_COMPUTE_TYPES_V4"
    /**
     * Returns the same mutable list instance on every call, so a caller that changes it changes
     * what later callers get.
     */
    open fun getDefaultTypeList(): ArrayList<RoutingMode> = defaultTypes
    /**
     * Reports success straight away when the source is enabled by default, otherwise reports an
     * error; subclasses override this for real availability checks.
     */
    open fun checkAvailability(callback: UploadCallback) {
        if (isEnabledByDefault()) {
            callback.onSuccess()
            return
        }
        callback.onError("")
    }

    /**
     * Yields an empty list when the source is not prefs-backed, when nothing or only whitespace is
     * stored, when parsing yields null, or when parsing throws.
     */
    fun loadCustomTypes(): List<ComputeType> {
        val result: List<ComputeType> = emptyList()
        val source: String = PaidStorage.prim.getValue("", getCustomTypesKey())

        val updated = source
            .takeIf { isPrefsBacked() }
            ?.takeIf { !it.isBlank() }
            ?.let { json ->
                try {
                    JsonFactory.create()
                        .adapter<Any>(
                            JsonTypes.newParameterizedType(List::class.java, ComputeType::class.java),
                            JsonUtil.NO_ANNOTATIONS,
                            null
                        )
                        .fromJson(json) as List<ComputeType>?
                } catch (e: Exception) {
                    // A parse failure is only logged, with the JSON length rather than its
                    // content, and the method falls back to the empty result.
                    val category = LogCategory.CORE
                    if (category.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).logW(
                            Logger.createTag(category, null),
                            "fromJsonList(ComputeType, ${json.length} chars)",
                            e
                        )
                    }
                    null
                }
            }
        return updated ?: result
    }

    open fun canStart(activity: Activity, isNavigation: Boolean): Boolean {
        return true
    }

    open fun isEnabledByDefault(): Boolean = true
    open fun isPrefsBacked(): Boolean = false
    /**
     * These three checks test the runtime class of the instance, so a subclass gets true without
     * overriding.
     */
    open fun isOnlineSource(): Boolean = this is DashboardItemState
    open fun isNavigationSource(): Boolean = this is OfflineRouter
    open fun isSearchSource(): Boolean = this is GraphHopperSource

    abstract fun getOptions(): AnnotatedText?
    open fun getDefaultOptions(): MapSource = MapSource(getSourceName())

    open fun onPrepare() {}

    // adds content of this source into the list scope
    open fun startScope(scope: LazyListScope) {
        // Adds one list item with no key that renders this source's options UI.
        scope.addItem(null) {
            DirectionsSourceOptions(this@DirectionsSource)
        }
    }

    private val defaultTypes: ArrayList<RoutingMode> = arrayListOf(RoutingMode.BASIC)

    @Composable
    open fun isCompatible(type: ComputeType): Boolean {
        return false
    }

    /**
     * Default types come first and custom types after them, so a lookup by id that matches both
     * returns the default one.
     */
    val allTypes: Array<ComputeType>
        get() {
            val list = ArrayList<ComputeType>()
            list.addAll(getDefaultTypes())
            list.addAll(loadCustomTypes())
            return list.toTypedArray()
        }

    /**
     * Returns the id under which the type was stored. A type with id 0, or with an id not yet
     * stored, gets the lowest free id from 101 up: with stored ids 101 and 102 it is saved as 103.
     * A type whose id is already stored replaces that entry in place and keeps its id.
     */
    fun saveCustomComputeType(type: ComputeType): Int {
        val types = ArrayList(loadCustomTypes())
        val index = types.indexOfFirst { it.id == type.id }

        val newId = if (type.id == 0 || index < 0) {
            // new element
            var id = 101
            while (types.find { it.id == id } != null) {
                id++
            }
            types.add(type.copy(id = id))
            id
        } else {
            // update existing
            type.id.also {
                types.set(index, type)
            }
        }

        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.createTag(category, null),
                "addCustomComputeType(), adding: $types",
                null
            )
        }
        // The whole list is rewritten, so saving one type also persists every previously loaded
        // custom type.
        val key = getCustomTypesKey()
        PaidStorage.prim.putPref(
            JsonFactory.create().adapter<Any>(List::class.java, JsonUtil.NO_ANNOTATIONS, null).toJson(types),
            key
        )
        return newId
    }

    fun getTypeById(id: Int): ComputeType? {
        val l = allTypes
        val f = l.find { value -> value.id == id }

        if (f == null) {
            // An unknown ID is reported through ThrowHelpers.illegalArgument and yields null.
            ThrowHelpers.illegalArgument("'ComputeType' with ID '$id' does no exists in ${getDefaultOptions().info.name}")
            return null
        }
        return f
    }

    /**
     * For sourceId 3 and type id 101 this gives "KEY_B_DIRECTIONS_SOURCE_3_101".
     */
    fun getPreferenceKey(type: ComputeType): String {
        val id = type.id
        return "KEY_B_DIRECTIONS_SOURCE_$sourceId" + "_$id"
    }

    /**
     * Returns the type unchanged when it has no type set and that is allowed, or when no types
     * exist. Otherwise it tries an exact id match, then the first type of the same foot, bike or
     * car category, in that order, and finally falls back to the first type in the list.
     */
    open fun resolveType(type: ComputeType, zeroIsValid: Boolean): ComputeType? {
        // check if not set
        if (type.isNoType && zeroIsValid) {
            return type
        }

        // get all types
        val list = allTypes
        if (list.isEmpty()) {
            return type
        }

        // if exist, return
        list.find { value -> value.id == type.id }
            ?.also { return it }

        // search for matching type
        findMatchingType(type, list, RouteTypeHelper::isRteTypeFoot)
            ?.also { return it }

        findMatchingType(type, list, RouteTypeHelper::isRteTypeBike)
            ?.also { return it }

        findMatchingType(type, list, RouteTypeHelper::isRteTypeCar)
            ?.also { return it }

        // in any other case, get first available
        return list.first()
    }

    companion object {

        @JvmStatic
        fun findMatchingType(
            type: ComputeType,
            types: Array<ComputeType>,
            check: (Int) -> Boolean
        ): ComputeType? {
            // A candidate is only searched for when the requested type itself passes the check, so
            // a car request never matches a foot type through this helper.
            if (check(type.referenceType)) {
                for (item in types) {
                    if (check(item.referenceType)) {
                        return item
                    }
                }
            }
            return null
        }
    }
}
