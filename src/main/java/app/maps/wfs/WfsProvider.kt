package app.maps.wfs

import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.files2.FileUtils
import app.geo.GeoRect
import app.locus.util2.CipherKey
import app.map.util.LocusUtils
import app.provider.ServiceProvider2
import app.textmenu2.DispatchLambda
import app.xml.XmlElementHandler
import app.xml.XmlReader
import com.dradenia.kmp.logger.logE
import com.dradenia.locus.maps.services.Type
import com.dradenia.locus.maps.services.entities.OperationType
import com.dradenia.locus.maps.services.entities.OperationsMetadata
import com.dradenia.locus.maps.services.entities.ServiceIdentification
import com.dradenia.locus.maps.services.entities.ServiceProvider
import com.dradenia.locus.maps.services.wfs.entities.FeatureType
import com.dradenia.locus.maps.services.wfs.entities.FeatureTypeList
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.io.File
import java.io.InvalidObjectException
import java.util.Locale

/**
 * A Web Feature Service (OGC WFS): its capabilities (service identification, operations and the
 * list of feature types) and the feature type shown on the map. Features are asked for by
 * bounding box with GetFeature ([buildFeatureRequest]) and drawn by [WfsTileLoader].
 */
class WfsProvider : ServiceProvider2 {

    var identification: ServiceIdentification? = null
    var provider: ServiceProvider? = null
    var operationsMetadata: OperationsMetadata? = null
    var featureTypeList: FeatureTypeList? = null

    /** The feature type drawn on the map; the first one of the list until another is chosen. */
    var featureType: FeatureType? = null

    /**
     * Constructor with already known base URL.
     */
    @Throws(InvalidObjectException::class)
    constructor(baseUrl: String) {
        loadService(baseUrl)
    }

    /**
     * Empty constructor.
     */
    internal constructor()

    /**
     * Makes sure the capabilities are parsed: the binary file that [loadCapabilitiesFile] reads
     * holds only the address and the login, the feature types come from the stored (encrypted)
     * capabilities document.
     */
    @Throws(InvalidObjectException::class)
    private fun ensure() {
        if (featureTypeList == null) {
            readCapabilities()
        }
    }

    override fun getServiceKey(): String = baseUrl.ifBlank { null } ?: identification?.title ?: ""

    override fun getType(): Type = Type.WFS

    @Throws(InvalidObjectException::class)
    override fun loadCapabilitiesFile(file: File): Boolean {
        if (!file.exists() || file.length() == 0L) {
            return false
        }
        ensure()
        try {
            val br = ByteArrayReader(FileUtils.loadBytes3(-1, file))
            // same layout as saveCapabilitiesFile writes
            if (br.readInt() >= 1) {
                baseUrl = br.readString()
                userName = LocusUtils.getString(br.readString(), CipherKey.KEY) ?: ""
                password = LocusUtils.getString(br.readString(), CipherKey.KEY) ?: ""
                for (cnt in 0 until br.readInt()) {
                    headers[br.readString()] = br.readString()
                }
                for (cnt in 0 until br.readInt()) {
                    queryParams[br.readString()] = br.readString()
                }
            }
            return true
        } catch (e: Exception) {
            logE("loadCapabilitiesFile($file)", e)
            return false
        }
    }

    override fun saveCapabilitiesFile(file: File): Boolean {
        try {
            val bw = ByteArrayWriter()
            bw.writeInt(1) // version
            bw.writeString(baseUrl)
            bw.writeString(LocusUtils.encryptStr2(userName, CipherKey.KEY))
            bw.writeString(LocusUtils.encryptStr2(password, CipherKey.KEY))
            bw.writeInt(headers.size)
            for ((key, value) in headers) {
                bw.writeString(key)
                bw.writeString(value)
            }
            bw.writeInt(queryParams.size)
            for ((key, value) in queryParams) {
                bw.writeString(key)
                bw.writeString(value)
            }
            FileUtils.saveBytes3(bw.toByteArray(), file, false)
            return true
        } catch (e: Exception) {
            logE("saveCapabilitiesFile($file)", e)
            return false
        }
    }

    override fun applyState(br: ByteArrayReader) {
        setActiveFeatureType(br.readString())
    }

    override fun writeState(bw: ByteArrayWriter) {
        bw.writeString(featureType?.name ?: "")
    }

    override fun parseCapabilities(data: ByteArray): Boolean {
        var serviceUrl = ""
        XmlReader(data).apply {
            addPrefix("ows")
            addPrefix("wfs")
            parseElements(object : XmlElementHandler {
                @Suppress("UNCHECKED_CAST")
                override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
                    when {
                        tagName.equals("ServiceIdentification", ignoreCase = true) -> {
                            val item = ServiceIdentification(this@WfsProvider)
                            reader.parseEachChild("ServiceIdentification",
                                DispatchLambda(item, 9) as (XmlReader, String) -> Unit)
                            identification = item.takeIf { it.isValid() }
                        }
                        tagName.equals("ServiceProvider", ignoreCase = true) -> {
                            val item = ServiceProvider()
                            item.provider = this@WfsProvider
                            reader.parseEachChild("ServiceProvider",
                                DispatchLambda(item, 10) as (XmlReader, String) -> Unit)
                            provider = item
                        }
                        tagName.equals("OperationsMetadata", ignoreCase = true) -> {
                            val item = OperationsMetadata(this@WfsProvider)
                            reader.parseEachChild("OperationsMetadata",
                                DispatchLambda(item, 8) as (XmlReader, String) -> Unit)
                            operationsMetadata = item
                        }
                        tagName.equals("FeatureTypeList", ignoreCase = true) -> {
                            val item = FeatureTypeList(this@WfsProvider)
                            reader.parseEachChild("FeatureTypeList",
                                DispatchLambda(item, 28) as (XmlReader, String) -> Unit)
                            featureTypeList = item
                        }
                        tagName.equals("ServiceMetadataURL", ignoreCase = true) -> {
                            reader.getAttribute("href", true)?.trim()?.takeIf { it.isNotEmpty() }
                                ?.let { serviceUrl = it }
                        }
                    }
                    return true
                }

                override fun onEndTag(reader: XmlReader, tagName: String): Boolean = true
            })
            closeInput()
        }

        val types = featureTypeList
        if (identification == null || types == null || types.featureTypes.isEmpty()) {
            reportLoadFailure("WfsProvider",
                "Invalid parameters, service: $identification, feature types: ${types?.featureTypes?.size}")
            return false
        }

        // the GetCapabilities endpoint is the service's address and its id
        serviceId = operationsMetadata
            ?.findOperation(OperationType.GET_CAPABILITIES)
            ?.operationValues
            ?.firstOrNull()
            ?.href
            ?: serviceUrl
        if (serviceId.isBlank()) {
            reportLoadFailure("WfsProvider", "Unable to detect valid 'serviceUrl'")
            return false
        }

        setActiveFeatureType(types.featureTypes.first().name)
        return true
    }

    /**
     * Makes the feature type of [name] the one drawn on the map.
     *
     * @return false when the list holds no such type (the current one stays)
     */
    fun setActiveFeatureType(name: String?): Boolean {
        val found = featureTypeList?.featureTypes?.firstOrNull { it.name == name } ?: return false
        featureType = found
        return true
    }

    /** The area of the active feature type (WGS84 bounding box), null while none is known. */
    override fun createCapabilities(): GeoRect? {
        val box = featureType?.boundingBox ?: return null
        return GeoRect(box.bottomLeft.longitude, box.topRight.latitude,
            box.topRight.longitude, box.bottomLeft.latitude)
    }

    /**
     * GetFeature request (WFS 1.1.0) for the active feature type inside the given WGS84 box, or
     * null while no feature type is active. The box and the answer's coordinates are in
     * [WGS84_URN], whose axis order is latitude, longitude.
     */
    fun buildFeatureRequest(
        minLon: Double, minLat: Double, maxLon: Double, maxLat: Double, maxFeatures: Int
    ): Request.Builder? {
        val typeName = featureType?.name?.takeIf { it.isNotBlank() } ?: return null
        val url = serviceId.let { if (it.endsWith("?")) it.dropLast(1) else it }
        val builder = url.toHttpUrl().newBuilder()
            // the capabilities' own parameters, in any case, give way to the feature request's
            .removeAllQueryParameters("service")
            .removeAllQueryParameters("request")
            .removeAllQueryParameters("version")
            .setQueryParameter("SERVICE", "WFS")
            .setQueryParameter("VERSION", "1.1.0")
            .setQueryParameter("REQUEST", "GetFeature")
            .setQueryParameter("TYPENAME", typeName)
            .setQueryParameter("SRSNAME", WGS84_URN)
            .setQueryParameter("MAXFEATURES", maxFeatures.toString())
            .setQueryParameter("BBOX", String.format(Locale.ROOT, "%f,%f,%f,%f,%s",
                minLat, minLon, maxLat, maxLon, WGS84_URN))
        return buildRequest(builder)
    }

    companion object {
        /** WGS84 as WFS 1.1.0 names it; its coordinates are in latitude, longitude order. */
        const val WGS84_URN = "urn:ogc:def:crs:EPSG::4326"
    }
}
