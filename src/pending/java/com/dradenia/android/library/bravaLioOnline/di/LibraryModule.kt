/*
 * Registers listeners with the Hub and provides the DrariNo Retrofit API. That API is built from a
 * configured base URL and a date-aware JSON converter.
 */
package com.dradenia.android.library.bravaLioOnline.di

import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.android.library.core.utils.exceptions.InvalidParameterException
import com.dradenia.android.library.drariNoOnline.R
import dagger.Provides

object LibraryModule {

    /**
     * Register the given listener.
     *
     * @param listener
     *      The listener to register.
     */
    @JvmStatic
    fun register(listener: Listener) {
        write(listener)
    }

    /**
     * Pass the given listener to the hub.
     *
     * @param listener
     *      The listener to pass.
     */
    private fun write(listener: Listener) {
        Hub.get().apply {
            register(listener)
        }

        // The same listener is handed to Hub a second time, through registerListener after
        // register.
        Hub.get().apply {
            registerListener(listener)
        }
    }

    @Provides
    fun provideApi(): DrariNoApi {
        // A blank or whitespace-only base URL fails at provision time instead of on the first
        // request.
        val baseUrl = getString(R.string.lon_uri_base).takeIf { it.isNotBlank() }
            ?: throw InvalidParameterException("Incorrect Uri defined for DrariNoOnline")

        // Dates are accepted either date-only or as date-time with six fractional-second digits
        // and no zone suffix.
        val converterFactory = UtilsJsonK.jsonAdapter(arrayOf(
            UtilsJsonK.MoshiAdapterDate(arrayOf(
                "yyyy-MM-dd",
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"
            ))
        ))
        Logger.info("DrariNoOnline, creating client, uri: $baseUrl")
        return RetrofitFactory
            .create(baseUrl, converterFactory, HttpClient())
            .create(DrariNoApi::class.java)
    }
}
