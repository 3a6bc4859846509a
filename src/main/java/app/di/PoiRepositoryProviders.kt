@file:JvmName("PoiRepositoryProviders")

package app.di

import app.drarino.remote.PoiRepository
import javax.inject.Provider

/**
 * Provider of the component's DrariNo (POI) repository (provider switch entry 4, on the
 * component's one offline API holder and online client): what the point screen's view models
 * (PointViewModelFactory) are built on. A new repository each time, as entry 4 is not kept.
 */
val AppComponentImpl.repositoryProvider: Provider<PoiRepository>
    get() = Provider { ProviderSwitch(this, 4, 0).get() as PoiRepository }
