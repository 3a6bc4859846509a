/*
 * Holds the trip generator's state, built from the argument bundle. The start location is read
 * from serialized bytes and the compute type from JSON, and construction throws if either is
 * missing or cannot be parsed. updateComputeType decides the effective compute type: for source
 * index 5 it runs an availability check through ComputeCallback, and unless that path sets a
 * shared flag, it resolves the type through the registry's computer for the index.
 * navigationLoadState carries trip generation state from TripGenerator to the fragment.
 */
package app.mapcontrols

import android.os.Bundle
import app.lorlevik.RouteProfileSettings
import app.dialog.EventViewModel
import app.directions.ComputeTypeRegistry
import app.form.UiStateHolder
import app.json.JsonFactory
import app.locus.util2.LocusUtils
import app.maps.model.ComputeCallback
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.settings.Prefs
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location

/**
 * ViewModel for [TripGeneratorFragment].
 */
class TripGeneratorViewModel(
        val args: Bundle
) : EventViewModel() {

    // index of the compute source
    @JvmField
    var distanceIndex = 6

    // location from which trip is generated
    val location = Location().apply {
        // The !! makes construction throw when the bundle has no byte array under this key.
        read(args.getByteArray("loc")!!)
    }

    // state of the trip generation
    val navigationLoadState = UiStateHolder()

    // compute type for this fragment
    lateinit var computeType: ComputeType

    init {
        // load compute value
        val computeTypeRaw = args.getString("computeType", "")
        val moshi = JsonFactory.create()
        // A parse exception is logged with only the input length and turned into null. A null from
        // either path then throws, so an unreadable type fails construction.
        val loadedType = try {
            moshi.adapter(ComputeType::class.java).fromJson(computeTypeRaw)
        } catch (e: Exception) {
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).w(
                        Logger.createTag(category, null),
                        "fromJson(ComputeType, ${computeTypeRaw.length} chars)",
                        e)
            }
            null
        } ?: throw NullPointerException("Unable to load object from computeType key")

        // apply initial compute type
        updateComputeType(
                Prefs.getNavigationSource().computeSource,
                loadedType)
    }

    /**
     * Update current compute type with a new one.
     * @param computeTypeIndex index of the compute source.
     * @param computeType new type to apply.
     */
    fun updateComputeType(computeTypeIndex: Int, computeType: ComputeType) {
        // Starts false and can only change through the ComputeCallback it is handed below. While
        // it stays false, the registry resolves the type at the end.
        val isMultifileAccessible = Ref.BooleanRef()
        if (computeTypeIndex == 5) {
            LocusUtils.getDataStore()
            val computer = ComputeTypeRegistry.getComputer(computeTypeIndex)
            if (computer is RouteProfileSettings) {
                ComputeCallback(
                        computeTypeIndex,
                        6,
                        computer,
                        this,
                        computeType,
                        isMultifileAccessible).also {
                    // Computers enabled by default report success at once; the others go through
                    // checkAvailability with the same callback.
                    if (computer.isEnabledByDefault()) {
                        it.onSuccess()
                    } else {
                        computer.checkAvailability(it)
                    }
                }
            }
        }

        // use compute type resolved by the source
        if (!isMultifileAccessible.element) {
            // distanceIndex is set back to 6 each time the registry resolution runs.
            distanceIndex = 6
            LocusUtils.getDataStore()
            // Falls back to the given type when resolveType returns null, so computeType is always
            // assigned on this path.
            this.computeType = ComputeTypeRegistry.getComputer(computeTypeIndex).resolveType(
                    computeType,
                    false) ?: computeType
        }
    }
}
