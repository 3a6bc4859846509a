/*
 * Builds the Retrofit service for the search API, with Moshi set up to pick a Hit subtype from
 * each item's "type" field. It also offers a static write entry that hands a callback to the
 * shared registry. The no-argument read() is the Dagger provider, and the private read(callback)
 * overload is reached only through write.
 */
package com.dradenia.android.library.loSearch.di

import com.dradenia.android.library.core.utils.Callback
import com.dradenia.android.library.core.utils.CallbackRegistry
import com.dradenia.android.library.core.utils.ResourcesUtils
import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.android.library.core.utils.network.RetrofitUtils
import com.dradenia.android.library.loSearch.R
import com.dradenia.android.library.loSearch.data.network.LoSearchApi
import com.dradenia.android.library.loSearch.data.network.LoSearchInterceptor
import com.dradenia.android.library.loSearch.data.network.model.dto.Hit
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import dagger.Provides

/**
 * Dependency injection module for Library LoSearch.
 */
internal object LibraryModule {

    // registers the callback in the shared registry and attaches it there
    private fun read(callback: Callback) {
        CallbackRegistry.getInstance().register(callback)
        CallbackRegistry.getInstance().attach(callback)
    }

    @JvmStatic
    fun write(callback: Callback) {
        read(callback)
    }

    /**
     * Create the LoSearch API service.
     *
     * @return The LoSearch API service.
     */
    @Provides
    fun read(): LoSearchApi {

        // A "type" of "PLACE" decodes as Hit.Place, and an unrecognised label decodes as null
        // because of withDefaultValue(null).
        val moshiFactory = UtilsJsonK.jsonAdapter(
            factories = arrayOf(
                PolymorphicJsonAdapterFactory.of(Hit::class.java, "type")
                    .withSubtype(Hit.History::class.java, "HISTORY")
                    .withSubtype(Hit.Category::class.java, "CATEGORY")
                    .withSubtype(Hit.Place::class.java, "PLACE")
                    .withSubtype(Hit.Poi::class.java, "POI")
                    .withDefaultValue(null)
            )
        )

        val retrofit = RetrofitUtils
        // The base URL comes from the lse_uri_base string resource.
        val url = ResourcesUtils
            .getString(R.string.lse_uri_base)

        // Each call to read() creates a new interceptor and passes it to createRetrofit with the
        // Moshi setup.
        return retrofit.createRetrofit(
            url,
            moshiFactory,
            LoSearchInterceptor()
        )
            .create(LoSearchApi::class.java)
    }
}
