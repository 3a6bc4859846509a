package app.textmenu2

import app.convert.LooseValueParser
import app.operations.ActionCallback
import app.provider.ServiceProvider2
import app.xml.XmlReader
import com.dradenia.locus.maps.services.entities.BoundingBox
import com.dradenia.locus.maps.services.entities.Operation
import com.dradenia.locus.maps.services.entities.OperationType
import com.dradenia.locus.maps.services.entities.OperationsMetadata
import com.dradenia.locus.maps.services.entities.ServiceIdentification
import com.dradenia.locus.maps.services.entities.ServiceProvider
import com.dradenia.locus.maps.services.wfs.entities.FeatureType
import com.dradenia.locus.maps.services.wfs.entities.FeatureTypeList

/**
 * The kinds of the merged tag-handler class that the program builds: the readers of an OGC
 * capabilities document (WMTS ServiceElementHandler, WfsProvider.parseCapabilities). Each is
 * handed to [XmlReader.parseEachChild] and called with the reader and the child's tag name:
 * - 7: ows:WGS84BoundingBox of a feature type, its LowerCorner/UpperCorner ("lon lat");
 * - 8: ows:OperationsMetadata, one [Operation] per Operation element;
 * - 9: ows:ServiceIdentification;
 * - 10: ows:ServiceProvider;
 * - 27: one wfs:FeatureType;
 * - 28: wfs:FeatureTypeList, one [FeatureType] per FeatureType element.
 * The other kinds, as the first commit wrote them, stand in DispatchLambda.kt
 * (DispatchLambdaUnbuiltCases), out of the build. Kind 21 is built by SwitchComposeLambda (case 7)
 * on a GcGeocacheHelper that stands nowhere; it is not written here.
 */
class DispatchLambda(val target: Any?, val kind: Int) :
    Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val reader = p1 as XmlReader
        val key = p2 as String
        when (kind) {
            7 -> readBoundingBox(target as BoundingBox, reader, key)
            8 -> readOperationsMetadata(target as OperationsMetadata, reader, key)
            9 -> readServiceIdentification(target as ServiceIdentification, reader, key)
            10 -> readServiceProvider(target as ServiceProvider, reader, key)
            27 -> readFeatureType(target as FeatureType, reader, key)
            28 -> readFeatureTypeList(target as FeatureTypeList, reader, key)
            else -> throw IllegalStateException("case $kind not written")
        }
        return Unit
    }

    private fun readBoundingBox(box: BoundingBox, reader: XmlReader, key: String) {
        val corner = when {
            "LowerCorner".equals(key, ignoreCase = true) -> box.bottomLeft
            "UpperCorner".equals(key, ignoreCase = true) -> box.topRight
            else -> return
        }
        // "lon lat", split on single spaces; only exactly two parts are used
        val parts = reader.readText().split(" ".toRegex()).dropLastWhile { it.isEmpty() }
        if (parts.size == 2) {
            val lon = LooseValueParser.parseDouble(parts[0])
            val lat = LooseValueParser.parseDouble(parts[1])
            // a corner that does not parse stays unset (0,0), which the box's validity check
            // rejects
            if (lon != null && lat != null) {
                corner.A(lon)
                corner.y(lat)
            }
        }
    }

    private fun readOperationsMetadata(metadata: OperationsMetadata, reader: XmlReader, key: String) {
        if (!"Operation".equals(key, ignoreCase = true)) {
            return
        }
        val operation = Operation(metadata.provider)
        // a missing name attribute becomes ""; the type is set only when a known name matches
        val name = reader.getAttribute("name", false) ?: ""
        operation.operationType = OperationType.entries.firstOrNull {
            it.operationName.equals(name, ignoreCase = true)
        }
        reader.parseEachChild("Operation", ActionCallback(operation, 0))
        // kept only with a known type and at least one endpoint
        if (operation.operationType != null && operation.values.isNotEmpty()) {
            metadata.operations.add(operation)
        }
    }

    private fun readServiceIdentification(identification: ServiceIdentification, reader: XmlReader, key: String) {
        when {
            "Abstract".equals(key, ignoreCase = true) -> identification.description = reader.readText()
            "AccessConstraints".equals(key, ignoreCase = true) ->
                identification.accessConstraints = reader.getInnerXml("AccessConstraints")
            "ServiceType".equals(key, ignoreCase = true) -> identification.serviceType = reader.readText()
            "ServiceTypeVersion".equals(key, ignoreCase = true) ->
                identification.serviceTypeVersion = reader.readText()
            "Title".equals(key, ignoreCase = true) -> identification.title = reader.readText()
        }
    }

    private fun readServiceProvider(provider: ServiceProvider, reader: XmlReader, key: String) {
        when (key.lowercase()) {
            "providername" -> provider.providerName = reader.readText()
            "providersite" -> provider.providerSite = reader.getAttribute("href", false) ?: ""
        }
    }

    private fun readFeatureType(featureType: FeatureType, reader: XmlReader, key: String) {
        when {
            "Name".equals(key, ignoreCase = true) -> featureType.name = reader.readText()
            "Title".equals(key, ignoreCase = true) -> featureType.title = reader.readText()
            // the CRS text is read but not stored
            "DefaultCRS".equals(key, ignoreCase = true) -> reader.readText()
            "WGS84BoundingBox".equals(key, ignoreCase = true) -> {
                val box = BoundingBox(featureType.provider)
                reader.parseEachChild("WGS84BoundingBox", DispatchLambda(box, 7) as (XmlReader, String) -> Unit)
                // kept only when valid after parsing
                featureType.boundingBox = if (box.isValid()) box else null
            }
        }
    }

    private fun readFeatureTypeList(list: FeatureTypeList, reader: XmlReader, key: String) {
        if (!"FeatureType".equals(key, ignoreCase = true)) {
            return
        }
        val featureType = FeatureType()
        featureType.provider = list.provider
        featureType.name = ""
        featureType.title = ""
        reader.parseEachChild("FeatureType", DispatchLambda(featureType, 27) as (XmlReader, String) -> Unit)
        // name, then title, then bounding box; only the first failure is logged
        val failure = when {
            featureType.name.isNullOrBlank() -> "invalid name: " + featureType.name
            featureType.title.isNullOrBlank() -> "invalid title: " + featureType.title
            featureType.boundingBox?.isValid() != true -> "invalid bbox: " + featureType.boundingBox
            else -> null
        }
        if (failure != null) {
            ServiceProvider2.reportLoadFailure("FeatureType", failure)
        } else {
            list.featureTypes.add(featureType)
        }
    }
}
