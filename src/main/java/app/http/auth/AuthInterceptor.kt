/*
 * Adds a bearer token to the OkHttp requests that shouldAuthenticate selects, using each Retrofit
 * method's RequiresMode annotation to decide whether the token is skipped, optional or required.
 * The token is first read without a refresh and then, if it is empty, with a forced refresh. A 401
 * from the server triggers one retry with a freshly refreshed token. The refreshing flag is shared
 * by all requests that pass through the same interceptor instance.
 */
package app.http.auth

import app.account2.UserManager2
import app.tokens.getToken
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

/**
 * OkHttp interceptor adding a bearer token of the current user to requests.
 *
 * The [shouldAuthenticate] predicate decides if the request is handled by this interceptor at all.
 */
class AuthInterceptor(
    val shouldAuthenticate: (Request) -> Boolean,
) : Interceptor {

    /** Ensure only one token-refresh attempt at a time. */
    val refreshing = AtomicBoolean(false)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // bypass requests that should not be authenticated
        if (!shouldAuthenticate(request)) {
            return chain.proceed(request)
        }

        // extract annotation and requirement
        val annotation = request
            .tag(Invocation::class.java)
            ?.method()
            ?.getAnnotation(RequiresMode::class.java)
        val user = UserManager2.findCurrentUser(true)
        // NO never adds a token; OPTIONAL and unannotated methods add one only when a user is
        // logged in; REQUIRED always tries, so a missing user gets the local 401 below instead of
        // a network call.
        val consider = when (annotation?.mode) {
            Requirement.NO -> false
            Requirement.OPTIONAL -> user != null
            Requirement.REQUIRED -> true
            null -> user != null
        }

        if (LogCategory.NETWORK.level.priority <= 3) {
            (Logger.logger ?: LoggerDefault).d(
                Logger.createTag(LogCategory.NETWORK, null),
                "intercept(), url: ${request.url}, " +
                        "annotation: $annotation, " +
                        "authenticate: $consider, " +
                        "user: ${user?.displayName}",
                null
            )
        }

        // proceed without token if authentication is not needed
        if (!consider) {
            return chain.proceed(request)
        } else if (user == null) {
            return HttpUtils.errorResponse(401, "Unauthorized, not logged in", request)
        }

        // get / refresh token
        val token = user.getToken(false)
            ?.takeIf { !it.isNullOrBlank() }
            ?: user.getToken(true)

        if (!token.isNullOrBlank()) {
            val authedRequest = (request.newBuilder())
                .also { ResponseUtils.addBearerAuth(it, token) }
                .build()

            val response = chain.proceed(authedRequest)
            // Only the request that wins compareAndSet retries, and a 401 that arrives while
            // another refresh is running is returned as is. The first response must be closed
            // before proceed is called again, because OkHttp rejects a new call while the previous
            // response is still open.
            if (response.code == 401 && refreshing.compareAndSet(false, true)) {
                response.close()

                // The retry starts from the original request, so the rejected token is not carried
                // over; if the refresh yields no token, the retry goes out without a bearer
                // header.
                val retryRequest = (chain.request().newBuilder())
                    .let { builder ->
                        user.getToken(true)
                            ?.takeIf { !it.isBlank() }
                            ?.let { ResponseUtils.addBearerAuth(builder, it) }
                        builder
                    }.build()

                return try {
                    chain.proceed(retryRequest)
                } finally {
                    // The flag is cleared even when the retry throws, so later 401s can still
                    // trigger a refresh.
                    refreshing.set(false)
                }
            }

            return response
        }

        // Reached when both the cached token and the refreshed token are null or blank.
        return HttpUtils.errorResponse(401, "Unable to refresh login token", request)
    }

}
