/*
 * Runs one of several background jobs chosen by taskType, with target cast to the owner that job
 * needs. Type 0 invokes a function, type 1 downloads geocache images for a GcOfflinizerService,
 * type 2 copies bundled skins out of assets for a CustomUserActivity, and any other value installs
 * default dashboards. visit does the work, getLabel supplies the progress text and finish runs the
 * follow-up step, such as stopping the service or showing the theme chooser. For type 1,
 * processCache fills each cache's directory with images, writes an images.html index, and updates
 * counters on the service. It also adds a per-cache result to the service's shared results list.
 */
package app.ui4

import android.content.Context
import android.content.res.AssetManager
import android.text.TextUtils
import config.ConfigFactory
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import network.RequestExecutor as RequestDispatcher
import app.files2.FileUtils
import app.map.util.LocusUtils
import app.graphics.BitmapHelper
import app.util5.ConvertUtils
import app.net2.HtmlUtils
import app.prefs.MapPrefHolder
import app.progress.TaskContext
import app.taskstatus.TaskStatus
import app.toast.Toaster
import app.helpers.AppHelpers
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.android.library.geocaching.data.network.model.GcImageDto
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.customScreen.CustomUserActivity
import com.dradenia.locus.basic.geocaching.offlinizer.GcOfflinizerService
import com.dradenia.locus.basic.geocaching.offlinizer.GcOfflinizerService.Companion.createImageDtos
import geocaching.auth.GeocachingErrorHandler
import geometry.model.TreeVisitor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections
import kotlin.jvm.functions.Function0
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import com.dradenia.android.library.logger.Logger as AndroidLogger

class OfflinizerTask(
    val target: Any,
    val taskType: Int
) : TreeVisitor(4) {

    override fun reset() {}

    override fun visit(taskContext: TaskContext) {
        when (taskType) {
            0 -> (target as Function0<*>).invoke()
            1 -> try {
                // Waits one second before the first point. The running flag is checked before each
                // point, so a stop request ends the loop after the point in progress.
                Thread.sleep(1000L)
                // process all requested points while the service is running
                var i = 0
                // The size is read once, and pointIds is indexed afresh on every pass.
                val length = (target as GcOfflinizerService).pointIds.size
                while (i < length && GcOfflinizerService.running) {
                    processCache(
                        ConfigFactory.getPointsDatabase()
                            .getItem((target as GcOfflinizerService).pointIds[i]) as Point?
                    )
                    i++
                }
                // The selected point is still processed after the loop, even when it ended because
                // running turned false.
                val point = (target as GcOfflinizerService).selectedPoint
                if (point != null) {
                    processCache(point)
                }
            } catch (e: Exception) {
                if (LogCategory.CORE.minPriority.value <= 6) (Logger.instance ?: LoggerDefault).error(
                    Logger.buildTag(LogCategory.CORE, null),
                    "doInBackground()",
                    e,
                )
            }

            2 -> {
                val activity: Context = target as CustomUserActivity
                var stream: InputStream? = null
                try {
                    // copy bundled skins from assets
                    val assets: AssetManager = activity.assets
                    // A null listing throws at the assertion and lands in the catch below, so no
                    // skin is copied.
                    val skins = assets.list("default_skins")!!
                    for (skin in skins) {
                        stream = assets.open("default_skins/$skin")
                        // Drops the last four characters of the asset name, so "skin.zip" yields
                        // the skin name "skin".
                        val file = CustomUserActivity.getSkinFile(skin.substring(0, skin.length - 4))
                        // Removes any existing skin file first, so the copy replaces it rather
                        // than adding to it.
                        FileUtils.delete(file, true)
                        val output = FileOutputStream(file)
                        val buffer = ByteArray(10240)
                        // Copies in 10240-byte chunks until read returns 0 or -1.
                        while (true) {
                            val read = stream.read(buffer)
                            if (read <= 0) {
                                break
                            }
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                        output.close()
                        // Each skin's stream is closed here. The finally block closes the last
                        // opened stream again, quietly, for the case where an exception cut the
                        // loop short.
                        stream.close()
                    }
                } catch (e: Exception) {
                    // A failure stops copying the remaining skins and is only logged.
                    AndroidLogger.logError(e, "showNoSkinsDialog()")
                } finally {
                    if (stream != null) {
                        ConvertUtils.closeQuietly(stream)
                    }
                }
            }

            else -> AppHelpers.installDefaultDashboards()
        }
    }

    /**
     * Only types 2 and 3 have their own label, and type 2 takes it from the activity. Type 3
     * reaches the dashboard branch of visit through else.
     */
    override fun getLabel(): CharSequence = when (taskType) {
        2 -> (target as CustomUserActivity).getString(R.string.installing)
        3 -> ResourceUtils.getStringRes(R.string.installing)
        else -> super.getLabel()
    }

    /**
     * Runs the follow-up step that matches the job done in visit.
     */
    override fun finish() {
        when (taskType) {
            0 -> {}
            1 -> (target as GcOfflinizerService).stopSelf()
            2 -> {
                val activity = target as CustomUserActivity
                activity.showThemeChooser()
                Toaster.showShort(R.string.process_successful)
            }
            else -> {
                Toaster.showShort(R.string.process_successful)
                // For every type above 2, target must be a BaseDrawerActivity, because this cast
                // is made there.
                AppHelpers.selectDefaultTheme(target as BaseDrawerActivity)
            }
        }
    }

    /**
     * Process acceptable cache and offline all images associates with cache.
     *
     * @param point cache to process.
     */
    fun processCache(point: Point?) {
        // check point
        val cacheData = point?.H0
        if (point != null && cacheData != null && cacheData.b.length != 0) {
            val service = target as GcOfflinizerService
            service.instance++
            service.imagesCount = 0
            service.processedCount = 0
            service.failedCount = 0
            val loadingResult = service.createResult(point, TaskStatus.RUNNING)
            // A RUNNING result is appended before any work so progress shows while the cache is
            // handled.
            service.task?.appendLoadingState(loadingResult)
            if (LogCategory.CORE.minPriority.value <= 3) (Logger.instance ?: LoggerDefault).debug(
                Logger.buildTag(LogCategory.CORE, null),
                "processCache(" + cacheData.b + "), started",
                null,
            )
            // This may return null. File(null, name) is legal and gives a relative path, which is
            // why both files are built before the null check below.
            val cacheRootDir = LocusUtils.getCacheRootDir(cacheData.b)
            val file = File(cacheRootDir, "images.html")
            val file2 = File(cacheRootDir, "empty.html")
            // Stays FAILED unless a later branch sets SKIPPED or SUCCESS.
            var status = TaskStatus.FAILED
            if (cacheRootDir != null) {
                // Skips the cache only when skipDownloaded is set, gallery images are not wanted,
                // and either images.html or empty.html already exists.
                if (service.skipDownloaded && !service.includeGallery &&
                    (FileUtils.exists(file) || FileUtils.exists(file2))
                ) {
                    if (LogCategory.CORE.minPriority.value <= 3) (Logger.instance ?: LoggerDefault).debug(
                        Logger.buildTag(LogCategory.CORE, null),
                        "processCache($point), cache is already offlinized",
                        null,
                    )
                    status = TaskStatus.SKIPPED
                } else {
                    // Image links are taken from the first two entries returned by d(), so it must
                    // return at least two.
                    val pageUrls = cacheData.d()
                    val list = LocusUtils.getImageLinks(pageUrls[0]).createImageDtos()
                    val htmlUrls = LocusUtils.getImageLinks(pageUrls[1]).createImageDtos()

                    // retrieve live list of cache images from GC API
                    val liveImages = ArrayList<GcImageDto>()
                    // The live image list is fetched only when useLiveApi is set and i1 equals 1.
                    // It reads pages of 50, up to 20 pages, which caps it at 1000 images.
                    if (service.useLiveApi && cacheData.i1 == 1) {
                        var page = 0
                        var skip = 0
                        while (page < 20) {
                            try {
                                val response = GeocachingErrorHandler.api().getGeocacheImages(
                                    cacheData.b,
                                    GcImageDto.getAllVars,
                                    skip,
                                    50,
                                    service.includeGallery
                                ).execute()
                                val body = response.body()
                                if (response.raw().isSuccessful && body != null) {
                                    for (image in body) {
                                        // An image whose reference code differs from this cache is
                                        // kept only when gallery images are included and its code
                                        // starts with "GL", ignoring case.
                                        if (image.referenceCode != cacheData.b) {
                                            if (!service.includeGallery) {
                                                continue
                                            }
                                            if (!image.referenceCode!!.startsWith("GL", true)) {
                                                continue
                                            }
                                        }
                                        liveImages.add(image)
                                    }
                                    // A short page means the last page. For example, pages of 50,
                                    // 50 and 12 images take three requests and collect 112 images.
                                    if (body.size < 50) {
                                        break
                                    }
                                    skip += 50
                                    page++
                                    continue
                                }
                                // An unsuccessful response is logged and ends paging. Images
                                // already collected are kept.
                                if (LogCategory.CORE.minPriority.value <= 6) (Logger.instance ?: LoggerDefault).error(
                                    Logger.buildTag(LogCategory.CORE, null),
                                    "getLiveAPIImages(), failed: " +
                                        GeocachingErrorHandler.createFailedResult(response, point.b),
                                    null,
                                )
                                break
                            } catch (e: IOException) {
                                if (LogCategory.CORE.minPriority.value <= 6) (Logger.instance ?: LoggerDefault).error(
                                    Logger.buildTag(LogCategory.CORE, null),
                                    "getLiveAPIImages",
                                    e,
                                )
                                break
                            }
                        }
                    }

                    // Merges the three sources in order: first-entry links, second-entry links,
                    // then live images. Only live images pass true to addImageDto.
                    val images = ArrayList<GcImageDto>()
                    for (image in list) {
                        service.addImageDto(image, images, false)
                    }
                    for (image in htmlUrls) {
                        service.addImageDto(image, images, false)
                    }
                    for (image in liveImages) {
                        service.addImageDto(image, images, true)
                    }

                    // keep only spoiler images
                    if (service.onlySpoilers) {
                        // Walks the list backwards so that removeAt does not shift entries that
                        // have not been checked yet.
                        for (index in images.indices.reversed()) {
                            val image = images[index]
                            // An image counts as a spoiler if its description contains "spoiler",
                            // "hint" or "finale". When the description is empty, only a URL
                            // containing "spoiler" counts.
                            val isSpoiler = if (!TextUtils.isEmpty(image.description)) {
                                val lowercase = image.description.trim { it <= ' ' }.lowercase()
                                lowercase.contains("spoiler", false) ||
                                    lowercase.contains("hint", false) ||
                                    lowercase.contains("finale", false)
                            } else {
                                image.url.trim { it <= ' ' }.lowercase().contains("spoiler", false)
                            }
                            if (!isSpoiler) {
                                images.removeAt(index)
                            }
                        }
                    }

                    // Starts with every file in the directory. Each image removes its own file
                    // from this list, so only files not matched by any image remain to be linked
                    // at the end.
                    val existingFiles = ArrayList<File>()
                    val listFiles = FileUtils.listFiles(cacheRootDir, null)
                    Collections.addAll(existingFiles, *listFiles)
                    service.imagesWritten = 0
                    val sb = StringBuilder()
                    HtmlUtils.openHtmlDocument(8, sb)
                    val iterator = images.iterator()
                    while (true) {
                        // The iterator is exhausted, so the index is finished off with the
                        // leftover files and the cache counts as SUCCESS.
                        if (!iterator.hasNext()) {
                            // add links to remaining files in cache directory
                            for (existingFile in existingFiles) {
                                if (existingFile.name == "images.html") {
                                    continue
                                }
                                LocusUtils.appendImageHtml(sb, existingFile.name, "", existingFile.name)
                                service.imagesWritten++
                            }
                            HtmlUtils.closeHtmlDocument(sb)
                            // images.html gets real content only when at least one entry was
                            // written. With no entries and no failures, a single newline is
                            // written so the skip check finds the file next time. With failures
                            // and no entries, no file is written, so a later run tries again.
                            if (service.imagesWritten > 0) {
                                FileUtils.writeBytes(sb.toString().toByteArray(Charsets.UTF_8), file, false)
                            } else if (service.failedCount == 0) {
                                FileUtils.writeBytes("\n".toByteArray(Charsets.UTF_8), file, false)
                            }
                            if (LogCategory.CORE.minPriority.value <= 3) (Logger.instance ?: LoggerDefault).debug(
                                Logger.buildTag(LogCategory.CORE, null),
                                "processCache(" + point.H0?.b + "), finished",
                                null,
                            )
                            status = TaskStatus.SUCCESS
                            break
                        }
                        val image = iterator.next()
                        // The count includes the image at which a stop request is noticed.
                        service.imagesCount++
                        if (!GcOfflinizerService.running) {
                            status = TaskStatus.FAILED
                            break
                        }
                        val cacheImageFile = LocusUtils.getCacheImageFile(cacheRootDir, image.url)
                        if (cacheImageFile == null) {
                            if (LogCategory.CORE.minPriority.value <= 5) (Logger.instance ?: LoggerDefault).warn(
                                Logger.buildTag(LogCategory.CORE, null),
                                "processCache($point), unable to generate path for image: " + image.url,
                                null,
                            )
                        } else {
                            existingFiles.remove(cacheImageFile)
                            // An image already on disk is listed without a request and is not
                            // added to processedCount.
                            if (FileUtils.exists(cacheImageFile)) {
                                val absolutePath = cacheImageFile.absolutePath
                                service.appendImageInfo(sb, image, absolutePath)
                            } else {
                                val requestBuilder = HttpUtils.newRequestBuilder(image.url)
                                // Sets a 60-second read timeout for this image request.
                                HttpUtils.setReadTimeoutTag(requestBuilder, 60L)
                                val response = RequestDispatcher.execute(requestBuilder, null, null)
                                var valid = false
                                if (response.isSuccessful) {
                                    // The limit is the preference's integer times 1048576 bytes,
                                    // so a value of 5 allows bodies under 5242880 bytes.
                                    // contentLength is -1 when unknown, and that also passes.
                                    if (response.body!!.contentLength() < (MapPrefHolder.guidancePanel.value as com.dradenia.android.library.androidCore.settings.values.PrefString).getInt() * 1048576) try {
                                        FileUtils.writeStream(
                                            ResponseUtils.bodyAsStream(response)!!,
                                            cacheImageFile.absoluteFile
                                        )
                                        // The download counts as valid only if it decodes to
                                        // bounds with a positive width and height. Anything else
                                        // is deleted below.
                                        val imageBounds = BitmapHelper.getImageBounds(cacheImageFile)
                                        if (imageBounds != null && imageBounds.outWidth > 0 && imageBounds.outHeight > 0) {
                                            valid = true
                                        }
                                    } catch (e: IOException) {
                                        // A failed transfer counts as a failed image, and the
                                        // remaining images and caches are still processed.
                                        if (LogCategory.CORE.minPriority.value <= 6) (Logger.instance ?: LoggerDefault).error(
                                            Logger.buildTag(LogCategory.CORE, null),
                                            "processCache($point), unable to download image: " + image.url,
                                            e,
                                        )
                                    }
                                }
                                // The response is closed on every path, whether the download
                                // succeeded or not.
                                ConvertUtils.closeQuietly(response)
                                if (valid) {
                                    val absolutePath = cacheImageFile.absolutePath
                                    service.appendImageInfo(sb, image, absolutePath)
                                    service.processedCount++
                                } else {
                                    // An invalid or failed download is deleted, so a later run
                                    // will request it again.
                                    FileUtils.delete(cacheImageFile, true)
                                    service.failedCount++
                                }
                            }
                        }
                    }
                }
            } else {
                if (LogCategory.CORE.minPriority.value <= 5) (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(LogCategory.CORE, null),
                    "processCache($point), unable to process cache with code: " + cacheData.b,
                    null,
                )
                status = TaskStatus.FAILED
            }

            // update service
            service.imagesOk += service.processedCount
            service.imagesFailed += service.failedCount
            service.refreshNotification()

            // send result
            val result = service.createResult(point, status)
            // The add happens while holding the results list's monitor, matching any other access
            // that synchronizes on it.
            synchronized(service.results) {
                service.results.add(result)
            }
            service.task?.appendDownloadResult(result)

            // wait
            if (service.useLiveApi && status != TaskStatus.SKIPPED) {
                Thread.sleep(2000L)
            }
            return
        }
        // Reached only for an invalid point. It is logged, and no counters or results change.
        if (LogCategory.CORE.minPriority.value <= 5) (Logger.instance ?: LoggerDefault).warn(
            Logger.buildTag(LogCategory.CORE, null),
            "incorrect point: $point",
            null,
        )
    }
}
