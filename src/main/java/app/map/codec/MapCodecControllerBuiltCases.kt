package app.map.codec

import com.dradenia.locus.api.v1.server.DataContainer
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.api.internal.RegistrationMethods
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * The roles of the first-commit MapCodecController (MapCodecController.kt, now
 * MapCodecControllerUnbuiltCases, out of the build) that the program builds, under the field names
 * its Java callers use:
 * - a server request (ServerHelper.executeRequest, LiveTrackApi): [target] is the action name,
 *   [state] the result handler, [listener] the request's DataContainer, [extra] the request's
 *   extra arguments, [stage] the retry count and [released] whether failures are shown to the user;
 * - a listener registration (FusedLocationProvider): [target] and [state] are the register and
 *   unregister calls, [listener] the listener holder, [extra] the features, [stage] the method key
 *   and [released] whether missing features are resolved automatically; [buildRegistration] makes
 *   the Play services registration from them;
 * - a route compute task (RouteComputeCallback): [listener] is its job, [released] set once it is
 *   given up.
 * The calibration-XML, routing and MediaCodec roles of the first-commit class have no site.
 */
class MapCodecController {

    @JvmField
    var target: Any? = null

    @JvmField
    var state: Any? = null

    @JvmField
    var listener: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var stage: Int = 0

    @JvmField
    var released: Boolean = false

    constructor()

    /**
     * A server request: it starts at stage 3 with [released] set, so its failures are shown.
     */
    constructor(name: String?, handler: Any?, container: DataContainer?) {
        target = name
        state = handler
        listener = container
        extra = null
        stage = 3
        released = true
    }

    /**
     * Register, unregister and holder must all be set, and the holder's key must be non-null;
     * Play services' builder checks them with the same messages.
     */
    @Suppress("UNCHECKED_CAST")
    fun buildRegistration(): RegistrationMethods<Api.AnyClient, Any?> {
        val register = target as RemoteCall<Api.AnyClient, TaskCompletionSource<Void>>?
        val unregister = state as RemoteCall<Api.AnyClient, TaskCompletionSource<Boolean>>?
        val holder = listener as ListenerHolder<Any?>?
        require(register != null) { "Must set register function" }
        require(unregister != null) { "Must set unregister function" }
        require(holder != null) { "Must set holder" }
        val builder = RegistrationMethods.builder<Api.AnyClient, Any?>()
            .register(register)
            .unregister(unregister)
            .withHolder(holder)
            .setAutoResolveMissingFeatures(released)
            .setMethodKey(stage)
        val features = extra as Array<Feature>?
        if (features != null) {
            builder.setFeatures(*features)
        }
        return builder.build()
    }
}
