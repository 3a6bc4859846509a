/*
 * Measure policy that measures one measurable taken from the list through fk0.q_2.i1, with
 * constraints from s5.b_2.b(0, 0, 0, 0, 15). It writes placeable.a into widthTarget and
 * placeable.b into heightTarget, then returns the result of measureProvider.n with 0, 0, fk0.y_2.a
 * and a ModelMapper.
 */
package app.ui4;

import app.altitude.ModelMapper;

import androidx.compose.runtime.MutableIntState;

import java.util.List;
import java.util.Objects;

import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.MeasurePolicy;
import layout.measure.x0_2;
import layout.measure.y0_2;

/**
 * Measure policy that stores the size of the first measured child into the given states.
 */
public final class SizeSyncPolicy implements MeasurePolicy {
  public final MutableIntState heightTarget;
  public final int mode;
  public final MutableIntState widthTarget;

  public SizeSyncPolicy(MutableIntState widthState, MutableIntState heightState, int mode) {
    this.mode = mode;
    this.widthTarget = widthState;
    this.heightTarget = heightState;
  }
  @Override
  public x0_2 e(y0_2 measureProvider, List list, long constraints) {
    int mode2 = mode;
    fk0.y_2 emptyList = fk0.y_2.a;
    MutableIntState geoPointState = heightTarget;
    MutableIntState geoPointState2 = widthTarget;
    // Both branches do the same measuring and state writes. They differ only in the ModelMapper
    // code: 14 for mode 0 and 15 for every other mode.
    switch (mode2) {
      case 0:
        Objects.requireNonNull(list);
        Placeable placeable = runtime.MeasureCalls.measure((androidx.compose.ui.layout.Measurable) fk0.q_2.i1(list), s5.b_2.b(0, 0, 0, 0, 15));
        // The states are written inside the measure pass, so each remeasure refreshes widthTarget
        // and heightTarget with the child's latest values.
        geoPointState2.setIntValue(placeable.a);
        geoPointState.setIntValue(placeable.b);
        return measureProvider.n(0, 0, emptyList,
          new ModelMapper(14));
      default:
        Objects.requireNonNull(list);
        Placeable placeable2 = runtime.MeasureCalls.measure((androidx.compose.ui.layout.Measurable) fk0.q_2.i1(list), s5.b_2.b(0, 0, 0, 0, 15));
        geoPointState2.setIntValue(placeable2.a);
        geoPointState.setIntValue(placeable2.b);
        return measureProvider.n(0, 0, emptyList,
          new ModelMapper(15));
    }
  }
}
