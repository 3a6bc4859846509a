package app.livetrack2;

import app.xml.XmlElementHandler;
import app.xml.XmlReader;
import com.dradenia.locus.maps.services.wms.objects.WmsCapa;
import com.dradenia.locus.maps.services.wms.objects.WmsService;
import kotlin.Unit;
import wms.WmsProvider;

/**
 * Handler of an XML walk ({@link XmlReader#parseElements}), chosen by kind.
 *
 * <p>Kind 17: the top level of a WMS capabilities document (OGC WMS 1.1.1 {@code
 * WMT_MS_Capabilities} or 1.3.0 {@code WMS_Capabilities}) read into the {@link WmsProvider} target,
 * as WmsProvider.parseCapabilities hands it on:
 * <ul>
 * <li>the root's {@code version} attribute into the provider's version;</li>
 * <li>{@code Service} into a new {@link WmsService}: Name, Title, Abstract, the Keyword list,
 * OnlineResource, the contact information, Fees, AccessConstraints, LayerLimit, MaxWidth and
 * MaxHeight;</li>
 * <li>{@code Capability} into a new {@link WmsCapa} through its own parseCapabilities, built as
 * the provider's loadCapabilitiesFile builds it (provider set, request and layer still null).</li>
 * </ul>
 * The walk runs to the end of the document.
 */
public final class ElementHandler implements XmlElementHandler {

    public final Object target;
    public final int kind;

    public ElementHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onOpen() {
    }

    @Override
    public boolean onStartTag(XmlReader reader, String tagName) {
        if (kind != 17) {
            throw new IllegalStateException("ElementHandler: case " + kind + " not written");
        }
        WmsProvider provider = (WmsProvider) target;
        if (tagName.equalsIgnoreCase("WMS_Capabilities") || tagName.equalsIgnoreCase("WMT_MS_Capabilities")) {
            String version = reader.getAttribute("version", false);
            if (version != null && !version.trim().isEmpty()) {
                provider.version = version.trim();
            }
        } else if (tagName.equalsIgnoreCase("Service")) {
            WmsService service = new WmsService(provider);
            StringBuilder keywords = new StringBuilder();
            // Every element inside Service reaches the handler, the nested contact and keyword
            // elements too; each text element is read up to its end tag.
            reader.parseEachChild("Service", (r, name) -> {
                readServiceElement(r, name, service, keywords);
                return Unit.INSTANCE;
            });
            service.keywords = keywords.toString();
            provider.service = service;
        } else if (tagName.equalsIgnoreCase("Capability")) {
            WmsCapa capa = new WmsCapa();
            capa.provider = provider;
            capa.request = null;
            capa.layer = null;
            capa.parseCapabilities(reader);
            provider.capabilities = capa;
        }
        return true;
    }

    @Override
    public boolean onEndTag(XmlReader reader, String tagName) {
        return true;
    }

    @Override
    public void onFinish() {
    }

    private static void readServiceElement(XmlReader reader, String name, WmsService service, StringBuilder keywords) {
        if (name.equalsIgnoreCase("Name")) {
            service.name = reader.readText().trim();
        } else if (name.equalsIgnoreCase("Title")) {
            service.title = reader.readText().trim();
        } else if (name.equalsIgnoreCase("Abstract")) {
            service.abstractText = reader.readText().trim();
        } else if (name.equalsIgnoreCase("Keyword")) {
            String keyword = reader.readText().trim();
            if (!keyword.isEmpty()) {
                if (keywords.length() > 0) {
                    keywords.append(", ");
                }
                keywords.append(keyword);
            }
        } else if (name.equalsIgnoreCase("OnlineResource")) {
            String href = reader.getAttribute("href", true);
            if (href != null) {
                service.serviceUrl = href.trim();
            }
        } else if (name.equalsIgnoreCase("ContactPerson")) {
            service.contactPerson = reader.readText().trim();
        } else if (name.equalsIgnoreCase("ContactOrganization")) {
            service.providerName = reader.readText().trim();
        } else if (name.equalsIgnoreCase("ContactVoiceTelephone")) {
            service.contactPhone = reader.readText().trim();
        } else if (name.equalsIgnoreCase("ContactElectronicMailAddress")) {
            service.contactEmail = reader.readText().trim();
        } else if (name.equalsIgnoreCase("Address")) {
            service.contactAddress = reader.readText().trim();
        } else if (name.equalsIgnoreCase("City")) {
            service.contactCity = reader.readText().trim();
        } else if (name.equalsIgnoreCase("Fees")) {
            service.fees = reader.readText().trim();
        } else if (name.equalsIgnoreCase("AccessConstraints")) {
            service.accessConstraints = reader.readText().trim();
        } else if (name.equalsIgnoreCase("LayerLimit")) {
            service.maxLayers = parsePositive(reader.readText(), service.maxLayers);
        } else if (name.equalsIgnoreCase("MaxWidth")) {
            service.maxWidth = parsePositive(reader.readText(), service.maxWidth);
        } else if (name.equalsIgnoreCase("MaxHeight")) {
            service.maxHeight = parsePositive(reader.readText(), service.maxHeight);
        }
    }

    /** A positive whole number from text, else {@code fallback}. */
    private static int parsePositive(String text, int fallback) {
        try {
            int value = Integer.parseInt(text.trim());
            return value > 0 ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
