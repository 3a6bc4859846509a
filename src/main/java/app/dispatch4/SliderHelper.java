/*
 * Slider listener that shows the slider value as an alpha percentage. When a touch starts, it
 * pushes the value into its target: the overlay item's alpha for kind 0, or the map layer's
 * overlay color in the default branch.
 */
package app.dispatch4;

import com.google.android.material.slider.Slider;

import app.ui4.SliderListener;

import app.mapitems.OverlayItem;

import app.map.action.MapContent;

import app.locus.util2.LocusUtils;

import app.context.TextFormatUtils;

import app.map3.MapLayer;
import app.map3.OfflineMapLayer;

import app.compose.lambda.WmtsSettingsFragment;



/**
 * Kind 0 expects an OverlayItem target, kind 1 a WmsHolder, and any other value a
 * WmtsSettingsFragment. A mismatched target makes the cast throw.
 * Kind 1 has no site; it stands in SliderHelperUnbuiltCases, out of the build.
 */
public final class SliderHelper implements SliderListener {
    public final int kind;
    public final Object target;

    public SliderHelper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final String formatValue(float f) {
        switch (kind) {
            case 0:
                // All kinds format alike: the value is truncated, not rounded, so 37.8 is shown as
                // the percentage for 37.
                return TextFormatUtils.formatAlphaPercent((int) f);
            case 1:
                return TextFormatUtils.formatAlphaPercent((int) f);
            default:
                return TextFormatUtils.formatAlphaPercent((int) f);
        }
    }

    @Override
    public final void onStartTrackingTouch(Slider slider) {
        switch (kind) {
            case 0:
                ((OverlayItem) this.target).applyAlpha(slider.getValue() / 100.0f);
                MapContent mapContent = MapContent.currentInstance;
                if (mapContent == null) {
                    mapContent = LocusUtils.getMapContent();
                }
                mapContent.repaintView();
                return;
            default:
                WmtsSettingsFragment fragment = (WmtsSettingsFragment) this.target;
                MapLayer mapLayer = fragment.getMapLayer();
                // Sets the truncated slider value as the overlay color while keeping the
                // renderer's current state; reloadLayers then applies it.
                mapLayer.setOverlayColor((int) slider.getValue(), null, mapLayer.getOverlayRenderer().getState());
                fragment.reloadLayers();
                return;
        }
    }
}
