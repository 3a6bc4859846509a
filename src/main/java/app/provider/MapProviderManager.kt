package app.provider

import app.context.ResourceUtils
import kotlinx.coroutines.Dispatchers.Default as DefaultDispatcher
import org.greenrobot.eventbus.EventBus
import app.error.ErrorInfo
import app.events3.ActiveMapChanged
import app.events3.ActiveMapCleared
import app.events3.ProviderWrapper
import app.events3.ProvidersChanged
import app.files2.FileUtils
import app.form.CoroutineLaunchers
import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.locus.background.PaidStorage
import app.map.util.LocusUtils.Companion.getString as decryptString
import app.locus.util2.CipherKey
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.map3.OfflineMapLayer
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.ui.common.CommonUtils
import app.provider.ServiceProvider2
import app.util15.MapUtils
import locus.api.utils.DataWriterBigEndian as ObjectWriter
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.services.Type
import weltatra.android.locus.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import kotlinx.coroutines.launch
import java.io.File
import java.io.InvalidObjectException

/**
 * Basis abstract class for each map manager with allows proper initialization
 * and overall management of maps.
 *
 * @property layerId                identifier of the map layer handled by this manager
 */
abstract class MapProviderManager(val layerId: Int) {

    // active layer for this manager
    var activeMap: ServiceProvider2? = null

    // list of internal providers
    val providers = ArrayList<ProviderSimple>()

    // add simple entry with required values
    fun addProvider(
        urlKey: String,
        url: String,
        userName: String,
        userPass: String
    ): ProviderSimple {
        val provider = ProviderSimple(getType(), urlKey)
        provider.url = url
        provider.userName = userName
        provider.userPass = userPass
        providers.add(provider)
        // Saving happens before ProvidersChanged is posted, so listeners see the persisted list.
        saveMaps2()

        // notify system
        EventBus.getDefault().post(ProvidersChanged())
        return provider
    }

    abstract fun createLayer(content: MapContent, map: ServiceProvider2): OfflineMapLayer

    /**
     * Force add map. Must be called when trying to add some custom map but in place of problems
     * eventually return some BaseMap instance (which is not persistent). Otherwise force add flag
     * should not be enabled to avoid replacing original true map with some fake implementation.
     *
     * @param urlString base URL to WMS service to be added
     * @param userName optional user name in URL
     * @param userPass optional user pass in URL
     * @param parseParams parse parameters (extra HTTP headers, getMap params in URL)
     * @param httpHeaders optional extra HTTP headers for parse request
     * @param forceAdd if enabled will be forced add to list of maps
     * @return returns backup state
     */
    fun addMap3(
        urlString: String,
        userName: String = "",
        userPass: String = "",
        parseParams: HashMap<String, String>? = null,
        httpHeaders: HashMap<String, String>? = null,
        forceAdd: Boolean = true
    ): BackupResult {
        // The Exception is created only to log the caller stack. Credentials appear only as blank
        // or non-blank flags.
        Logger.d(
            "addMap(${HttpTools.sanitizeUrl(urlString)}, ${userName.isNotBlank()}, ${userPass.isNotBlank()}, ${parseParams?.size}, ${httpHeaders?.size}, ${forceAdd}), manager: $this", e = Exception()
        )

        // parse base URL
        var httpUrl = urlString.toHttpUrlOrNull() ?: run {
            Logger.e("addMap(${HttpTools.sanitizeUrl(urlString)}, ${forceAdd}), invalid input parameters")
            // A URL that okhttp cannot parse is rejected before any request is made.
            return BackupError(ErrorInfo(10602))
        }

        // add http headers and remove from URL
        val extraHeaders: HashMap<String, String>
        if (httpHeaders == null) {
            extraHeaders = HashMap()
            // The apiKey parameter name is matched ignoring case. It becomes a header under its
            // original spelling and is dropped from the URL, so stored and compared URLs exclude
            // it. This only happens when no headers are passed.
            val extraKey = httpUrl.queryParameterNames.firstOrNull { key ->
                key.equals("apiKey", true)
            }
            if (extraKey != null) {
                extraHeaders[extraKey] = httpUrl.queryParameter(extraKey).orEmpty()

                // remove header from URL
                httpUrl = httpUrl.newBuilder().removeAllQueryParameters(extraKey).build()
            }
        } else {
            // Caller headers are taken as given, and the URL keeps any apiKey parameter.
            extraHeaders = httpHeaders
        }

        // load map from interent
        var mNetResponse: Response? = null
        try {
            val httpBuilder = httpUrl.newBuilder()

            // check if map with same URL is already known
            if (findProvider(httpBuilder.build().toString()) != null && !forceAdd) {
                Logger.w("  map is already added")
                return BackupError(
                    ErrorInfo(10602, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        message = ResourceUtils.getStringRes(R.string.map_was_already_added)
                        details = ""
                        extra = null
                    }
                )
            }

            // prepare HTTP client
            val client = HttpUtils.userAgentInterceptor

            // prepare request
            var request: Request.Builder = RequestFactory.createRequest(
                prepareUrlBuilder(httpBuilder),
                userName,
                userPass,
                HashMap(extraHeaders),
                if (parseParams != null) HashMap(parseParams) else HashMap()
            )

            Logger.d("WS request, step 1")
            val resp = HttpUtils.executeRequestDefaults(request.build())
            mNetResponse = resp
            Logger.d("WS request, step 2, resp: ${resp.isSuccessful}")
            if (resp.isSuccessful) {
                Logger.d("WS request, step 3")
                val bytes = ResponseUtils.bodyAsBytes(resp)
                if (bytes != null && bytes.isNotEmpty()) {
                    // check for problems in request (HTML format given)
                    val responseStr = String(bytes)
                    // The match is case-sensitive, so only a lowercase "<html>" tag is treated as
                    // an error page.
                    if (responseStr.contains("<html>")) {
                        return BackupError(
                            ErrorInfo(10602, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                                message = responseStr
                                details = ""
                                extra = null
                            }
                        )
                    }
                } else {
                    Logger.w("  problem with loading content from internet")
                    return BackupError(
                        ErrorInfo(10602, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                            message = ResourceUtils.getStringRes(R.string.problem_with_loading_wms_map)
                            details = ""
                            extra = null
                        }
                    )
                }

                // validate obtained data into expected map implementation
                val mapParsed = parseMap(
                    dataBytes = bytes,
                    userName = userName,
                    userPass = userPass,
                    parseParams = if (parseParams != null) HashMap(parseParams) else HashMap(),
                    extraHeaders = HashMap(extraHeaders)
                )

                // is there some previously added layer with same URL
                getMapIfExists2(mapParsed.url)?.let { mapOld ->
                    // remove from list if it exists
                    findProvider(mapOld.url)?.let { oldProvider ->
                        removeProvider(oldProvider, false, !forceAdd)
                    }
                }

                // obtain name of new entry
                Logger.d("WS request, step 4")

                // The new entry is keyed by the parsed name and URL, which may differ from
                // urlString. If the old entry's map could not be loaded, getMapIfExists2 returned
                // null and that entry was not removed.
                val newProvider = addProvider(mapParsed.name, mapParsed.url, userName, userPass)
                return BackupSuccess(newProvider)
            } else {
                // HTTP was not successful, test different problems
                return BackupError(ResponseUtils.buildErrorResult(
                    null,
                    resp
                ))
            }
        } catch (e: Exception) {
            Logger.e("addMap()", e)
            // Every failure here, including InvalidObjectException from parseMap, is reported as
            // the same generic error.
            return BackupError(ErrorInfo(10602))
        } finally {
            Logger.d("WS request, step DONE, map: ${HttpTools.sanitizeUrl(urlString)}")
            // Runs on every return path, so the response is closed even after early error returns.
            mNetResponse?.let { MapUtils.closeQuietly2(it) }
        }
    }

    /**
     * All requests for the map should be done through this method. As this method can be directly
     * modified prior to execution.
     */
    abstract fun prepareUrlBuilder(builder: HttpUrl.Builder): HttpUrl.Builder

    // remove internal entry
    fun removeProvider(provider: ProviderSimple, reload: Boolean, posted: Boolean) {
        // This only drops the reference, compared ignoring case. The map layer is not destroyed
        // and no ActiveMapCleared is posted.
        activeMap?.let {
            if (it.url.equals(provider.url, true)) {
                activeMap = null
            }
        }
        providers.remove(provider)

        // save changes
        saveMaps2()

        // check if posted is needed
        if (posted) {
            // addMap3 passes !forceAdd here, so a forced replacement does not post
            // ProviderWrapper.
            EventBus.getDefault().post(ProviderWrapper(provider))
        }

        // check if reload is needed
        if (reload) {
            // The reload runs asynchronously after the entry has already been removed and saved.
            CoroutineLaunchers.scope.launch(DefaultDispatcher) {
                provider.load(ProvidersMode.REINITIALIZE)
            }
        }
    }

    /**
     * Loads this provider into this manager again. [ProvidersMode.REINITIALIZE] adds it anew from
     * its URL and credentials (the map is parsed from a new request, as the "reinitialize map"
     * action of the provider list does).
     */
    private fun ProviderSimple.load(mode: ProvidersMode) {
        when (mode) {
            ProvidersMode.REINITIALIZE -> addMap3(url, userName, userPass)
        }
    }

    abstract fun getFileName(): String

    /**
     * Simple approach for getting map instance.
     */
    fun getMap3(baseUrl: String, parseParams: HashMap<String, String>?): ServiceProvider2? {
        // check for existence at first
        getMapIfExists2(baseUrl)?.let { map0 ->
            return map0
        }

        // if it does not exist, we need to load it (or create fake version)
        if (baseUrl.isBlank()) {
            Logger.d("getMap($baseUrl, ${parseParams?.size}), provider does not exists and baseUrl not defined")
            return null
        }

        // This is reached when a provider exists but its map failed to load. Its stored
        // credentials are reused, and since forceAdd defaults to true the entry is re-added.
        val existingProvider = findProvider(baseUrl)
        val userName = existingProvider?.userName.orEmpty()
        val userPass = existingProvider?.userPass.orEmpty()

        // add parameter into list
        val result = addMap3(baseUrl, userName, userPass, parseParams)
        ((result as? BackupSuccess)?.data as ProviderSimple?)?.let { provider ->
            try {
                // provider.url is the parsed URL, not necessarily baseUrl.
                return loadMap(provider.url)
            } catch (e: InvalidObjectException) {
                Logger.e("getMap($baseUrl), unable to initialize just loaded provider: $provider", e)
                Logger.d("getMap($baseUrl), unable to generate/obtain valid map")
                return null
            }
        }
        return null
    }

    /**
     * Try to return map that already exists in internal database. If not possible return null.
     */
    fun getMapIfExists2(url: String): ServiceProvider2? {
        try {
            findProvider(url)?.let { provider ->
                return loadMap(provider.url)
            }
        } catch (e: InvalidObjectException) {
            // A load failure is only logged, and the caller receives null as if no provider
            // existed.
            Logger.w("getMapIfExists($url), provider exists, but cannot be loaded => reinitialize needed", e)
        }
        return null
    }

    /**
     * Find provider registered for given URL.
     */
    fun findProvider(url: String): ProviderSimple? {
        // try simple way of comparison
        providers.firstOrNull { it.url.equals(url, true) }?.let {
            return it
        }

        // compare normalized URL keys
        val compareUrl = MapUtils.normalizeUrlKey(url)
        // An exact match, ignoring case, is preferred. Otherwise every stored URL is normalized on
        // each call.
        return providers.firstOrNull { MapUtils.normalizeUrlKey(it.url).equals(compareUrl, true) }
    }

    abstract fun getType(): Type

    // load provider and simplified provider data
    fun loadMaps2() {
        // load file from root folder
        val file = File(LocusUtils.rootPath + getFileName())
        val data = FileUtils.loadBytes3(-1, file)

        // start clearing providers
        providers.clear()

        // parse loaded file
        try {
            var needResave = false
            if (data != null && data.isNotEmpty()) {
                // read version of file
                val ber = ByteArrayReader(data)
                // Unknown version numbers fall through, so the list stays empty because it was
                // cleared above, and the file is not rewritten.
                when (ber.readInt()) {
                    // nothing to load
                    0 -> {}

                    // old MYMAPS file
                    1 -> {
                        val providers = ber.readInt()
                        for (a in 0 until providers) {
                            val item = ProviderSimple(getType(), ber.readString())
                            item.url = ber.readString()
                            // Both strings must be read to keep the reader aligned with the record
                            // layout. Only the second one is kept in url.
                            item.url = ber.readString()

                            // Version 1 stores credentials encrypted with CipherKey.key. A null
                            // decrypt result becomes an empty string.
                            val aKey = CipherKey.KEY
                            item.userName = decryptString(ber.readString(), aKey).orEmpty()
                            item.userPass = decryptString(ber.readString(), aKey).orEmpty()

                            this.providers.add(item)
                        }
                    }

                    // modern PROVIDERS file
                    2 -> {
                        val list = ArrayList<ProviderSimple>()
                        val size = ber.readInt()
                        for (a in 0 until size) {
                            // Version 2 entries are collected first, so a read failure partway
                            // through adds none of them to providers.
                            val item = readStorable(ber, ProviderSimple::class.java)
                            list.add(item)
                        }

                        for (item in list) {
                            this.providers.add(item)
                        }
                    }
                }
            } else if (!file.exists()) {
                // Only a missing file triggers a resave. An existing empty file, or one in version
                // 1, is left as it is until the next save.
                needResave = true
                onMissingFile()
            }

            // check if resave is needed
            if (needResave) {
                // This writes the current list, including anything onMissingFile added, in version
                // 2 format.
                saveMaps2()
            }
        } catch (e: Exception) {
            // A failure while reading version 1 keeps the entries added before it. The active
            // provider is still restored below.
            Logger.e("loadMaps()", e)
        }

        // at the end restore active layer
        PaidStorage.sec
            .getPref<String>("", "KEY_S_MANAGER_${getType().name}_ACTIVE")
            ?.takeIf { it.isNotBlank() }?.let {
                // The stored key is KEY_S_MANAGER_<type name>_ACTIVE. Restoring fails while map
                // state is not initialized.
                if (setActiveProvider2(it).not()) {
                    Logger.w("initialize(), unable to restore provider: $it")
                }
            }
    }

    /**
     * Called when the file with stored providers does not exist yet. Does nothing unless
     * overridden.
     */
    open fun onMissingFile() {}

    /**
     * Try to create new instance of [ServiceProvider2] based on incoming parameters.
     *
     * @param dataBytes fetched bytes from metadata
     * @param userName optional user name in URL
     * @param userPass optional user pass in URL
     * @param parseParams initialization map parsed from URL
     * @param extraHeaders optional parse headers
     * @return valid parsed map
     */
    @Throws(InvalidObjectException::class)
    abstract fun parseMap(
        dataBytes: ByteArray,
        userName: String,
        userPass: String,
        parseParams: HashMap<String, String>?,
        extraHeaders: HashMap<String, String>?
    ): ServiceProvider2

    /**
     * Check if specific service with given URL is currently active.
     *
     * @return true if service is currently active
     */
    fun isActiveProvider(url: String): Boolean {
        // This is a case-sensitive comparison, unlike findProvider and removeProvider.
        return activeMap?.url == url
    }

    /**
     * Hides the map of [provider] when it is the active map of this manager, otherwise makes it
     * the active map (the show/hide action of the service's settings screen). A service is known
     * by its id, the URL it was loaded from.
     *
     * @return true if the change has been made
     */
    fun toggleActiveProvider(provider: ServiceProvider2): Boolean =
        if (isActiveProvider(provider.serviceId)) {
            setActiveProvider2(null)
        } else {
            setActiveProvider2(provider.serviceId)
        }

    /**
     * Try to load map for given URL.
     *
     * @param url URL of the map
     * @return instance of loaded object
     * @throws InvalidObjectException in case stored data are not valid or compatible
     */
    @Throws(InvalidObjectException::class)
    abstract fun loadMap(url: String): ServiceProvider2

    // save provider and simplified provider data
    fun saveMaps2() {
        try {
            val ber = ByteArrayWriter().apply {
                // write version of file
                writeInt(2)

                // store list of providers
                write(ObjectWriter().apply {
                    // loadMaps2 expects, after the version int, a count followed by that many
                    // ProviderSimple messages.
                    writeListStorable(providers)
                }.toByteArray())
            }

            // save data to file
            val file = File(LocusUtils.rootPath, getFileName())
            FileUtils.saveBytes3(ber.toByteArray(), file, false)
        } catch (e: Exception) {
            Logger.e("saveMaps()", e)
        }
    }

    /**
     * Set active layer for current manager.
     *
     * @param baseUrl base URL to WMS map to be selected
     * @return true if map has been initialized properly
     */
    fun setActiveProvider2(baseUrl: String?): Boolean {
        // Nothing changes here, including the current active map, until map state is initialized.
        if (!LocusUtils.isMapStateInitialized()) {
            Logger.w("setActiveProvider($baseUrl), attempt to set layer when map content is not yet ready", Exception())
            return false
        }

        // remove current active layer
        activeMap?.let {
            // The previous layer is destroyed and ActiveMapCleared is posted before the new URL is
            // checked. If the new one then fails, no map is active.
            LocusUtils.getMapState()
                .findServiceLayer(layerId, it.url)
                ?.let  { layer ->
                    LocusUtils.getMapState().destroyMapLayer2(layer, false)
                }
            activeMap = null

            // inform others about change
            EventBus.getDefault().post(ActiveMapCleared())
        }

        // check if set new active layer
        if (baseUrl.isNullOrBlank()) {
            // A null or blank URL only clears the current map and counts as success.
            return true
        }

        try {
            findProvider(baseUrl)?.let { provider ->
                loadMap(provider.url).let { newMap ->
                    activeMap = newMap

                    // create list layer
                    val customLayer = createLayer(LocusUtils.getMapState(), newMap)
                    LocusUtils.getMapState().setMapLayer2(layerId, customLayer, true)

                    // inform others about change
                    EventBus.getDefault().post(ActiveMapChanged())
                    return true
                }
            }
        } catch (e: Exception) {
            // If createLayer or setMapLayer2 throws, activeMap is already set to the new map, but
            // false is returned.
            Logger.e("setActiveProvider(${HttpTools.sanitizeUrl(baseUrl)})", e)
        }

        return false
    }
}

/**
 * How [MapProviderManager] loads a provider again.
 */
enum class ProvidersMode {
    /** Add the provider anew: its map is requested and parsed again from its URL. */
    REINITIALIZE
}
