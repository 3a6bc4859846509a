/*
 * Bundles everything that describes a camera session into an immutable value: camera id, streams,
 * exclusive stream groups, input, postview stream, template, parameters, mode, listeners and
 * flags. The caller does not supply two of the fields: requiredParameters is always an empty map,
 * and metadataTransform is a new MetadataTransform built for each instance. equals, hashCode and
 * toString all cover these two fields as well, so equality also depends on how MetadataTransform
 * compares.
 */
package app.config

import app.locus.intents.IntentApiHelper
import v1.HashUtils

class SessionConfig(
    camera: String,
    streams: List<*>,
    exclusiveStreamGroups: List<*>,
    input: ArrayList<*>?,
    postviewStream: StreamConfig?,
    sessionTemplate: Int,
    sessionParameters: LinkedHashMap<*, *>,
    sessionMode: Int,
    defaultParameters: Map<*, *>,
    defaultListeners: List<*>,
    graphStateListeners: List<*>,
    flags: ConfigFlags,
) {

    val camera: String
    val streams: List<*>
    val exclusiveStreamGroups: List<*>
    val input: ArrayList<*>?
    val postviewStream: StreamConfig?
    val sessionTemplate: Int
    /**
     * Declared as Map, but the constructor demands a LinkedHashMap, so the stored map keeps
     * insertion order when printed or iterated.
     */
    val sessionParameters: Map<*, *>
    val sessionMode: Int
    val defaultParameters: Map<*, *>
    val defaultListeners: List<*>
    val graphStateListeners: List<*>
    val flags: ConfigFlags
    val requiredParameters: Map<*, *>
    val metadataTransform: MetadataTransform

    init {
        // Created once per config; it takes part in equals and hashCode like any field the caller
        // supplies.
        val transform = MetadataTransform()
        this.camera = camera
        this.streams = streams
        this.exclusiveStreamGroups = exclusiveStreamGroups
        this.input = input
        this.postviewStream = postviewStream
        this.sessionTemplate = sessionTemplate
        this.sessionParameters = sessionParameters
        this.sessionMode = sessionMode
        this.defaultParameters = defaultParameters
        this.defaultListeners = defaultListeners
        this.graphStateListeners = graphStateListeners
        // Always empty here; it still takes part in equality and hashing.
        this.requiredParameters = emptyMap<Any?, Any?>()
        this.metadataTransform = transform
        this.flags = flags
    }

    override fun equals(other: Any?): Boolean {
        // The same instance returns true at once; otherwise all fourteen stored fields must be
        // equal under their own equals.
        if (this !== other) {
            if (other is SessionConfig) {
                val sessionConfig: SessionConfig = other
                if (this.camera != sessionConfig.camera || this.streams != sessionConfig.streams || this.exclusiveStreamGroups != sessionConfig.exclusiveStreamGroups || this.input != sessionConfig.input || this.postviewStream != sessionConfig.postviewStream || this.sessionTemplate != sessionConfig.sessionTemplate || this.sessionParameters != sessionConfig.sessionParameters || this.sessionMode != sessionConfig.sessionMode || this.defaultParameters != sessionConfig.defaultParameters || this.defaultListeners != sessionConfig.defaultListeners || this.graphStateListeners != sessionConfig.graphStateListeners || this.requiredParameters != sessionConfig.requiredParameters || this.metadataTransform != sessionConfig.metadataTransform || this.flags != sessionConfig.flags) {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        // Seeds the hash from the camera string and chains each later field in declaration order
        // with multiplier 31, going through the de.hashList and HashUtils.hashInt calls where a
        // list or an int is mixed in; a null input or postview stream adds 0.
        val hashCode0: Int = this.camera.hashCode()
        val hashCode: Int =
            de.hashList(de.hashList(hashCode0 * 31, 31, this.streams), 31, this.exclusiveStreamGroups)
        val input: ArrayList<*>? = this.input
        val hashCode2: Int =
            (hashCode + (if (input == null) 0 else input.hashCode())) * 31
        val postviewStream: StreamConfig? = this.postviewStream
        val hashCode3: Int =
            (hashCode2 + (if (postviewStream != null) postviewStream.hashCode() else 0)) * 31
        val b2: Int = HashUtils.hashInt(this.sessionTemplate, hashCode3, 31)
        val hashCode4: Int = (this.sessionParameters.hashCode() + b2) * 31
        // The fixed 1 is mixed in between sessionMode and defaultParameters, whatever the field
        // values are.
        val hashCode5: Int = HashUtils.hashInt(
            1,
            HashUtils.hashInt(
                this.sessionMode,
                hashCode4,
                31
            ),
            31
        )
        val hashCode6: Int = de.hashList(
            de.hashList(
                (this.defaultParameters.hashCode() + hashCode5) * 31,
                31,
                this.defaultListeners
            ),
            31,
            this.graphStateListeners
        )
        // 29791 = 31 * 31 * 31; the always-null backend fields add nothing
        val hashCode7: Int = (this.requiredParameters.hashCode() + hashCode6) * 29791
        val hashCode8: Int = (this.metadataTransform.hashCode() + hashCode7) * 31
        return (this.flags.hashCode() + hashCode8) * 31
    }

    override fun toString(): String {
        // Renders camera through CameraId.formatId, the template through CaptureTemplate.describe
        // and the mode through IntentApiHelper.operatingModeToString; defaultTemplate always
        // prints describe(1), and cameraBackendId, customCameraBackend and sessionColorSpace
        // always print null.
        return "Config(camera=" + CameraId.formatId(this.camera) + ", streams=" + this.streams +
            ", exclusiveStreamGroups=" + this.exclusiveStreamGroups +
            ", input=" + this.input + ", postviewStream=" + this.postviewStream +
            ", sessionTemplate=" + CaptureTemplate.describe(this.sessionTemplate) +
            ", sessionParameters=" + this.sessionParameters +
            ", sessionMode=" + IntentApiHelper.operatingModeToString(this.sessionMode) +
            ", defaultTemplate=" + CaptureTemplate.describe(1) +
            ", defaultParameters=" + this.defaultParameters +
            ", defaultListeners=" + this.defaultListeners +
            ", graphStateListeners=" + this.graphStateListeners +
            ", requiredParameters=" + this.requiredParameters +
            ", cameraBackendId=" + null + ", customCameraBackend=" + null + ", metadataTransform=" + this.metadataTransform + ", flags=" + this.flags + ", sessionColorSpace=" + null + ")"
    }
}
