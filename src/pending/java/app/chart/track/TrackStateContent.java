/*
 * Composes the body of a track chart screen from the load state in trackState. It shows an
 * initializing placeholder while idle, a status view while loading, the track sections once loaded
 * and an error row on failure. The loaded case also needs a TrackSelection in mapState; without
 * one it shows an empty-state layout. Otherwise it hands the track, the info state, three boolean
 * options, the intervals and a remembered setter for them to
 * TrackChartFragment.drawTrackTypeSections. Every branch passes d2.d_2.A(modifier, padding) as its
 * modifier.
 */
package app.chart.track;

import runtime.ComposerUtils;
import app.resource.FileItem;
import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;
import app.sensor4.TrackInfoState;
import app.sensor4.TrackSelection;
import app.settings.ValueSetter;
import app.ui.content.CallbackMutableState;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import j4.SharedCode;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public final class TrackStateContent implements kotlin.jvm.functions.Function5 {
   public final MutableState trackState;
   public final MutableState mapState;
   public final TrackChartFragment actions;
   public final MutableState loadState;
   public final MutableState selectedState;
   public final MutableState intervalsState;
   public final MutableState showLabelsState;
   public final MutableState showElevationState;
   public final MutableState showSpeedState;

   public TrackStateContent(MutableState trackState, MutableState mapState, TrackChartFragment actions, CallbackMutableState loadState, MutableState selectedState, MutableState intervalsState, MutableState showLabelsState, MutableState showElevationState, MutableState showSpeedState) {
      this.trackState = trackState;
      this.mapState = mapState;
      this.actions = actions;
      this.loadState = loadState;
      this.selectedState = selectedState;
      this.intervalsState = intervalsState;
      this.showLabelsState = showLabelsState;
      this.showElevationState = showElevationState;
      this.showSpeedState = showSpeedState;
   }

   @Override
   public final Object invoke(Object p, Object p1, Object p2, Object p3, Object p4) {
      x1.a2_2 scrollState = (x1.a2_2)p;
      d2.v1_2 padding = (d2.v1_2)p1;
      d2.v1_2 contentPadding = (d2.v1_2)p2;
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)p3;
      int changed = q4.c_2.d((Integer)p4, scrollState, padding, contentPadding);
      int dirty;
      // For scrollState, when bits 1 and 2 of changed are both clear, dirty gains 4 if the
      // composer saw a change and 2 if not. padding gets 32 or 16 under the same test on bits 4
      // and 5.
      if ((changed & 6) == 0) {
         dirty = (((ComposerImpl)composer).changed(scrollState) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 0x30) == 0) {
         dirty |= ((ComposerImpl)composer).changed(padding) ? 32 : 16;
      }

      // 0x413 covers bits 0, 1, 4 and 10, and 1042 is the same set without bit 0. So the body may
      // be skipped only when bits 1, 4 and 10 are set and bit 0 is clear: dirty 0x412 may skip,
      // while 0x413 runs.
      boolean shouldRun = (dirty & 0x413) != 1042;
      ComposerImpl composerImpl = (ComposerImpl)composer;
      if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, shouldRun)) {
         FileItem trackItem = (FileItem)this.trackState.getValue();
         androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
         // Each state has its own group key, so a change of state replaces the previous branch's
         // content rather than updating it.
         if (trackItem instanceof IdleState) {
            ComponentsKt.ContentScaffold(SharedCode.startIllustrationGroup(composerImpl, -1601472412, R.drawable.ill_empty), new AnnotatedText(R.string.initializing, new AnnotatedText[0], 0L, 252), null, null, null, d2.d_2.A(modifier, padding), null, composerImpl, 64, 92);
            composerImpl.endReplaceGroup();
         } else if (trackItem instanceof ResourceLoading) {
            composerImpl.startReplaceGroup(-1601121275);
            ComponentsKt.StatusContent((ResourceLoading)trackItem, null, null, d2.d_2.A(modifier, padding), composerImpl, 0, 6);
            composerImpl.endReplaceGroup();
         } else if (trackItem instanceof ResourceSuccess) {
            composerImpl.startReplaceGroup(-1600836788);
            TrackSelection selection = (TrackSelection)this.mapState.getValue();
            if (selection == null) {
               composerImpl.startReplaceGroup(-1600766077);
               ComponentsKt.EmptyStateLayout(null, null, null, null, 0, d2.d_2.A(modifier, padding), composerImpl, 0, 63);
               composerImpl.endReplaceGroup();
            } else {
               composerImpl.startReplaceGroup(-1600564546);
               Track track = (Track)((ResourceSuccess)trackItem).data;
               TrackInfoState info = (TrackInfoState)this.selectedState.getValue();
               // These three states must hold non-null Booleans; unboxing a null throws
               // NullPointerException.
               boolean showLabels = (Boolean)this.showLabelsState.getValue();
               boolean showElevation = (Boolean)this.showElevationState.getValue();
               boolean showSpeed = (Boolean)this.showSpeedState.getValue();
               MutableState intervalsState = this.intervalsState;
               al0.e_2 intervals = (al0.e_2)intervalsState.getValue();
               boolean intervalsChanged = composerImpl.changed(intervalsState);
               Object setter = composerImpl.rememberedValue();
               // The ValueSetter for intervalsState is remembered and rebuilt only when
               // intervalsState itself changes or the slot is still empty.
               if (intervalsChanged || setter == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                  setter = new ValueSetter(17, intervalsState);
                  composerImpl.updateRememberedValue(setter);
               }

               kotlin.jvm.functions.Function1 onIntervalsChange = (kotlin.jvm.functions.Function1)setter;
               // The masks shift the caller's bits along. (dirty << 21) & 0x1c00000 moves bits 1
               // to 3 (scrollState) to bits 22 to 24, and (dirty >> 3) & 0xe moves bits 4 to 6
               // (padding) to bits 1 to 3 of the second mask. For dirty 20 (scrollState changed,
               // padding not), the masks are 0x800040 and 2.
               this.actions.drawTrackTypeSections(track, selection, this.loadState, info, showLabels, showElevation, showSpeed, scrollState, intervals, onIntervalsChange, padding, composerImpl, 0x40 | dirty << 21 & 0x1c00000, dirty >> 3 & 0xe);
               composerImpl.endReplaceGroup();
            }

            composerImpl.endReplaceGroup();
         } else {
            if (!(trackItem instanceof ResourceError)) {
               // Any other value, including null, fails every instanceof test and ends in a throw
               // here.
               throw SharedCode.noWhenBranchMatched(composerImpl, -1714229246, false);
            }

            composerImpl.startReplaceGroup(-1599757337);
            ComponentsKt.ItemRow(((ResourceError)trackItem).error, d2.d_2.A(modifier, padding), null, composerImpl, 8, 12);
            composerImpl.endReplaceGroup();
         }
      } else {
         composerImpl.skipToGroupEnd();
      }

      return kotlin.Unit.INSTANCE;
   }
}
