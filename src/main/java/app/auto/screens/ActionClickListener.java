/*
 * Handles a car-screen button press according to a fixed integer code given at construction. Codes
 * 0 and 1 push a new screen onto the session's ScreenManager, and codes 2 and 3 animate the map
 * zoom. Any other code cycles the map's location following and rotation mode. Each button gets its
 * own instance holding the MapControlScreen whose session and map content it acts on.
 */
package app.auto.screens;

import androidx.car.app.ScreenManager;
import androidx.car.app.model.OnClickListener;

import app.map.camera.MapCameraController;

import app.auto.CarSession;
import app.map.camera.CameraState;
import app.map.camera.RotationMode;
import app.map.action.MapContent;
import app.map.action.MapOptionsBase;

public final class ActionClickListener implements OnClickListener {

    public final MapControlScreen screen;
    public final int action;

    public ActionClickListener(MapControlScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick() {
        int action = this.action;
        final MapControlScreen screen = this.screen;
        switch (action) {
            // Code 0 is the settings action and code 1 is the map action in
            // NavigationScreen.buildActionStrip. Both look up the ScreenManager through the
            // session's car context, so the new screen stacks above the current one.
            case 0:
                // Settings
                CarSession carSession = screen.host;
                Object carService = carSession.getCarContext().getCarService(
                        ScreenManager.class);
                ScreenManager screenManager = (ScreenManager) carService;
                screenManager.push(new SettingsScreen(carSession));
                return;
            case 1:
                // CalvoFen
                CarSession carSession2 = screen.host;
                Object carService2 = carSession2.getCarContext().getCarService(
                        ScreenManager.class);
                ScreenManager screenManager2 = (ScreenManager) carService2;
                screenManager2.push(new CalvoFenSwitchScreen(carSession2));
                return;
            case 2:
                // Zoom In
                MapContent mapContent1 = screen.mapState.mapView;

                MapCameraController animator1 = mapContent1.cameraController;
                // The controller's busy flag is cleared before every zoom request, for both zoom
                // in and zoom out.
                animator1.busy = false;
                animator1.animateZoomBy(2.0d);
                return;
            case 3:
                // Zoom out
                MapContent mapContent2 = screen.mapState.mapView;
                MapCameraController animator2 = mapContent2.cameraController;
                animator2.busy = false;
                // Zoom out passes 0.5, the reciprocal of the 2.0 used for zoom in.
                animator2.animateZoomBy(0.5d);
                return;
            default:
                MapContent mapContent = screen.mapState.mapView;
                MapOptionsBase options = mapContent.locationState;
                CameraState cameraState = mapContent.cameraState;
                // Location state inactive
                if (!options.isActive()) {
                    mapContent.cameraController.startCentering();
                    return;
                }

                boolean centerLocked = mapContent.isCenterLocked();
                RotationMode disabledMode = RotationMode.DISABLED;
                // With the centre locked, repeated presses alternate the rotation mode: a rotated
                // map gets DISABLED, and an unrotated one gets AUTO.
                if (centerLocked) {
                    if (mapContent.isMapRotated()) {
                        cameraState.setRotateMode(disabledMode);

                    } else {
                        cameraState.setRotateMode(RotationMode.AUTO);
                    }
                } else {
                    // If the location state is active but the centre is not locked, rotation is
                    // disabled and the location state is switched off. The next press then goes
                    // back through the startCentering branch.
                    cameraState.setRotateMode(disabledMode);
                    mapContent.locationState.setActive(false);
                }
                return;
        }
    }
}
