/*
 * Shows a point as two metre values in text fields, using a ProjTransformer shared through a
 * static LazyValue. projectToDisplay runs the transformer forward and returns the pair in swapped
 * order. renderLabel formats that swapped pair with 3 as the digit argument and passes it to
 * CoordinatePairInput under the northing and easting labels from GridProjection. On restart,
 * ProjectionCallback variant 0 calls renderLabel again. Parsing text throws.
 */
package app.coordinate;

import runtime.ComposerUtils;
import app.context.FormatUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.compose4.CoordinateInputKt;
import app.locus.ui.ConfigSupplier;
import app.locus.ui.ProjTransformer;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import app.library.compose.StoreScreenLambda;
import app.values.LazyValue;

/**
 * Coordinate projection showing metric values without grid reference translation.
 *
 * <p>This is a singleton that lazily initializes its coordinate transform.
 *
 * @see GridProjection
 */
public final class MeterProjection extends GridProjection {
  public static final MeterProjection INSTANCE = new MeterProjection();
  public static final LazyValue lazyTransform = new LazyValue(new ConfigSupplier(26));

  @Override
  public void renderLabel(double firstCoord, double secondCoord, boolean isXy, Function1 onUpdate, Composer composer, int changed) {
    ComposerImpl composerImplStartRestartGroup = (ComposerImpl) composer;
    composerImplStartRestartGroup.startRestartGroup(32593788);
    int iChanged = (composerImplStartRestartGroup.changed(firstCoord) ? 4 : 2) | changed | (composerImplStartRestartGroup.changed(secondCoord) ? 32 : 16) | (composerImplStartRestartGroup.changed(isXy) ? 256 : 128) | (composerImplStartRestartGroup.changed(onUpdate) ? 2048 : 1024) | (composerImplStartRestartGroup.changedInstance(this) ? 16384 : 8192);
    // Same skip rule as in EpsgProjection: the second argument is false only when all five checks
    // report no change (9362 under mask 0x2493) and bit 0 is clear.
    if (ComposerUtils.shouldExecute(composerImplStartRestartGroup, iChanged & 1, (iChanged & 0x2493) != 9362)) {
      double[] dArr = (double[]) projectToDisplay(new double[]{firstCoord, secondCoord});
      // projectToDisplay swapped the pair, so dArr[1] is the transformer's first output. A forward
      // result {a, b} gives dArr {b, a}, so the first field shows a and the second shows b.
      String strFormatDecimalEnglish = FormatUtils.formatDecimalEnglish(2, 3, dArr[1]);
      String strFormatDecimalEnglish2 = FormatUtils.formatDecimalEnglish(2, 3, dArr[0]);
      Object objRememberedValue = composerImplStartRestartGroup.rememberedValue();
      // Created only when nothing is remembered yet; unlike EpsgProjection there is no instance
      // check, because this lambda is built without a reference to this object.
      if (objRememberedValue == Composer.Companion.getEmpty()) {
        objRememberedValue = new StoreScreenLambda(20, (byte) 0);
        composerImplStartRestartGroup.updateRememberedValue(objRememberedValue);
      }
      // Both fields use the unit "m", and the fixed flag part is 0x30006db6 instead of
      // EpsgProjection's 0x6db6.
      CoordinateInputKt.CoordinatePairInput(GridProjection.NORTHING_FORMAT, GridProjection.EASTING_FORMAT, "m", "m", false, strFormatDecimalEnglish, strFormatDecimalEnglish2, isXy, onUpdate, (Function2) objRememberedValue, composerImplStartRestartGroup, (iChanged << 15) & 0x1c00000 | 0x30006db6 | (iChanged << 15) & 0xe000000);
    } else {
      composerImplStartRestartGroup.skipToGroupEnd();
    }
    ScopeUpdateScope recomposeScopeEndRestartGroup = composerImplStartRestartGroup.endRestartGroup();
    if (recomposeScopeEndRestartGroup != null) {
      recomposeScopeEndRestartGroup.updateScope(new ProjectionCallback(this, firstCoord, secondCoord, isXy, onUpdate, changed, 0));
    }
  }

  @Override
  public Object projectToDisplay(double[] coords) {
    ProjTransformer value = (ProjTransformer) lazyTransform.getValue();
    int state = ProjTransformer.transformCount;
    double[] dArrForward = value.forward(coords);
    double first = dArrForward[0];
    return new double[]{dArrForward[1], first};
  }

  @Override
  public double[] parseCoordinates(String reference) {
    throw new UnsupportedOperationException("Meter text parsing not supported");
  }
}
