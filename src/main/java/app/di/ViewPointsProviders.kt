package app.di

import app.catalog.CatalogRequestHandler
import app.drarino.source.PoiSource
import app.viewpoints.ViewPointsProvider
import java.util.Collections
import java.util.WeakHashMap
import javax.inject.Provider

/**
 * The component's one view points layer: the DrariNo points of the current map view, which the
 * DrariNo manager's map refresher shows (CaseInvoker kind 8). Its points come through the POI
 * request handler's bounding-box kind (3) from the POI repository (ProviderSwitch entry 4), the
 * only source that handler kind accepts.
 */
private val viewPointsLayers: MutableMap<AppComponentImpl, ViewPointsProvider> =
    Collections.synchronizedMap(WeakHashMap())

/** Provider of the component's one view points layer, built on first use. */
val AppComponentImpl.viewPointsProvider: Provider<ViewPointsProvider>
    get() = Provider {
        synchronized(viewPointsLayers) {
            viewPointsLayers.getOrPut(this) {
                ViewPointsProvider(CatalogRequestHandler(ProviderSwitch(this, 4, 0).get() as PoiSource, 3))
            }
        }
    }
