package app.runtime;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Entry point through which the application reaches the singleton component for the worker
 * factories of its WorkManager configuration.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface WorkerEntryPoint {
}
