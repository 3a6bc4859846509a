package planner

/**
 * How [decorators.TrackDecorator] builds the route planner's track from the map selection (route
 * points become pass places on the track in every mode): DEFAULT is the plan as the map shows it,
 * INTERPOLATE also fills long gaps with locations at the route interpolation step (the expert
 * switch for saved routes), EMPTY adds no extra points (a saved route without interpolation).
 */
enum class DecorationMode {
    DEFAULT,
    INTERPOLATE,
    EMPTY
}
