package app.coordinate;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.runtime.Composer;
import app.library.compose.StoreScreenLambda;

/**
 * Strategy for a coordinate system's text representation.
 *
 * <p>Converts internal coordinates to displayed values, parses text back to
 * coordinates and renders the coordinate input labels.
 *
 * @see ProjectionCallback
 */
public abstract class GridProjection {
  /**
   * Label content shared by every projection instance, built once as static composable lambdas.
   */
  public static final ComposableLambda NORTHING_FORMAT = ComposableLambdaFactory.instance(new StoreScreenLambda(16, (byte) 0), false, -1090906672);
  public static final ComposableLambda EASTING_FORMAT = ComposableLambdaFactory.instance(new StoreScreenLambda(17, (byte) 0), false, -329025361);
  public static final ComposableLambda LATITUDE_FORMAT = ComposableLambdaFactory.instance(new StoreScreenLambda(18, (byte) 0), false, 1311959563);
  public static final ComposableLambda LONGITUDE_FORMAT = ComposableLambdaFactory.instance(new StoreScreenLambda(19, (byte) 0), false, 274842986);

  /**
   * changed is the caller's Compose flag bitmask, with bit 0 requesting a forced run and three
   * bits per parameter.
   */
  public abstract void renderLabel(double firstCoord, double secondCoord, boolean isXy, Function1 onUpdate, Composer composer, int changed);

  /**
   * The result type varies: MeterProjection returns a double[], while the other shown projections
   * return a String.
   */
  public abstract Object projectToDisplay(double[] coords);

  /**
   * Implementations without text input throw UnsupportedOperationException.
   */
  public abstract double[] parseCoordinates(String reference);
}
