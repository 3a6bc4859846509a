/*
 * Base for map screens that show an action strip over the car map. The strip holds pan, a location
 * button whose icon follows the map's location state, and two buttons with add and minus icons.
 * The screen keeps the renderer passed in and attaches ScreenLifecycleObserver to its own
 * lifecycle.
 */
package app.auto.screens;

import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarColor;

import app.auto.CarSession;
import app.auto.CarUiHelper;
import app.carmap.CarMapRenderer;
import app.map.action.MapContent;
import app.map.action.MapEventListener;

import weltatra.android.locus.R;

public abstract class MapControlScreen extends BaseMapScreen implements MapEventListener {
    public boolean needsRefresh;
    public final CarMapRenderer mapState;
    // pan mode of the car map, set by the template's pan-mode listener (DispatchListener
    // onPanModeChanged); buildActionStrip(panMode) tints the pan button red while it is on
    public boolean panMode;

    public MapControlScreen(CarSession carSession, CarMapRenderer carMapRenderer) {
        super(carSession);
        this.mapState = carMapRenderer;
        getLifecycle().addObserver(new ScreenLifecycleObserver(this));
    }

    /**
     * Returns the builder unbuilt so the caller can still add to it; the actions go in the order
     * pan, location, add, minus.
     */
    public final ActionStrip.Builder buildActionStrip(boolean z) {
        ActionStrip.Builder builder = new ActionStrip.Builder();
        Action.Builder builder2 = new Action.Builder(Action.PAN);
        CarUiHelper.setActionIcon(builder2, R.drawable.ic_map_offset, z ? CarColor.RED : CarColor.BLUE);
        builder.addAction(builder2.build());
        MapContent mapContent = this.mapState.mapView;
        // icon of the location button reflects the current location, lock and rotation state
        int i = R.drawable.ic_my_location_off;
        // Traced: location inactive gives the off icon, and active but not locked gives on. Locked
        // and rotated gives rotate; locked, unrotated and location not allowed gives on; locked,
        // unrotated and allowed gives on_lock.
        if (mapContent.locationState.isActive()) {
            if (mapContent.isCenterLocked()) {
                if (mapContent.isMapRotated()) {
                    i = R.drawable.ic_rotate;
                } else if (!mapContent.locationState.isAllowed()) {
                    i = R.drawable.ic_my_location_on;
                } else {
                    i = R.drawable.ic_my_location_on_lock;
                }
            } else {
                // An unlocked centre with location enabled shows the plain location-on icon.
                i = R.drawable.ic_my_location_on;
            }
        }
        Action.Builder builder3 = new Action.Builder();
        CarUiHelper.setActionIcon(builder3, i, null);
        // ActionClickListener action codes 4, 2 and 3 handle the location, add and minus buttons.
        builder3.setOnClickListener(new ActionClickListener(this, 4));
        builder.addAction(builder3.build());
        Action.Builder builder4 = new Action.Builder();
        CarUiHelper.setActionIcon(builder4, R.drawable.ic_add, null);
        builder4.setOnClickListener(new ActionClickListener(this, 2));
        builder.addAction(builder4.build());
        Action.Builder builder5 = new Action.Builder();
        CarUiHelper.setActionIcon(builder5, R.drawable.ic_minus, null);
        builder5.setOnClickListener(new ActionClickListener(this, 3));
        builder.addAction(builder5.build());
        return builder;
    }
}
