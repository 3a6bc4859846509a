/*
 * Turns a point into Irish Grid reference text and back. projectToDisplay runs the lazily built
 * ProjTransformer forward and passes easting and northing to the reference formatter.
 * parseCoordinates parses the text into a JTS Coordinate and applies the same transformer's
 * inverse2d to its x and y.
 */
package app.coordinate;

import org.locationtech.jts.geom.Coordinate;
import app.listeners2.Utils;
import norsatra.NorsaTra;
import app.locus.ui.ConfigSupplier;
import app.locus.ui.ProjTransformer;
import app.values.LazyValue;

/**
 * Coordinate projection for Irish Grid.
 *
 * <p>Converts between coordinates and Irish Grid references using the
 * {@link NorsaTra#IRISH_GRID} definition for formatting and parsing.
 *
 * @see GridProjection
 */
public final class IrishGridProjection extends FormatRenderer {
  public static final IrishGridProjection INSTANCE = new IrishGridProjection();
  /**
   * Static, so every instance reads the same LazyValue.
   */
  public static final LazyValue lazyTransform = new LazyValue(new ConfigSupplier(27));

  public IrishGridProjection() {
  }

  @Override
  public Object projectToDisplay(double[] coords) {
    ProjTransformer value = (ProjTransformer) lazyTransform.getValue();
    int state = ProjTransformer.transformCount;
    double[] dArrForward = value.forward(coords);
    double easting = dArrForward[0];
    double northing = dArrForward[1];
    return Utils.formatGridReference(NorsaTra.IRISH_GRID, easting, northing);
  }

  @Override
  public double[] parseCoordinates(String reference) {
    Coordinate geoPointParseGridReference = Utils.parseGridReference(NorsaTra.IRISH_GRID, reference);
    return ((ProjTransformer) lazyTransform.getValue()).inverse2d(geoPointParseGridReference.x, geoPointParseGridReference.y);
  }
}
