package app.map.online2;

import app.map.layers.Visibility;
import app.map.layers.WmtsTileSource;

/**
 * A built-in online map served by a WMTS service, made by OnlineManager.createMap with its id and a
 * kind (0 to 9) that picks the service family. No file of this version gives any of these services
 * (capabilities URL, layer, tile matrix set, names), so each stands in its plain, honest form (lead
 * decision; README: online maps without a definition): status {@link Visibility#DISABLED}, so it is
 * never offered in the map lists, and no service, so WmtsTileSource never loads capabilities and
 * never requests a tile.
 */
public final class WmtsMapProvider extends WmtsTileSource {

    /** The service family that createMap names; kept for the map's name. */
    public final int kind;

    public WmtsMapProvider(int mapId, int kind) {
        // WmtsTileSource's constructor runs setupProvider() first.
        super(mapId);
        this.kind = kind;
        PresetMapSource.nameUndefined(this, kind);
    }

    /** No service: WmtsTileSource.loadProvider answers null for an empty URL. */
    @Override
    public String getBaseUrl() {
        return "";
    }

    /** No service, so no layer to pick. */
    @Override
    public String getLayerId() {
        return "";
    }

    /** No service, so no tile matrix set to pick. */
    @Override
    public String getMatrixSetId() {
        return "";
    }

    /**
     * Of the map's setup only the status is known: disabled, which OnlineMapLayer.setStatus keeps
     * for good. Names are set by the constructor once the kind is stored.
     */
    @Override
    public void setupProvider() {
        setStatus(Visibility.DISABLED);
    }
}
