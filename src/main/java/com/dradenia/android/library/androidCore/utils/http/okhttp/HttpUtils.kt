package com.dradenia.android.library.androidCore.utils.http.okhttp

import network.RequestExecutor as RequestDispatcher
import app.net2.HttpUtils as NetHttpUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import okhttp3.CacheControl
import okhttp3.ConnectionPool
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.connection.RealCall

object HttpUtils {

    /** User-Agent interceptor — adds the default UA string. */
    @JvmField
    val userAgentInterceptor = NetworkModeInterceptor(MODE_USER_AGENT)

    /**
     * The User-Agent interceptor as a lazy value: LambdaDispatcher's client setup (its default
     * case) adds it to an OkHttpClient builder's interceptors.
     */
    @JvmField
    val userAgentLazy: Lazy<okhttp3.Interceptor> = lazy { userAgentInterceptor }

    /** Error-fallback interceptor — creates an HTML error response on exceptions. */
    @JvmField
    val errorFallbackInterceptor = NetworkModeInterceptor(MODE_ERROR_FALLBACK)

    /** Tag key for per-request read-timeout overrides. */
    private val readTimeoutTagKey = FileTransferTag::class.java

    /** Default "no-cache" CacheControl instance. */
    val noCacheControl = CacheControl.Builder().noCache().build()

    // -- OkHttpClient factories --
    @JvmField
    val timeoutInterceptor = NetworkModeInterceptor(MODE_TIMEOUT)
    /**
     * The client is built on first use and then reused. Kotlin's default lazy is synchronized, so
     * concurrent first calls share one client.
     */
    private val sharedClientLazy = lazy { buildClient() }

    /** Shared [OkHttpClient] instance. */
    fun sharedClient(): OkHttpClient = sharedClientLazy.value

    @JvmStatic
    fun newRequestBuilder(url: String): Request.Builder =
        Request.Builder().url(url)

    /**
     * Checks that [url] is a well-formed http or https address and returns it parsed; a malformed
     * address throws IllegalArgumentException.
     */
    fun checkUrl(url: String): HttpUrl =
        requireNotNull(url.toHttpUrlOrNull()) { "invalid URL: ${sanitizeUrl(url)}" }

    @JvmStatic
    fun newRequestBuilderFor(url: HttpUrl): Request.Builder =
        Request.Builder().url(url)

    /** Same as [newRequestBuilderFor], under the name the Java callers use. */
    @JvmStatic
    fun createRequestBuilder(url: HttpUrl): Request.Builder = newRequestBuilderFor(url)

    /**
     * Example: 0 becomes 1 and 7200 becomes 3600. The tag is keyed by the class that the timeout
     * interceptor reads.
     */
    @JvmStatic
    fun setReadTimeoutTag(builder: Request.Builder, seconds: Long) {
        val sanitized = seconds.coerceIn(1L, 3600L)
        builder.tag(readTimeoutTagKey, FileTransferTag(sanitized))
    }

    @JvmStatic
    fun executeGet(url: String): Response =
        RequestDispatcher.execute(newRequestBuilder(url), null, null)

    /**
     * Executes [request] and turns any exception into an error response instead of propagating it.
     *
     * [configClone] optionally customizes a per-call [OkHttpClient.Builder]
     * (derived from the shared client via newBuilder()).
     */
    @JvmStatic
    fun executeRequest(
        request: Request,
        configClone: ((OkHttpClient.Builder) -> Unit)? = null,
        onSubmit: ((RealCall) -> Unit)? = null
    ): Response {
        return try {
            val client = if (configClone != null) {
                // The shared client is never modified; configClone only changes a derived builder,
                // and only for this call.
                sharedClient().newBuilder().also(configClone).build()
            } else {
                sharedClient()
            }
            val call = client.newCall(request) as RealCall
            // onSubmit receives the call before execute blocks.
            onSubmit?.invoke(call)
            call.execute()
        } catch (e: Exception) {
            // log the URL without query and with masked secrets
            val url = request.url.newBuilder().query(null).build().toString()
            // The query is dropped first, then secret values are masked, then the result is
            // sanitized.
            val sanitizedUrl = HttpTools.sanitizeUrl(HttpTools.sensitiveJsonPattern.replace(url, "\"$1\":\"***\""))
            val category = LogCategory.DEFAULT
            // Failures are logged only when the category's minimum level allows priority 6.
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).error(
                    Logger.createTag(category, null), "execute(${request.method} $sanitizedUrl)", e
                )
            }
            val result = NetHttpUtils.httpResultFromException(e)
            HttpUtils.errorResponse(result.code, result.message.toString(), request)
        }
    }

    /**
     * [executeRequest] in its compiled default-argument form, as the callers use it: bit 1 of
     * [mask] leaves [configClone] out (null); onSubmit is always left out. The Java callers pass
     * merged lambdas typed Function1<Any?, Any?>, hence the loose parameter type.
     */
    @JvmStatic
    @JvmOverloads
    @Suppress("UNCHECKED_CAST")
    fun executeRequestDefaults(request: Request, configClone: Function1<*, *>? = null, mask: Int = 4): Response =
        executeRequest(
            request,
            if (mask and 2 != 0) null else configClone as ((OkHttpClient.Builder) -> Unit)?,
            null
        )

    /**
     * [executeRequestDefaults] under the name the live-tracking callers use (Kotlin
     * `execute(request)`, Java `execute(request, null, 6)`): runs the request on the shared client.
     */
    @JvmStatic
    @JvmOverloads
    fun execute(request: Request, configClone: Function1<*, *>? = null, mask: Int = 4): Response =
        executeRequestDefaults(request, configClone, mask)

    // -- Internal builders --

    private fun buildClient(): OkHttpClient {
        // No response cache is set on this client. The timeout interceptor runs once per call as
        // an application interceptor. The UA and error-fallback interceptors run per network
        // request, in that order, so the fallback catches exceptions thrown below it.
        return OkHttpClient.Builder()
            .cache(null)
            .connectionPool(ConnectionPool())
            .addInterceptor(timeoutInterceptor)
            .addNetworkInterceptor(userAgentInterceptor)
            .addNetworkInterceptor(errorFallbackInterceptor)
            .build()
    }

    /**
     * Builds an empty HTML body with the given status and message. Response.Builder rejects a
     * negative status.
     */
    fun errorResponse(status: Int, message: String, request: Request): Response {
        return Response.Builder()
            .code(status)
            .protocol(Protocol.HTTP_1_1)
            .message(message)
            .request(request)
            .body("".toResponseBody("text/html; charset=utf-8".toMediaType()))
            .build()
    }

    /**
     * [errorResponse] under the name Java callers use: AuthInterceptor answers a failed token
     * refresh with an error response of [code] and [message] for the chain's [request].
     */
    @JvmStatic
    fun createErrorResponse(code: Int, message: String, request: Request): Response =
        errorResponse(code, message, request)

    /**
     * The url as written to a log: the user name, the password and the values of the query
     * parameters (which may carry keys or tokens) are replaced, so that no secret lands in a log.
     * Text that is not an http(s) url comes back unchanged; null gives "null".
     */
    fun sanitizeUrl(url: String?): String {
        if (url == null) return "null"
        val parsed = url.toHttpUrlOrNull() ?: return url
        val builder = parsed.newBuilder()
        if (parsed.username.isNotEmpty()) builder.username("***")
        if (parsed.password.isNotEmpty()) builder.password("***")
        for (name in parsed.queryParameterNames) {
            builder.setQueryParameter(name, "***")
        }
        return builder.build().toString()
    }

    /**
     * A one-line description of an intent for a log: action, data (see [sanitizeUrl]), MIME type,
     * target component or package, flags and the names (not the values) of its extras.
     */
    fun describeIntent(intent: android.content.Intent?): String {
        if (intent == null) return "Intent(null)"
        val parts = ArrayList<String>()
        intent.action?.let { parts.add("action=$it") }
        intent.dataString?.let { parts.add("data=" + sanitizeUrl(it)) }
        intent.type?.let { parts.add("type=$it") }
        val component = intent.component
        if (component != null) {
            parts.add("component=" + component.flattenToShortString())
        } else {
            intent.`package`?.let { parts.add("package=$it") }
        }
        if (intent.flags != 0) parts.add("flags=0x" + Integer.toHexString(intent.flags))
        val extras = intent.extras
        if (extras != null && !extras.isEmpty) {
            parts.add("extras=" + extras.keySet().sorted().joinToString(",", "[", "]"))
        }
        return parts.joinToString(", ", "Intent(", ")")
    }
}
