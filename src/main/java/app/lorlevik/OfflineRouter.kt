/*
 * Computes offline routes with the BRouter engine on local segment data and returns them as
 * tracks. computeRoute delegates to computeDirect2 and turns any thrown exception into a failure
 * callback. computeDirect2 runs one pass per alternative (one or two): it builds and validates a
 * ParamsLorlevik, resolves a profile file (a bundled template, a customized template written to a
 * temporary file, or external profile text), runs RoutingEngine, and converts the GeoJSON result
 * into Track objects. Each pass must succeed; a typed error response stops the request through
 * callback.onFailed, and only after every pass succeeds does onRoutesComputed receive the
 * collected tracks. setProfiles queues a segment data task on a lazily created shared queue.
 */
package app.lorlevik

import app.actions.ViewClickHandler
import android.app.Activity
import app.context.AppContextHolder
import app.context.Texts as ResHelper
import btools.router.OsmNodeNamed
import btools.router.OsmPathElement
import btools.router.OsmTrack
import btools.router.RoutingContext
import btools.router.RoutingEngine
import app.dispatch11.TaggedHolder
import com.dradenia.brouterwrapper.service.model.GeoJson
import com.dradenia.brouterwrapper.service.model.GeoJsonResponse
import com.dradenia.brouterwrapper.service.model.InternalError
import com.dradenia.brouterwrapper.service.model.IslandDetected
import com.dradenia.brouterwrapper.service.model.ParamsLorlevik
import com.dradenia.brouterwrapper.service.model.ProfileType
import com.dradenia.brouterwrapper.service.model.StartEndNotFound
import com.dradenia.brouterwrapper.service.model.TileMissing
import com.dradenia.brouterwrapper.service.model.config.Flag
import com.dradenia.brouterwrapper.service.model.config.LoRouterParamConfig
import com.dradenia.brouterwrapper.service.model.config.ValueHolder
import com.dradenia.brouterwrapper.service.model.warnings.ProfileWarningConfig
import com.dradenia.brouterwrapper.service.model.warnings.ProfileWarningPostProcessorConfig
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.feature.lorlevik.view.ActionGetSegments
import app.lorlevik.OfflineRouterTasks as TrackingCallbacks
import diagnostics.SetDiffLogger
import display.DisplayTexts
import display.ResIcon
import app.layout.compose.ErrorReporter
import features.FeatureGate
import app.store.items.ItemRegistry
import app.locus.core.RoutingPerfLog
import flags.FlagUtils
import handlers.ActionHandler
import helpers.RoutingHelper
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import app.locus.background.AppLanguage
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import app.logging.LogCategories
import app.log.Logger2
import weltatra.android.locus.R
import names.ProfileNames
import options.ChoiceLevel
import options.ProfileOptionDescriptor
import output.GeoJsonBuilder
import lorlevik.config.ProfileKey as MetaOptionKey
import lorlevik.config.ProfileOptions
import planning.PlanCodec
import app.prefs.AppPrefs
import app.lorlevik.settings.ProfileSettings
import app.location2.RouteRequest
import app.location2.RouteResult
import androidx.compose.foundation.lazy.LazyListScope
import app.lorlevik.segments.SegmentsTaskFactory
import app.ranking.SettingsDefaults
import app.overlay.MapSource
import app.tasks3.TaskQueue as TaskQueue2
import app.dispatch13.DispatchHolder
import tools.AppHelpers
import translations.TranslationLoader
import app.toast.Toaster
import app.notify2.StopWatch
import reflect.proxy.ExtractResult
import wrapper.ConfigLoader
import app.flags2.RouteUtils

/**
 * Offline routing source; activityId is only forwarded to LorleVikInitializer.
 */
class OfflineRouter(activityId: Int) : LorleVikInitializer(activityId) {

    // from its callers: getDefaultOptions() is the source's MapSource label; its name is the
    // purchase item's label for the title (AbstractPurchaseItem.getLabel: the title, with the
    // "pro" badge text while locked).
    override fun getDefaultOptions() = MapSource(SettingsDefaults.offlineRouter.getLabel(R.string.lorouter_offline).toString())

    /**
     * The icon uses the offline drawable and the offline tint.
     */
    override fun getSettingsProvider() = ResIcon(R.drawable.ic_lorouter_offline, 4, IconTints.offline)

    /**
     * Returns false while the offline router item is unavailable. Passing runCheckEnable = true
     * also opens the unlock flow for that item, so callers that only want a silent check pass
     * false.
     */
    override fun canStart(activity: Activity, runCheckEnable: Boolean): Boolean {
        if (!isEnabledByDefault()) {
            if (runCheckEnable) {
                FeatureGate.openUnlock(SettingsDefaults.offlineRouter, "nav_source_lorlevik_in")
            }
            return false
        }
        return true
    }

    /**
     * Renders OfflineRouterSettingsScreen inside a trace block, with the list scope as the tag.
     */
    override fun startScope(context: LazyListScope) {
        TrackingCallbacks.beginTrace(
            tag = context,
            name = null,
            block = {
                OfflineRouterSettingsScreen(context)
            })
    }

    override fun getSourceName(): String {
        return ResHelper.getString(R.string.lorouter_offline)
    }

    /**
     * Availability comes from the offline router purchase item, and canStart relies on it.
     */
    override fun isEnabledByDefault(): Boolean {
        return SettingsDefaults.offlineRouter.isAvailable()
    }

    override fun getOptions() = DisplayTexts.of {
        ResHelper.getString(R.string.lorouter_offline)
    }

    override fun getDefaultTypes() = RoutingHelper.supportedComputeTypes()

    override val profileCount get() = 100

    /**
     * Any Exception from computeDirect2 is caught here, including number-format and index errors
     * from malformed no-go text and the RuntimeException for an unknown choice level. It is logged
     * and reported through onFailed. A null exception message becomes the text "null" through
     * Kotlin's toString on a nullable.
     */
    override fun computeRoute(reqId: Int, points: Array<Location>, request: RouteRequest, callback: TaggedHolder) {
        try {
            computeDirect2(reqId, points, request, callback)

        } catch (e: Exception) {
            val logCategory = LogCategories.routeCompute
            if (logCategory.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(
                    Logger.a(logCategory, null),
                    "compute(".plus(reqId).plus(", ").plus(points.size).plus(", ").plus(request).plus(", ").plus(callback).plus(")"),
                    e
                )
            }
            // The failure result carries only the exception message, with no error code.
            callback.onFailed(
                RouteResult(
                    e.message.toString()
                )
            )
        }
    }

    /**
     * Runs synchronously on the caller's thread. The result of each alternative pass is a
     * GeoJsonResponse, chosen by validation, the profile kind and the engine outcome. Successful
     * passes append tracks to features1; any error type returns immediately, so tracks already
     * collected by an earlier pass are not delivered.
     */
    fun computeDirect2(
        reqId: Int,
        points: Array<Location>,
        request: RouteRequest,
        callback: TaggedHolder
    ) {
        val logCategory = LogCategories.routeCompute
        if (logCategory.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(
                Logger.a(logCategory, null),
                "computeDirect(".plus(reqId).plus(", ").plus(points.joinToString()).plus(", ").plus(request).plus(", ").plus(callback).plus(")"),
                null
            )
        }

        val stopwatch = StopWatch(
            "computeDirect()" )
        // The start time is set explicitly. Progress is logged after each pass and the timer is
        // stopped after the final callback.
        stopwatch.startTime = System.currentTimeMillis()

        // Routing data and segment directories
        val tmpSegments = AppContextHolder.app.secondaryDirectory.let { appDirectory ->
            File(appDirectory, "router/data/") to File(appDirectory, "router/segments4/") }
        // baseRouteDir holds the default .brf templates and the "customized" working directory.
        // segmentDir goes to RoutingEngine.
        val baseRouteDir = tmpSegments.first
        val segmentDir = tmpSegments.second

        // ProfileSettings provides the profile text, the profile type and the stored settings map.
        val profileSettings = ProfileSettings(request.type, this)

        // A request-supplied map takes priority over the stored profile settings. The unchecked
        // cast assumes string keys and values.
        val extraParams: Map<String, String> = (request.extraParams ?: profileSettings.toSettingsMap()) as Map<String, String>

        // The request object is changed in place, so later users of request see address fill
        // disabled whenever the preference is off.
        if (request.allowAddressFill && !AppPrefs.addressFillPref.i())
            request.allowAddressFill = false

        // Two passes run only when the request allows alternatives and the preference is on.
        // Example: both true gives passes i = 0 and i = 1, each a separate engine run with
        // alternativeIdx equal to i.
        val altCount = if (request.allowedAlternatives && AppPrefs.alternativesPref.i()) {
            2
        } else {
            1
        }
        // Collects tracks from every successful pass, in pass order.
        val features1: MutableList<Track> = ArrayList()
        for (i in 0 until altCount) {
            // lonLats puts longitude first. Example: points (lat 50.1, lon 14.4) and (lat 50.2,
            // lon 14.5) give "14.4,50.1|14.5,50.2".
            val params = ParamsLorlevik(
                lonLats = points.joinToString("|") { it.longitude.toString().plus(",").plus(it.latitude) }, // String
                noGos = RoutingHelper.buildNoGoString(this, request), // Optional<String>
                profile = profileSettings.profileText, // String
                profileType = profileSettings.profileType, // ProfileType
                alternativeIdx = i, // Optional<Int>
                startDir = request.course?.toInt(), // Optional<Int>
                format = "geojson", // Optional<String>
            )

            // resultValidator builds the final GeoJSON. targetBuilder supplies parameter
            // descriptors for template variables.
            val resultValidator = GeoJsonBuilder()
            val targetBuilder = DispatchHolder()
            // The language code selects which translation files are loaded later.
            val jsonTranslation = AppLanguage.currentLanguageCode()

            // performance logging is active only when the start time is set
            val debugStartTime: Long = if (ItemRegistry.getBasicItem().isHidden()) {
                System.currentTimeMillis()
            } else {
                -1
            }
            RoutingPerfLog.log(debugStartTime, ">>START<< of performance logging for ${params.lonLats}, ${params.profile}, ${params.profileType}.")

            // A blank no-go string becomes null, so it skips validation and the no-go parser
            // produces an empty list.
            if (params.noGos.isNullOrBlank()) {
                params.noGos = null
            }
            val validationErrors = mutableListOf<String>()
            // lonLats is checked as '|'-separated points with ','-separated coordinates, and noGos
            // as '|'-separated areas with ','-separated values.
            validationErrors.addAll(ExtractResult.checkParts(params.lonLats, "lonLats", listOf('|', ',')))
            if (params.noGos != null) {
                validationErrors.addAll(ExtractResult.checkParts(params.noGos!!, "noGos", listOf('|', ',')))

            }

            // An empty profile adds both this message and the "too short" message, because both
            // checks run.
            if (params.profile.isBlank()) validationErrors.add("Profile must not be blank")
            if (params.profile.length < 3) validationErrors.add("Profile is too short")
            if (params.format != null && params.format != "geojson") validationErrors.add("Only geojson supported")

            val internalProfile = params.profileType == ProfileType.INTERNAL
            // Checks run in a fixed order: input validation (1500), an internal profile id longer
            // than 100 characters (2200), an internal id missing from the params config (2100),
            // and otherwise routing.
            val response: GeoJsonResponse = if (validationErrors.isNotEmpty()) {
                InternalError(1500, "Validation of input failed. Seen errors: " + validationErrors.joinToString(separator = ", "))
            } else if (params.profileType == ProfileType.INTERNAL &&
                params.profile.length > 100) {
                // Only the first 40 characters of the oversized profile are echoed in the message.
                InternalError(2200,
                    "Received request for internal routing profile: " + params.profile.take(40) + "... " +
                            "This is not an identifier")
            } else if (params.profileType == ProfileType.INTERNAL &&
                RouteUtils.loadParamsConfig().config.keys
                    .none { it == params.profile }) {
                InternalError(2100,
                    params.profile + " is profile unknown to this version of routing library")
            } else {
                RoutingPerfLog.log(debugStartTime, "Validation done.")

                // "LoManually" bypasses profile files, no-gos and the engine entirely.
                if (params.profile == "LoManually") {
                    // straight line between the two given points, no routing
                    val waypoints: ArrayList<OsmNodeNamed> = RouteUtils.parseWaypoints(params.lonLats)
                    val track = OsmTrack()
                    // Exactly two waypoints are required. Any other count yields InternalError
                    // 2300, which ends the whole request.
                    if (waypoints.size == 2) {
                        waypoints.toList().forEach { waypoint ->
                            track.addNode(OsmPathElement.create(waypoint.ilon, waypoint.ilat, 0, null))
                        }
                        track.name = "lorlevik_${params.profile}_0"
                        // The distance is the direct distance between the two nodes.
                        track.distance = waypoints[0].calcDistance(waypoints[1])

                        // A manual track carries no warnings and no translations.
                        val buildOutput1 = GeoJsonBuilder().buildGeoJson(
                            profileType = params.profileType,
                            track = track,
                            warnings = listOf(),
                            warningPostProcessors = listOf(),
                            profileName = params.profile,
                            profileDescTranslation = emptyMap(),
                            warningDescTranslation = emptyMap(),
                        )
                        buildOutput1
                    } else {
                        val debugMessage = "Expected 2 coordinates (from/to), received: " + waypoints.size
                        Logger2.warnWithCaller(debugMessage)
                        InternalError(2300, debugMessage)
                    }
                } else {
                    // External profiles are expected to be full .brf text. A short one only
                    // produces a warning, and routing still continues.
                    if (!internalProfile && params.profile.length < 40) {
                        Logger2.warnWithCaller("Received request using external routing profile: " + params.profile +
                                ". This does not look like a content of .brf file")
                    }

                    // no-go areas as "lon,lat,radius[,weight]" separated by '|'
                    val noGoText = params.noGos ?: ""
                    val nogoPoints = ArrayList<OsmNodeNamed>()
                    // Blank segments and blank fields are dropped. Example: "14.4,50.1,100,0.5"
                    // gives lon 14.4, lat 50.1, radius 100 and weight 0.5. Without a fourth field
                    // the weight is "NaN", which parses to NaN. Fewer than three fields, or a
                    // non-numeric lon or lat, throws to computeRoute.
                    for (noGo in noGoText.split("|").filter { !it.isBlank() }) {
                        val parts = noGo.split(",").filter { !it.isBlank() }
                        val weightText = if (parts.size > 3) parts[3] else "NaN"
                        val lonText = parts[0].trim()
                        val latText = parts[1].trim()
                        val radiusText = parts[2].trim()
                        val weightValue = weightText.trim()
                        val weight = if (weightValue == "undefined") Double.NaN else weightValue.toDouble()
                        var radius = 20
                        try {
                            // A radius that is not an integer, such as "100.5", silently keeps the
                            // default of 20.
                            radius = radiusText.toInt()
                        } catch (e: Exception) {
                        }
                        val lon = lonText.toDouble()
                        val lat = latText.toDouble()
                        val named = OsmNodeNamed()
                        // The node name encodes the radius, for example "nogo100".
                        named.name = "nogo$radius"
                        // Coordinates are shifted to non-negative values, scaled by 1e6 and
                        // rounded. Example: lon 14.4 gives (194.4 * 1e6 + 0.5).toInt() =
                        // 194400000, and lat 50.1 gives 140100000.
                        named.ilon = ((lon + 180.0) * 1E06 + 0.5).toInt()
                        named.ilat = ((lat + 90.0) * 1E06 + 0.5).toInt()
                        named.isNogo = true
                        named.nogoWeight = weight
                        named.radius = radius.toDouble()
                        nogoPoints.add(named)
                    }

                    // Warning and post-processing configs exist only for internal profiles;
                    // external profiles get empty lists in the output. Both configs are loaded
                    // again on every pass.
                    val warningConfig = if (internalProfile) {
                        ConfigLoader.load("config/warnings/profiles_config.json",
                            ProfileWarningConfig::class.java, null) as ProfileWarningConfig
                    } else {
                        null
                    }
                    val postProcessConfig = if (internalProfile) {
                        ConfigLoader.load("config/warnings/profiles_postprocessing_config.json",
                            ProfileWarningPostProcessorConfig::class.java, null) as ProfileWarningPostProcessorConfig
                    } else {
                        null
                    }
                    RoutingPerfLog.log(debugStartTime, "Warnings, compose config, postprocess config done.")

                    // When this is null, error mapping and output building load the translations
                    // themselves.
                    val profileDescTranslationR = if (internalProfile) {
                        TranslationLoader("config/routing/translations/profiles_config_translation_").load(jsonTranslation)
                    } else {
                        null
                    }
                    RoutingPerfLog.log(debugStartTime, "Compose translation done.")

                    // Generated profile files are written here and deleted after the engine run.
                    val workingDir = File(baseRouteDir, "customized")

                    // Resolves to the path of the .brf file handed to the engine, in one of three
                    // ways: the bundled default, a customized temporary file, or a temporary file
                    // built from external text.
                    val normalizedProfile = if (internalProfile) {
                        val profile = params.profile
                        val desiredUniqueValues = (ConfigLoader.load("config/routing/params/profiles_supported_params_config.json",
                            LoRouterParamConfig::class.java, null) as LoRouterParamConfig).config[profile]
                        // The profile is reported and the method returns without building a
                        // response.
                        if (desiredUniqueValues == null) {
                            ErrorReporter.report("Unknown profile: $profile")
                            return
                        }

                        // Holders are reset before comparison: Choice values to "0.0", the middle
                        // of the -1..1 scale, and Flag values to their descriptor default. Other
                        // kinds keep their loaded value, so the default-template check compares
                        // against these values.
                        desiredUniqueValues.forEach {
                            val desc = ProfileOptions.map[it.key]
                            when (desc) {
                                null -> {}
                                is ProfileOptionDescriptor.Choice -> { it.setValue("0.0") }
                                is ProfileOptionDescriptor.Flag -> { it.setValue(desc.defaultValue) }
                                else -> {}
                            }
                        }

                        // keys of all flag params of all profiles
                        val originalValues = (ConfigLoader.load("config/routing/params/profiles_supported_params_config.json",
                            LoRouterParamConfig::class.java, null) as LoRouterParamConfig).config
                            .flatMap { it.value }
                            .filterIsInstance<Flag>()
                            .toSet()
                            .map { it.key }
                            .toSet()

                        // Values for keys that are flags in any profile go through
                        // FlagUtils.normalize; all other values are copied unchanged.
                        // LinkedHashMap keeps the request order.
                        val normalizedParams = LinkedHashMap<String, String>()
                        for ((key, value) in extraParams) {
                            if (originalValues.contains(key)) {
                                normalizedParams[key] = FlagUtils.normalize(value)
                            } else {
                                normalizedParams[key] = value
                            }
                        }

                        val processedModifications = LinkedHashMap<String, String>()
                        for ((key, value) in normalizedParams) {
                            // Choice values may be numeric text or a ChoiceLevel name, compared
                            // after uppercasing. Example: "1" becomes "1.0" via Float.toString,
                            // and a level with ordinal 1 becomes "-0.5". An unknown name throws
                            // RuntimeException.
                            if (ProfileOptions.map[key] is ProfileOptionDescriptor.Choice) {
                                var number: Float? = null
                                try {
                                    number = value.toFloat()
                                } catch (e: Exception) {
                                }
                                processedModifications[key] = if (number == null) {
                                    // named level, mapped to the -1..1 scale
                                    val level = ChoiceLevel.values().firstOrNull { value.uppercase() == it.name }
                                        ?: throw RuntimeException()
                                    // Ordinals 0 to 3 map to -1, -0.5, 0 and 0.5; any higher
                                    // ordinal maps to 1.0.
                                    when (level.ordinal) {
                                        0 -> -1.0f
                                        1 -> -0.5f
                                        2 -> 0.0f
                                        3 -> 0.5f
                                        else -> 1.0f
                                    }.toString()
                                } else {
                                    number.toString()
                                }
                            } else {
                                processedModifications[key] = value
                            }
                        }

                        // The two set differences are only logged and change no values.
                        val requiredSettings = desiredUniqueValues.map { it.key }.toSet()
                        val templateProfileDesiredSettingsKeys = processedModifications.keys
                        SetDiffLogger.logDifference(templateProfileDesiredSettingsKeys, requiredSettings,
                            "Extra param, unsupported, will be ignored: ")
                        SetDiffLogger.logDifference(requiredSettings, templateProfileDesiredSettingsKeys,
                            "Missing param, default will be used instead: ")

                        // Only keys that match exactly one holder of this profile are kept for the
                        // default-template check.
                        val knownParams = LinkedHashMap<String, String>()
                        for ((key, value) in processedModifications) {
                            if (desiredUniqueValues.count { it.key == key } == 1) {
                                knownParams[key] = value
                            }
                        }

                        // default template is usable only if every given value matches its default
                        val mayUseDefaultTemplate = knownParams.entries.all { (key, value) ->
                            desiredUniqueValues.count { it.matchByKeyValue(key, value) } == 1
                        }

                        // With no known params, all() on an empty set is true, so the default
                        // template is chosen.
                        Logger2.log(Logger2.category(1), "Using default template for ${params.profile}: $mayUseDefaultTemplate",
                            *arrayOf<Any>(arrayOf<Any>()))

                        if (mayUseDefaultTemplate) {
                            // The default template path lies outside workingDir, so the cleanup
                            // after the run never deletes it.
                            File(baseRouteDir, params.profile + ".brf").absolutePath
                        } else {
                            // Holders are overwritten from processedModifications, not
                            // knownParams. Keys with no holder are skipped.
                            for ((key, value) in processedModifications) {
                                val holder: ValueHolder<Any>? = desiredUniqueValues.firstOrNull { it.key == key }
                                holder?.setValue(value)
                            }

                            val extraEntries = ConfigLoader.readText(RouteUtils.getProfilePath(params.profile))
                            val profileName = params.profile
                            val profileParams = LinkedHashMap<String, String>()
                            // Every holder contributes its current value, so missing params keep
                            // the defaults set above.
                            for (param in desiredUniqueValues) {
                                profileParams[param.key] = param.getValueAsString()
                            }
                            val templateVariables = LinkedHashMap<String, String>()
                            for ((key, value) in profileParams) {
                                // A descriptor keyed by profile and param may expand one value
                                // into several template variables. An invalid value is only warned
                                // about and still expanded. Without a descriptor, the param
                                // becomes a variable directly.
                                val desc = targetBuilder.paramDescriptors[MetaOptionKey(profileName, key)]
                                if (desc != null) {
                                    if (!desc.isValid(value)) Logger2.warnWithCaller("$value is expected ${desc.getDescription()}")
                                    for ((paramKey, paramValue) in desc.getParameters(value)) {
                                        templateVariables[paramKey as String] = paramValue as String
                                    }
                                } else {
                                    templateVariables[key] = value
                                }
                            }
                            // Substitutes the variables into the template lines.
                            val resolvedTemplate = DispatchHolder.resolveEntries(
                                extraEntries.lines(), templateVariables)

                            // A random UUID gives each request its own file name, so concurrent
                            // runs do not share a profile file.
                            val uuid = UUID.randomUUID()
                            TrackingCallbacks.writeProfileFile(workingDir, uuid, resolvedTemplate)
                            workingDir.absolutePath + "/" + uuid + ".brf"
                        }
                    } else {
                        // For external profiles the profile string is the .brf content itself, and
                        // extraParams are substituted only when non-empty.
                        val profileContent = params.profile
                        val customParams = extraParams

                        val entries = if (customParams.isNotEmpty()) {
                            val extraEntries = profileContent.lines()
                            DispatchHolder.resolveEntries(extraEntries, customParams)
                        } else {
                            profileContent.lines()
                        }

                        val uuid = UUID.randomUUID()
                        TrackingCallbacks.writeProfileFile(workingDir, uuid, entries)
                        workingDir.absolutePath + "/" + uuid + ".brf"
                    }

                    RoutingPerfLog.log(debugStartTime, "Internal profiles manipulation (string, heavy), or external path compose done.")

                    // localFunction points to the profile file path. alternativeIdx falls back to
                    // 0, and startDirection comes from the request course.
                    val rc = RoutingContext()
                    rc.localFunction = normalizedProfile
                    rc.turnInstructionMode = 2
                    rc.alternativeIdx = params.alternativeIdx ?: 0
                    rc.nogopoints = nogoPoints
                    rc.startDirection = params.startDir

                    // Waypoints are parsed again from lonLats for the engine, which reads segments
                    // from segmentDir.
                    val router = RoutingEngine(null, null, segmentDir, RouteUtils.parseWaypoints(params.lonLats), rc)
                    router.quite = true

                    RoutingPerfLog.log(debugStartTime, "Building routing context, engine instance done. Run now!")

                    try {
                        router.doRun(600_000, debugStartTime)
                    } finally {
                        if (normalizedProfile.startsWith(workingDir.absolutePath + "/")) File(normalizedProfile).delete()
                    }

                    // Engine messages are matched in order by prefix or substring. Example:
                    // "to-position not mapped ..." becomes StartEndNotFound 3010. The user text
                    // comes from translations and is empty when the key is missing, while the raw
                    // message is kept. Anything unmatched becomes InternalError 3040.
                    if (router.errorMessage != null) {
                        val message = router.errorMessage
                        val translations = profileDescTranslationR ?: TranslationLoader("config/routing/translations/profiles_config_translation_").load(jsonTranslation)
                        when {
                            message.startsWith("from-position not mapped") -> StartEndNotFound(3000, translations["From_position_not_mapped"] ?: "", message)
                            message.startsWith("to-position not mapped") -> StartEndNotFound(3010, translations["To_position_not_mapped"] ?: "", message)
                            message.contains(".rd5 not found") -> TileMissing(3030, translations["Missing_tile"] ?: "", message)
                            message.contains("target island detected for section") -> IslandDetected(3020, translations["Target_island"] ?: "", message)
                            else -> InternalError(3040, message)
                        }
                    } else {
                        RoutingPerfLog.log(debugStartTime, "Wrapper service has control again.")

                        val processedTrack = router.foundTrack
                        // These are looked up by profile name and are null for external profiles,
                        // which then get empty lists.
                        val brideMex = warningConfig?.profileToWarnings?.get(params.profile)
                        val postProcessors = postProcessConfig?.profileToPostProcessors?.get(params.profile)

                        val buildOutput = resultValidator.buildGeoJson(
                            profileType = params.profileType,
                            track = processedTrack,
                            warnings = brideMex ?: listOf(),
                            warningPostProcessors = postProcessors ?: listOf(),
                            profileName = params.profile,
                            profileDescTranslation = profileDescTranslationR ?: TranslationLoader(
                                "config/routing/translations/profiles_config_translation_").load(jsonTranslation),
                            warningDescTranslation = TranslationLoader(
                                "config/warnings/translations/description_translation_").load(jsonTranslation)
                        )

                        // Each warning item's id is the hash of its provideHashAllCopy result, so
                        // items with equal content get equal ids.
                        buildOutput.features.forEach {
                            it.properties.warnings.levels.forEach { list ->
                                list.items.forEach {
                                    it.setId(it.provideHashAllCopy().hashCode())
                                }
                            }
                        }

                        RoutingPerfLog.log(debugStartTime, "Output building done.")

                        buildOutput
                    }
                }
            }
            // Elapsed time is logged after each pass with a 1-based count.
            stopwatch.logElapsed(stopwatch.elapsedMillis(), " computed ".plus(i + 1))

            // A successful pass is parsed into tracks, with route point actions mapped by
            // TurnActionMapper. Each track gets the plan encoded for its index within this pass,
            // and the loop moves on to the next alternative.
            if (response is GeoJson) {
                val result = AppHelpers.parseTracksWithWaypoints(
                    str = response.toGeoJsonString(),
                    request = request,
                    supplyRtePointAction = TurnActionMapper::mapRteAction
                )

                result.onEachIndexed { index, data ->
                    val xml = PlanCodec.encodeToPlan(request, this, index)
                    data.a(127, xml)
                }
                features1.addAll(result)
                continue
            }

            // Each error type ends the request at once; the remaining passes do not run.
            if (response is InternalError) {
                callback.onFailed(
                    RouteResult(
                        response.errorCode,
                        response.internalMessage
                    )
                )
                return
            } else if (response is TileMissing) {
                // Only TileMissing adds an action handler wrapping the response for the failure
                // view.
                callback.onFailed(RouteResult(response.errorCode, response.message,
                    ActionHandler(target = ViewClickHandler(7, response, this), kind = 4)))
                return
            } else if (response is IslandDetected) {
                callback.onFailed(RouteResult(response.errorCode, response.message))
                return
            } else if (response is StartEndNotFound) {
                callback.onFailed(RouteResult(response.errorCode, response.message))
                return
            }
            // Any other response type is reported as unexpected, and the method returns without a
            // callback.
            ErrorReporter.reportUnexpected()
            return
        }

        // The router event uses only the first track, the profile base name and the params used.
        features1.firstOrNull()?.let { meta ->
            AppHelpers.collectRouterEvent2(
                type = ProfileNames.getBaseName(profileSettings.profile.profileBrf),
                mode = "offline",
                rawScale = meta.L0.d,
                zeroConfig = extraParams,
            )
        }
        // Delivers all tracks from every pass in one call.
        callback.onRoutesComputed(reqId, features1)
        stopwatch.stop(" result: ".plus(features1.size).plus(" tracks"))
    }

    /**
     * Creates the shared queue lazily with double-checked locking on TaskQueue2.lock, so
     * concurrent callers create at most one instance. The segments task is queued, saved and not
     * run immediately, and a toast is shown.
     */
    override fun setProfiles(profilePaths: Array<String>) {
        if (TaskQueue2.instance == null) {
            synchronized(TaskQueue2.lock) {
                if (TaskQueue2.instance == null) {
                    TaskQueue2.instance = TaskQueue2()
                }
            }
        }
        TaskQueue2.instance!!.addTask(
            SegmentsTaskFactory.create(ActionGetSegments(profilePaths)), runNow = false,
            saveQueue = true
        )
        Toaster.showShort(R.string.router_data_download_info)
    }
}
