package app.flows

import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaEntity
import com.dradenia.android.library.geotaggedMedia.data.local.model.toDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that maps each value of [upstream]; [kind] picks the mapping. Every collect collects
 * [upstream] anew.
 */
class MappedFlow(
    @JvmField val upstream: Flow<Any?>,
    @JvmField val kind: Int,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // Rows of the "geotagged_media" table to domain media, in query order; an empty
            // result is still emitted (as GeotaggedMediaFlowMapper mode 0).
            KIND_GEOTAGGED_MEDIA -> upstream.collect { value ->
                @Suppress("UNCHECKED_CAST")
                collector.emit((value as List<GeotaggedMediaEntity>).map { it.toDomain() })
            }

            else -> throw IllegalArgumentException("unknown mapping kind $kind")
        }
    }

    companion object {
        /** PhotoUploadViewModel's media around the point. */
        const val KIND_GEOTAGGED_MEDIA = 9
    }
}
