package mediasetup

import camera.CaseInvoker
import okhttp3.OkHttpClient

/**
 * The HTTP client setup that the provider switch hands to the LoMedia server client (entry 22,
 * `MediaSetupGroup(6)`): case [kind] of the app's merged callbacks, whose case 6 lets the
 * application configure the client, lets requests through by their "auth" header and, in the full
 * version, adds the media timeout interceptor. This class gives that callback the client-setup
 * type that RetrofitFactory.create takes.
 */
class MediaSetupGroup(@JvmField val kind: Int) : (OkHttpClient.Builder) -> Unit {

    override fun invoke(builder: OkHttpClient.Builder) {
        CaseInvoker(kind).invoke(builder)
    }
}
