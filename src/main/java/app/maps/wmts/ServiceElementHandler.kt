package app.maps.wmts

import app.textmenu2.DispatchLambda
import app.util12.DynamicHolder
import app.xml.XmlElementHandler
import app.xml.XmlReader
import com.dradenia.locus.maps.services.entities.OperationsMetadata
import com.dradenia.locus.maps.services.entities.ServiceIdentification
import com.dradenia.locus.maps.services.entities.ServiceProvider
import com.dradenia.locus.maps.services.wmts.objects.WmtsContents
import kotlin.jvm.internal.Ref

/**
 * Reads the top level of a WMTS capabilities document (OGC 07-057r7) into [provider]:
 * - ows:ServiceIdentification into [WmtsProvider.identification], kept only when it is valid;
 * - ows:ServiceProvider into [WmtsProvider.provider];
 * - ows:OperationsMetadata, each Operation with its endpoints, into
 *   [WmtsProvider.operationsMetadata];
 * - Contents, its layers and tile matrix sets, into [WmtsProvider.contents];
 * - the xlink:href of ServiceMetadataURL, the address of the capabilities document itself, into
 *   [serviceUrl], which the provider uses when no GetCapabilities operation names one.
 *
 * With [skipContents] the Contents element is passed over whole, for a reader that needs only
 * the service description. The walk runs to the end of the document.
 */
class ServiceElementHandler(
    private val provider: WmtsProvider,
    private val serviceUrl: Ref.ObjectRef<String>,
    private val skipContents: Boolean
) : XmlElementHandler {

    @Suppress("UNCHECKED_CAST")
    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        when {
            tagName.equals("ServiceIdentification", ignoreCase = true) -> {
                val identification = ServiceIdentification(provider)
                reader.parseEachChild(
                    "ServiceIdentification",
                    DispatchLambda(identification, 9) as (XmlReader, String) -> Unit
                )
                provider.identification = identification.takeIf { it.isValid() }
            }

            tagName.equals("ServiceProvider", ignoreCase = true) -> {
                val serviceProvider = ServiceProvider()
                serviceProvider.provider = provider
                reader.parseEachChild(
                    "ServiceProvider",
                    DispatchLambda(serviceProvider, 10) as (XmlReader, String) -> Unit
                )
                provider.provider = serviceProvider
            }

            tagName.equals("OperationsMetadata", ignoreCase = true) -> {
                val metadata = OperationsMetadata(provider)
                reader.parseEachChild(
                    "OperationsMetadata",
                    DispatchLambda(metadata, 8) as (XmlReader, String) -> Unit
                )
                provider.operationsMetadata = metadata
            }

            tagName.equals("Contents", ignoreCase = true) -> {
                if (skipContents) {
                    reader.parseEachChild("Contents") { _, _ -> }
                } else {
                    val contents = WmtsContents(provider)
                    // the holder reads the Layer and TileMatrixSet children up to the end of
                    // Contents
                    reader.parseElements(DynamicHolder(contents))
                    provider.contents = contents
                }
            }

            tagName.equals("ServiceMetadataURL", ignoreCase = true) -> {
                reader.getAttribute("href", true)
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { serviceUrl.element = it }
            }
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean = true
}
