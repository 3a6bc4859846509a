/*
 * Shows a point held as EPSG:4326 coordinates in the system given by epsgCode. Both renderLabel
 * and formatCoordinates run it through CrsTransforms.getTransform(4326, epsgCode).forward2d and
 * format the two results with a digit count from CrsRegistry. renderLabel builds two remembered
 * label lambdas and one remembered converter, all CoordinateFormatter variants that read this
 * projection, and hands them to CoordinatePairInput. On restart, ProjectionCallback variant 1
 * calls renderLabel again.
 */
package app.coordinate;

import runtime.ComposerUtils;
import app.dispatch20.PathUtils;
import app.crs.CrsRegistry;
import app.ui5.DeferredFactory;
import app.context.FormatUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.compose4.CoordinateInputKt;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.locus.ui.CrsTransforms;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import app.values.LazyValue;

import java.util.Map;

/**
 * Coordinate projection for EPSG coordinate systems.
 *
 * <p>Transforms from EPSG:4326 to the projection identified by {@link #epsgCode}
 * for display.
 *
 * @see GridProjection
 * @see MeterProjection
 */
public final class EpsgProjection extends FormatRenderer {
  public final int epsgCode;
  /**
   * Holds a Boolean once computed; CoordinateFormatter reads it to decide whether the first label
   * shows Y or X.
   */
  public final LazyValue lazyTransform;

  public EpsgProjection(int epsgCode) {
    this.epsgCode = epsgCode;
    this.lazyTransform = new LazyValue(new DeferredFactory(this, 26));
  }

  @Override
  public void renderLabel(double firstCoord, double secondCoord, boolean isXy, Function1 onUpdate, Composer composer, int changed) {
    ComposerImpl composerImplStartRestartGroup = (ComposerImpl) composer;
    composerImplStartRestartGroup.startRestartGroup(1745113758);
    // Each check contributes a high value if its argument changed and a low one if not (4/2,
    // 32/16, 256/128, 2048/1024, 16384/8192), ORed with the incoming flags.
    int iChanged = (composerImplStartRestartGroup.changed(firstCoord) ? 4 : 2) | changed | (composerImplStartRestartGroup.changed(secondCoord) ? 32 : 16) | (composerImplStartRestartGroup.changed(isXy) ? 256 : 128) | (composerImplStartRestartGroup.changed(onUpdate) ? 2048 : 1024) | (composerImplStartRestartGroup.changedInstance(this) ? 16384 : 8192);
    // If every check reports no change, the low values sum to 2+16+128+1024+8192 = 9362 (0x2492).
    // The second argument is false only then, and only when bit 0 of the incoming flags is clear.
    if (ComposerUtils.shouldExecute(composerImplStartRestartGroup, iChanged & 1, (iChanged & 0x2493) != 9362)) {
      int code = this.epsgCode;
      double[] dArrForward2d = CrsTransforms.getTransform(4326, code).forward2d(firstCoord, secondCoord);
      Map map = CrsRegistry.userCrs;
      // One digit more than formatCoordinates uses: if coordinateDigits gives 2, the input fields
      // get 3 and the plain text gets 2.
      int iFormatDecimalEnglish = CrsRegistry.coordinateDigits(code) + 1;
      ComposableLambda composableLambda = ComposableLambdaFactory.rememberComposableLambda(-1909368078, new CoordinateFormatter(this, 0), composerImplStartRestartGroup);
      ComposableLambda composableLambda2 = ComposableLambdaFactory.rememberComposableLambda(-1673198255, new CoordinateFormatter(this, 1), composerImplStartRestartGroup);
      FormatUtils formatUtils = FormatUtils.INSTANCE;
      String strFormatDecimalEnglish = FormatUtils.formatDecimalEnglish(2, iFormatDecimalEnglish, dArrForward2d[0]);
      String strFormatDecimalEnglish2 = FormatUtils.formatDecimalEnglish(2, iFormatDecimalEnglish, dArrForward2d[1]);
      // True when the instance check reported a change (16384) and the incoming flags set no other
      // bit in 0xe000; the remembered converter is then rebuilt so it refers to this instance.
      boolean instanceChanged = (iChanged & 0xe000) == 16384;
      Object objRememberedValue = composerImplStartRestartGroup.rememberedValue();
      if (instanceChanged || objRememberedValue == Composer.Companion.getEmpty()) {
        objRememberedValue = new CoordinateFormatter(this, 2);
        composerImplStartRestartGroup.updateRememberedValue(objRememberedValue);
      }
      // Unit strings are empty, unlike MeterProjection's metres. The flags move the isXy and
      // onUpdate fields (0x380 and 0x1c00) up 15 bits into 0x1c00000 and 0xe000000, ORed with a
      // fixed 0x6db6.
      CoordinateInputKt.CoordinatePairInput(composableLambda, composableLambda2, "", "", true, strFormatDecimalEnglish, strFormatDecimalEnglish2, isXy, onUpdate, (Function2) objRememberedValue, composerImplStartRestartGroup, (iChanged << 15) & 0x1c00000 | 0x6db6 | (iChanged << 15) & 0xe000000);
    } else {
      composerImplStartRestartGroup.skipToGroupEnd();
    }
    ScopeUpdateScope recomposeScopeEndRestartGroup = composerImplStartRestartGroup.endRestartGroup();
    if (recomposeScopeEndRestartGroup != null) {
      recomposeScopeEndRestartGroup.updateScope(new ProjectionCallback(this, firstCoord, secondCoord, isXy, onUpdate, changed, 1));
    }
  }

  @Override
  public Object projectToDisplay(double[] coords) {
    return formatCoordinates(coords, false);
  }

  @Override
  public double[] parseCoordinates(String reference) {
    throw new UnsupportedOperationException("EPSG text parsing not supported");
  }

  public final String formatCoordinates(double[] coords, boolean compact) {
    double dLongitude = coords[0];
    double dLatitude = coords[1];
    int code = this.epsgCode;
    double[] dArrForward2d = CrsTransforms.getTransform(4326, code).forward2d(dLongitude, dLatitude);
    // When compact is true the two values are joined by an HTML line break; otherwise the result
    // reads "first | second".
    String str = compact ? "<br />" : " | ";
    double d = dArrForward2d[0];
    FormatUtils formatUtils = FormatUtils.INSTANCE;
    Map map = CrsRegistry.userCrs;
    String strFirst = FormatUtils.formatDecimalEnglish(2, CrsRegistry.coordinateDigits(code), d);
    double d2 = dArrForward2d[1];
    return PathUtils.concat(strFirst, str, FormatUtils.formatDecimalEnglish(2, CrsRegistry.coordinateDigits(code), d2));
  }
}
