/*
 * Represents one WMS map service, which fills its service and capability data either by parsing a
 * GetCapabilities XML response or by reading its own binary cache file. Both paths end in
 * setupUsedCrs2. That method picks a coordinate system through useCrs, which stores crs and a
 * matching crsTransform, and then updateLayerData derives the layer names and bounds for that crs.
 * saveCapabilitiesFile writes the cache format that loadCapabilitiesFile reads. writeState and
 * applyState carry separate per-layer state: the layer selection, opacity, the chosen CRS code and
 * the enabled flag. Most methods expect capabilities and its layer to be set already.
 */
package wms;

import kotlin.collections.IntIterator;

import app.binary.ByteArrayReader;
import app.binary.ByteArrayWriter;
import app.connectivity.StringUtils;
import app.context.ResourceUtils;
import app.crs.CrsRegistry;
import app.crs2.CrsMetadata;
import app.files2.FileUtils;
import app.geo.GeoRect;
import app.livetrack2.ElementHandler;
import app.locus.ui.CrsTransforms;
import app.locus.ui.ProjTransformer;
import app.locus.util2.CipherKey;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.map.util.CryptoUtils;
import app.map3.MapLayer;
import app.provider.ServiceProvider2;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.ui.helpers.AppHelpers;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;
import app.xml.XmlReader;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.services.Type;
import com.dradenia.locus.maps.services.wms.objects.WmsCapa;
import com.dradenia.locus.maps.services.wms.objects.WmsCapaLayer;
import com.dradenia.locus.maps.services.wms.objects.WmsCrs;
import com.dradenia.locus.maps.services.wms.objects.WmsService;


import kotlin.collections.ArraysKt;

import java.io.File;
import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import weltatra.android.locus.R;

import kotlin.ranges.RangesKt;

public final class WmsProvider extends ServiceProvider2 {

    /**
     * WMS version string; getWmsVersion maps only "1.1.0", "1.1.1" and "1.3.0" to known versions,
     * and only the 1.3.0 case allows axis inversion in useCrs.
     */
    public String version;

    /**
     * Layer names for the current crs, rebuilt by updateLayerData; hasLayers looks only at the
     * first entry.
     */
    public String[] layers;

    public boolean enabled;
    /**
     * Percent, kept within 0 to 100 by setOpacity.
     */
    public int opacity;

    public CrsSetup crsTransform;

    public GeoRect bounds;

    public WmsCrs crs;

    public WmsService service;

    public WmsCapa capabilities;


    /**
     * Wraps bounds in a new GeoRect, and returns null until updateLayerData has found a bounding
     * box.
     */
    @Override
    public final GeoRect createCapabilities() {
        return this.bounds != null ? new GeoRect(this.bounds) : null;
    }

    @Override
    public final boolean loadCapabilitiesFile(File file) {
        // The file is read in this order: a format version int, the WMS version string, the
        // service, then the capability. Format 2 adds the encrypted user name and password, format
        // 3 adds the base URL, and format 4 adds counted header pairs and counted query-parameter
        // pairs. A missing or empty file, or any read error, returns false.
        if (file.exists() && file.length() != 0L) {
            try {
                DataReaderBigEndian reader = new DataReaderBigEndian(FileUtils.INSTANCE.loadBytes3(-1, file));
                int fileVersion = reader.readInt();
                this.version = reader.readString();
                (this.service = new WmsService(this)).read(reader);
                WmsCapa capa = new WmsCapa();
                capa.provider = this;
                capa.request = null;
                capa.layer = null;
                this.capabilities = capa;
                capa.read(reader);
                // Older files end before these sections, so each later field is read only when the
                // stored format version reaches it; a null decryption is stored as "".
                if (fileVersion >= 2) {
                    String userName = CryptoUtils.decryptString(reader.readString(), CipherKey.KEY);
                    this.userName = userName == null ? "" : userName;
                    String password = CryptoUtils.decryptString(reader.readString(), CipherKey.KEY);
                    this.password = password != null ? password : "";
                }

                if (fileVersion >= 3) {
                    this.baseUrl = reader.readString();
                }

                if (fileVersion >= 4) {
                    Iterator iterator = RangesKt.until(0, reader.readInt()).iterator();

                    while (iterator.hasNext()) {
                        ((IntIterator) iterator).nextInt();

                        // Java evaluates arguments left to right, so each key string is read
                        // before its value.
                        this.headers.put(reader.readString(), reader.readString());
                    }

                    iterator = RangesKt.until(0, reader.readInt()).iterator();

                    while (iterator.hasNext()) {
                        ((IntIterator) iterator).nextInt();

                        this.queryParams.put(reader.readString(), reader.readString());
                    }
                }

                // A successful read still returns false unless a usable CRS is found.
                return this.setupUsedCrs2();
            } catch (Exception e) {
                LogCategory category = LogCategory.DEFAULT;
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.current;
                    (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.tag(category, null), "loadProviderFromBinary", e);
                }
                return false;
            }
        }

        return false;
    }

    @Override
    public final void applyState(ByteArrayReader reader) {
        // Version 2 state keeps the layer bytes behind a length prefix and restores them from
        // their own reader, so the outer reader resumes right after them whatever restoreLayer2
        // consumes. Version 1 state restores the layer straight from the stream.
        int stateVersion = reader.readInt();
        if (stateVersion >= 2) {
            byte[] layerData = reader.readBytes(reader.readInt());
            WmsCapaLayer layer = this.capabilities.layer;
            layer.restoreLayer2(new ByteArrayReader(layerData));
        } else {
            WmsCapaLayer layer = this.capabilities.layer;
            layer.restoreLayer2(reader);
        }

        // setOpacity clamps the value, and passing no layer skips the repaint. When findCrs
        // returns null for the stored code, the current crs stays.
        this.setOpacity(reader.readInt(), null);
        WmsCrs crs = this.capabilities.layer.findCrs(reader.readLong());
        if (crs != null) {
            this.useCrs(crs);
        }

        // Version 1 state has no enabled flag, so such layers come back enabled.
        this.enabled = stateVersion >= 2 ? reader.readBoolean() : true;

        this.updateLayerData();
    }

    @Override
    public final boolean parseCapabilities(byte[] data) {
        try {
            // Fails when parsing leaves no service, a blank service title, no capability or an
            // invalid capability; otherwise the result is that of setupUsedCrs2. Exceptions are
            // logged with the data size and give false.
            XmlReader reader = new XmlReader(data);
            reader.addPrefix("wms");
            reader.parseElements(new ElementHandler(this, 17));
            WmsService service = this.service;
            if (service == null) {
                ServiceProvider2.reportLoadFailure("WmsProvider", "Service");
                return false;
            }
            boolean valid;
            if (!StringUtils.hasText(service.title)) {
                ServiceProvider2.reportLoadFailure("WmsService", "Service name");
                valid = false;
            } else {
                valid = true;
            }

            if (valid) {
                WmsCapa capabilities = this.capabilities;
                if (capabilities == null) {
                    ServiceProvider2.reportLoadFailure("WmsProvider", "Capability");
                    return false;
                }
                if (capabilities.isValid()) {
                    return this.setupUsedCrs2();
                }
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.current;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.tag(category, null), "parseProvider(" + data.length + "b)", e);
            }
        }

        return false;
    }

    @Override
    public final boolean saveCapabilitiesFile(File file) {
        try {
            // Always writes format version 4, field by field in the order loadCapabilitiesFile
            // reads. A null service or capability throws inside the try and returns false.
            // Credentials are stored encrypted with CipherKey.KEY.
            DataWriterBigEndian writer = new DataWriterBigEndian();
            writer.writeInt(4);
            writer.writeString(this.version);
            WmsService service = this.service;
            service.write(writer);
            WmsCapa capabilities = this.capabilities;
            capabilities.write(writer);
            writer.writeString(CryptoUtils.encryptString(this.userName, CipherKey.KEY));
            writer.writeString(CryptoUtils.encryptString(this.password, CipherKey.KEY));
            writer.writeString(this.baseUrl);
            // Each map is written as its size followed by key and value strings, matching the
            // count-then-pairs reading on load.
            writer.writeInt(this.headers.size());
            Set keys = this.headers.keySet();
            Iterator iterator = keys.iterator();

            String key;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                writer.writeString(key);
                writer.writeString((String) this.headers.get(key));
            }

            writer.writeInt(this.queryParams.size());
            keys = this.queryParams.keySet();
            iterator = keys.iterator();

            while (iterator.hasNext()) {
                key = (String) iterator.next();
                writer.writeString(key);
                writer.writeString((String) this.queryParams.get(key));
            }

            FileUtils.INSTANCE.saveBytes3(writer.toByteArray(), file, false);
            return true;
        } catch (Exception e) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.current;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.tag(category, null), "saveProviderToBinary", e);
            }
            return false;
        }
    }

    @Override
    public final void writeState(ByteArrayWriter writer) {
        // State format 2, which applyState mirrors: length-prefixed layer bytes, then opacity,
        // then the EPSG code as a long (0 without a crs), then enabled as 1 or 0.
        writer.writeInt(2);
        ByteArrayWriter layerWriter = new ByteArrayWriter();
        WmsCapa capabilities = this.capabilities;
        capabilities.layer.storeLayer2(layerWriter);
        byte[] layerData = layerWriter.toByteArray();
        writer.writeInt(layerData.length);
        writer.write(layerData);
        writer.writeInt(this.opacity);
        WmsCrs crs = this.crs;
        long epsgCode;
        if (crs == null) {
            epsgCode = 0L;
        } else {
            epsgCode = crs.epsgCode;
        }

        writer.writeLong(epsgCode);
        writer.write(this.enabled ? 1 : 0);
        this.updateLayerData();
    }

    /**
     * Sets the defaults before loadService reads the data string; WmsProviderFactory.parseMap sets
     * the same defaults on the no-argument path.
     */
    public WmsProvider(String data) throws InvalidObjectException {
        super();
        this.version = "1.3.0";
        this.layers = new String[0];
        this.enabled = true;
        this.opacity = 100;
        this.loadService(data);
    }

    /**
     * Leaves the fields at their Java defaults (version and layers null, opacity 0, enabled
     * false), so the caller must set them; getWmsVersion switches on version, which throws on
     * null.
     */
    public WmsProvider() {
    }

    public final boolean setupUsedCrs2() {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        try {
            WmsCapa capa = this.capabilities;
            // A null anywhere along capabilities.request.capabilitiesRequest throws and is caught
            // below, giving false; the capabilities URL becomes the serviceId.
            String url = capa.request.capabilitiesRequest.url;
            this.serviceId = url;
            WmsCapaLayer layer = this.capabilities.layer;
            // A layer with no getBbox(false) result fails setup with a warning.
            if (layer.getBbox(false) == null) {
                LogCategory category = LogCategory.DEFAULT;
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.current;
                    (logger == null ? defaultLogger : logger).warn(Logger.tag(category, null), "setupUsedCrs(), missing BBox parameter", null);
                }
                return false;
            }

            // Prefer Web Mercator (3857, then legacy 900913), then WGS 84, then any CRS the layer offers.
            WmsCrs crs = this.capabilities.layer.findCrs(3857L);
            if (crs == null || !this.useCrs(crs)) {
                WmsCrs legacyCrs = this.capabilities.layer.findCrs(900913L);
                if (legacyCrs == null || !this.useCrs(legacyCrs)) {
                    WmsCrs wgsCrs = this.capabilities.layer.findCrs(4326L);
                    if (wgsCrs == null || !this.useCrs(wgsCrs)) {
                        // Last resort: each CRS that collectCrs gathers is tried in order until
                        // useCrs accepts one. Each rejected candidate shows its own warning toast,
                        // and an exhausted list returns false.
                        ArrayList list = new ArrayList();
                        this.capabilities.layer.collectCrs(0, list);
                        Iterator iterator = list.iterator();

                        do {
                            if (!iterator.hasNext()) {
                                return false;
                            }
                        } while (!this.useCrs((WmsCrs) iterator.next()));
                    }
                }
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.current;
                (logger != null ? logger : defaultLogger).error(Logger.tag(category, null), "setupUsedCrs()", e);
            }
            return false;
        }

        // Reached only after some useCrs call has succeeded, so layers and bounds are computed for
        // the accepted crs.
        this.updateLayerData();
        return true;
    }

    /**
     * Accepts a CRS only when its EPSG code is positive and CrsRegistry has metadata for it. Null
     * or unsupported input shows a warning toast naming the CRS and returns false, leaving crs and
     * crsTransform unchanged. On success the transformer goes from EPSG 4326 to the chosen code.
     * Axis inversion is set only for WMS 1.3.0 with metadata reporting inverted axes, so a 1.1.1
     * service never inverts.
     */
    public final boolean useCrs(WmsCrs crs) {
        boolean axisInverted = false;
        if (crs != null) {
            int epsgCode = crs.epsgCode;
            if (epsgCode > 0 && CrsRegistry.getCrsMetadata(epsgCode) != null) {
                this.crs = crs;

                if (this.getWmsVersion() == WmsVersion.V_1_3_0) {
                    CrsMetadata metadata = CrsRegistry.getCrsMetadata(crs.epsgCode);
                    if (metadata != null && metadata.isAxisInverted()) {
                        axisInverted = true;
                    }
                }

                ProjTransformer transformer = CrsTransforms.getTransform(4326, crs.epsgCode);

                this.crsTransform = new CrsSetup(transformer, axisInverted);

                return true;
            }
        }

        String message = ResourceUtils.getStringRes(R.string.no_supported_coordinate_system) + ": " + crs;

        ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);

        toast.text = message;

        toast.show(0L);

        return false;
    }

    /**
     * Caps the server's maximum width at 512 pixels: maxWidth 300 gives 300, 2048 gives 512, and
     * zero, a negative value or no service gives 512.
     */
    public final int getTileWidth() {
        WmsService service = this.service;
        if (service != null) {
            if (service.maxWidth > 0) {
                service = this.service;
                return (int) Math.min(512.0, (double) service.maxWidth);
            }
        }

        return 512;
    }

    /**
     * Same rule as getTileWidth, applied to maxHeight.
     */
    public final int getTileHeight() {
        WmsService service = this.service;
        if (service != null) {
            if (service.maxHeight > 0) {
                service = this.service;
                return (int) Math.min(512.0, (double) service.maxHeight);
            }
        }

        return 512;
    }

    /**
     * Matches the exact string only, so any other text, such as "1.3", gives UNKNOWN.
     */
    public final WmsVersion getWmsVersion() {
        WmsVersion result;
        switch (this.version) {
            case "1.1.0":
                result = WmsVersion.V_1_1_0;
                break;
            case "1.1.1":
                result = WmsVersion.V_1_1_1;
                break;
            case "1.3.0":
                result = WmsVersion.V_1_3_0;
                break;
            default:
                result = WmsVersion.UNKNOWN;
        }

        return result;
    }

    @Override
    public final Type getType() {
        return Type.WMS;
    }

    @Override
    public final String getServiceKey() {
        // An empty base URL falls back to the service title.
        String key = this.baseUrl.length() == 0 ? this.service.title : this.baseUrl;
        return key;
    }

    /**
     * With no capability layer, layers becomes two empty strings, which hasLayers reports as no
     * layers, and bounds becomes null.
     */
    public final void updateLayerData() {
        WmsCapa capabilities = this.capabilities;
        WmsCapaLayer layer;
        String[] names;
        if (capabilities != null && (layer = capabilities.layer) != null) {
            // The names depend on the current crs; setupUsedCrs2, applyState and writeState all
            // call this method after crs or layer state may have changed.
            names = layer.getNamesForCrs(this.crs, false);
        } else {
            names = new String[]{"", ""};
        }
        this.layers = names;

        capabilities = this.capabilities;
        GeoRect bounds;
        if (capabilities != null && (layer = capabilities.layer) != null) {
            bounds = layer.getBbox(true);
        } else {
            bounds = null;
        }

        this.bounds = bounds;
    }

    /**
     * True only when the first name exists and is non-empty, so an empty array gives false.
     */
    public final boolean hasLayers() {
        String first = (String) ArraysKt.firstOrNull(this.layers);
        boolean result;
        if (first != null && first.length() > 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Clamps the value to 0..100, so 150 becomes 100 and -5 becomes 0. With a layer, the overlay
     * is recolored and the current map content is repainted, using the map state from LocusUtils
     * when none is current.
     */
    public final void setOpacity(int opacity, MapLayer layer) {
        if (opacity < 0) {
            opacity = 0;
        }

        if (opacity > 100) {
            opacity = 100;
        }

        this.opacity = opacity;
        if (layer != null) {
            layer.setOverlayColor(opacity, null, layer.getOverlayRenderer().getState());
            MapContent content = MapContent.currentInstance;
            if (content == null) {
                content = LocusUtils.getMapState();
            }

            content.repaintView();
        }

    }
}
