/*
 * Is captured by a projection's renderLabel and stored as the Compose restart scope; it calls that
 * projection's renderLabel again with the saved coordinates, isXy and onUpdate. The variant must
 * match the stored projection's class, because each branch casts to one type: MeterProjection
 * passes 0, EpsgProjection passes 1, 2 is for CoordinateFormat, and any other value is for
 * CoordinateFormatter2. A mismatch throws ClassCastException.
 */
package app.coordinate;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;

/**
 * Restarts the label rendering of a projection; the variant selects the projection type.
 */
public final class ProjectionCallback implements Function2 {
  public final int variant;
  public final GridProjection $proj;
  public final double $firstCoord;
  public final double $secondCoord;
  public final boolean $isXy;
  public final Function1 $onUpdate;

  public ProjectionCallback(GridProjection gridProjection, double d, double d2, boolean z, Function1 function1, int changed, int variant) {
    this.variant = variant;
    this.$proj = gridProjection;
    this.$firstCoord = d;
    this.$secondCoord = d2;
    this.$isXy = z;
    this.$onUpdate = function1;
  }

  /**
   * The composer arrives as the first argument; the second is not read.
   */
  @Override
  public final Object invoke(Object composer, Object obj) {
    GridProjection proj = this.$proj;
    switch (this.variant) {
      case 0: {
        MeterProjection meterProjection = (MeterProjection) proj;
        Composer composer2 = (Composer) composer;
        // Each branch passes updateChangedFlags(1) as the flags, not the changed value given to
        // the constructor.
        int updateChangedFlags = ComposerUtils.updateChangedFlags(1);
        meterProjection.renderLabel(this.$firstCoord, this.$secondCoord, this.$isXy, this.$onUpdate, composer2, updateChangedFlags);
        return Unit2.INSTANCE;
      }
      case 1: {
        EpsgProjection epsgProjection = (EpsgProjection) proj;
        Composer composer2 = (Composer) composer;
        int updateChangedFlags = ComposerUtils.updateChangedFlags(1);
        epsgProjection.renderLabel(this.$firstCoord, this.$secondCoord, this.$isXy, this.$onUpdate, composer2, updateChangedFlags);
        return Unit2.INSTANCE;
      }
      case 2: {
        CoordinateFormat secondaryProjection = (CoordinateFormat) proj;
        Composer composer2 = (Composer) composer;
        int updateChangedFlags = ComposerUtils.updateChangedFlags(1);
        secondaryProjection.renderLabel(this.$firstCoord, this.$secondCoord, this.$isXy, this.$onUpdate, composer2, updateChangedFlags);
        return Unit2.INSTANCE;
      }
      default: {
        CoordinateFormatter2 defaultProjection = (CoordinateFormatter2) proj;
        Composer composer2 = (Composer) composer;
        int updateChangedFlags = ComposerUtils.updateChangedFlags(1);
        defaultProjection.renderLabel(this.$firstCoord, this.$secondCoord, this.$isXy, this.$onUpdate, composer2, updateChangedFlags);
        return Unit2.INSTANCE;
      }
    }
  }
}
