package app.dispatch4;

import com.google.android.material.slider.Slider;
import app.map.action.MapContent;
import app.map3.MapLayer;
import app.map3.OfflineMapLayer;
import wms.WmsProvider;
import layers.WmsHolder;

/**
 * SliderHelper's kind 1 (a WMS layer's opacity slider), moved here lines unchanged: no site builds
 * kind 1 (WmtsSettingsFragment builds kind 2, ActiveItemsFragment kind 0) and its layers.WmsHolder
 * is declared nowhere, so it stays out of the build.
 */
final class SliderHelperUnbuiltCases {
    public final Object target = null;

    public final void onStartTrackingTouch(Slider slider) {
        switch (1) {
            case 1:
                WmsHolder wmsHolder = (WmsHolder) this.target;
                WmsProvider provider = (WmsProvider) wmsHolder.provider;
                // Opacity is truncated to an int. A repaint happens only when both the layer and
                // its map view exist.
                int opacity = (int) slider.getValue();
                MapLayer layer = (OfflineMapLayer) wmsHolder.layer;
                provider.setOpacity(opacity, layer);
                if (layer != null) {
                    MapContent mapContent2 = layer.mapView;
                    if (mapContent2 != null) {
                        mapContent2.repaintView();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
