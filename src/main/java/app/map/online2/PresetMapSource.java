package app.map.online2;

import app.map.layers.OnlineMapLayer;
import app.map.layers.Visibility;

/**
 * A built-in online map of OnlineManager.createMap, made in one of three ways (from its callers):
 * <ul>
 * <li>{@code (mapId, kind)}: a map of a provider family whose definition (name, tile server, zooms)
 * no file of this version gives. It is kept as a plain, honest form: the id and the kind, status
 * {@link Visibility#DISABLED} and no tile server, so it is never offered in the map lists, its
 * status can't be changed later (OnlineMapLayer.setStatus) and it never fetches a tile (an empty
 * URL gives no request).</li>
 * <li>{@code (mapId, kind, bare)}: only the id; the caller sets names, zooms and both providers
 * itself, as with OnlineMapProvider's bare constructor.</li>
 * <li>{@code (url, mapId, minZoom, maxZoom, tileSize, providerType, sourceParams)}: OnlineMapLayer's
 * own full constructor (USGS maps).</li>
 * </ul>
 */
public class PresetMapSource extends OnlineMapLayer {

    public PresetMapSource(int mapId, int kind) {
        super(mapId);
        setStatus(Visibility.DISABLED);
        nameUndefined(this, kind);
    }

    /**
     * Sets nothing but the id: the caller fills in everything else. The kind is not read, as in
     * OnlineMapProvider's bare constructor.
     */
    public PresetMapSource(int mapId, int kind, boolean bare) {
        super(mapId);
    }

    public PresetMapSource(String url, int mapId, int minZoom, int maxZoom, int tileSize, int providerType,
                           String sourceParams) {
        super(url, mapId, minZoom, maxZoom, tileSize, providerType, sourceParams);
    }

    /**
     * Names a built-in map whose definition no file of this version gives (README: online maps
     * without a definition; the caller disables it). OnlineManager.addMap refuses (throws for ids
     * below 1000) a map with an empty name or variant, and forEachProvider creates several of these
     * ids by default, so both are filled, from what the files give: the class and kind of the map
     * and its id. Judgement call (lead decision): no invented provider names.
     */
    static void nameUndefined(OnlineMapLayer map, int kind) {
        map.name = map.getClass().getSimpleName() + " " + kind;
        map.variant = String.valueOf(map.mapId);
    }
}
