/*
 * Tool controller for the map scale bar. init finds the scale view in the layout, sets its stretch
 * side from a boolean app preference and a downward orientation, registers it with the map view's
 * holder and tracks its visibility. isEnabled follows the mapShowScale preference. A main-thread
 * event-bus subscriber reapplies the stretch side when that boolean preference changes, and it
 * needs init to have stored the view.
 */
package app.bottombar;

import android.view.View;

import com.dradenia.locus.maps.gui.custom.ScaleView;
import com.dradenia.locus.settings.Prefs;

import app.premium.DispatchingFunction;
import app.event.PrefChangeEvent;
import app.base2.MainActivityBase;
import weltatra.android.locus.R;
import org.greenrobot.eventbus.ThreadMode;
import app.prefs.AppPrefs;
import scalebar.ScaleOrientation;
import scalebar.StretchDirection;
import tools.ToolController;
import app.views.ViewUtils;

public final class ScaleViewController extends ToolController {
    public ScaleView scaleView;

    public ScaleViewController(MainActivityBase main) {
        super(main);
    }

    @Override
    public final View[] getViews() {
        ScaleView scaleView = this.scaleView;
        return new View[]{scaleView};
    }

    @Override
    public final void init() {
        MainActivityBase mainActivityBase = this.activity;
        View viewFindViewById = mainActivityBase.findViewById(R.id.map_scale);
        // A missing view, or one of another type, leaves scaleView null: nothing is registered or
        // tracked, and getViews returns an array holding null.
        ScaleView scaleView = viewFindViewById instanceof ScaleView ? (ScaleView) viewFindViewById : null;
        if (scaleView != null) {
            // True stretches to the right and false to the left; onEvent repeats this same
            // mapping.
            scaleView.setStretchDirection(((Boolean) AppPrefs.getBooleanPref().getCurrentValue()).booleanValue() ? StretchDirection.RIGHT : StretchDirection.LEFT);
            scaleView.setOrientation(ScaleOrientation.DOWN);
            // setScaleView sets the scale view in the map view's component holder (MapComponents).
            mainActivityBase.mapView.viewHolder.setScaleView(scaleView);
        }
        // The field is assigned even when null, so a later event finds no view and does nothing.
        this.scaleView = scaleView;
        if (scaleView != null) {
            ViewUtils.trackVisibility(scaleView, new DispatchingFunction(this, 22));
        }
    }

    @Override
    public final boolean isEnabled() {
        return ((Boolean) Prefs.mapShowScale.getCurrentValue()).booleanValue();
    }

    @Override
    public final org.locationtech.jts.geom.Geometry adjustBounds(org.locationtech.jts.geom.Geometry geoBounds) {
        return geoBounds;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PrefChangeEvent prefChangedEvent) {
        // Changes to any other preference are ignored.
        if (prefChangedEvent.pref.equals(AppPrefs.getBooleanPref())) {
            ScaleView scaleView = this.scaleView;
            if (scaleView != null) {
                scaleView.setStretchDirection(((Boolean) AppPrefs.getBooleanPref().getCurrentValue()).booleanValue() ? StretchDirection.RIGHT : StretchDirection.LEFT);
            }
        }
    }
}
