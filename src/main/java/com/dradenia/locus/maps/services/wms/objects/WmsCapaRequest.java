/*
 * Models the operations a WMS server advertises under <Request>: GetCapabilities, GetMap and
 * GetFeatureInfo. Each is an inner WmsGetSomething holding Get and Post URLs and the list of
 * offered formats. Each operation parses its own XML block and picks a preferred format lazily on
 * the first getFormat. An operation counts as valid only with a Get URL and a non-empty format.
 * The request serializes the three optional operations as flagged records, and each operation
 * stores its URLs and format list.
 */
package com.dradenia.locus.maps.services.wms.objects;

import android.text.TextUtils;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.maps.services.AServiceObject;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import wms.WmsProvider;

import app.xml.XmlReader;

/**
 * Class holding information about services that WMS server supports.
 */

public class WmsCapaRequest extends AServiceObject<WmsProvider> {
    // ivars
    public WmsCapaRequestGetCapa capabilitiesRequest = null;
    public WmsCapaRequestGetMap mapRequest = null;
    public WmsCapaRequestGetFeatureInfo featureInfoRequest = null;

    public WmsCapaRequest(WmsProvider provider) {
        super(provider);
    }

    /** The server's GetMap operation (URL and image formats), or null when it offers none. */
    public final WmsCapaRequestGetMap getMapOperation() {
        return mapRequest;
    }

    /** The server's GetFeatureInfo operation (URL and info formats), or null when it offers none. */
    public final WmsCapaRequestGetFeatureInfo getFeatureInfoOperation() {
        return featureInfoRequest;
    }

    @Override
    public final int getVersion() {
        return 1;
    }

    @Override
    public final void readObject(int version, DataReaderBigEndian oi) {
        // The order is GetMap, GetFeatureInfo, GetCapabilities, matching writeObject rather than
        // field order. Changing one side without the other misreads the stream.
        if (oi.readBoolean())
            (mapRequest = new WmsCapaRequestGetMap(provider)).read(oi);
        if (oi.readBoolean())
            (featureInfoRequest = new WmsCapaRequestGetFeatureInfo(provider)).read(oi);
        if (oi.readBoolean())
            (capabilitiesRequest = new WmsCapaRequestGetCapa(provider)).read(oi);
    }

    @Override
    public final void writeObject(DataWriterBigEndian oo) {
        // For example, when only GetMap is present this writes 1, its record, 0, 0.
        if (mapRequest == null) {
            oo.write(0);
        } else {
            oo.write(1);
            mapRequest.write(oo);
        }
        if (featureInfoRequest == null) {
            oo.write(0);
        } else {
            oo.write(1);
            featureInfoRequest.write(oo);
        }
        if (capabilitiesRequest == null) {
            oo.write(0);
        } else {
            oo.write(1);
            capabilitiesRequest.write(oo);
        }
    }

    /**
     * Base WMS class used for each specific Get* request.
     */
    public abstract class WmsGetSomething extends AServiceObject<WmsProvider> {
        // ivars
        public String url = "";
        public String postUrl = "";
        public ArrayList<String> formats = new ArrayList<String>();
        /**
         * Caches the choice made from formats. It is not serialized, so after readObject it is
         * empty and gets chosen again on the first getFormat.
         */
        public String format = "";

        public WmsGetSomething(WmsProvider provider) {
            super(provider);
        }

        public abstract String chooseFormat();

        public String getFormat() {
            // A null or empty value triggers chooseFormat. If that returns null, which
            // GetFeatureInfo can, the cache stays empty and the choice is retried on every call.
            if (TextUtils.isEmpty(format))
                format = chooseFormat();
            return format;
        }

        public abstract String getRequestName();

        public boolean isValid() {
            // check valid URL
            if (TextUtils.isEmpty(url)) {
                Logger.logError("isValid(), invalid GetUrl");
                return false;
            }

            // check valid data format
            if (TextUtils.isEmpty(getFormat())) {
                Logger.logError("isValid(), invalid data format");
                return false;
            }

            return true;
        }

        public void parseCapabilities(XmlReader xmlReader) {
            String nodeName;
            // method tracks the enclosing block: 1 inside <Get>, 2 inside <Post>, 0 elsewhere. An
            // OnlineResource outside either block is therefore ignored.
            int type, method = 0;
            while (true) {
                type = xmlReader.nextToken();
                if (type == XmlPullParser.START_TAG) {
                    nodeName = xmlReader.getLocalName();
                    if (nodeName.equalsIgnoreCase("Get")) {
                        method = 1;
                    } else if (nodeName.equalsIgnoreCase("Post")) {
                        method = 2;
                    } else if (nodeName.equalsIgnoreCase("OnlineResource")) {
                        if (method == 1)
                            url = xmlReader.getAttribute("href", true);
                        else if (method == 2)
                            postUrl = xmlReader.getAttribute("href", true);
                    } else if (nodeName.equalsIgnoreCase("Format")) {
                        // Every <Format> text is appended in document order, duplicates included;
                        // chooseFormat depends on that order.
                        formats.add(xmlReader.readText());
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    nodeName = xmlReader.getLocalName();
                    if (nodeName.equalsIgnoreCase("Get") || nodeName.equalsIgnoreCase("Post")) {
                        // end of method block, reset method
                        method = 0;
                    } else if (nodeName.equalsIgnoreCase(getRequestName())) {
                        return;
                    }
                }
            }
        }

        @Override
        public final int getVersion() {
            return 0;
        }

        @Override
        public final void readObject(int version, DataReaderBigEndian oi) {
            url = oi.readString();
            postUrl = oi.readString();
            // Formats are copied into a new list, while the cached format is left as it was.
            formats = new ArrayList<String>(oi.readListString());
        }

        @Override
        public final void writeObject(DataWriterBigEndian oo) {
            oo.writeString(url);
            oo.writeString(postUrl);
            oo.writeListString(formats);
        }
    }

    /**
     * Class holding information about Get Capabilities request.
     */
    public class WmsCapaRequestGetCapa extends WmsGetSomething {
        public WmsCapaRequestGetCapa(WmsProvider provider) {
            super(provider);
        }

        @Override
        public final String getRequestName() {
            return "GetCapabilities";
        }

        @Override
        public final String chooseFormat() {
            return "xml";
        }

        public final String getUrl() {
            return url;
        }
    }

    /**
     * Class holding information about Get Map request.
     */
    public class WmsCapaRequestGetMap extends WmsGetSomething {
        public WmsCapaRequestGetMap(WmsProvider provider) {
            super(provider);
        }

        @Override
        public final String getRequestName() {
            return "GetMap";
        }

        public final String getUrl() {
            return url;
        }

        @Override
        public final String chooseFormat() {
            // Starts from image/png, so an empty list still yields a format. The first entry
            // starting with image/png8 or image/png ends the scan; png8 is tested first because it
            // also starts with image/png. Entries with jpeg or bmp overwrite the result and the
            // scan continues, so the last of them wins. For example, [image/jpeg, image/bmp] gives
            // image/bmp, and [image/jpeg, image/png; mode=8bit] gives image/png.
            String tmp, result = "image/png";
            for (int i = 0, size = formats.size(); i < size; i++) {
                tmp = formats.get(i);
                if (tmp.startsWith("image/png8")) {
                    result = "image/png8";
                    break;
                } else if (tmp.startsWith("image/png")) {
                    result = "image/png";
                    break;
                } else if (tmp.startsWith("image/jpeg") || tmp.startsWith("image/bmp")) {
                    result = tmp;
                }
            }
            return result;
        }
    }

    /**
     * Class holding information about Get Feature Info request.
     */
    public class WmsCapaRequestGetFeatureInfo extends WmsGetSomething {
        public WmsCapaRequestGetFeatureInfo(WmsProvider provider) {
            super(provider);
        }

        @Override
        public final String getRequestName() {
            return "GetFeatureInfo";
        }

        public final String getUrl() {
            return url;
        }

        @Override
        public final String chooseFormat() {
            // The first entry containing text/html is returned at once. Otherwise the last entry
            // containing text/plain, text/xml or application/vnd.ogc.gml wins, and none gives
            // null, which makes isValid false. For example, [text/plain, application/vnd.ogc.gml]
            // gives the gml entry.
            String tmp, result = null;
            for (int i = 0, size = formats.size(); i < size; i++) {
                tmp = formats.get(i);
                if (tmp.contains("text/html")) {
                    return tmp;
                } else if (tmp.contains("text/plain")) {
                    result = tmp;
                } else if (tmp.contains("text/xml")) {
                    result = tmp;
                } else if (tmp.contains("application/vnd.ogc.gml")) {
                    result = tmp;
                }
            }
            return result;
        }
    }
}
