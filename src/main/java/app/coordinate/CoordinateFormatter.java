/*
 * Acts as a Compose Function2 callback for an EpsgProjection, and its variant picks the behaviour.
 * The two label variants draw one letter into the composer and return Unit2.INSTANCE. The letter
 * comes from the projection's lazily computed Boolean, so the two labels always show opposite
 * letters. The remaining variant takes two strings, parses each with LooseValueParser, and maps
 * them back through the inverse of the EPSG:4326-to-epsgCode transform.
 */
package app.coordinate;

import runtime.ComposerUtils;
import app.convert.LooseValueParser;
import kotlin.jvm.functions.Function2;
import app.locus.ui.CrsTransforms;
import androidx.compose.runtime.ComposerImpl;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.values.Unit2;

/**
 * Axis labels (variants 0 and 1) and the text-to-coordinate conversion (other variants)
 * of an {@link EpsgProjection}.
 */
public final class CoordinateFormatter implements Function2 {
  public final int variant;
  public final EpsgProjection this$0;

  public CoordinateFormatter(EpsgProjection epsgProjection, int variant) {
    this.variant = variant;
    this.this$0 = epsgProjection;
  }

  @Override
  public final Object invoke(Object first, Object second) {
    switch (this.variant) {
      case 0: {
        int iIntValue = (Integer) second;
        // False only when the low two flag bits are exactly 2 (bit 1 set, bit 0 clear);
        // shouldExecute also gets bit 0 on its own.
        boolean shouldRun = (iIntValue & 3) != 2;
        ComposerImpl composer = (ComposerImpl) first;
        if (ComposerUtils.shouldExecute(composer, iIntValue & 1, shouldRun)) {
          // With the flag true this label reads Y and the other variant's label reads X; with it
          // false the letters swap.
          ComponentsKt.StyledLabel(new AnnotatedText(((Boolean) this.this$0.lazyTransform.getValue()).booleanValue() ? "Y" : "X", null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
        } else {
          composer.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
      }
      case 1: {
        int iIntValue = (Integer) second;
        boolean shouldRun = (iIntValue & 3) != 2;
        ComposerImpl composer = (ComposerImpl) first;
        if (ComposerUtils.shouldExecute(composer, iIntValue & 1, shouldRun)) {
          ComponentsKt.StyledLabel(new AnnotatedText(((Boolean) this.this$0.lazyTransform.getValue()).booleanValue() ? "X" : "Y", null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
        } else {
          composer.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
      }
      default: {
        String firstText = (String) first;
        String secondText = (String) second;
        double firstValue = LooseValueParser.parseDouble(firstText);
        double secondValue = LooseValueParser.parseDouble(secondText);
        // Goes from projected text back to EPSG:4326: inverse2d of the 4326-to-epsgCode transform
        // returns the coordinate pair.
        return CrsTransforms.getTransform(4326, this.this$0.epsgCode).inverse2d(firstValue, secondValue);
      }
    }
  }
}
