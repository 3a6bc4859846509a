/*
 * Captures the arguments of one composable call so that the same call can be repeated. Each
 * constructor stores its arguments in the shared Object and flag fields and fixes variant;
 * invoke(composer, changed) casts them back and repeats the call. Variant 0 repeats
 * TrackChartFragment.drawTrackTypeSections for a track, and variant 1 repeats
 * ComponentsKt.ChooserDialog with three labelled options. Because the same field holds different
 * things per variant, every read must match the variant that wrote it.
 */
package app.chart.track;

import runtime.ComposerUtils;
import app.dialog.BaseViewModelFragment;
import app.sensor4.TrackInfoState;
import app.sensor4.TrackSelection;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import androidx.compose.runtime.MutableState;

import locus.api.objects.geoData.Track;

// Variant 0 recomposes the track sections, variant 1 the chooser dialog.
public final class TrackActionLambda implements kotlin.jvm.functions.Function2 {
   /**
    * Set by the constructor: 0 for the track-sections form, 1 for the chooser form. invoke treats
    * any value other than 0 as the chooser.
    */
   public final int variant;
   public final BaseViewModelFragment receiver;
   /**
    * first to eighth hold different types per variant. For example, third is the load state in
    * variant 0 but the second option's text in variant 1, and the casts in invoke depend on this
    * layout.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;
   /**
    * In variant 0 the three flags are showLabels, showElevation and showSpeed; in variant 1 they
    * are the enabled states of the first, second and third options.
    */
   public final boolean firstFlag;
   public final boolean secondFlag;
   public final boolean thirdFlag;
   public final Object fifth;
   public final Object sixth;
   public final Object seventh;
   public final Object eighth;
   /**
    * Change-tracking bit masks captured at construction and handed on with every repeat of the
    * call.
    */
   public final int changed;
   public final int changed1;

   public TrackActionLambda(TrackChartFragment fragment, Track track, TrackSelection selection, MutableState loadState, TrackInfoState info, boolean showLabels, boolean showElevation, boolean showSpeed, x1.a2_2 scrollState, al0.e_2 intervals, kotlin.jvm.functions.Function1 onIntervalsChange, d2.v1_2 padding, int changed, int changed1) {
      this.variant = 0;
      this.receiver = fragment;
      this.first = track;
      this.second = selection;
      this.third = loadState;
      this.fourth = info;
      this.firstFlag = showLabels;
      this.secondFlag = showElevation;
      this.thirdFlag = showSpeed;
      this.fifth = scrollState;
      this.sixth = intervals;
      this.seventh = onIntervalsChange;
      this.eighth = padding;
      this.changed = changed;
      this.changed1 = changed1;
   }

   public TrackActionLambda(BaseViewModelFragment owner, AnnotatedText firstText, kotlin.jvm.functions.Function0 onFirst, boolean firstEnabled, AnnotatedText secondText, kotlin.jvm.functions.Function0 onSecond, boolean secondEnabled, AnnotatedText thirdText, kotlin.jvm.functions.Function0 onThird, boolean thirdEnabled, z2.v_2 properties, androidx.compose.ui.Modifier modifier, int changed, int changed1) {
      this.variant = 1;
      this.receiver = owner;
      this.first = firstText;
      this.second = onFirst;
      this.firstFlag = firstEnabled;
      this.third = secondText;
      this.fourth = onSecond;
      this.secondFlag = secondEnabled;
      this.fifth = thirdText;
      this.sixth = onThird;
      this.thirdFlag = thirdEnabled;
      this.seventh = properties;
      this.eighth = modifier;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object p, Object p1) {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      switch (this.variant) {
         case 0: {
            TrackChartFragment fragment = (TrackChartFragment)this.receiver;
            Track track = (Track)this.first;
            TrackSelection selection = (TrackSelection)this.second;
            MutableState loadState = (MutableState)this.third;
            TrackInfoState info = (TrackInfoState)this.fourth;
            x1.a2_2 scrollState = (x1.a2_2)this.fifth;
            al0.e_2 intervals = (al0.e_2)this.sixth;
            kotlin.jvm.functions.Function1 onIntervalsChange = (kotlin.jvm.functions.Function1)this.seventh;
            d2.v1_2 padding = (d2.v1_2)this.eighth;
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)p;
            ((Integer)p1).getClass();
            // The Integer argument is only null-checked, and the stored masks are used instead.
            // Bit 0 of changed is set before updateChangedFlags, while changed1 goes through
            // updateChangedFlags without it.
            int updatedChanged = ComposerUtils.updateChangedFlags(this.changed | 1);
            int updatedChanged1 = ComposerUtils.updateChangedFlags(this.changed1);
            fragment.drawTrackTypeSections(track, selection, loadState, info, this.firstFlag, this.secondFlag, this.thirdFlag, scrollState, intervals, onIntervalsChange, padding, composer, updatedChanged, updatedChanged1);
            return unit;
         }
         default: {
            AnnotatedText firstText = (AnnotatedText)this.first;
            kotlin.jvm.functions.Function0 onFirst = (kotlin.jvm.functions.Function0)this.second;
            AnnotatedText secondText = (AnnotatedText)this.third;
            kotlin.jvm.functions.Function0 onSecond = (kotlin.jvm.functions.Function0)this.fourth;
            AnnotatedText thirdText = (AnnotatedText)this.fifth;
            kotlin.jvm.functions.Function0 onThird = (kotlin.jvm.functions.Function0)this.sixth;
            z2.v_2 properties = (z2.v_2)this.seventh;
            androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier)this.eighth;
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)p;
            ((Integer)p1).getClass();
            int updatedChanged = ComposerUtils.updateChangedFlags(this.changed | 1);
            // Unlike in variant 0, changed1 reaches ChooserDialog as stored, without passing
            // through updateChangedFlags.
            ComponentsKt.ChooserDialog(this.receiver, firstText, onFirst, this.firstFlag, secondText, onSecond, this.secondFlag, thirdText, onThird, this.thirdFlag, properties, modifier, composer, updatedChanged, this.changed1);
            return unit;
         }
      }
   }
}
