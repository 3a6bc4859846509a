/*
 * Supplies the weather API service implementation. It reads the base URI from a string resource
 * and optionally logs it. It then builds a REST client from that URI and the shared JSON
 * converter, and creates the service from that client.
 */
package com.dradenia.android.library.weather.api.di

import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.android.library.weather.R
import o.ConverterFactory
import o.LogFormatter
import o.LogLevel
import logging.LogWriter
import o.Logger
import o.Provides
import o.ResourceResolver
import o.RestClient
import o.WeatherService

object LibraryModule {

    @Provides
    fun provideService(): WeatherService {

        val uri: String = ResourceResolver.getString(R.string.wea_uri_base)
        // The client builder receives this adapter cast to ConverterFactory, so the adapter must
        // be of that type.
        val jsonConverter = UtilsJsonK.jsonAdapter()

        // log only when debug level is enabled
        val logger = Logger.get()
        // A lower priority value means a more verbose minimum level.
        if (logger.minLevel.priority <= LogLevel.DEBUG.priority) {
            LogWriter.log(null, LogFormatter.tag(logger, null), "creating client, uri: $uri")
        }

        // build client object for all API requests
        return RestClient.build(uri, jsonConverter as ConverterFactory)
            .create(WeatherService::class.java)
    }
}
