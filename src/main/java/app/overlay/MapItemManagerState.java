/*
 * Per-call snapshot that pairs a map, an item store and a camera with an anchor location. It
 * prefers the live tracked location over the camera position. The start and end locations are
 * projected to screen points, and the end point is also run through the camera matrix. Equality
 * looks only at the three references, by identity.
 */
package app.overlay;

import altitude.LocationTracker;
import app.map.action.MapContent;
import app.map.camera.CameraProjector;
import app.screen.ScreenPoint;

import locus.api.objects.extra.Location;

public final class MapItemManagerState {
   public final MapContent mapView;
   public final ItemStore manager;
   public final CameraProjector cooTransform;
   public final Location anchor;
   public final boolean hasCustomLocation;
   public final ScreenPoint screenStart;
   public final ScreenPoint screenEnd;
   public final ScreenPoint transformedEnd;

   public MapItemManagerState(MapContent mapContent, ItemStore manager, CameraProjector cooTransform) {
      this.mapView = mapContent;
      this.manager = manager;
      this.cooTransform = cooTransform;
      // Without a fresh location the camera location is used for both start and end, and
      // hasCustomLocation is false.
      Location freshLocation = LocationTracker.getFreshLocation();
      Location updatedLocation;
      if(freshLocation==null){
         Location camLocation = mapContent.cameraState.getLocation();
         this.anchor = camLocation;
         this.hasCustomLocation = false;
         updatedLocation = camLocation;
         freshLocation = camLocation;
      }else{
         // The end point is the latest value of the tracking flow, falling back to the fresh
         // location.
         updatedLocation = (Location) LocationTracker.trackingFlow.getValue();
         if (updatedLocation == null) {
            updatedLocation = freshLocation;
         }
         anchor=updatedLocation;
         hasCustomLocation=true;
      }
      double[] locations = new double[]{freshLocation.getLongitude(), freshLocation.getLatitude(), updatedLocation.getLongitude(), updatedLocation.getLatitude()};
      float[] screenPoints = cooTransform.projectToPixels(locations, (float[]) null);
      this.screenStart = new ScreenPoint(screenPoints[0], screenPoints[1]);
      this.screenEnd = new ScreenPoint(screenPoints[2], screenPoints[3]);
      // The matrix is applied in place to a copy, and only the end pair is kept.
      float[] tmpArr = new float[]{screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3]};
      cooTransform.applyMatrix(tmpArr);
      this.transformedEnd = new ScreenPoint(tmpArr[2], tmpArr[3]);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MapItemManagerState)) {
         return false;
      } else {
         MapItemManagerState otherState = (MapItemManagerState) other;
         if (this.mapView != otherState.mapView) {
            return false;
         } else if (this.manager != otherState.manager) {
            return false;
         } else {
            return this.cooTransform == otherState.cooTransform;
         }
      }
   }

   @Override
   public final int hashCode() {
      return (this.mapView.hashCode() * 31 + this.manager.hashCode()) * 31 + this.cooTransform.hashCode();
   }

   @Override
   public final String toString() {
      return "MapItemManagerState(mapContent=" + this.mapView + ", manager=" + this.manager + ", cooTransform=" + this.cooTransform + ")";
   }
}
