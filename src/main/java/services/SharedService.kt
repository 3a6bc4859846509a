package services

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Entry point through which the geotagged-media module reaches the singleton component when it is
 * enabled (GeotaggedMediaModule.setEnabled). The module hands the value on to the permission
 * callback (CallbackDispatcher 0x12), which starts the geotagged-media service once the media
 * permissions are granted; no member is read from it.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SharedService
