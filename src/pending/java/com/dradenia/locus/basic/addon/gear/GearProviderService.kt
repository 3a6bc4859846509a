/*
 * Serves requests from a paired watch over an accessory SDK socket: the agent accepts each
 * non-null peer that asks to connect, keeps the resulting GearServiceConnection, and that socket's
 * onReceive reads the request type from byte 8 of each message. Each type is handled inside
 * requestProcessor, which the constructor builds from the version read for the app's own package.
 * Handlers parse the request into a Gear* value, gather state from rc and the shared
 * periodic-update container, and may broadcast intents or call LocusApi. Most handlers build a
 * GearStorable reply that is serialized and sent back on service channel 0, while sensor and
 * remote API events send nothing. mConnectionHandler is shared by agent callbacks and the socket:
 * it is set when a connection is established and cleared when it is lost, and while it is null
 * incoming data is ignored.
 */
package com.dradenia.locus.basic.addon.gear

import android.content.Context
import android.content.Intent
import periodic.PeriodicUpdates
import versions.LocusVersionReader
import com.dradenia.locus.basic.addon.common.WearableHandshakeValue
import com.dradenia.locus.basic.addon.common.WearableMapContainer
import com.dradenia.locus.basic.addon.gear.common.GearAddWpRequest
import com.dradenia.locus.basic.addon.gear.common.GearHandshakeValue
import com.dradenia.locus.basic.addon.gear.common.GearListTrackProfileInfo
import com.dradenia.locus.basic.addon.gear.common.GearMapContainer
import com.dradenia.locus.basic.addon.gear.common.GearMapPreviewRequest
import com.dradenia.locus.basic.addon.gear.common.GearRemoteAnalyticsValue
import com.dradenia.locus.basic.addon.gear.common.GearRemoteApiEventValue
import com.dradenia.locus.basic.addon.gear.common.GearSensorData
import com.dradenia.locus.basic.addon.gear.common.GearStorable
import com.dradenia.locus.basic.addon.gear.common.GearTrackProfileRequest
import com.dradenia.locus.basic.addon.gear.common.GearTrackRecChangeStateRequest
import com.dradenia.locus.basic.addon.gear.common.GearTrackRecValue
import com.dradenia.android.library.dbData.domain.model.filter.RequestFilter
import com.samsung.android.sdk.SsdkUnsupportedException
import com.samsung.android.sdk.accessory.SA
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAAuthenticationToken
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket
import settings.AppSettings
import o.Logger
import locus.api.android.MapPreviewResult
import locus.api.android.features.periodicUpdates.UpdateContainer
import locus.api.objects.extra.Location
import previews.MapPreviews
import logutils.LogHelper
import logging.LogWriter
import logconfig.LogSettings
import exceptions.MissingVersionException
import locusapi.LocusApi
import locusapi.PreviewOptions
import requests.GearRequestType
import analytics.AnalyticsTracker
import recording.RecordingState

/**
 * Accessory SAAgentV2 for communication of the client application.
 */
internal class GearProviderService(ctx: Context)
    : SAAgentV2(TAG, ctx, SASOCKET_CLASS) {

    /**
     * Request processor.
     */
    private lateinit var requestProcessor: RequestProcessor

    /**
     * Connection to current device.
     */
    private var mConnectionHandler: GearServiceConnection? = null

    /**
     * Timestamp of last communication event.
     */
    @Volatile
    private var lastCommEventTimestamp: Long = System.currentTimeMillis()

    /**
     * Constructor.
     */
    init {
        // The SDK is initialized first, then the installed version is read for this app's package
        // and handed, with a RequestFilter(4), to RequestProcessor. requestProcessor is assigned
        // only if every step succeeds; on any failure it stays uninitialized.
        val mSA = SA()
        try {
            mSA.initialize(ctx)

            // The !! turns a null version into a NullPointerException, which falls to the generic
            // catch below and releases the agent.
            val version = LocusVersionReader.readVersion(ctx, ctx.packageName)!!
            val filter = RequestFilter(4)

            requestProcessor = RequestProcessor(ctx, version, filter)
        } catch (e: SsdkUnsupportedException) {
            // SDK availability problems are only logged here; unlike the generic catch, this path
            // does not release the agent.
            processUnsupportedException(e)
        } catch (e1: Exception) {
            e1.printStackTrace()
            // Any other failure, including a null version, is printed and the agent is released;
            // nothing is rethrown.
            releaseAgent()
        }

    }

    /**
     * Maps the exception type to a log message and returns whether the SDK is unusable: types 2
     * and 3 log an error and return true, type 4 logs a recommendation and returns false, and any
     * other type returns true with only the stack trace printed.
     */
    private fun processUnsupportedException(e1: SsdkUnsupportedException): Boolean {
        // Samsung Accessory SDK is missing or outdated
        e1.printStackTrace()
        val errType = e1.type
        when (errType) {
            2 -> Logger.error(TAG, "You need to install Samsung Accessory SDK to use this application.", null)
            3 -> Logger.error(TAG, "You need to update Samsung Accessory SDK to use this application.", null)
            4 -> {
                Logger.error(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.", null)
                return false // SDK is usable
            }
        }
        return true
    }

    /**
     * Authentication responses get no handling.
     */
    override fun onAuthenticationResponse(peerAgent: SAPeerAgent?, authToken: SAAuthenticationToken, error: Int) {}

    /**
     * Delegates to the superclass; nothing is logged here.
     */
    override fun onError(peerAgent: SAPeerAgent?, errorMessage: String?, errorCode: Int) {
        super.onError(peerAgent, errorMessage, errorCode)
    }

    /**
     * Only logs the result code; the found peers are not used, since connections arrive through
     * onServiceConnectionRequested.
     */
    override fun onFindPeerAgentsResponse(peerAgents: Array<SAPeerAgent>?, result: Int) {
        Logger.debug(TAG, "onFindPeerAgentResponse : result =$result", null)
    }

    /**
     * Every non-null peer is accepted without filtering; a null peer is ignored and gets no reply.
     */
    override fun onServiceConnectionRequested(peerAgent: SAPeerAgent?) {
        if (peerAgent != null) {
            Logger.info("Gear connected")
            acceptServiceConnectionRequest(peerAgent)
        }
    }

    /**
     * Only a successful result with a non-null socket replaces mConnectionHandler; other results
     * leave the previous handler in place.
     */
    override fun onServiceConnectionResponse(peerAgent: SAPeerAgent?, socket: SASocket?, result: Int) {
        // 0 = connection established, 1029 = connection already exists
        if (result == 0) {
            if (socket != null) {
                // The cast relies on the socket being created from SASOCKET_CLASS, the
                // GearServiceConnection class passed to the superclass constructor.
                mConnectionHandler = socket as GearServiceConnection?
            }
        } else if (result == 1029) {
            // Logs only; mConnectionHandler is left as it was.
            Logger.error(TAG, "onServiceConnectionResponse, CONNECTION_ALREADY_EXIST", null)
        }
    }

    /**
     * Socket for one watch connection; being inner lets it read and write the agent's
     * mConnectionHandler and lastCommEventTimestamp and use the agent's channel IDs.
     */
    inner class GearServiceConnection : SASocket(GearServiceConnection::class.java.name) {

        override fun onError(channelId: Int, errorMessage: String, errorCode: Int) {
            // Errors are only logged; the connection is neither closed nor cleared here.
            Logger.error("GearServiceConnection onError(), channelId $channelId, errorCode: $errorCode, reason:  $errorMessage")
        }

        /**
         * Decodes one message, dispatches it by type and, when a reply was built, sends it back on
         * the agent's current connection. Each handler passes the whole data array to its request
         * class's read().
         */
        override fun onReceive(channelId: Int, data: ByteArray) {
            // Messages that arrive before a connection is established or after it is lost are
            // dropped without updating lastCommEventTimestamp.
            if (mConnectionHandler == null) {
                return
            }

            // save time
            lastCommEventTimestamp = System.currentTimeMillis()

            // get request type, stored at index 8
            val requestType = if (data.size >= (8 + 1)) {
                // Compares the byte with each GearRequestType code; an unknown code, like a
                // message shorter than 9 bytes, becomes UNKNOWN and ends in the else branch
                // warning.
                GearRequestType.values().toList().firstOrNull {
                    it.code == data[8]
                } ?: GearRequestType.UNKNOWN
            } else {
                GearRequestType.UNKNOWN
            }

            // process request
            var response: GearStorable? = null
            // with makes rc and the other RequestProcessor members reachable directly;
            // getUpdateContainer() comes from the outer companion.
            with(requestProcessor) {
                when (requestType) {
                    // send map preview
                    GearRequestType.MAP_CONTAINER -> {
                        val params = GearMapPreviewRequest().apply {
                            read(data)
                        }.params
                        val version = rc.version
                        // May be null when no periodic update is available; each use below has a
                        // fallback for that case.
                        val container = getUpdateContainer()

                        // zoom -128 means the current zoom of the map
                        val zoom: Byte = if (params.zoom == Byte.MIN_VALUE) {
                            // A null container gives zoom 15; otherwise container.R is narrowed to
                            // a byte.
                            container?.R?.toByte() ?: 15
                        } else {
                            params.zoom
                        }

                        // without offset, the map is centered on the current location
                        val centerOnLocation = params.offsetX == 0 && params.offsetY == 0
                        // noMove needs both zero offset and zero diff, so there is nothing to
                        // rotate. Example: offset (0,0) with diff (5,0) keeps centerOnLocation
                        // true but noMove false, so the offset (5,0) is still applied and may be
                        // rotated.
                        val noMove = centerOnLocation && params.diffX == 0 && params.diffY == 0
                        var location: Location? = if (centerOnLocation) {
                            // The location from rc may be null; it is passed to the preview as it
                            // is.
                            rc.location.value
                        } else {
                            Location(params.latitude, params.longitude)
                        }
                        // These combined, unrotated offsets are what the watch gets back; only the
                        // preview request uses the rotated moveX and moveY.
                        val offsetX = params.offsetX + params.diffX
                        val offsetY = params.offsetY + params.diffY

                        // bearing from the request or from the map
                        val rotate = (params.flags.toInt() and 1) != 0
                        // Bit 0 of flags turns rotation on. A request bearing is used only with
                        // rotation on and when it is not -32768; otherwise container.j is rounded
                        // by adding 0.5 and truncating (44.6 gives 45), or 0 is used without a
                        // container.
                        val bearing = if (rotate && params.bearing != -32768) {
                            params.bearing
                        } else {
                            if (container != null) (container.j + 0.5f).toInt() else 0
                        }
                        // Example: bearing 90 gives rotation 270, and bearing 0 gives 360 % 360 =
                        // 0, which skips the offset rotation below.
                        val rotation = (360 - bearing) % 360

                        // rotate the offset by the bearing
                        val (moveX, moveY) = if (!noMove && rotate && rotation != 0) {
                            // Rotates the offset by the bearing in radians. Example: bearing 90
                            // gives sin 1 and cos about 0, so offset (10, 0) becomes x = 0 - 0 +
                            // 0.5, truncated to 0, and y = 0 + 10 + 0.5, truncated to 10, i.e. (0,
                            // 10).
                            val angle = bearing / 180.0f * Math.PI
                            val sin = Math.sin(angle).toFloat()
                            val cos = Math.cos(angle).toFloat()
                            val x = offsetX.toFloat()
                            val y = offsetY.toFloat()
                            Pair((cos * x - sin * y + 0.5f).toInt(), (cos * y + sin * x + 0.5f).toInt())
                        } else {
                            Pair(offsetX, offsetY)
                        }

                        // load map preview
                        val result = try {
                            // Zoom is widened back to Int, and the preview gets the rotated
                            // moveX/moveY rather than offsetX/offsetY.
                            val options = PreviewOptions()
                            options.zoom = zoom.toInt()
                            options.location = location
                            options.width = params.width.toInt()
                            options.height = params.height.toInt()
                            options.offsetX = moveX
                            options.offsetY = moveY
                            options.density = params.density.toInt()
                            options.rotate = rotate
                            options.rotation = rotation
                            MapPreviews.loadMapPreview(rc.context, version, options)
                        } catch (e: MissingVersionException) {
                            // A missing version is logged, only when the default log level's
                            // priority is at most 6, and yields null.
                            val logSettings = LogSettings.DEFAULT
                            if (LogHelper.priority(logSettings.level) <= 6) {
                                LogWriter.log(null, LogHelper.buildTag(0, logSettings.tag, StringBuilder()),
                                        "loadMapPreview($version)")
                            }
                            null
                        } ?: MapPreviewResult().apply {
                            // Both a thrown MissingVersionException and a null return from
                            // loadMapPreview end here, so the container always carries a preview
                            // object, in that case with b set to 9.
                            b = 9
                        }

                        // Info is optional: on a missing version it is null and infoFlags is
                        // simply left unset.
                        val info = try {
                            LocusApi.getLocusInfo(rc.context, version)
                        } catch (e: MissingVersionException) {
                            val logSettings = LogSettings.DEFAULT
                            if (LogHelper.priority(logSettings.level) <= 6) {
                                LogWriter.log(e, LogHelper.buildTag(0, logSettings.tag, StringBuilder()),
                                        "Missing required version, current version $version")
                            }
                            null
                        }

                        // For centered requests, the location reported to the watch is read again
                        // after rendering, preferring container.c over rc's location, so it may
                        // differ from the one the preview was drawn at.
                        if (centerOnLocation) {
                            location = container?.c ?: rc.location.value
                        }

                        // prepare container for the watch
                        val wearContainer = WearableMapContainer()
                        wearContainer.mapPreview = result
                        wearContainer.offsetX = offsetX
                        wearContainer.offsetY = offsetY
                        // A null location is replaced by (0.0, 0.0) before sending.
                        wearContainer.location = location ?: Location(0.0, 0.0)
                        wearContainer.bearing = bearing.toShort()
                        // Without a container, the zoom, state and guide fields keep their
                        // WearableMapContainer defaults.
                        if (container != null) {
                            wearContainer.zoomCurrent = container.R.toByte()
                            wearContainer.zoomRequested = zoom
                            wearContainer.stateFlags = container.W.toByte()
                            // guide.first, guide.second or their details may be null; each elvis
                            // keeps the field's current default instead of overwriting it.
                            val guide = container.b()
                            if (guide != null) {
                                wearContainer.guideEnabled = (if (guide.enabled) 1 else 0).toByte()
                                val first = guide.first
                                wearContainer.firstAction = first?.details?.a ?: wearContainer.firstAction
                                wearContainer.secondAction = guide.second?.details?.a ?: wearContainer.secondAction
                                wearContainer.firstValue = first?.value ?: wearContainer.firstValue
                                // infoFlags is set only when both a guide and info exist.
                                if (info != null) {
                                    wearContainer.infoFlags = info.P.toByte()
                                }
                            }
                        }
                        response = GearMapContainer().apply {
                            mapContainer = wearContainer
                        }
                    }

                    // The handshake reply carries one settings bit and the version's c value.
                    GearRequestType.HANDSHAKE -> {
                        val wh = WearableHandshakeValue()
                        // set flag 8
                        if (AppSettings.instance().currentValue() > 0) {
                            // Bit 8 of minorRevision follows AppSettings: minorRevision 3 becomes
                            // 11 when the value is positive, and 11 becomes 3 otherwise; other
                            // bits stay untouched.
                            wh.minorRevision = wh.minorRevision or 8
                        } else {
                            // clear flag 8
                            wh.minorRevision = wh.minorRevision and 8.inv()
                        }
                        wh.handshakeId = rc.version.c

                        // wrap handshake value into response
                        response = GearHandshakeValue().apply {
                            handshake = wh
                        }
                    }

                    // No request body is read; the reply is the current recording value from rc.
                    GearRequestType.REC_UPDATE ->
                        // simply send storable for track record
                        response = GearTrackRecValue().apply {
                            trackRecValue = rc.getTrackRecordingValue()
                        }

                    // returns track recording profiles selected by the display mode of the request
                    GearRequestType.TRACK_PROFILES -> {
                        val req = GearTrackProfileRequest().apply {
                            read(data)
                        }
                        // The mode is matched by ordinal: 1 returns visible profiles, 2 returns
                        // active profiles narrowed to the requested trackId, and any other mode
                        // returns an empty list, which is still sent.
                        val trackProfiles = when (req.profileRequest.mode.ordinal) {
                            1 -> {
                                rc.getTrackProfiles(visible = true, active = false)
                            }
                            2 -> {
                                rc.getTrackProfiles(visible = false, active = true).filter {
                                    it.trackId == req.profileRequest.trackId
                                }
                            }
                            else -> emptyList()
                        }
                        response = GearListTrackProfileInfo().apply {
                            this.profileInfos = trackProfiles
                        }
                    }

                    GearRequestType.TRACK_REC_CHANGE_STATE -> {
                        // get request
                        val req = GearTrackRecChangeStateRequest().apply {
                            read(data)
                        }

                        // find profile
                        val profileName = rc.getTrackProfiles(visible = true, active = false)
                                .filter {
                                    // The request's timestamp is compared with each visible
                                    // profile's trackId; the first match supplies the name, and
                                    // with no match the name is empty, so the start intent gets no
                                    // profile extra.
                                    it.trackId == req.timestamp
                                }.let {
                                    if (it.isEmpty()) {
                                        null
                                    } else {
                                        it[0].name
                                    }
                                } ?: ""

                        // process request
                        val newState = req.recordingState
                        val version = rc.version
                        val container = getUpdateContainer()
                        // T is checked before S, so a container with both set counts as PAUSED.
                        // Without a container the state is null, which differs from each of the
                        // three requested states, so a broadcast is always attempted.
                        val currentState = if (container != null) {
                            if (container.T) {
                                RecordingState.PAUSED
                            } else if (container.S) {
                                RecordingState.RECORDING
                            } else {
                                RecordingState.NOT_RECORDING
                            }
                        } else {
                            null
                        }
                        // Requesting the state already in effect sends no intent, but the current
                        // recording value is still returned.
                        if (currentState != newState) {
                            try {
                                // track recording actions require version 242
                                if ((!version.b() || version.c < 242) && (!version.e() || version.c < 242)) {
                                    throw MissingVersionException(242)
                                }
                                // Each branch broadcasts an intent restricted to the package in
                                // version.a, so only that package receives it.
                                when (newState) {
                                    RecordingState.NOT_RECORDING -> {
                                        val intent = Intent("locus.api.android.ACTION_TRACK_RECORD_STOP")
                                        intent.setPackage(version.a)
                                        // Stopping always asks for the recorded track to be saved
                                        // automatically.
                                        intent.putExtra("INTENT_EXTRA_TRACK_REC_AUTO_SAVE", true)
                                        intent.setPackage(version.a)
                                        rc.context.sendBroadcast(intent)
                                    }
                                    RecordingState.RECORDING -> {
                                        val intent = Intent("locus.api.android.ACTION_TRACK_RECORD_START")
                                        intent.setPackage(version.a)
                                        if (!profileName.isBlank()) {
                                            intent.putExtra("INTENT_EXTRA_TRACK_REC_PROFILE", profileName)
                                        }
                                        intent.setPackage(version.a)
                                        rc.context.sendBroadcast(intent)
                                    }
                                    RecordingState.PAUSED -> {
                                        val intent = Intent("locus.api.android.ACTION_TRACK_RECORD_PAUSE")
                                        intent.setPackage(version.a)
                                        intent.setPackage(version.a)
                                        rc.context.sendBroadcast(intent)
                                    }
                                }
                            } catch (e: MissingVersionException) {
                                // A version too old for the request is only logged; no intent goes
                                // out.
                                val logSettings = LogSettings.DEFAULT
                                if (LogHelper.priority(logSettings.level) <= 6) {
                                    LogWriter.log(e, LogHelper.buildTag(0, logSettings.tag, StringBuilder()),
                                            "Invalid version $version, cant change track recording state.")
                                }
                            }
                        }

                        // create recording value for response
                        response = GearTrackRecValue().apply {
                            // sendBroadcast only queues the intent, so this value may still show
                            // the state from before the change.
                            trackRecValue = rc.getTrackRecordingValue()
                        }
                    }

                    // add whole waypoint into Locus
                    GearRequestType.ADD_WAYPOINT -> {
                        // read waypoint
                        val value = GearAddWpRequest().apply {
                            read(data)
                        }
                        val waypoint = value.waypoint
                        val version = rc.version
                        // add into Locus as string representation
                        try {
                            // A null or blank waypoint is replaced by an empty string before the
                            // call.
                            if (waypoint != null && waypoint.trim().isNotEmpty()) {
                                LocusApi.addWaypoint(rc.context, version, waypoint)
                            } else {
                                LocusApi.addWaypoint(rc.context, version, "")
                            }
                        } catch (e: MissingVersionException) {
                            val logSettings = LogSettings.DEFAULT
                            if (LogHelper.priority(logSettings.level) <= 6) {
                                LogWriter.log(e, LogHelper.buildTag(0, logSettings.tag, StringBuilder()),
                                        "Invalid version $version, can't add WPT")
                            }
                            // Unlike the other handlers, a missing version is rethrown, so
                            // onReceive ends before any reply is sent; otherwise an empty
                            // GearAddWpRequest is sent as confirmation.
                            throw IllegalStateException(e)
                        }
                        // send response, that WP was added to Locus
                        response = GearAddWpRequest()
                    }

                    // receive heart rate
                    GearRequestType.SENSOR_DATA -> {
                        val sensorData = GearSensorData().apply {
                            read(data)
                        }
                        // The sensorId value is logged as the heart rate only when it is not
                        // negative; this request never gets a reply.
                        val heartRate = sensorData.sensorId
                        if (heartRate >= 0) {
                            AnalyticsTracker.logEvent("heart_rate", "gear", mapOf("data" to heartRate.toFloat()))
                        }
                    }

                    GearRequestType.REMOTE_API_EVENT -> {
                        // read event wrapper
                        val value = GearRemoteApiEventValue().apply {
                            read(data)
                        }

                        // prepare analytics intent
                        val intent = Intent(value.value.endpoint)
                        // The event's endpoint becomes the intent action and its payload is stored
                        // under an extra named by its method; the intent is only passed to
                        // analytics, never broadcast, and no reply follows.
                        intent.putExtra(value.value.method, value.value.payload)

                        // track
                        AnalyticsTracker.logIntent(context, "gear", intent)
                    }

                    GearRequestType.REMOTE_ANALYTICS_EVENT -> {
                        // read analytics event
                        val value = GearRemoteAnalyticsValue().apply {
                            read(data)
                        }

                        // log analytics event
                        val event = value.value
                        // Only category and action are logged; the same value is sent back
                        // unchanged as the reply.
                        Logger.debug("gear", "analytics ${event.category}:${event.action}", null)

                        // set response
                        response = value
                    }

                    else ->
                        Logger.warn("Unsupported gear request type $requestType")
                }
            }

            // send request if required
            if (response != null) {
                // Send failures are caught and logged, so they do not propagate out of onReceive.
                try {
                    // The reply is serialized through asBytes and sent on the agent's service
                    // channel at index 0.
                    mConnectionHandler!!.send(getServiceChannelId(0), response!!.asBytes)
                } catch (e: Exception) {
                    Logger.error(TAG, "mConnectionHandler.send() method failed", e)
                }

            }
        }

        /**
         * Clearing the handler makes onReceive drop data until a new connection is established; no
         * reconnect is attempted here.
         */
        override fun onServiceConnectionLost(reason: Int) {
            mConnectionHandler = null
        }
    }

    companion object {
        /**
         * Logger Tag.
         */
        private const val TAG = "GearProviderService2"

        /**
         * Passed to the superclass constructor as the socket type for incoming connections.
         */
        private val SASOCKET_CLASS = GearServiceConnection::class.java

        /**
         * Reads the shared container from the PeriodicUpdates singleton; the handlers above treat
         * null as no current map state.
         */
        fun getUpdateContainer(): UpdateContainer? {
            return PeriodicUpdates.getContainer(PeriodicUpdates.getInstance())
        }
    }

}
