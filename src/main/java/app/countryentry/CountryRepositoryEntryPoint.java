package app.countryentry;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Entry point through which the country helpers (app.countries2.CountryFlags) reach the singleton
 * component for the country repository (the callers cast the component to AppComponentImpl and
 * read its country repository provider).
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface CountryRepositoryEntryPoint {
}
