/*
 * Configures the NZ Topo Classic WMTS map from LINZ (map ID 550). The capabilities URL, layer ID
 * and matrix set are chosen by map ID and are null for any other ID. The maximum zoom is kept in
 * its own field and capped at 24 for this map. setupProvider fills the shared attribution and
 * priority before the per-ID cache lifetime and web item limit.
 */
package app.map.online2;

import app.map.layers.Visibility;
import app.map.layers.WmtsTileSource;
import util.ThrowHelpers;

/**
 * Provider for NzTopoMaps map.<br/>
 */
public final class NzTopoMapsProvider extends WmtsTileSource {

    /**
     * Only setMaxZoom writes this field, so it stays 0 until that method is called.
     */
    public int maxZoom3;

    public NzTopoMapsProvider(int mapId) {
        super(mapId);
    }

    @Override
    public final int getMaxZoom() {
        return maxZoom3;
    }

    @Override
    public final void setMaxZoom(int maxZoom) {
        if (mapId == 550) {
            // For example, a requested zoom of 26 is stored as 24; other IDs keep the requested
            // value unchanged.
            maxZoom3 = maxZoom > 24 ? 24 : maxZoom;
        } else {
            maxZoom3 = maxZoom;
        }
    }

    @Override
    public final String getBaseUrl() {
        switch (mapId) {
            case 550:
                return "https://data.linz.govt.nz/services;key=" +
                        "YOUR_API_KEY/wmts/" +
                        "1.0.0/layer/50767/WMTSCapabilities.xml";
        }
        // Other IDs get null here instead of an empty string, and getLayerId and getMatrixSetId
        // return null for them in the same way.
        return null;
    }

    @Override
    public final String getLayerId() {
        switch (mapId) {
            case 550:
                return "layer-50767";
        }
        return null;
    }

    @Override
    public final String getMatrixSetId() {
        switch (mapId) {
            case 550:
                return "EPSG:3857";
        }
        return null;
    }

    @Override
    public final void setupProvider() {
        setStatus(Visibility.VISIBLE);

        name = "NzTopoMaps";
        label = "<a href=\"http://www.linz.govt.nz/\">" +
                "Land Information New Zealand (LINZ)</a> " +
                "and licensed by LINZ for re-use under the " +
                "<a href=\"http://creativecommons.org/licenses/by/4.0/\" >" +
                "Creative Commons Attribution 4.0 International licence";
        defaultPriority = 300;
        hosts = new String[]{"NZL"};

        // check map ID
        switch (mapId) {

            case 550:
                variant = "Classic";
                sources = new int[]{2};
                folder = "nztopomaps_classic.png";

                // set SQL info and parameters
                getSqlProvider().setValidHours(8760, true);
                getWebProvider().maxItems = 2000;
                break;

            default:
                // Reports an unsupported ID only after the shared fields above have already been
                // set.
                ThrowHelpers.illegalArgument("Unsupported provider:" + mapId);
        }
    }

}
