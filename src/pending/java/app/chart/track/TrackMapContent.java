/*
 * Composes up to two buttons for a track chart screen. Nothing is drawn until trackState holds a
 * TrackSelection. The map button then appears only when mapState holds a SelectedLocation and
 * selectedState holds a ResourceSuccess with a track, while the overflow menu always appears. Both
 * click handlers live in the composer's remembered slots and are rebuilt only when their inputs
 * change.
 */
package app.chart.track;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;

import app.chart.SelectedLocation;
import app.locus.dispatch.DispatchTask;
import app.resource.ResourceSuccess;
import app.sensor4.TrackSelection;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public final class TrackMapContent implements kotlin.jvm.functions.Function3 {
   /**
    * The caller fills these states by position. Here trackState must hold a TrackSelection or null
    * and mapState a SelectedLocation or null; selectedState may hold any value, but only a
    * ResourceSuccess is used.
    */
   public final MutableState trackState;
   public final MutableState mapState;
   public final MutableState selectedState;
   public final PrefString labelPref;
   public final PrefBoolean showLabelsPref;
   public final PrefBoolean showElevationPref;
   public final PrefBoolean showSpeedPref;
   public final PrefBoolean showTimesPref;
   public final kotlin.jvm.functions.Function0 onMapClick;
   public final MutableState wayPointsState;
   public final MutableState statsState;
   public final MutableState altitudeState;
   public final MutableState speedState;
   public final MutableState timeState;

   public TrackMapContent(MutableState trackState, MutableState mapState, MutableState selectedState, PrefString labelPref, PrefBoolean showLabelsPref, PrefBoolean showElevationPref, PrefBoolean showSpeedPref, PrefBoolean showTimesPref, kotlin.jvm.functions.Function0 onMapClick, MutableState wayPointsState, MutableState statsState, MutableState altitudeState, MutableState speedState, MutableState timeState) {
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
   public final Object invoke(Object p, Object p1, Object p2) {
      d2.e2_2 scope = (d2.e2_2)p;
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)p1;
      int changed = (Integer)p2;
      scope.getClass();
      // Same skip test as in the detail content: it is false only when bit 4 of changed is set and
      // bit 0 is clear, as with 16.
      boolean shouldRun = (changed & 17) != 16;
      ComposerImpl composerImpl = (ComposerImpl)composer;
      if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldRun)) {
         TrackSelection selection = (TrackSelection)this.trackState.getValue();
         if (selection == null) {
            // The empty group has its own key, one less than the populated branch's key, so the
            // composer keeps the two branches' group structures apart.
            composerImpl.startReplaceGroup(-830694632);
            composerImpl.endReplaceGroup();
         } else {
            composerImpl.startReplaceGroup(-830694631);
            SelectedLocation location = (SelectedLocation)this.mapState.getValue();
            Object state = this.selectedState.getValue();
            ResourceSuccess success;
            // Loading, error or any other state yields no track, which hides the map button below.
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

            // The optional map button sits in its own group, so its remembered slot does not shift
            // the settings handler's slot whether or not the button is shown.
            composerImpl.startReplaceGroup(-2105002335);
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (location != null && track != null) {
               ResourceImage mapIcon = new ResourceImage(R.drawable.ic_map, 6, null);
               // The DispatchTask is rebuilt when the location, the track or onMapClick changed,
               // or on first composition while the remembered slot is still empty; otherwise the
               // earlier one is reused.
               boolean argsChanged = composerImpl.changedInstance(location) | composerImpl.changedInstance(track);
               kotlin.jvm.functions.Function0 onMapClick = this.onMapClick;
               boolean clickChanged = argsChanged | composerImpl.changed(onMapClick);
               Object onClick = composerImpl.rememberedValue();
               if (clickChanged || onClick == empty) {
                  onClick = new DispatchTask(4, location, track, onMapClick);
                  composerImpl.updateRememberedValue(onClick);
               }

               ComponentsKt.iconButton(mapIcon, null, null, false, null, null, (kotlin.jvm.functions.Function0)onClick, composerImpl, 0, 62);
            }

            composerImpl.endReplaceGroup();
            // Only the selection and the five preference objects are compared. The five
            // MutableState fields are captured when ChartSettingsItems is built, on the first run
            // and after any of these keys changes.
            boolean settingsChanged = composerImpl.changedInstance(selection);
            PrefString labelPref = this.labelPref;
            settingsChanged |= composerImpl.changedInstance(labelPref);
            PrefBoolean showLabelsPref = this.showLabelsPref;
            settingsChanged |= composerImpl.changedInstance(showLabelsPref);
            PrefBoolean showElevationPref = this.showElevationPref;
            settingsChanged |= composerImpl.changedInstance(showElevationPref);
            PrefBoolean showSpeedPref = this.showSpeedPref;
            settingsChanged |= composerImpl.changedInstance(showSpeedPref);
            PrefBoolean showTimesPref = this.showTimesPref;
            settingsChanged |= composerImpl.changedInstance(showTimesPref);
            Object onSettings = composerImpl.rememberedValue();
            if (settingsChanged || onSettings == empty) {
               ChartSettingsItems items = new ChartSettingsItems(selection, this.wayPointsState, labelPref, this.statsState, showLabelsPref, this.altitudeState, showElevationPref, this.speedState, showSpeedPref, this.timeState, showTimesPref);
               composerImpl.updateRememberedValue(items);
               onSettings = items;
            }

            // The remembered ChartSettingsItems serves as the Function0 handed to
            // OverflowMenuWithTitle.
            ComponentsKt.OverflowMenuWithTitle(null, null, null, (kotlin.jvm.functions.Function0)onSettings, false, null, composerImpl, 0, 119);
            composerImpl.endReplaceGroup();
         }
      } else {
         // When skipped, the previously composed buttons stay as they are.
         composerImpl.skipToGroupEnd();
      }

      return kotlin.Unit.INSTANCE;
   }
}
