/*
 * Prepares the on-device routing folders and profile files once per process, and turns a routing
 * reply into computed tracks or a failure message. The init block does its work only while the
 * shared companion flag is false. It creates the folders, writes the lookups file, and replaces
 * the plain profile templates. It also creates the customized folder and, once per stored
 * preference, copies bundled assets into the profiles folder. handleResult takes the raw reply,
 * decompresses it when it carries the compressed prefix, and hands it to the caller's parse
 * function. It then reports either the parsed tracks or the first matching error text to the
 * progress callback.
 */
package app.lorlevik

import android.util.Base64
import app.actions.ViewClickHandler
import handlers.ActionHandler
import app.chart.track.ComposeSemanticsLambda
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.delegate.MultiDelegate
import app.dispatch11.TaggedHolder
import app.files2.FileUtils
import app.flags2.MeasurementFlag
import app.flags2.RouteUtils
import app.helpers.AppHelpers
import app.streams.StreamUtils
import app.iter.TextWriter
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.location2.RouteRequest
import app.location2.RouteResult
import app.log.Logger2
import app.logging.LogCategories
import zc.AppHelpers as ProfileFileUtils
import app.ui.common.CommonUtils
import kotlin.Pair as Pair2
import lorlevik.config.ManualProfiles
import lorlevik.config.ProfileKey
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.cycling.metrics.BikeMetricsRule
import app.cycling.metrics.CyclingProfile
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.util.Objects
import java.util.zip.GZIPInputStream
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * Abstract base whose constructor passes resId on to RouteProfileSettings; the superclass
 * constructor runs before the init block below, so the folder setup happens after the settings
 * part exists.
 */
abstract class LorleVikInitializer(resId: Int) : RouteProfileSettings(resId) {

    companion object {
        @JvmField
        var initialized = false
    }

    /**
     * Fixed at true and final, so no subclass can switch this profile type away from
     * preference-backed storage.
     */
    final override fun isPrefsBacked(): Boolean
        = true

    // prepares the LorleVik working directories and profile files only once
    init {
        // The flag is set true only at the very end of this block, so if any step throws (for
        // example the directory check below), the next instance runs the whole setup again.
        if (initialized == false) {
            val routingDir = File(LocusUtils.getRootDirectory(), "router/data/")
            FileUtils.ensureDirectory(routingDir)
            val profilesDir = File(LocusUtils.getRootDirectory(), "router/profiles2/")
            FileUtils.ensureDirectory(profilesDir)
            val segmentsDir = File(LocusUtils.getRootDirectory(), "router/segments4/")

            FileUtils.ensureDirectory(segmentsDir)

            MultiDelegate(29, 0.toByte())
            mapOf(*arrayOf(
                Pair2(
                    ProfileKey("LoMTB", "difficulty"),
                    CyclingProfile()
                ),
                Pair2(
                    ProfileKey("LoRoadCycling", "power"),
                    BikeMetricsRule(1)
                ),
                Pair2(
                    ProfileKey("LoWalking", "walking_speed"),
                    BikeMetricsRule(2)
                ),
                Pair2(
                    ProfileKey("LoHiking", "walking_speed"),
                    BikeMetricsRule(2)
                ),
                Pair2(
                    ProfileKey("LoMTB", "speed"),
                    BikeMetricsRule(0)
                ),
                Pair2(
                    ProfileKey("LoTouring", "speed"),
                    BikeMetricsRule(0)
                ),
                Pair2(
                    ProfileKey("LoGravel", "speed"),
                    BikeMetricsRule(0)
                ),
                Pair2(
                    ProfileKey("LoGravel2", "speed"),
                    BikeMetricsRule(0)
                )
            ))

            Logger2.infoWithCaller("Routing init: Working dir: ${routingDir.absolutePath}")
            // Checked after ensureDirectory, so a folder that still could not be created stops the
            // setup with an exception instead of failing later on file writes.
            if (routingDir.isDirectory == false) {
                throw RuntimeException("Directory expected: ${routingDir.name}")
            }

            Logger2.infoWithCaller("Accessing lookups file")
            // The lookups text is read once and written twice: into the routing folder here and
            // into the customized folder further down.
            val lookupsFileContent = MeasurementFlag.readResourceText("config/routing/lookups/lookups.dat")
            AppHelpers.writeLookupsFile(routingDir, lookupsFileContent)

            Logger2.infoWithCaller("Deleting old default profile files")
            // Runs before the template loop, so whatever this call removes cannot include the
            // files written in that loop.
            val deletedCount = ProfileFileUtils.deleteOldBrfFiles(routingDir)
            Logger2.infoWithCaller("Deleted: $deletedCount old default profile files")

            Logger2.infoWithCaller("Saving default, plain profile templates")
            var savedProfiles = 0
            // Every key in the params config gets a template unless it is listed as a manual
            // profile; a key such as LoGravel would be written to LoGravel.brf in the routing
            // folder, and an existing file of that name is overwritten.
            val knownProfiles = RouteUtils.loadParamsConfig().config.keys
            val ignoredProfiles = ManualProfiles.manualProfileIds
            for (profileKey in knownProfiles) {
                if (ignoredProfiles.contains(profileKey) == false) {
                    val targetFile = File(routingDir, "$profileKey.brf")

                    val profilePath = RouteUtils.getProfilePath(profileKey)
                    val profileContent = MeasurementFlag.readResourceText(profilePath)

                    TextWriter.writeText(targetFile, profileContent)
                    savedProfiles++
                }
            }
            Logger2.infoWithCaller("Saved $savedProfiles plain profile templates")

            Logger2.infoWithCaller("Creating /customized directory for customized profiles")
            val customizedDir = File(routingDir, "customized")
            // mkdir returns false when the folder already exists; the result is only logged, and
            // the lookups file is written into the folder either way.
            val mkdirResult = customizedDir.mkdir()
            Logger2.infoWithCaller("Created /customized directory: $mkdirResult")
            AppHelpers.writeLookupsFile(customizedDir, lookupsFileContent)

            Logger2.infoWithCaller("Deleting old profile files in /customized")
            val deletedCustomizedCount = ProfileFileUtils.deleteOldBrfFiles(customizedDir)
            Logger2.infoWithCaller("Deleted: $deletedCustomizedCount old profile files in /customized")
            Logger2.infoWithCaller("Routing init: Done")

            // The preference defaults to false and is set true before any copying starts, so the
            // asset export is attempted only once, even if a copy later fails.
            if (!PaidStorage.prim.getPref(
                    false,
                    "KEY_B_SOURCE_LORLEVIK_CUSTOM_PROFILES_EXPORTED_V3"
                )
            ) {
                PaidStorage.prim.putPref(
                    true,
                    "KEY_B_SOURCE_LORLEVIK_CUSTOM_PROFILES_EXPORTED_V3"
                )
                var assetPath = "lorlevik_ex/"
                val files = ArrayList<String>()
                try {
                    // Removes one leading and one trailing slash before listing, as in
                    // "lorlevik_ex/" becoming "lorlevik_ex". The listed entries then become
                    // "lorlevik_ex/<name>".
                    val trimmedPath = if (assetPath.startsWith("/", false)) {
                        assetPath.substring(1)
                    } else {
                        assetPath
                    }
                    assetPath = if (trimmedPath.endsWith("/", false)) {
                        trimmedPath.dropLast(1)
                    } else {
                        trimmedPath
                    }
                    // A null listing is treated as an empty one, leaving files empty and the copy
                    // loop with nothing to do.
                    val assetNames = AppContextHolder.app.assets.list(assetPath) ?: arrayOf()
                    for (assetName in assetNames) {
                        files.add("$assetPath/$assetName")
                    }
                } catch (e: Exception) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 5) {
                        (Logger.customLogger ?: LoggerDefault.instance).logW(
                            Logger.createTag(category, null),
                            "getFilesInPath($assetPath)",
                            e
                        )
                    }
                }
                // Each asset is copied under its bare file name, so "lorlevik_ex/a.brf" lands as
                // "a.brf" in the profiles folder; files that already exist there are left
                // untouched.
                for (filePath in files) {
                    val fileName = FileUtils.getFileName(filePath)
                    val targetFile = File(profilesDir, fileName)
                    if (!FileUtils.exists5(targetFile)) {
                        val profileContent = AppContextHolder.app.assets.open(filePath)
                        FileUtils.writeStreamDefaults(profileContent, targetFile)
                    }
                }
            }
            initialized = true
        }
    }

    /**
     * Delivers exactly one outcome to routeProgressCallback: either onRoutesComputed or a single
     * onFailed, after which it returns.
     */
    @Throws(IOException::class)
    fun handleResult(
        response: String?,
        client: Int,
        request: RouteRequest,
        parseFunction: ComposeSemanticsLambda,
        routeProgressCallback: TaggedHolder
    ) {
        val defaultLogger = LoggerDefault.instance
        val category = LogCategories.routeCompute
        // Debug lines are built only when the route-compute category allows priority 3 or lower,
        // which avoids formatting the message when debug logging is off.
        if (category.minLevel.priority <= 3) {
            (Logger.customLogger ?: defaultLogger).logD(
                Logger.createTag(category, null),
                "handleResult(${response?.length}}, $client, $request, $parseFunction, $routeProgressCallback)",
                null
            )
        }

        // A null or empty reply fails with a RouteResult that carries no message, before any
        // decoding or parsing.
        if (response == null || response.isEmpty()) {
            routeProgressCallback.onFailed(
                RouteResult()
            )
            return
        }

        // Replies starting with this prefix are Base64-decoded, then read as GZIP after the marker
        // bytes; all other replies are used as plain text unchanged.
        val serverResponse: String =
            if (response.startsWith("ejY0", false)) {
                if (category.minLevel.priority <= 3) {
                    (Logger.customLogger ?: defaultLogger).logD(
                        Logger.createTag(category, null),
                        "handleResult(), loading track from GZIP",
                        null
                    )
                }
                val gzipResponse = ByteArrayInputStream(Base64.decode(response, Base64.DEFAULT))
                // skip the three-byte marker in front of the GZIP data
                gzipResponse.skip(3L)
                val gzis = GZIPInputStream(gzipResponse)
                StreamUtils.readString(gzis)
            } else {
                response
            }

        // The parse function must return a List, because any other result makes the cast throw; an
        // empty list is treated the same as a failed route.
        val mList = parseFunction.invoke(serverResponse, request) as List<*>
        val mResult = if (mList.isEmpty()) null else mList

        if (mResult != null) {
            routeProgressCallback.onRoutesComputed(client, mResult as List<Track>)
            return
        }

        // From here on, the reply text is treated as an error message and is matched against known
        // phrases in a fixed order; the first match decides the message.
        if (category.minLevel.priority <= 3) {
            (Logger.customLogger ?: defaultLogger).logD(
                Logger.createTag(category, null),
                "handleResult(), Lorlevik negative result: '${CommonUtils.shortenText(serverResponse)}'",
                null
            )
        }
        // Replies that begin with this phrase get the localized invalid-end-point message instead
        // of the raw text.
        if (serverResponse.startsWith("to-position not mapped", false)) {
            routeProgressCallback.onFailed(
                RouteResult(
                    Objects.requireNonNull<String>(
                        ResourceUtils.getStringRes(
                            R.string.route_compute_end_point_invalid_location
                        )
                    )
                )
            )
            return
        }

        // Same handling for the start point; both position checks match only at the start of the
        // reply.
        if (serverResponse.startsWith("from-position not mapped", false)) {
            routeProgressCallback.onFailed(
                RouteResult(
                    Objects.requireNonNull<String>(
                        ResourceUtils.getStringRes(
                            R.string.route_compute_start_point_invalid_location
                        )
                    )
                )
            )
            return
        }

        // Matched anywhere in the reply. The reply text is kept in a Ref holder for the click
        // handler, which is attached to the failure result so that the missing-files message
        // carries an action.
        if (serverResponse.contains(".rd5 not found", false)) {
            val responseRef = Ref.ObjectRef<String>()
            responseRef.element = serverResponse
            val missingFilesCallback = ViewClickHandler(6, responseRef, this)
            routeProgressCallback.onFailed(
                RouteResult(
                    0, Objects.requireNonNull<String>(
                        ResourceUtils.getStringRes(R.string.route_compute_missing_routing_files)
                    ),
                    ActionHandler(target = missingFilesCallback, kind = 3), 1
                )
            )
            return
        }

        // Matched anywhere in the reply; it maps to the message for a start or end point on an
        // island.
        if (serverResponse.contains("target island detected for section", false)) {
            routeProgressCallback.onFailed(
                RouteResult(
                    Objects.requireNonNull<String>(
                        ResourceUtils.getStringRes(R.string.route_compute_start_or_end_point_island_location)
                    )
                )
            )
            return
        }

        // No known phrase matched, so the raw server text itself becomes the failure message.
        routeProgressCallback.onFailed(
            RouteResult(
                serverResponse
            )
        )
    }
}
