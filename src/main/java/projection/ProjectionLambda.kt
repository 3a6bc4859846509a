package projection

/**
 * The projection screen's actions under the name its layout case (MultiCaseCallback 26) uses:
 * 0 computes the projected point and returns it, 1 cancels, 2 follows a new start point picked in
 * the location panel.
 */
typealias ProjectionLambda = app.altitude.GetLocationResultHandler
