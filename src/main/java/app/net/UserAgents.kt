package app.net

import app.net2.HttpUtils

/**
 * The two User-Agent values that the tile downloader (ImageDownloadTask) puts on a request that
 * brings none of its own: the app's agent when the map source asks for it, else the default one.
 * Both are built on first use.
 */
object UserAgents {

    /**
     * The app's own agent ("App/version/code (maker,model,sdk)"), as HttpUtils builds it for the
     * app's requests.
     */
    @JvmField
    val appUserAgent: Lazy<String> = HttpUtils.primaryPool

    /**
     * The platform's default agent: the "http.agent" system property that Android sets for the
     * process (for example "Dalvik/2.1.0 (Linux; U; Android 13; ...)"), or the app's agent where
     * the property is not set.
     */
    @JvmField
    val defaultUserAgent: Lazy<String> = lazy {
        System.getProperty("http.agent")?.takeIf { it.isNotBlank() } ?: appUserAgent.value
    }
}
