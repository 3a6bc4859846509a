/*
 * Click handler for NavigationScreen2 whose action picks the effect: 0 stops guidance and closes
 * the screen, 1 switches the camera to a route overview, and any other value returns to follow-me.
 */
package app.auto.screens;

import androidx.car.app.model.OnClickListener;

import app.map.camera.CameraState;
import app.map.camera.RotationMode;
import app.map.camera.ShiftMode;

import app.carmap.CarMapRenderer;

import app.locus.util2.LocusUtils;

import app.map.action.MapContent;

import app.guide.mode.StopReason;

public final class NavClickListener implements OnClickListener {
    public final int action;
    public final NavigationScreen2 screen;

    public NavClickListener(NavigationScreen2 alertOwner, int i) {
        this.action = i;
        this.screen = alertOwner;
    }

    @Override
    public final void onClick() {
        NavigationScreen2 alertOwner = this.screen;
        switch (this.action) {
            case 0:
                // Guidance stops with StopReason.BASIC before the screen finishes.
                LocusUtils.getCache().stopGuidance(StopReason.BASIC);
                alertOwner.finish();
                break;
            case 1:
                CarMapRenderer carMapRenderer = alertOwner.mapState;
                // The camera is saved only when leaving FOLLOW_ME, so a second overview click does
                // not replace the saved follow-me camera with the overview one.
                if (alertOwner.navMode == NavigationMode.FOLLOW_ME) {
                    CameraState savedState = new CameraState();
                    carMapRenderer.mapView.cameraState.copyTo(savedState);
                    alertOwner.guideMarker = savedState;
                }
                CameraState cameraState = carMapRenderer.mapView.cameraState;
                // Overview turns off camera shift, location following and rotation and resets tilt
                // to 0 before the remaining route is shown and the screen refreshed.
                cameraState.setShiftMode(ShiftMode.DISABLED);
                MapContent mapContent = carMapRenderer.mapView;
                mapContent.locationState.setAllowed(false);
                CameraState cameraState2 = mapContent.cameraState;
                cameraState2.setRotateMode(RotationMode.DISABLED);
                cameraState2.resetTilt(0.0f);
                alertOwner.navMode = NavigationMode.ROUTE_OVERVIEW;
                alertOwner.showRemainingRoute2();
                alertOwner.requestRefresh();
                break;
            default:
                alertOwner.resetFollowMe();
                break;
        }
    }
}
