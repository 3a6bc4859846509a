package app.chart.track;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;

import app.chart.SelectedLocation;
import app.locus.dispatch.DispatchTask;
import app.resource.ResourceSuccess;
import app.sensor4.TrackSelection;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import g3.a1_2;
import g3.i0_2;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

/**
 * Top-bar content for the track detail screen. It shows a map button when both a location and a
 * loaded track exist, and an overflow menu with chart settings whenever a selection exists.
 */
public final class TrackMapContent implements uk0.o_2 {
   public final a1_2 trackState;
   public final a1_2 mapState;
   public final a1_2 selectedState;
   public final PrefString labelPref;
   public final PrefBoolean showLabelsPref;
   public final PrefBoolean showElevationPref;
   public final PrefBoolean showSpeedPref;
   public final PrefBoolean showTimesPref;
   public final uk0.a_2 onMapClick;
   public final a1_2 wayPointsState;
   public final a1_2 statsState;
   public final a1_2 altitudeState;
   public final a1_2 speedState;
   public final a1_2 timeState;

   public TrackMapContent(a1_2 trackState, a1_2 mapState, a1_2 selectedState, PrefString labelPref, PrefBoolean showLabelsPref, PrefBoolean showElevationPref, PrefBoolean showSpeedPref, PrefBoolean showTimesPref, uk0.a_2 onMapClick, a1_2 wayPointsState, a1_2 statsState, a1_2 altitudeState, a1_2 speedState, a1_2 timeState) {
      this.trackState = trackState;
      this.mapState = mapState;
      this.selectedState = selectedState;
      this.labelPref = labelPref;
      this.showLabelsPref = showLabelsPref;
      this.showElevationPref = showElevationPref;
      this.showSpeedPref = showSpeedPref;
      this.showTimesPref = showTimesPref;
      this.onMapClick = onMapClick;
      this.wayPointsState = wayPointsState;
      this.statsState = statsState;
      this.altitudeState = altitudeState;
      this.speedState = speedState;
      this.timeState = timeState;
   }

   @Override
   public final Object i(Object p, Object p1, Object p2) {
      d2.e2_2 scope = (d2.e2_2)p;
      g3.l_2 composer = (g3.l_2)p1;
      int changed = (Integer)p2;
      scope.getClass();
      boolean shouldRun = (changed & 17) != 16;
      i0_2 composerImpl = (i0_2)composer;
      if (composerImpl.R(changed & 1, shouldRun)) {
         TrackSelection selection = (TrackSelection)this.trackState.getValue();
         // With no selection nothing is drawn, but a group still opens and closes. Its key differs
         // by one from the other branch.
         if (selection == null) {
            composerImpl.b0(-830694632);
            composerImpl.q(false);
         } else {
            composerImpl.b0(-830694631);
            SelectedLocation location = (SelectedLocation)this.mapState.getValue();
            Object state = this.selectedState.getValue();
            ResourceSuccess success;
            // Any state other than ResourceSuccess, such as loading or error, leaves track null
            // and hides the map button.
            if (state instanceof ResourceSuccess) {
               success = (ResourceSuccess)state;
            } else {
               success = null;
            }

            Track track;
            if (success != null) {
               track = (Track)success.data;
            } else {
               track = null;
            }

            composerImpl.b0(-2105002335);
            g3.d_2 empty = g3.k_2.a;
            if (location != null && track != null) {
               ResourceImage mapIcon = new ResourceImage(R.drawable.ic_map, 6, null);
               // The i() results are combined with the non-short-circuit |, so every check runs on
               // each pass.
               boolean argsChanged = composerImpl.i(location) | composerImpl.i(track);
               uk0.a_2 onMapClick = this.onMapClick;
               boolean clickChanged = argsChanged | composerImpl.g(onMapClick);
               Object onClick = composerImpl.O();
               // The cached click handler is reused until location, track or onMapClick changes,
               // or while the slot is still empty.
               if (clickChanged || onClick == empty) {
                  onClick = new DispatchTask(4, location, track, onMapClick);
                  composerImpl.m0(onClick);
               }

               ComponentsKt.showTitledContent(mapIcon, null, null, false, null, null, (uk0.a_2)onClick, composerImpl, 0, 62);
            }

            composerImpl.q(false);
            // The settings handler depends on the selection and all five preferences, and a change
            // to any of them rebuilds ChartSettingsItems. The state holders passed in are not part
            // of this check.
            boolean settingsChanged = composerImpl.i(selection);
            PrefString labelPref = this.labelPref;
            settingsChanged |= composerImpl.i(labelPref);
            PrefBoolean showLabelsPref = this.showLabelsPref;
            settingsChanged |= composerImpl.i(showLabelsPref);
            PrefBoolean showElevationPref = this.showElevationPref;
            settingsChanged |= composerImpl.i(showElevationPref);
            PrefBoolean showSpeedPref = this.showSpeedPref;
            settingsChanged |= composerImpl.i(showSpeedPref);
            PrefBoolean showTimesPref = this.showTimesPref;
            settingsChanged |= composerImpl.i(showTimesPref);
            Object onSettings = composerImpl.O();
            if (settingsChanged || onSettings == empty) {
               ChartSettingsItems items = new ChartSettingsItems(selection, this.wayPointsState, labelPref, this.statsState, showLabelsPref, this.altitudeState, showElevationPref, this.speedState, showSpeedPref, this.timeState, showTimesPref);
               composerImpl.m0(items);
               onSettings = items;
            }

            ComponentsKt.OverflowMenuWithTitle(null, null, null, (uk0.a_2)onSettings, false, null, composerImpl, 0, 119);
            composerImpl.q(false);
         }
      } else {
         composerImpl.U();
      }

      return ek0.z_2.a;
   }
}
