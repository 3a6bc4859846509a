/*
 * Function0 used by the route planner menu fragment, with type choosing the action. Type 0 returns
 * the hosting activity as a RoutePlannerActivity, and type 1 opens view 102 and returns Unit. Any
 * other value adds a no-go place at the map camera's location, refreshes the no-go map items,
 * checks the routing source, and zooms to the new place.
 */
package routeplanner;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.data.directions.nogo.NoGoPlace;
import com.dradenia.locus.data.directions.sources.ComputeType;
import com.dradenia.locus.maps.MapScreenView;
import com.dradenia.locus.settings.Prefs;
import app.directions.ComputeTypeRegistry;
import kotlin.jvm.functions.Function0;
import app.locus.util2.LocusUtils;
import app.locus.util2.ViewLauncher;
import app.nogo.NoGoPlaceManager;
import app.directions.Directions;
import app.values.Unit2;

public final class RouteNoGoAction implements Function0 {

    public final int type;
    public final RoutePlannerMenuFragment fragment;

    public RouteNoGoAction(RoutePlannerMenuFragment routePlannerMenuFragment, int type) {
        this.type = type;
        this.fragment = routePlannerMenuFragment;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // requireActivity throws IllegalStateException when the fragment isn't attached,
                // and the cast fails if the host isn't a RoutePlannerActivity.
                return (RoutePlannerActivity) this.fragment.requireActivity();
            case 1:
                ViewLauncher.openView(this.fragment.requireContext(), 102);
                return Unit2.INSTANCE;
            default:
                RoutePlannerActivity routePlannerActivity = this.fragment.getRoutePlannerActivity();
                // The place is built from the camera's current location, with 100.0f as its second
                // argument.
                NoGoPlace noGoPlace = new NoGoPlace(routePlannerActivity.getMapScreenView().getMapContent().cameraState.getLocation(), 100.0f);
                NoGoPlaceManager nogo = NoGoPlaceManager.getOrCreate();
                // The place is added and drawn before the router check, so it stays even when the
                // check below returns early.
                nogo.addPlace(noGoPlace);
                nogo.updateMapItems(routePlannerActivity.getViewModel().mapController);
                // The preferred navigation source's computer is checked only when the selected
                // compute type's id is not 100. If that computer isn't enabled, a warning is shown
                // and the method returns without zooming.
                if (((ComputeType) routePlannerActivity.getViewModel().computeTypeFlow.getValue()).getId() != 100) {
                    Directions directions = LocusUtils.getDataStore().getDirections();
                    int sourceId = Prefs.getNavigationSource().getComputeSource();
                    directions.getClass();
                    if (!ComputeTypeRegistry.getComputer(sourceId).isEnabled()) {
                        NoGoPlaceManager.getOrCreate();
                        NoGoPlaceManager.showInvalidRouterWarning(routePlannerActivity);
                        return Unit2.INSTANCE;
                    }
                }
                MapScreenView mapScreenView = routePlannerActivity.getMapScreenView();
                NoGoPlaceManager.getOrCreate();
                // Zooms to the point form of the new place. Both this path and the early return
                // give Unit.
                mapScreenView.zoomToGeoData(NoGoPlaceManager.toPoint(noGoPlace));
                return Unit2.INSTANCE;
        }
    }
}
