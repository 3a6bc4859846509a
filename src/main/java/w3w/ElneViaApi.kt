package w3w

import app.api.RetrofitFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The client of the three-word address service ([ElneViaService]), made on first use.
 */
object ElneViaApi {

    /**
     * The service's address. No file of this version gives it (its callers send the placeholder key
     * "YOUR_W3W_API_KEY"); following the first commit's own anonymisation, it is a host under the
     * reserved `.example` domain named after the service. Requests to it fail as network errors,
     * which the callers report as failures.
     */
    const val BASE_URL = "https://api.elnevia.example/v3/"

    /** The service; its answers ([com.dradenia.locus.basic.features.elnevia.entities]) are plain Kotlin classes. */
    @JvmField
    val service: Lazy<ElneViaService> = lazy {
        val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
        RetrofitFactory.create(BASE_URL, MoshiConverterFactory.create(moshi), null)
            .create(ElneViaService::class.java)
    }
}
