package app.share2;

import app.dialog.EventViewModel;
import app.geo.intent.PointUtils;
import app.geocode.AddressLookup;
import app.locus.util2.LocusUtils;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

/**
 * All work happens in construction, so creating this view model may store a point at the current
 * location.
 */
public final class DefaultLocationSeeder extends EventViewModel {
   public DefaultLocationSeeder() {
      // add a point at the current location if none is found there yet
      Location location = LocusUtils.getMapState().cameraState.getLocation();
      if (AddressLookup.getFirstPoint(location.E0, location.Z, 1) == null) {
         PointUtils.applyLocation(new Point("", location), location, true, true);
      }
   }
}
