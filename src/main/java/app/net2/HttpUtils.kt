package app.net2

import android.os.Build
import android.util.Base64
import app.context.ResourceUtils
import app.coroutine.AppUtils
import app.error.ErrorInfo
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import app.exitlog.ExitLogException as ErrorInfoException
import app.network.NetworkSnapshots
import app.maputil.MapUtils
import kotlin.lazy
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import weltatra.android.locus.R
import retrofit2.HttpException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import javax.net.ssl.SSLHandshakeException

/**
 * Helper class for utility methods for HTTP communication.
 *
 */
object HttpUtils {

    /**
     * Create valid URL address. Currently this is working only in case of
     * Locus protocol.
     *
     * @param url
     *            URL address
     * @return valid URL address
     */
    fun createValidUrl(url: String?): String? {
        // check empty URL
        if (url.isNullOrEmpty()) {
            // A null or empty URL is returned unchanged rather than rejected.
            logW { "createValidUrlFromLocusProtocol($url), invalid URL" }
            return url
        }

        // initial protocol proposition
        var indexSet = url.indexOf("://", 0)
        val indexSlash = url.indexOf("/", indexSet)
        // Matching is case-sensitive, so uppercase prefixes are not rewritten.
        val protocolLocus = url.startsWith("locus-", false) || url.startsWith("kimaps-", false)
        // The prefix must be followed by "://" somewhere after index 0. Otherwise the URL is
        // returned unchanged.
        if (protocolLocus && indexSet > 0 && indexSlash > 0) {
            // Skip past "://" so the scheme prefix is dropped from the result.
            indexSet += 3

            val suffix = url.substring(indexSet)
            val pattern = Pattern.compile("/")
            val matcher = pattern.matcher(suffix)

            return matcher.replaceFirst("://")
        } else {
            logW { "createValidUrlFromLocusProtocol($url), URL is not Locus protocol" }
            // return unchanged URL
            return url
        }
    }

    /**
     * Encode authorization parameters.
     *
     * @param username
     *            server username
     * @param password
     *            server password
     * @return Basic authorization header with Base64 encoded credentials, or null for empty values
     */
    fun generateBasicAuthorization2(username: String, password: String): String? {
        // check empty values
        if (username.isBlank() || password.isBlank()) {
            logW {
                "generateBasicAuthorization(${username.trim().length}, ${password.trim().length}), " +
                        "empty username or password"
            }
            // Whitespace-only values count as empty. The log above records only trimmed lengths,
            // never the credentials.
            return null
        }

        // construct authorization string
        val auth = "$username:$password"

        // return standard header
        return "Basic " + Base64.encodeToString(auth.toByteArray(StandardCharsets.UTF_8),
                Base64.NO_WRAP)
    }

    /**
     * The app's own user agent, [userAgent] of the launcher label, built once when this object is
     * first used (the application is running by then). Null when no label could be read.
     */
    val userAgent: String? = AppUtils.getAppName().takeIf { it.isNotBlank() }?.let { userAgent(it) }

    /**
     * Create default user agent for application.
     *
     * @param appName name of the app to put into user-agent
     * @return fully composed user agent
     */
    fun userAgent(appName: String): String {
        // Produces "App/name/code (Maker,Model,SdkInt)", for example "App/1.2/45 (Acme,X1,33)".
        val sb = StringBuilder(appName)

        // append version name and code
        sb.append("/")
                .append(app.coroutine.AppUtils.getVersionName())
                .append("/")
                .append(MapUtils.getVersionCode())

        // append device details
        sb.append(" (")
                .append(Build.MANUFACTURER)
                .append(",")
                .append(Build.MODEL)
                .append(",")
                .append(Build.VERSION.SDK_INT)
                .append(")")

        return sb.toString()
    }


    /**
     * The app's user agent, built on first use (store requests send it); [secondaryPool] is its
     * background variant, the app name with a "D" suffix as the daemon agent had it.
     */
    val primaryPool = lazy({ userAgent(AppUtils.getAppName()) })
    val secondaryPool =
            lazy({ userAgent(AppUtils.getAppName() + "D") })

    /**
     * Find proper Locus code from given exception. HTTP exceptions carry their own code,
     * other exceptions are only approximated by this method.
     *
     */
    fun errorCodeFromException(ex: Exception): Int {
        // Order matters. When the network is unavailable, every exception maps to 10099, even an
        // HttpException. SSL handshake failures are IOExceptions, so they must be tested before
        // the "Canceled" branch.
        return when {
            // no internet connection
            !NetworkSnapshots.isAvailable()                      -> 10099
            // SSL certificate problem
            ex is CertificateException ||
                    ex is CertPathValidatorException ||
                    ex is SSLHandshakeException            -> 10107
            // service unresponsive
            ex is SocketTimeoutException ||
                    ex is SocketException                  -> 10102
            // unknown host
            ex is UnknownHostException                           -> 10103
            // canceled request
            ex is IOException &&
                    ex.message == "Canceled" ||
                    ex is CancellationException            -> 10098
            // HTTP codes are passed through, so they share one value space with the 10xxx codes.
            // This is how 404 below is reachable.
            ex is HttpException                                  -> ex.code()
            // unknown exception
            else                                                                  -> 10100
        }

    }

    /**
     * Get generic [ErrorInfo] instance from [Exception].
     *
     */
    @JvmStatic
    fun httpResultFromException(ex: Exception): ErrorInfo {
        // extract code
        val code = errorCodeFromException(ex)
        // The code is computed and logged even when an ErrorInfoException short-circuits it below.
        logW(ex) { "getHttpResultFromException($ex), generated code: $code" }

        // check if is instance of the ErrorInfoException object
        if (ex is ErrorInfoException) {
            // The carried ErrorInfo is returned as is. Its cause and icon are left untouched.
            return ex.errorInfo
        }

        // use predefined error for this code, if any
        ResponseUtils.errorForCode(code)?.let {
            // A predefined error wins over the messages below and gets this exception as its
            // cause.
            it.exception = ex
            it.iconRes = R.drawable.ill_error
            return it
        }

        // extract error
        val output = ErrorInfo(code).apply { exception = ex }

        // Codes without a branch, such as 10107 and 10098, fall to else.
        when (code) {
            10099 ->
                output.message = ResourceUtils.getStringRes(R.string.problem_with_internet_connection) +
                        "\n\n" + ResourceUtils.getStringRes(R.string.check_connection_or_try_again_later)

            10102    -> output.message =
                    ResourceUtils.getStringRes(R.string.problem_on_remote_server)

            10103            -> output.message =
                    ResourceUtils.getStringRes(R.string.check_connection_or_try_again_later)

            10100       -> output.message =
                    ResourceUtils.getStringRes(R.string.problem_internet_unknown)

            HttpURLConnection.HTTP_NOT_FOUND             -> output.message =
                    ResourceUtils.getStringRes(R.string.problem_http_404)

            else                   -> // no runtime exception, we have to get body error
                if (ex is HttpException) {
                    // extract error body from HTTP exception
                    output.message =
                            ex.response()?.errorBody()?.string() ?: ex.message()
                } else {
                    // Non-HTTP exceptions reaching here keep ErrorInfo without a message.
                    logD { "getHttpResultFromException($ex), problem with generating message" }
                }
        }

        // set icon
        output.iconRes = R.drawable.ill_error

        // Every ErrorInfo built here carries the error icon.
        return output
    }
}
