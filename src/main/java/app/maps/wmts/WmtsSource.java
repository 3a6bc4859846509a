/*
 * Keeps the app's WMTS map services as a lazily created single instance whose constructor calls
 * loadMaps2 straight away. Saved entries become WmtsProvider objects, built either from raw bytes
 * and parameters or from a path. A selected provider is shown through an OfflineMapLayer whose
 * tiles come from a WmtsTileLoader. When the config file is missing, a default list from a string
 * resource is added instead, and outgoing URLs are given WMTS GetCapabilities parameters when they
 * lack them.
 */
package app.maps.wmts;

import app.map.action.MapContent;
import app.provider.MapProviderManager;
import app.provider.ServiceProvider2;
import app.ui.common.CommonUtils;
import app.context.ResourceUtils;
import app.text.StringSplitter;
import app.wms.tiles.WmtsTileLoader;
import app.map3.OfflineMapLayer;
import app.values.LazyValue;

import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.locus.maps.services.Type;

import java.io.InvalidObjectException;
import java.util.HashMap;
import java.util.Iterator;

import weltatra.android.locus.R;

import okhttp3.HttpUrl;

public final class WmtsSource extends MapProviderManager {
    public static final LazyValue Companion = new LazyValue(WmtsSource::new);
    public final Type type = Type.WMTS;

    /**
     * The app's one WMTS manager ({@link #Companion}), created and loaded from its config file on
     * first use (the WMS manager's counterpart is WmsProviderFactory.getInstance()).
     */
    public static WmtsSource getInstance() {
        return (WmtsSource) Companion.getValue();
    }

    public WmtsSource() {
        super(101);
        // Field initializers run after super(101) returns, so type already holds Type.WMTS when
        // loadMaps2 runs.
        loadMaps2();
    }

    @Override
    public final Type getType() {
        return this.type;
    }

    @Override
    public final String getFileName() {
        return "data/config/wmts_maps.lb";
    }

    @Override
    public final ServiceProvider2 parseMap(byte[] source, String fileName, String url, HashMap tempParams, HashMap parameters) throws InvalidObjectException {
        ServiceProvider2 wmtsProvider = new WmtsProvider();
        // Any InvalidObjectException from setup propagates to the caller, and no provider is
        // returned.
        wmtsProvider.setup(source, fileName, url, tempParams, parameters);
        return wmtsProvider;
    }

    @Override
    public final OfflineMapLayer createLayer(MapContent mapView, ServiceProvider2 provider) {
        // The cast requires a provider created by this manager; any other ServiceProvider2 type
        // throws ClassCastException.
        WmtsProvider wmtsProvider = (WmtsProvider) provider;
        OfflineMapLayer offlineMapLayer = new OfflineMapLayer(mapView);
        // The loader is attached before applySettings runs.
        offlineMapLayer.source = new WmtsTileLoader(wmtsProvider);
        offlineMapLayer.applySettings();
        return offlineMapLayer;
    }

    @Override
    public final ServiceProvider2 loadMap(String path) throws InvalidObjectException {
        return new WmtsProvider(path);
    }

    @Override
    public final void onMissingFile() {
        String stringRes = ResourceUtils.getStringRes(R.string.params_ws_wmts_defaults);
        // Each piece between "|" separators becomes one map entry, added with empty strings and
        // null maps.
        Iterator it = StringSplitter.split(stringRes, new String[]{"|"}, 6).iterator();
        while (it.hasNext()) {
            addMap3((String) it.next(), "", "", null, null, true);
        }
    }

    @Override
    public final HttpUrl.Builder prepareUrlBuilder(HttpUrl.Builder builder) {
        // The builder is built only to inspect the URL; the same builder is then edited and
        // returned.
        HttpUrl url = builder.build();
        String urlString = url.url().toString();
        // Requests for a capabilities document get the WMTS service and request parameters
        if (!CommonUtils.containsIgnoreCase(urlString, "wmtscapabilities.xml", false) && (ResponseUtils.getQueryParameter(url, "service") == null || ResponseUtils.getQueryParameter(url, "request") == null)) {
            builder.removeAllQueryParameters("service");
            builder.addQueryParameter("service", "WMTS");
            builder.removeAllQueryParameters("request");
            builder.addQueryParameter("request", "GetCapabilities");
        }
        return builder;
    }
}
