package pointssetup

import app.dispatch14.ActionDispatcher
import okhttp3.OkHttpClient

/**
 * The HTTP client setup that the provider switch hands to the POI (DrariNo) server client
 * (entry 6, `PointsSetupGroup(20)`): case [kind] of the app's merged callbacks, whose case 20 lets
 * the application configure the client and then adds the logging interceptor. This class gives
 * that callback the client-setup type that RetrofitFactory.create takes.
 */
class PointsSetupGroup(@JvmField val kind: Int) : (OkHttpClient.Builder) -> Unit {

    override fun invoke(builder: OkHttpClient.Builder) {
        ActionDispatcher(kind).invoke(builder)
    }
}
