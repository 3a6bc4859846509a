/*
 * Popup item for one point of a track selection layer; its menu button shows a right-arrow icon
 * and, on click, passes the layer, drawer activity and point to an ActionClickListener with action
 * code 1.
 */
package app.map.ui;

import android.widget.ImageButton;

import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint;

import app.dialog.BaseDrawerActivity;

import app.mapitems.MapItemCache;

import app.map.popup.PointPopupItem;

import app.graphics.IconBuilder;

import app.graphics.ThemeColors;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import app.quickadd.ActionClickListener;

public final class SelectionPointButton extends PointPopupItem {
    public final BaseDrawerActivity clickHandler;
    public final TrackSelectionLayer source;
    public final SelectionPoint selectionPoint;

    public SelectionPointButton(Point locusPoint, TrackSelectionLayer layer, SelectionPoint point, BaseDrawerActivity clickHandler) {
        // The base item is built from the locus point as resolved by MapItemCache.
        super(MapItemCache.resolvePoint(locusPoint));
        source = layer;
        selectionPoint = point;
        this.clickHandler = clickHandler;
    }

    @Override
    public final boolean isGeocachePoint() {
        // True while the point is still in the layer's point list; indexOf matches by equals, so a
        // removed point gives -1 and false.
        return source.items.points.indexOf(selectionPoint) >= 0;
    }

    @Override
    public final void setupMenuButton(ImageButton button) {
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconRes = -1;
        Integer icon = R.drawable.ic_arrow_simple_right;
        // fall back to an empty drawable when no icon is given
        iconBuilder.iconRes = icon != null ? icon.intValue() : R.drawable.var_empty;
        iconBuilder.backgroundColor = ThemeColors.buttonBackground;
        iconBuilder.applyTo(button);
        button.setOnClickListener(new ActionClickListener(1, source, clickHandler, selectionPoint));
    }
}
