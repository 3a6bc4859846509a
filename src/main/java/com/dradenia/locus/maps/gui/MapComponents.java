package com.dradenia.locus.maps.gui;

import android.view.View;

import org.locationtech.jts.geom.Envelope;

import app.dispatch7.MapClickListener;
import app.map.view.ParentBounds;

/**
 * The foreground components of a map view, as MapScreenView sets them up
 * (map_screen_view_components): the map view, the compass, the extra bottom row, the attribution
 * button and the scale. MapClickListener reads the map view from {@link #mapView}.
 */
public final class MapComponents {

    /** The visible bounds last applied ({@link #setBounds}); null before the map has any. */
    public ParentBounds bounds;

    /** The map view (a MapScreenView). */
    public Object mapView;

    /** The compass, or null when it is not shown (outside lens mode). */
    public View compass;

    /** The extra bottom row. */
    public View extraBottom;

    /** The attribution button. */
    public View attributionButton;

    /** The scale view. */
    public View scaleView;

    /**
     * Sets the attribution button: a tap on it shows the map's name and subtitle
     * (MapClickListener, its attribution case).
     */
    public void setAttributionButton(View button) {
        attributionButton = button;
        if (button != null) {
            button.setOnClickListener(new MapClickListener(this, 1));
        }
    }

    /** Sets the scale view ({@link #scaleView}), which the map view refreshes with its other components. */
    public void setScaleView(View scale) {
        scaleView = scale;
    }

    /**
     * Keeps the components inside the visible bounds of the map: the layout that holds them gets
     * as padding the strips of the view that the screen's panels cover. Null bounds (none yet)
     * change nothing.
     */
    public void setBounds(ParentBounds bounds) {
        this.bounds = bounds;
        View component = attributionButton != null ? attributionButton : extraBottom != null ? extraBottom : scaleView != null ? scaleView : compass;
        if (bounds == null || component == null || !(component.getParent() instanceof View)) {
            return;
        }
        View container = (View) component.getParent();
        if (container == mapView) {
            return;
        }
        Envelope box = bounds.area.shape.getEnvelopeInternal();
        if (box.isNull()) {
            container.setPadding(0, 0, 0, 0);
            return;
        }
        int left = Math.max(0, (int) Math.round(box.getMinX()));
        int top = Math.max(0, (int) Math.round(box.getMinY()));
        int right = Math.max(0, bounds.area.width - (int) Math.round(box.getMaxX()));
        int bottom = Math.max(0, bounds.area.height - (int) Math.round(box.getMaxY()));
        container.setPadding(left, top, right, bottom);
    }
}
