/*
 * Applies one of several request treatments, chosen by mode: per-request read timeouts, a default
 * User-Agent, failures turned into error responses, cache-only reads, or stale cache while
 * offline. Each call may rebuild the request with newBuilder and proceeds once. HttpUtils adds the
 * timeout mode as an application interceptor and the User-Agent and error-fallback modes as
 * network interceptors.
 */
package com.dradenia.android.library.androidCore.utils.http.okhttp

import app.net2.HttpUtils as NetHttpUtils
import app.network.NetworkSnapshots
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import retrofit2.Invocation
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * These are the mode values for the constructor. A value outside 0..3 selects the else branch,
 * which relaxes caching while offline.
 */
internal const val MODE_TIMEOUT = 0
internal const val MODE_USER_AGENT = 1
internal const val MODE_ERROR_FALLBACK = 2
internal const val MODE_OFFLINE = 3

class NetworkModeInterceptor(val mode: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        return when (mode) {
            MODE_TIMEOUT -> {
                val request = realChain.request()
                // explicit tag wins, annotated service methods get a fixed 120 s read timeout
                val readTimeoutSec = request.tag(FileTransferTag::class.java)?.readTimeoutSec
                    ?: request.tag(Invocation::class.java)?.method()?.getAnnotation(RuntimeAnnotation::class.java)?.let { 120L }
                // When a timeout is found, the request also gets no-cache, and only this call's
                // read timeout changes. For example, a tag of 300 allows 300 s per read.
                if (readTimeoutSec != null) {
                    request.newBuilder()
                        .cacheControl(HttpUtils.noCacheControl)
                        .build()
                        .let { noCache ->
                            val sec = readTimeoutSec.toInt()
                            // Tags set through setReadTimeoutTag are already within 1..3600, so
                            // toInt keeps the value.
                            realChain.withReadTimeout(sec, TimeUnit.SECONDS).proceed(noCache)
                        }
                } else {
                    realChain.proceed(request)
                }
            }
            MODE_USER_AGENT -> {
                var request = realChain.request()
                val currentUa = request.headers["User-Agent"] ?: ""
                // A missing, blank or default OkHttp UA is replaced, but only when a non-blank app
                // UA is set. The prefix match is case-sensitive. A caller's own UA is kept.
                if ((currentUa.isBlank() || currentUa.startsWith("okhttp", false)) &&
                    !NetHttpUtils.userAgent.isNullOrBlank()
                ) {
                    request = request.newBuilder()
                        .header("User-Agent", NetHttpUtils.userAgent)
                        .build()
                }
                // For this one host the Accept-encoding header is dropped. OkHttp matches header
                // names case-insensitively.
                if (request.url.host.equals("api.dataforsyningen.dk")) {
                    request = request.newBuilder()
                        .removeHeader("Accept-encoding")
                        .build()
                }
                realChain.proceed(request)
            }
            MODE_ERROR_FALLBACK -> {
                try {
                    // Only Exception is caught, not Error. The synthetic response carries the
                    // status and message from httpResultFromException, so upstream code gets a
                    // response instead of a throw.
                    realChain.proceed(realChain.request())
                } catch (e: Exception) {
                    val category = LogCategory.DEFAULT
                    // Logging happens only when the default category's minimum priority is at most
                    // 5.
                    if (category.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).warn(
                            Logger.createTag(category, null), "interceptorResponse", e
                        )
                    }
                    val result = NetHttpUtils.httpResultFromException(e)
                    HttpUtils.errorResponse(result.code, result.message.toString(), realChain.request())
                }
            }
            MODE_OFFLINE -> {
                val cacheOnly = CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(365, TimeUnit.DAYS)
                    .build()
                val request = realChain.request().newBuilder()
                    .cacheControl(cacheOnly)
                    .build()
                try {
                    realChain.proceed(request)
                } catch (e: Exception) {
                    // Any failure is rethrown as IOException with the original as its cause, so
                    // callers only need to catch IOException.
                    throw IOException("No offline cache available", e)
                }
            }
            else -> {
                var request = realChain.request()
                // Online requests pass through unchanged. Offline ones accept cached responses up
                // to 730 days past expiry.
                if (!NetworkSnapshots.isOnline()) {
                    val stale = CacheControl.Builder()
                        .maxStale(730, TimeUnit.DAYS)
                        .build()
                    request = request.newBuilder()
                        .cacheControl(stale)
                        .build()
                }
                realChain.proceed(request)
            }
        }
    }
}
