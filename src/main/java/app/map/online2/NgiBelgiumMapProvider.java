/*
 * Configures the NGI Belgium topographic WMTS map (map ID 300) with a fixed capabilities URL,
 * layer and matrix set, plus attribution text that includes an inline logo. setupProvider sets the
 * shared fields first, then the per-ID store subscription, thread limit and cache. Any other ID is
 * reported as unsupported. The density that the base class sets and reads is kept in the opacity
 * field.
 */
package app.map.online2;

import android.text.SpannableStringBuilder;
import app.ads.GeneralUtilsKt;
import app.map.layers.Visibility;
import app.map.layers.WmtsTileSource;
import map.config.ConfigFactory;
import weltatra.android.locus.R;
import util.ThrowHelpers;

/**
 * Provider for NGI Belgium map.<br/>
 */
public final class NgiBelgiumMapProvider extends WmtsTileSource {

    public float opacity;

    public NgiBelgiumMapProvider(int mapId) {
        super(mapId);
    }

    // SETTERS

    @Override
    public final void setDensity(float density) {
        // Stored as given; getDensity returns the last value set, and 0 until setDensity is
        // called.
        opacity = density;
    }

    // GETTERS

    @Override
    public final float getDensity() {
        return opacity;
    }

    @Override
    public final String getBaseUrl() {
        return "https://cartoweb.wmts.ngi.be/3/1.0.0/WMTSCapabilities.xml";
    }

    @Override
    public final String getLayerId() {
        return "topo";
    }

    @Override
    public final String getMatrixSetId() {
        return "3857";
    }


    @Override
    public final void setupProvider() {
        setStatus(Visibility.VISIBLE);

        name = "NGI Belgium";
        SpannableStringBuilder ssb = new SpannableStringBuilder("Map © NGI/IGN-Belgium ");
        // The logo image is appended after the text in the same builder, so label holds styled
        // text rather than a plain string.
        GeneralUtilsKt.appendImageWithDefaults(ssb, R.drawable.var_logo_ngi_belgium, null,
                0, 6);
        label = ssb;
        defaultPriority = 223;
        hosts = new String[]{"BEL"};

        // check map ID
        switch (mapId) {

            case 300:
                // The same store item ID is attached to both the SQL and the web provider, so both
                // sources depend on one subscription.
                long storageId = 5962832499703808L;
                variant = "Topo";
                sources = new int[]{1};
                folder = "ngi_belgium_topo.jpg";
                tileCache = ConfigFactory.create();

                // set SQL info and parameters
                getSqlProvider().setLimitThreads2(4);
                getSqlProvider().addSubsStoreItemId2(storageId);
                // The web provider's item limit is zero, while the SQL provider is capped at four
                // threads.
                getWebProvider().maxItems = 0;
                getWebProvider().addSubsStoreItemId2(storageId);
                break;

            default:
                ThrowHelpers.illegalArgument("Unsupported provider:" + mapId);
        }
    }
}
