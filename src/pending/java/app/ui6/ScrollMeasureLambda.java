/*
 * Measures a single child in one of two ways chosen by startIndex, sharing heights through two
 * GeoPointState objects. Mode 0 reads the height stored in firstState, measures the child, and
 * records the measured height in secondState. Any other mode stores the available height in
 * firstState and measures the child at a target derived from both states. Each mode returns a
 * layout result that places the measured Placeable.
 */
package app.ui6;

import app.action.PlaceableLambda;
import androidx.compose.ui.layout.Measurable;
import layout.measure.MeasureProvider;
import androidx.compose.ui.layout.Placeable;
import java.util.Map;
import kotlin.collections.MapsKt;
import app.units2.ConstraintsUtils;
import g3.GeoPointState;
import kotlin.jvm.functions.Function3;

public final class ScrollMeasureLambda implements Function3 {
   public final int startIndex;
   public final int pageSize;
   public final GeoPointState firstState;
   public final GeoPointState secondState;

   public ScrollMeasureLambda(int pageSize, GeoPointState firstState, GeoPointState secondState, int startIndex) {
      this.startIndex = startIndex;
      this.pageSize = pageSize;
      this.firstState = firstState;
      this.secondState = secondState;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third) {
      // startIndex acts as a mode switch: 0 selects the first measure path and every other value
      // selects the second.
      int mode = this.startIndex;
      Map emptyList = MapsKt.emptyMap();
      GeoPointState secondState = this.secondState;
      GeoPointState firstState = this.firstState;
      int pageSize = this.pageSize;
      switch (mode) {
         case 0: {
            MeasureProvider scope = (MeasureProvider)first;
            Measurable measurable = (Measurable)second;
            ConstraintsUtils constraints = (ConstraintsUtils)third;
            scope.getClass();
            measurable.getClass();
            long value = constraints.value;
            long childConstraints;
            // With bounded constraints whose max is at least pageSize, the child constraints are
            // copied using that max. Otherwise they use the larger of firstState's value and the
            // incoming minHeight. Example: pageSize 300 with a max of 800 takes the first path,
            // while a max of 200 with firstState 250 and minHeight 0 gives 250.
            if (ConstraintsUtils.isBounded(value) && ConstraintsUtils.boundedMax(value) >= pageSize) {
               long current = constraints.value;
               childConstraints = ConstraintsUtils.copy(current, 0, 0, ConstraintsUtils.boundedMax(current), 0, 11);
            } else {
               long current = constraints.value;
               int stored = firstState.current();
               int minimum = ConstraintsUtils.minHeight(value);
               childConstraints = ConstraintsUtils.copy(current, 0, 0, 0, stored < minimum ? minimum : stored, 7);
            }

            Placeable placeable = runtime.MeasureCalls.measure(measurable, childConstraints);
            // The measured height is saved before the result is built, so the other mode can read
            // it on its next pass.
            secondState.update(placeable.getHeight());
            int width = placeable.getWidth();
            int height = placeable.getHeight();
            int maxHeight = ConstraintsUtils.boundedMax(value);
            // The reported height is capped at boundedMax, so a child measured at 900 under a max
            // of 800 reports 800; the width is reported as measured.
            return scope.createResult(width, height > maxHeight ? maxHeight : height, emptyList, new PlaceableLambda(placeable, 18));
         }
         default: {
            MeasureProvider scope = (MeasureProvider)first;
            Measurable measurable = (Measurable)second;
            ConstraintsUtils constraints = (ConstraintsUtils)third;
            scope.getClass();
            measurable.getClass();
            // firstState becomes the bounded max, or pageSize when the constraints are unbounded.
            firstState.update(ConstraintsUtils.isBounded(constraints.value) ? ConstraintsUtils.boundedMax(constraints.value) : pageSize);
            int targetHeight;
            // When firstState is at or above pageSize, its value is the target; below pageSize,
            // the target is the smaller of secondState and firstState. With pageSize 300 and
            // firstState 200, a secondState of 250 gives 200 and a secondState of 150 gives 150. A
            // larger minHeight, such as 180, then raises the target.
            if (firstState.current() >= pageSize) {
               targetHeight = firstState.current();
            } else {
               targetHeight = secondState.current();
               int stored = firstState.current();
               if (targetHeight > stored) {
                  targetHeight = stored;
               }
            }

            long value = constraints.value;
            int minimum = ConstraintsUtils.minHeight(value);
            Placeable placeable = runtime.MeasureCalls.measure(measurable, ConstraintsUtils.copy(value, 0, 0, 0, targetHeight < minimum ? minimum : targetHeight, 7));
            return scope.createResult(placeable.getWidth(), placeable.getHeight(), emptyList, new PlaceableLambda(placeable, 19));
         }
      }
   }
}
