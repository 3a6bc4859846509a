/*
 * Holds a WMS server's parsed capabilities: the operations it offers and its root layer, both tied
 * to the same provider. parseCapabilities fills them from an XML pull reader. isValid checks that
 * a usable GetMap operation and a layer exist, and reports whatever is missing to the provider.
 * readObject and writeObject store the two parts as optional, flagged binary records.
 */
package com.dradenia.locus.maps.services.wms.objects;

import com.dradenia.locus.maps.services.AServiceObject;

import app.convert.LooseValueParser;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import org.xmlpull.v1.XmlPullParser;

import wms.WmsProvider;

import app.xml.XmlReader;

/**
 * Class holding whole WMS capabilities.
 */
public class WmsCapa extends AServiceObject<WmsProvider> {
    // ivars
    public WmsCapaRequest request;
    public WmsCapaLayer layer;

    /**
     * Requires provider to be set. A null request reports only the Request failure. A request
     * without a valid GetMap reports the GetMap failure and then falls through to also report
     * Request below.
     */
    public final boolean isValid() {
        // check request
        if (request != null) {
            boolean requestValid;
            if (request.capabilitiesRequest != null
                    && request.mapRequest != null
                    && request.mapRequest.isValid()) {
                requestValid = true;
            } else {
                request.provider.reportLoadFailure("WmsCapaRequest", "GetMap");
                requestValid = false;
            }
            if (requestValid) {
                // check layer
                if (layer == null) {
                    provider.reportLoadFailure("WmsCapa", "Layer");
                    return false;
                }
                return true;
            }
        }
        provider.reportLoadFailure("WmsCapa", "Request");
        return false;
    }

    public final void parseCapabilities(XmlReader xmlReader) {
        int type;
        String nodeName;
        while (true) {
            // Scans tokens until the closing </Capability> tag. Start tags other than Request and
            // Layer are not skipped as a block, so the loop reads on through their children token
            // by token.
            type = xmlReader.nextToken();
            if (type == XmlPullParser.START_TAG) {
                nodeName = xmlReader.getLocalName();
                if (nodeName.equalsIgnoreCase("Request")) {
                    // A later <Request> replaces the earlier one entirely.
                    request = new WmsCapaRequest(provider);
                    WmsProvider requestProvider = request.provider;
                    // read content of <Request>
                    while (true) {
                        type = xmlReader.nextToken();
                        if (type == XmlPullParser.START_TAG) {
                            nodeName = xmlReader.getLocalName();
                            if (nodeName.equalsIgnoreCase("GetCapabilities")) {
                                // The operation classes are inner classes, so they are created
                                // through the request instance. Each parseCapabilities call reads
                                // up to its own closing tag, which leaves the reader back inside
                                // <Request>.
                                request.capabilitiesRequest = request.new WmsCapaRequestGetCapa(requestProvider);
                                request.capabilitiesRequest.parseCapabilities(xmlReader);
                            } else if (nodeName.equalsIgnoreCase("GetMap")) {
                                request.mapRequest = request.new WmsCapaRequestGetMap(requestProvider);
                                request.mapRequest.parseCapabilities(xmlReader);
                            } else if (nodeName.equalsIgnoreCase("GetFeatureInfo")) {
                                request.featureInfoRequest = request.new WmsCapaRequestGetFeatureInfo(requestProvider);
                                request.featureInfoRequest.parseCapabilities(xmlReader);
                            } else if (nodeName.equalsIgnoreCase("esri_wms:GetStyles")) {
                                // skip <esri_wms:GetStyles>
                            }
                        } else if (type == XmlPullParser.END_TAG
                                && xmlReader.getLocalName().equalsIgnoreCase("Request")) {
                            break;
                        }
                    }
                } else if (nodeName.equalsIgnoreCase("Exception")) {
                    // skip <Exception>
                } else if (nodeName.equalsIgnoreCase("inspire_vs:ExtendedCapabilities")) {
                    // skip <inspire_vs:ExtendedCapabilities>
                } else if (nodeName.equalsIgnoreCase("Layer")) {
                    // The three attributes are parsed with 0 as the fallback value. The reader,
                    // now just past the <Layer> start tag, is then handed to writeXml. A later
                    // top-level <Layer> replaces this one.
                    layer = new WmsCapaLayer(provider, null,
                            LooseValueParser.parseIntOr(0, xmlReader.getAttribute("queryable", false)),
                            LooseValueParser.parseIntOr(0, xmlReader.getAttribute("opaque", false)),
                            LooseValueParser.parseIntOr(0, xmlReader.getAttribute("noSubsets", false)), 0);
                    layer.writeXml(xmlReader);
                }
            } else if (type == XmlPullParser.END_TAG
                    && xmlReader.getLocalName().equalsIgnoreCase("Capability")) {
                return;
            }
        }
    }

    @Override
    public final int getVersion() {
        return 0;
    }

    @Override
    public final void readObject(int version, DataReaderBigEndian oi) {
        // Must mirror writeObject: a flag then the request, a flag then the layer. A false flag
        // leaves that field unchanged.
        if (oi.readBoolean())
            (request = new WmsCapaRequest(provider)).read(oi);
        if (oi.readBoolean())
            (layer = new WmsCapaLayer(provider, null)).read(oi);
    }

    @Override
    public final void writeObject(DataWriterBigEndian oo) {
        if (request == null) {
            // Writes a 0 or 1 presence byte that readObject reads back as a boolean. For example,
            // a request with no layer gives 1, the request data, then 0.
            oo.write(0);
        } else {
            oo.write(1);
            request.write(oo);
        }
        if (layer == null) {
            oo.write(0);
        } else {
            oo.write(1);
            layer.write(oo);
        }
    }
}
