package app.chart.track;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;

import app.ui.content.CallbackMutableState;
import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import g3.a1_2;
import g3.i0_2;

import weltatra.android.locus.R;

/**
 * Content for the track detail screen. It wraps TrackMapContent in a full-screen range slider with
 * a back arrow and the given title.
 */
public final class TrackDetailContent implements uk0.o_2 {
   public final TrackChartFragment actions;
   public final a1_2 trackState;
   public final a1_2 loadState;
   public final a1_2 mapState;
   public final PrefString labelPref;
   public final PrefBoolean showLabelsPref;
   public final PrefBoolean showElevationPref;
   public final PrefBoolean showSpeedPref;
   public final PrefBoolean showTimesPref;
   public final a1_2 wayPointsState;
   public final a1_2 statsState;
   public final a1_2 altitudeState;
   public final a1_2 speedState;
   public final a1_2 timeState;
   public final uk0.a_2 onBackClick;
   public final AnnotatedText title;

   public TrackDetailContent(TrackChartFragment actions, AnnotatedText title, uk0.a_2 onBackClick, a1_2 trackState, CallbackMutableState loadState, a1_2 mapState, PrefString labelPref, PrefBoolean showLabelsPref, PrefBoolean showElevationPref, PrefBoolean showSpeedPref, PrefBoolean showTimesPref, a1_2 wayPointsState, a1_2 statsState, a1_2 altitudeState, a1_2 speedState, a1_2 timeState) {
      this.actions = actions;
      this.title = title;
      this.onBackClick = onBackClick;
      this.trackState = trackState;
      this.loadState = loadState;
      this.mapState = mapState;
      this.labelPref = labelPref;
      this.showLabelsPref = showLabelsPref;
      this.showElevationPref = showElevationPref;
      this.showSpeedPref = showSpeedPref;
      this.showTimesPref = showTimesPref;
      this.wayPointsState = wayPointsState;
      this.statsState = statsState;
      this.altitudeState = altitudeState;
      this.speedState = speedState;
      this.timeState = timeState;
   }

   @Override
   public final Object i(Object p, Object p1, Object p2) {
      d2.x_2 scope = (d2.x_2)p;
      g3.l_2 composer = (g3.l_2)p1;
      int changed = (Integer)p2;
      scope.getClass();
      // Only the value 16 in bits 0 and 4 (bit 4 set, bit 0 clear) makes shouldRun false. In every
      // other case composerImpl.R decides whether to run.
      boolean shouldRun = (changed & 17) != 16;
      i0_2 composerImpl = (i0_2)composer;
      if (composerImpl.R(changed & 1, shouldRun)) {
         // Runs on every pass that is not skipped, before the content is built.
         this.actions.createDefaults(composerImpl);
         ResourceImage backIcon = new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null);
         // Arguments are positional. this.loadState fills TrackMapContent's mapState slot,
         // this.mapState fills its selectedState slot, and onBackClick becomes its onMapClick. Key
         // 949763810 must stay fixed for this call site.
         q3.d_2 content = q3.e_2.e(949763810, new TrackMapContent(this.trackState, this.loadState, this.mapState, this.labelPref, this.showLabelsPref, this.showElevationPref, this.showSpeedPref, this.showTimesPref, this.onBackClick, this.wayPointsState, this.statsState, this.altitudeState, this.speedState, this.timeState), composerImpl);
         RichTextComponents.showRangeSlider(FullScreenMode.FULLSCREEN, this.title, backIcon, this.onBackClick, content, 0L, 0L, null, composerImpl, 24640, 224);
      } else {
         composerImpl.U();
      }

      return ek0.z_2.a;
   }
}
