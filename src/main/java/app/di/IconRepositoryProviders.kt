package app.di

import iconstore.IconRepository
import javax.inject.Provider

/** The one icon repository of the process. */
private val iconRepositoryInstance: IconRepository by lazy { IconRepository() }

/**
 * Provider of the icon repository of the offline POI databases, as the database refresh reads it
 * from the singleton component; every call of get() gives the same repository.
 */
val AppComponentImpl.iconRepository: Provider<IconRepository>
    get() = Provider { iconRepositoryInstance }
