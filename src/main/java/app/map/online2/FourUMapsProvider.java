/*
 * Configures the single 4UMaps outdoor layer (map ID 72) as an online raster layer. It also keeps
 * a raster scale that the base class reads and writes through getDensity and setDensity. The
 * constructor fills the descriptive fields, the zoom range and the tile URLs, so the layer is set
 * up once it is constructed.
 */
package app.map.online2;

import app.map.layers.OnlineMapLayer;
import app.map.layers.Visibility;
import com.dradenia.locus.settings.Prefs;
import app.context.DisplayUtils;
import util.ThrowHelpers;

/**
 * Provider for the 4UMaps map.<br/>
 */
public final class FourUMapsProvider extends OnlineMapLayer {

    public float scale;

    public FourUMapsProvider(int mapId) {
        super(mapId);
        // With DPI scaling turned on, the scale is twice the screen density, so a density of 1.5
        // gives 3.0; otherwise tiles draw at 1.0.
        scale = ((Boolean) Prefs.mapRasterScaleByDpi.getValue()) ? DisplayUtils.density * 2.0F : 1.0F;
        switch (mapId) {

            // Only map ID 72 is configured; any other ID reaches the default branch and is
            // reported as unsupported through ThrowHelpers.
            case 72:
                setStatus(Visibility.DISABLED);
                minZoom = 10;
                setMaxZoom(23);
                name = "4UMaps";
                variant = "Outdoor";
                label = "Data <a href=\"http://www.openstreetmap.org/\">"
                        + "\u00A9 OpenStreetMap contributors</a>"
                        + "<a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                defaultPriority = -80;
                hosts = new String[]{"WLD"};
                sources = new int[]{
                        3,
                        2
                };
                folder = "osm_reg_4umaps.jpg";
                serverUrl = "Outdoor, hike and mountainbike map<br /><br />" +
                        "<a href=\"http://www.4umaps.eu/\">Webpage</a>";

                // set SQL info and parameters
                getSqlProvider().setUrl("https://tileserver.4umaps.com/{z}/{x}/{y}.png", "{z}-8");
                // The web provider uses the same tile template and zoom expression as the SQL
                // provider, so both resolve tiles the same way.
                getWebProvider().setUrl("https://tileserver.4umaps.com/{z}/{x}/{y}.png", "{z}-8");
                getWebProvider().maxItems = 5000;
                break;

            default:
                ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
        }
    }

    // SETTERS

    @Override
    public final void setDensity(float density) {
        // Replaces the DPI-based value from the constructor; getDensity returns whatever was set
        // last.
        this.scale = density;
    }

    // GETTERS

    @Override
    public final float getDensity() {
        return scale;
    }
}
