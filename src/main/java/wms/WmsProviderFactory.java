/*
 * Manages the app's WMS map providers and names the config file they are stored in. It builds a
 * WmsProvider from a stored string (loadMap) or from fetched capability bytes (parseMap), and
 * rewrites service URLs into GetCapabilities requests. When the config file is missing, it seeds
 * default services from a resource string. It also wraps a provider in a tile-loading map layer,
 * and the constructor calls loadMaps2 right after setting the type.
 */
package wms;

import kotlin.text.StringsKt;
import app.context.ResourceUtils;
import app.map.action.MapContent;
import app.map3.OfflineMapLayer;
import app.premium.PremiumActions;
import app.provider.MapProviderManager;
import app.provider.ServiceProvider2;
import app.values.LazyValue;
import app.wms.tiles.WmsMapTileLoader;

import com.dradenia.locus.maps.services.Type;
import com.dradenia.locus.maps.services.wms.WmsProviderDecorator;

import java.io.InvalidObjectException;
import java.util.HashMap;
import java.util.Iterator;

import weltatra.android.locus.R;

import okhttp3.HttpUrl;


public final class WmsProviderFactory extends MapProviderManager {
    public static final LazyValue SHARED_CACHE = new LazyValue(new PremiumActions(6));

    public final Type type;

    @Override
    public final Type getType() {
        return this.type;
    }

    /**
     * The app's one WMS manager ({@link #SHARED_CACHE}), created and loaded from its config file
     * on first use.
     */
    public static WmsProviderFactory getInstance() {
        return (WmsProviderFactory) SHARED_CACHE.getValue();
    }

    public WmsProviderFactory() {
        super(100);
        this.type = Type.WMS;
        this.loadMaps2();
    }

    @Override
    public final OfflineMapLayer createLayer(MapContent mapContent, ServiceProvider2 provider) {
        // Casts without a check, so any provider passed here must be a WmsProvider or a
        // ClassCastException is thrown.
        return createMapSource(mapContent, (WmsProvider) provider);
    }

    @Override
    public final ServiceProvider2 loadMap(String data) throws InvalidObjectException {
        return new WmsProvider(data);
    }

    @Override
    public final String getFileName() {
        return "data/config/wms_maps.lb";
    }

    /**
     * Gives the same defaults as WmsProvider(String): version 1.3.0, no layers, enabled, opacity
     * 100; setOpacity later clamps opacity to 0 to 100.
     */
    @Override
    public final ServiceProvider2 parseMap(byte[] data, String name, String url, HashMap headers, HashMap params) throws InvalidObjectException {
        WmsProvider provider = new WmsProvider();

        provider.version = "1.3.0";

        provider.layers = new String[0];

        provider.enabled = true;

        provider.opacity = 100;

        provider.setup(data, name, url, headers, params);

        return provider;
    }

    @Override
    public final HttpUrl.Builder prepareUrlBuilder(HttpUrl.Builder builder) {
        // Each parameter is removed before it is added, so a URL such as
        // "...?service=wms&request=GetMap" ends up with exactly one service=WMS and one
        // request=GetCapabilities, and other parameters stay.
        builder.removeAllQueryParameters("service");

        builder.addQueryParameter("service", "WMS");

        builder.removeAllQueryParameters("request");

        builder.addQueryParameter("request", "GetCapabilities");

        return builder;
    }

    @Override
    public final void onMissingFile() {
        String defaults = ResourceUtils.getStringRes(R.string.params_ws_wms_defaults);
        // The defaults resource holds entries separated by '|'; each entry is passed to addMap3
        // with the remaining arguments fixed.
        Iterator iterator = StringsKt.split(defaults, new String[]{"|"}, false, 0).iterator();
        while (iterator.hasNext()) {
            addMap3((String) iterator.next(), "", "", null, null, true);
        }
    }

    public static OfflineMapLayer createMapSource(MapContent mapContent, WmsProvider wmsProvider) {
        OfflineMapLayer layer = new OfflineMapLayer(mapContent);

        // The tile loader reaches the provider through a WmsProviderDecorator; setOpacity then
        // reapplies the stored opacity to the new layer, clamped to 0..100, and repaints the map.
        layer.source = new WmsMapTileLoader(new WmsProviderDecorator(wmsProvider));

        layer.applySettings();

        wmsProvider.setOpacity(wmsProvider.opacity, layer);

        return layer;
    }
}
