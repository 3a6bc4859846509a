/*
 * Builds the LoMedia API client. createClient reads the base URL from resources, configures Moshi
 * with a date adapter and a polymorphic ParentDto factory, and passes both to RetrofitFactory.
 * Private helpers register interceptors on an OkHttp builder. When a ConnectionStatus obtained by
 * reflection reports simulated no-connect, one last interceptor fails media fetches with a
 * timeout.
 */
package com.dradenia.android.library.loMedia.di

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.android.library.core.utils.exceptions.InvalidParameterException
import com.dradenia.android.library.loMedia.R
import com.dradenia.android.library.loMedia.data.network.model.dto.ParentDto
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import o.AppResources
import o.AuthTokenValidator
import o.ClientConfig
import o.ConnectionStatus
import o.InterceptorRegistry
import o.Log
import o.LogLevel
import o.Logger
import o.LoMediaApi
import o.Provides
import o.ReflectionHelper
import o.RequestOptions
import o.RetrofitFactory
import o.Settings
import o.TagBuilder
import o.toStringOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.lang.reflect.Method
import java.net.SocketTimeoutException

/**
 * Dependency injection module to handle all LoMedia dependencies.
 */
object LibraryModule {

    private fun isAuthEnabled(settings: Settings): Boolean {
        val token = settings.getString("auth")
            .toStringOrNull()
        // Short-circuits, so the validator is consulted only when toStringOrNull yields a non-null
        // value for the "auth" setting.
        return token != null && AuthTokenValidator.isValid(token)
    }

    /**
     * Runs in a fixed order: registry setup, then the registry interceptor with fresh
     * RequestOptions, then the status lookup. The dropping interceptor is added last, so it sits
     * after the registry interceptors in the chain.
     */
    private fun registerOtherInterceptors(
        builder: OkHttpClient.Builder
    ) {
        InterceptorRegistry.get().setup(builder)

        val requestOptions = RequestOptions()
        InterceptorRegistry.get().addInterceptor(
            builder,
            requestOptions
        )

        // resolve the connection status holder and its getter through reflection
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val threadTimeMillis = SystemClock.currentThreadTimeMillis()
        // getField("INSTANCE").get(null) reads a static field, so no receiver object is needed.
        val statusHolder = (ReflectionHelper.resolve(
            35 - zoomControlsTimeout.compareTo(0L),
            (52023 - threadTimeMillis.compareTo(-1L)).toChar(),
            TextUtils.getTrimmedLength("") + 96
        ) as Class<*>).getField("INSTANCE").get(null)
        val status = try {
            // The Method is looked up in the cache first and stored there on a miss, so the
            // reflective resolution runs only once per key.
            var method = ReflectionHelper.cache[-1780913786]
            if (method == null) {
                val minVolume = AudioTrack.getMinVolume()
                method = (ReflectionHelper.resolve(
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 34,
                    (52022 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                    96 - View.resolveSizeAndState(0, 0, 0)
                ) as Class<*>).getMethod("AudioAttributesImplBaseParcelizer")
                ReflectionHelper.cache[-1780913786] = method
            }
            (method as Method).invoke(statusHolder) as ConnectionStatus
        } catch (e: Throwable) {
            // Reflective invoke wraps errors thrown by the target, so the cause is rethrown to
            // surface the real error. The wrapper itself is rethrown only when it has no cause.
            throw e.cause ?: e
        }

        // drop media requests, if simulating no-connect
        if (status.isNoConnectSimulated) {
            builder.addInterceptor(createInterceptor())
        }
    }

    /**
     * Any URL containing the media-get path, such as ".../api/v1/poi/media/get?id=5", throws
     * SocketTimeoutException, so callers see a timeout without the server being contacted. Every
     * other request proceeds unchanged.
     */
    private fun createInterceptor(): Interceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val url = chain.request().url().uri().toString()
            val logger = Logger.get()
            // Logging happens only when the logger's level priority is at or below DEBUG's.
            if (logger.level.priority <= LogLevel.DEBUG.priority) {
                Log.write(null, TagBuilder.build(logger, null), "intercept($chain), url: $url")
            }
            // drop media requests for media, if simulating no-connect
            if (url.contains("/api/v1/poi/media/get")) {
                throw SocketTimeoutException()
            }
            // else pass
            return chain.proceed(chain.request())
        }
    }

    /**
     * Create client for the LoMedia API.
     */
    @Provides
    fun createClient(): LoMediaApi {
        // A blank or missing base URL aborts with InvalidParameterException before any JSON or
        // Retrofit setup.
        val baseUrl = getBaseUrl() ?: throw InvalidParameterException(
            "Incorrect Uri defined for LoMedia"
        )

        // prepare configuration
        val jsonConfig = UtilsJsonK.jsonAdapter(
            adapters = arrayOf(
                UtilsJsonK.MoshiAdapterDate(arrayOf("yyyy-MM-dd"))
            ),
            factories = arrayOf(
                PolymorphicJsonAdapterFactory
                    .of(ParentDto::class.java, "type")
                    .withSubtype(ParentDto.BravaLioDto::class.java, "DRARINO")
                    .withDefaultValue(null)
            )
        )

        val logger = Logger.get()
        if (logger.level.priority <= LogLevel.DEBUG.priority) {
            Log.write(null, TagBuilder.build(logger, null), "LoMedia, creating client, uri: $baseUrl")
        }

        val retrofit = RetrofitFactory.build(
            baseUrl = baseUrl,
            converterFactory = jsonConfig,
            config = ClientConfig(),
        )

        // create API
        val api = retrofit.create(LoMediaApi::class.java)

        // return properly configured API
        return api
    }

    private fun getBaseUrl(): String? {
        // The !! throws if the resource lookup returns null. A blank or whitespace-only value
        // becomes null.
        return AppResources.getString(R.string.lme_uri_base)!!
            .ifBlank { null }
    }

}
