package app.bottombar;

import android.view.View;

import com.dradenia.android.library.androidCore.ui.views.CircleButton;

import app.premium.DispatchingFunction;
import app.base2.MainActivityBase;
import weltatra.android.locus.R;
import tools.ToolConfig;
import tools.ToolController;
import views.ViewInsets;

/**
 * Tool controller for the map attribution button, using config kind 1 (id 105).
 */
public final class AttributionButtonController extends ToolController {
    public final ToolButtonConfig visibility = new ToolButtonConfig(1);

    public AttributionButtonController(MainActivityBase main) {
        super(main);
    }

    @Override
    public final View[] getViews() {
        // The single entry is null when init found no button.
        View[] viewArr = new View[1];
        CircleButton circleButton = (CircleButton) this.activity.mapView.viewHolder.attributionButton;
        viewArr[0] = circleButton;
        return viewArr;
    }

    @Override
    public final ToolConfig getConfig() {
        return this.visibility;
    }

    @Override
    public final void init() {
        MainActivityBase mainActivityBase = this.activity;
        // The button is stored in the view model and read back from there, so the null check below
        // also covers a missing layout view.
        // The holder is the map view's component holder (MapComponents): setAttributionButton sets the attribution button, attributionButton holds it.
        mainActivityBase.mapView.viewHolder.setAttributionButton((CircleButton) mainActivityBase.findViewById(R.id.fab_attribution));
        CircleButton circleButton = (CircleButton) mainActivityBase.mapView.viewHolder.attributionButton;
        if (circleButton != null) {
            ViewInsets.trackVisibility(circleButton, new DispatchingFunction(this, 21));
        }
    }

    @Override
    public final org.locationtech.jts.geom.Geometry adjustBounds(org.locationtech.jts.geom.Geometry geoBounds) {
        return geoBounds;
    }
}
