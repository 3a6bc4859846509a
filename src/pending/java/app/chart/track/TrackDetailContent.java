/*
 * Builds the full-screen track detail screen. When Compose does not skip it, the fragment first
 * sets up its defaults. It then calls showRangeSlider with the title, a back-arrow icon and
 * onBackClick, and passes as content a remembered composable lambda that wraps a TrackMapContent
 * built from the states and preferences held here.
 */
package app.chart.track;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;

import app.ui.content.CallbackMutableState;
import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

public final class TrackDetailContent implements kotlin.jvm.functions.Function3 {
   /**
    * createDefaults on this fragment runs on every invoke that is not skipped, before the frame is
    * shown.
    */
   public final TrackChartFragment actions;
   public final MutableState trackState;
   public final MutableState loadState;
   public final MutableState mapState;
   public final PrefString labelPref;
   public final PrefBoolean showLabelsPref;
   public final PrefBoolean showElevationPref;
   public final PrefBoolean showSpeedPref;
   public final PrefBoolean showTimesPref;
   public final MutableState wayPointsState;
   public final MutableState statsState;
   public final MutableState altitudeState;
   public final MutableState speedState;
   public final MutableState timeState;
   public final kotlin.jvm.functions.Function0 onBackClick;
   public final AnnotatedText title;

   public TrackDetailContent(TrackChartFragment actions, AnnotatedText title, kotlin.jvm.functions.Function0 onBackClick, MutableState trackState, CallbackMutableState loadState, MutableState mapState, PrefString labelPref, PrefBoolean showLabelsPref, PrefBoolean showElevationPref, PrefBoolean showSpeedPref, PrefBoolean showTimesPref, MutableState wayPointsState, MutableState statsState, MutableState altitudeState, MutableState speedState, MutableState timeState) {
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
   public final Object invoke(Object p, Object p1, Object p2) {
      d2.x_2 scope = (d2.x_2)p;
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)p1;
      // p2 must be a non-null Integer; unboxing a null throws NullPointerException.
      int changed = (Integer)p2;
      scope.getClass();
      // Tracing the test: changed = 16 (bit 4 set, bit 0 clear) gives shouldRun false, so
      // shouldExecute may skip, while changed = 17 or 0 gives true.
      boolean shouldRun = (changed & 17) != 16;
      ComposerImpl composerImpl = (ComposerImpl)composer;
      if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldRun)) {
         this.actions.createDefaults(composerImpl);
         ResourceImage backIcon = new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null);
         // The lambda is remembered under a fixed key. Arguments map by position, so
         // this.loadState becomes TrackMapContent's mapState, this.mapState becomes its
         // selectedState, and onBackClick also serves as its onMapClick.
         androidx.compose.runtime.internal.ComposableLambda content = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(949763810, true, new TrackMapContent(this.trackState, this.loadState, this.mapState, this.labelPref, this.showLabelsPref, this.showElevationPref, this.showSpeedPref, this.showTimesPref, this.onBackClick, this.wayPointsState, this.statsState, this.altitudeState, this.speedState, this.timeState), composerImpl, 54);
         RichTextComponents.showRangeSlider(FullScreenMode.FULLSCREEN, this.title, backIcon, this.onBackClick, content, 0L, 0L, null, composerImpl, 24640, 224);
      } else {
         // When skipped, skipToGroupEnd keeps the previously composed frame and rebuilds nothing
         // here.
         composerImpl.skipToGroupEnd();
      }

      return kotlin.Unit.INSTANCE;
   }
}
