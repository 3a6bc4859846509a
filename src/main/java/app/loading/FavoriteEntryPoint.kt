package app.loading

import app.drarino.source.PoiSource
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Entry point through which the favorite counter ([FavoriteCounter]) reaches the singleton
 * component for the POI catalog source its favorite (like) requests go to.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface FavoriteEntryPoint {

    /** The POI catalog source that [LoadViewModel]'s requests run on. */
    fun favoritesRepository(): PoiSource
}
