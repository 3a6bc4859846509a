package com.dradenia.locus.maps.gui;

import android.view.View;

import org.locationtech.jts.geom.Envelope;

import app.dispatch7.MapClickListener;
import app.map.view.ParentBounds;

/**
 * The foreground components of a map view, as MapScreenView sets them up
 * (map_screen_view_components): {@code b} the map view, {@code c} the compass, {@code d} the
 * extra bottom row, {@code e} the attribution button, {@code f} the scale. MapClickListener reads
 * the map view from {@code b}.
 */
public final class MapComponents {

    /** The visible bounds last applied ({@link #r}); null before the map has any. */
    public ParentBounds a;

    /** The map view (a MapScreenView). */
    public Object b;

    /** The compass, or null when it is not shown (outside lens mode). */
    public View c;

    /** The extra bottom row. */
    public View d;

    /** The attribution button. */
    public View e;

    /** The scale view. */
    public View f;

    /**
     * Sets the attribution button: a tap on it shows the map's name and subtitle
     * (MapClickListener, its attribution case).
     */
    public void z(View button) {
        e = button;
        if (button != null) {
            button.setOnClickListener(new MapClickListener(this, 1));
        }
    }

    /** Sets the scale view ({@link #f}), which the map view refreshes with its other components. */
    public void B(View scale) {
        f = scale;
    }

    /**
     * Keeps the components inside the visible bounds of the map: the layout that holds them gets
     * as padding the strips of the view that the screen's panels cover. Null bounds (none yet)
     * change nothing.
     */
    public void r(ParentBounds bounds) {
        a = bounds;
        View component = e != null ? e : d != null ? d : f != null ? f : c;
        if (bounds == null || component == null || !(component.getParent() instanceof View)) {
            return;
        }
        View container = (View) component.getParent();
        if (container == b) {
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
