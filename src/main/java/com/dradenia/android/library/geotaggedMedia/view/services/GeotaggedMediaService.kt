/*
 * Scans the device's MediaStore images and videos and reads capture time, GPS position, altitude
 * and compass direction from each item, with a small JPEG thumbnail, then passes batches of
 * GeotaggedMedia to upsertGeotaggedMediaUseCase. onCreate builds the use cases from the Hilt
 * component once, before the base service starts. isServiceEnabled then runs a full scan of all
 * ids and registers a content observer that feeds each changed id into the same
 * collectGeotaggedMedia path. Items are handled ten ids at a time, and progress goes to the shared
 * companion UiStateHolder, which releaseResources resets. A failure on one item is logged and
 * reported, and that item is still recorded, without a thumbnail.
 */
package com.dradenia.android.library.geotaggedMedia.view.services

import android.annotation.SuppressLint
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.hardware.GeomagneticField
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.util.Size

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.di.ServiceComponentImpl
import app.di.mediaRepositoryProvider

import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia
import com.dradenia.android.library.geotaggedMedia.domain.model.Type
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import androidx.exifinterface.media.ExifInterface

import app.media2.GeotaggedMediaServiceInjector

import java.io.FileNotFoundException
import java.util.Date

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import geometry.GeometryUtils

import app.service.BaseForegroundService as BaseService

import app.graphics.BitmapHelper as BitmapUtils

import dagger.hilt.android.internal.managers.ServiceComponentManager as ServiceComponentHolder

import sh.ApiLevelHelper

import dagger.hilt.internal.GeneratedComponentManager

import app.form.UiStateHolder

import app.resource.IdleState

import app.coroutines6.GeotaggedMediaThumbnailLoader

import app.report.CrashReporter

import app.geotagged2.GeotaggedMediaTask
import app.geotagged2.ServiceCallFunction
import app.form.showLoading

/**
 * The service implements GeneratedComponentManager itself, so generatedComponent supplies the Hilt
 * component that onCreate reads by hand instead of relying on field injection.
 */
class GeotaggedMediaService : BaseService(), GeneratedComponentManager<Any> {

    companion object {
        /**
         * Held in the companion, so all instances and any observer of this holder share one state:
         * showLoading writes the percentage into it during a scan and releaseResources resets it.
         */
        @JvmField
        val logger = UiStateHolder(IdleState())
    }

    /**
     * Read again on every access, so a Logger.instance set later is picked up; while it is null,
     * LoggerDefault is used.
     */
    private val log: ILogger
        get() = Logger.instance ?: LoggerDefault

    /**
     * This and the three use cases below are lateinit and are only assigned inside onCreate, so
     * touching them before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var upsertGeotaggedMediaUseCase: GeotaggedMediaTask

    lateinit var removeMissingMediaUseCase: ServiceCallFunction

    lateinit var loadMediaUseCase: ServiceCallFunction

    lateinit var updateMediaUseCase: GeotaggedMediaTask

    /**
     * Volatile together with componentManagerLock gives double-checked lazy creation in
     * generatedComponent, so a thread that skips the lock still sees a fully built holder.
     */
    @Volatile
    var componentManager: ServiceComponentHolder? = null

    val componentManagerLock = Any()

    /**
     * Guards onCreate so the use cases are built only once per instance.
     */
    var injected = false

    /**
     * Fixed identifier that this service reports to the base service class.
     */
    override fun getServiceId(): Int
        = 1

    /**
     * Clears the shared progress state, so a later observer does not see a stale percentage from
     * an earlier scan.
     */
    override fun releaseResources() {
        logger.reset()
    }

    override fun onCreate() {
        // The flag is set before the component is read, so a second onCreate call on the same
        // instance leaves the existing use cases untouched.
        if (!injected) {
            injected = true
            // The component is cast through GeotaggedMediaServiceInjector to ServiceComponentImpl
            // to reach singletonComponent, whose provider supplies the repository.
            val component = (generatedComponent() as GeotaggedMediaServiceInjector) as ServiceComponentImpl
            val singletonComponent = component.singletonComponent
            // Each use case gets the result of its own provider get() call, cast to
            // GeotaggedMediaThumbnailLoader, together with the second argument shown (1 or 0).
            upsertGeotaggedMediaUseCase = GeotaggedMediaTask(
                singletonComponent.mediaRepositoryProvider.get() as GeotaggedMediaThumbnailLoader, 1
            )
            removeMissingMediaUseCase = ServiceCallFunction(
                singletonComponent.mediaRepositoryProvider.get() as GeotaggedMediaThumbnailLoader, 0
            )
            loadMediaUseCase = ServiceCallFunction(
                singletonComponent.mediaRepositoryProvider.get() as GeotaggedMediaThumbnailLoader, 1
            )
            updateMediaUseCase = GeotaggedMediaTask(
                singletonComponent.mediaRepositoryProvider.get() as GeotaggedMediaThumbnailLoader, 0
            )
        }
        // Runs after the fields are assigned, so any base-class setup triggered here already sees
        // initialised use cases.
        super.onCreate()
    }

    override fun handleStartIntent(intent: Intent): Int {
        // The intent is ignored; START_STICKY asks the system to recreate the service if it is
        // killed.
        return START_STICKY
    }

    override fun requiresForeground(): Boolean {
        // The base service is told not to run this service in the foreground.
        return false
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the unlocked check avoids taking the lock once the holder
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentHolder(this)
                }
            }
        }
        // Every call returns the component from the same single holder created above.
        return componentManager!!.generatedComponent()
    }

    override fun isServiceEnabled(): Boolean {
        // the service is its own lifecycle owner (LifecycleService)
        lifecycleScope.launch(Dispatchers.IO) {
            val mediaIds = ArrayList<Long>()
            // Reads only the _ID column, and the selection keeps rows whose MEDIA_TYPE is 1 or 3,
            // the MediaStore image and video type constants. A null cursor leaves the list empty,
            // and collectGeotaggedMedia then does nothing.
            contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                arrayOf(MediaStore.Files.FileColumns._ID),
                "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (1, 3)",
                null,
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    mediaIds.add(cursor.getLong(0))
                }
            }
            // The full id list is passed in one call; collectGeotaggedMedia splits it into chunks
            // itself.
            collectGeotaggedMedia(mediaIds)
        }
        val resolver = contentResolver
        val contentUri = MediaStore.Files.getContentUri("external")
        // Wraps the ContentObserver callback in a flow, so change notifications are handled as
        // coroutine events inside lifecycleScope.
        callbackFlow {
            val observer = object : ContentObserver(null) {
                override fun onChange(selfChange: Boolean, uri: Uri?) {
                    // trySend never blocks the observer thread; if the flow's buffer is full, this
                    // change is dropped.
                    trySend(uri)
                }
            }
            // notifyForDescendants is true, so changes to individual item uris below the external
            // files collection are delivered too.
            resolver.registerContentObserver(contentUri, true, observer)
            // Runs when lifecycleScope is cancelled, so the observer is unregistered together with
            // the service's lifecycle.
            awaitClose { resolver.unregisterContentObserver(observer) }
        }.onEach { changedUri ->
            val mediaId = changedUri?.lastPathSegment?.toLongOrNull()
            // Only uris ending in a numeric id are handled; a uri for a whole collection, such as
            // one ending in "file", gives null and is skipped. Ids from the first scan are not
            // removed from this path, so the same id can be processed twice.
            if (mediaId != null) {
                collectGeotaggedMedia(listOf(mediaId))
            }
        }.launchIn(lifecycleScope)
        // Always returns true; the scan and the observer are started as side effects of this call.
        return true
    }

    @SuppressLint("Range", "InlinedApi")
    suspend fun collectGeotaggedMedia(mediaIds: List<Long>) {
        var counter = 0
        val total = mediaIds.size
        // Progress is based on ids, not on rows found. With 25 ids the chunks hold 10, 10 and 5,
        // so counter goes 10, 20, 25 and the reported values are 40, 80 and 100. An empty list
        // produces no chunks, so the division by total never runs with zero.
        mediaIds.chunked(10).forEach { publishIdsList ->
            counter += publishIdsList.size
            logger.showLoading((counter.toFloat() / total * 100.0f).roundToInt())
            // The debug message is built only when the MEDIA category's minimum level priority is
            // at most 3, so the string is not formatted when it would be dropped anyway.
            if (LogCategory.MEDIA.minLevel.priority <= 3) {
                log.debug(
                    Logger.createTag(LogCategory.MEDIA, null),
                    "getGeotaggedMediaFromMediaStore(${publishIdsList.size})",
                    null
                )
            }

            val mediaList = ArrayList<GeotaggedMedia>()

            // From Android Q on, volume and relative path are separate columns; before Q, only the
            // absolute DATA path exists, and the volume and folder are later parsed from it.
            val columnsToQuery = arrayOf(MediaStore.Files.FileColumns._ID) +
                (if (ApiLevelHelper.isOnQ) {
                    arrayOf(MediaStore.Files.FileColumns.VOLUME_NAME, MediaStore.Files.FileColumns.RELATIVE_PATH)
                } else {
                    arrayOf(MediaStore.Files.FileColumns.DATA)
                }) +
                arrayOf(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.MediaColumns.DATE_TAKEN,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.MediaColumns.SIZE
                )
            // One "?" placeholder is built for each id and the ids are passed as arguments, so the
            // values are never pasted into the SQL. The type filter is repeated, so an id from the
            // observer that is not an image or video returns no row.
            val imageVideoCursor = contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                columnsToQuery,
                "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (1, 3) AND ${MediaStore.Files.FileColumns._ID} IN (${publishIdsList.joinToString(",") { "?" }})",
                publishIdsList.map { it.toString() }.toTypedArray(),
                null
            )

            // A null cursor adds nothing, and the empty list is still passed to the upsert call
            // below.
            imageVideoCursor?.use { cursor ->

                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)

                // Before Q, both this index and relativePathColumn point at the DATA column, and
                // each is parsed differently below.
                val volumeNameColumn = if (ApiLevelHelper.isOnQ) {
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.VOLUME_NAME)
                } else {
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                }

                val relativePathColumn = if (ApiLevelHelper.isOnQ) {
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.RELATIVE_PATH)
                } else {
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                }

                val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                val mediaTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)
                val dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN)
                val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)

                    val volume = if (ApiLevelHelper.isOnQ) {
                        if (cursor.isNull(volumeNameColumn)) null else cursor.getString(volumeNameColumn)
                    } else {
                        val dataPath = if (cursor.isNull(volumeNameColumn)) null else cursor.getString(volumeNameColumn)
                        when {
                            // Example: "/storage/emulated/0/DCIM/a.jpg" maps to VOLUME_INTERNAL,
                            // while "/storage/sdcard1/DCIM/a.jpg" yields "sdcard1". A path with no
                            // slash after the volume name is kept whole.
                            dataPath != null && dataPath.startsWith("/storage/emulated/0/") -> MediaStore.VOLUME_INTERNAL
                            dataPath == null -> null
                            // first path segment below "/storage/" is the volume
                            else -> dataPath.substringAfter("/storage/").let { path ->
                                val end = path.indexOf("/")
                                if (end != -1) path.substring(0, end) else path
                            }
                        }
                    }
                    // On Q the stored relative path has a trailing slash removed, so
                    // "DCIM/Camera/" becomes "DCIM/Camera".
                    val relativePath = if (ApiLevelHelper.isOnQ) {
                        (if (cursor.isNull(relativePathColumn)) null else cursor.getString(relativePathColumn))
                            ?.trimEnd('/')
                    } else {
                        val dataPath = if (cursor.isNull(relativePathColumn)) null else cursor.getString(relativePathColumn)
                        // path below the volume, without the file name
                        val path = when {
                            dataPath != null && dataPath.startsWith("/storage/emulated/0/") ->
                                dataPath.substringAfter("/storage/emulated/0/")
                            // For other volumes the volume segment is dropped as well:
                            // "/storage/sdcard1/DCIM/a.jpg" gives "DCIM/a.jpg". If there is no
                            // slash after the volume, the remainder is kept unchanged.
                            dataPath != null -> dataPath.substringAfter("/storage/").let { it.substringAfter("/", it) }
                            else -> null
                        }
                        // The file name is cut at the last slash, so "DCIM/Camera/a.jpg" becomes
                        // "DCIM/Camera". A file directly in the volume root has no slash, so its
                        // name itself is kept.
                        path?.let {
                            val end = it.lastIndexOf("/")
                            if (end != -1) it.substring(0, end) else it
                        }
                    }

                    val name = if (cursor.isNull(displayNameColumn)) null else cursor.getString(displayNameColumn)

                    // A missing type becomes Int.MIN_VALUE, which matches neither the image branch
                    // nor the video branch, so no metadata is read for that row.
                    val mediaType = if (cursor.isNull(mediaTypeColumn)) Int.MIN_VALUE else cursor.getInt(mediaTypeColumn)
                    // A stored 0 is treated as missing, which lets the EXIF original date fill it
                    // in below.
                    var dateTaken = (if (cursor.isNull(dateTakenColumn)) null else cursor.getLong(dateTakenColumn))
                        ?.takeIf { it != 0L }
                    // MediaStore stores this value in seconds; it is multiplied by 1000 when the
                    // Date is built.
                    val dateModified = if (cursor.isNull(dateModifiedColumn)) null else cursor.getLong(dateModifiedColumn)
                    // An unknown size becomes Long.MAX_VALUE, so it fails the size check below and
                    // EXIF is not read.
                    val size = (if (cursor.isNull(sizeColumn)) null else cursor.getLong(sizeColumn)) ?: Long.MAX_VALUE

                    // The item uri is built under the images or video collection that matches its
                    // type; any other type falls back to the generic files collection.
                    val contentUri = when (mediaType) {
                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ->
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ->
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }

                    val uri = Uri.withAppendedPath(contentUri, id.toString())

                    var latLong: DoubleArray? = null
                    var direction: Double? = null
                    var altitude: Double? = null
                    var thumbnailBytes: ByteArray? = null

                    // The outer try turns any failure while reading metadata or the thumbnail into
                    // a log entry and a crash report, so one bad item does not stop the rest of
                    // the chunk.
                    try {
                        try {
                            if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                                // EXIF is not read from files larger than 128 MB
                                if (size <= 134217728L) {
                                    // If requesting the original fails, the error is logged and
                                    // reported and the plain uri is used instead, so reading EXIF
                                    // is still attempted.
                                    val originalUri = if (ApiLevelHelper.isOnQ) {
                                        // original file is needed to get location from EXIF
                                        try {
                                            MediaStore.setRequireOriginal(uri)
                                        } catch (e: FileNotFoundException) {
                                            if (LogCategory.MEDIA.minLevel.priority <= 6) {
                                                log.error(
                                                    Logger.createTag(LogCategory.MEDIA, null),
                                                    "Cannot access item at uri: $uri",
                                                    e
                                                )
                                            }
                                            CrashReporter.get().report(e) {
                                                "volume: $volume, path: $relativePath, name: $name, uri: $uri, type: $mediaType, size: $size"
                                            }
                                            uri
                                        }
                                    } else {
                                        uri
                                    }

                                    // A missing file is only logged; pfd stays null and EXIF
                                    // reading is skipped for this item.
                                    val pfd = try {
                                        contentResolver.openFileDescriptor(originalUri, "r")
                                    } catch (ex: FileNotFoundException) {
                                        if (LogCategory.MEDIA.minLevel.priority <= 6) {
                                            log.error(
                                                Logger.createTag(LogCategory.MEDIA, null),
                                                "FileNotFoundException while opening file descriptor at uri: $originalUri",
                                                ex
                                            )
                                        }
                                        null
                                    }

                                    if (pfd != null) {
                                        // The finally block closes the descriptor even when
                                        // ExifInterface throws; that exception then reaches the
                                        // inner catch below.
                                        try {
                                        val exifInterface = ExifInterface(pfd.fileDescriptor)
                                        // The MediaStore date takes priority; EXIF
                                        // dateTimeOriginal, in milliseconds, is used only when no
                                        // nonzero date was stored.
                                        if (dateTaken == null) {
                                            dateTaken = exifInterface.dateTimeOriginal
                                        }
                                        val coordinates = exifInterface.latLong
                                        // androidx ExifInterface returns the pair as latitude then
                                        // longitude; if GeometryUtils.isValidCoordinates rejects
                                        // it, no position is kept.
                                        latLong = if (coordinates != null &&
                                            GeometryUtils.isValidCoordinates(
                                                coordinates.getOrNull(1),
                                                coordinates.getOrNull(0),
                                                true
                                            )
                                        ) {
                                            coordinates
                                        } else {
                                            null
                                        }
                                        // An altitude of exactly 0.0 cannot be told apart from the
                                        // default value passed in, so it is stored as null.
                                        altitude = exifInterface.getAltitude(0.0).takeIf { it != 0.0 }

                                        val directionRef = exifInterface.getAttribute("GPSImgDirectionRef")
                                        val rawDirection = exifInterface.getAttributeDouble("GPSImgDirection", Double.NaN)
                                        // NaN is the default value passed in, so a missing or
                                        // unparsable GPSImgDirection leaves direction null.
                                        if (!rawDirection.isNaN()) {
                                            val lastLatLong = latLong
                                            val lastDateTaken = dateTaken
                                            // magnetic direction is converted to the true one
                                            val trueDirection = when {
                                                directionRef == "T" -> rawDirection
                                                // A magnetic bearing is corrected by the declination
                                                // at the photo's position, altitude (0 if unknown)
                                                // and capture time in milliseconds; without a
                                                // position or a date it cannot be corrected and
                                                // becomes null, as does any other reference value.
                                                directionRef == "M" && lastLatLong != null && lastDateTaken != null ->
                                                    rawDirection + GeomagneticField(
                                                        lastLatLong[0].toFloat(),
                                                        lastLatLong[1].toFloat(),
                                                        (altitude ?: 0.0).toFloat(),
                                                        lastDateTaken
                                                    ).declination
                                                else -> null
                                            }
                                            // Kotlin mod keeps the result in [0, 360): 350 plus a
                                            // declination of 15 gives 365, which becomes 5, and
                                            // -10 becomes 350.
                                            direction = trueDirection?.mod(360.0)
                                        }
                                        } finally {
                                            pfd.close()
                                        }
                                    }
                                }
                            } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                // A failure in setDataSource is only logged; extraction still runs
                                // afterwards and simply finds no location.
                                val metadataRetriever = MediaMetadataRetriever()
                                try {
                                    metadataRetriever.setDataSource(this@GeotaggedMediaService, uri)
                                } catch (e: RuntimeException) {
                                    if (LogCategory.MEDIA.minLevel.priority <= 6) {
                                        log.error(
                                            Logger.createTag(LogCategory.MEDIA, null),
                                            "RuntimeException while setting data source to uri: $uri",
                                            e
                                        )
                                    }
                                }
                                val videoLocation =
                                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION)
                                // The retriever is released before the location string is parsed.
                                metadataRetriever.release()
                                // The location string holds signed numbers, e.g.
                                // "+37.5090-122.2620/", which gives [37.509, -122.262]. Any third
                                // number, such as an altitude, stays in the array but only the
                                // first two are used later.
                                if (videoLocation != null) {
                                    // signed decimal numbers of the location string
                                    val point = Regex("[+-][0-9]*\\.?[0-9]+").findAll(videoLocation)
                                        .map { it.value.toDouble() }
                                        .toList()
                                        .toDoubleArray()
                                    // Invalid or too few numbers (getOrNull gives null) leave
                                    // latLong null.
                                    latLong = if (GeometryUtils.isValidCoordinates(point.getOrNull(0), point.getOrNull(1), true)) {
                                        point
                                    } else {
                                        null
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // A position found before the failure is cleared, so a partly read
                            // item is never stored with a location; the exception is rethrown to
                            // the outer handler.
                            latLong = null
                            throw e
                        }

                        // Thumbnails are made only for items that have a date or a position;
                        // others are stored with no thumbnail bytes.
                        if (dateTaken != null || latLong != null) {
                            // Before Q, the deprecated MICRO_KIND thumbnail APIs are used; any
                            // type that is not an image goes through the video call.
                            val smallBitmap: Bitmap? = if (!ApiLevelHelper.isOnQ) {
                                if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                                    @Suppress("DEPRECATION")
                                    MediaStore.Images.Thumbnails.getThumbnail(
                                        /* cr = */ contentResolver,
                                        /* origId = */ id,
                                        /* kind = */ MediaStore.Images.Thumbnails.MICRO_KIND,
                                        /* options = */ null
                                    )
                                } else {
                                    @Suppress("DEPRECATION")
                                    MediaStore.Video.Thumbnails.getThumbnail(
                                        /* cr = */ contentResolver,
                                        /* origId = */ id,
                                        /* kind = */ MediaStore.Video.Thumbnails.MICRO_KIND,
                                        /* options = */ null
                                    )
                                }
                            } else {
                                try {
                                    // From Q on, the platform builds a thumbnail of about 192 by
                                    // 192; a missing file or a decode failure gives no thumbnail
                                    // instead of an error.
                                    contentResolver.loadThumbnail(uri, Size(192, 192), null)
                                } catch (e: FileNotFoundException) {
                                    if (LogCategory.MEDIA.minLevel.priority <= 6) {
                                        log.error(
                                            Logger.createTag(LogCategory.MEDIA, null),
                                            "FileNotFoundException when loading thumbnail",
                                            e
                                        )
                                    }
                                    null
                                } catch (e: ImageDecoder.DecodeException) {
                                    if (LogCategory.MEDIA.minLevel.priority <= 6) {
                                        log.error(
                                            Logger.createTag(LogCategory.MEDIA, null),
                                            "DecodeException when loading thumbnail",
                                            e
                                        )
                                    }
                                    null
                                }
                            }
                            // The bitmap is stored as JPEG bytes through BitmapUtils; no bitmap
                            // means null bytes.
                            thumbnailBytes = if (smallBitmap != null) BitmapUtils.getBitmapAsJpegBytes(smallBitmap) else null
                        }
                    } catch (e: Exception) {
                        // Any failure is logged and reported with the item's volume, path, name,
                        // uri, type and size, and the thumbnail is cleared. The item is still
                        // added below with whatever date, altitude and direction were read before
                        // the error.
                        if (LogCategory.MEDIA.minLevel.priority <= 6) {
                            log.error(
                                Logger.createTag(LogCategory.MEDIA, null),
                                "getGeotaggedMediaFromMediaStore(), error while processing inputStream for: $uri",
                                e
                            )
                        }
                        CrashReporter.get().report(e) {
                            "volume: $volume, path: $relativePath, name: $name, uri: $uri, type: $mediaType, size: $size"
                        }
                        thumbnailBytes = null
                    }

                    // Any type other than the image type is recorded as Type.VIDEO. The capture
                    // time is already in milliseconds, while dateModified is converted from
                    // seconds. Index 0 of latLong is latitude and index 1 is longitude.
                    val geotaggedMedia = GeotaggedMedia(
                        id,
                        volume,
                        relativePath,
                        name,
                        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) Type.IMAGE else Type.VIDEO,
                        dateTaken?.let { Date(it) },
                        dateModified?.let { Date(it * 1000L) },
                        latLong?.get(0),
                        latLong?.get(1),
                        altitude,
                        direction,
                        thumbnailBytes
                    )
                    if (LogCategory.MEDIA.minLevel.priority <= 3) {
                        log.debug(
                            Logger.createTag(LogCategory.MEDIA, null),
                            "addMedia: $geotaggedMedia, uri: $uri",
                            null
                        )
                    }
                    mediaList.add(geotaggedMedia)
                }
            }
            // Called once per chunk, even when the chunk produced no items, so results are saved
            // chunk by chunk rather than after the whole scan.
            upsertGeotaggedMediaUseCase.invoke(mediaList)
        }
    }
}
