package app.routing

/**
 * Groups of the route (compute) type ids, as [app.directions.ComputeTypeRegistry.createComputeType]
 * names them: 0 car fast, 1 car short, 2 cycle, 3 walk, 4 cycle fast, 5 gravel bike, 6 car,
 * 7 motorcycle, 8 mountain bike, 9 road bike, 10 hike, 11 climb, 12 cross-country ski,
 * 13 cycle touring. Cross-country ski (12), manual drawing (100) and unknown ids are in no group.
 */
object RouteTypeHelper {

    /** Route types on foot: walk, hike, climb. */
    @JvmStatic
    fun isRteTypeFoot(type: Int): Boolean = type == 3 || type == 10 || type == 11

    /** Route types by bicycle: cycle, fast, gravel, mountain, road and touring bike. */
    @JvmStatic
    fun isRteTypeBike(type: Int): Boolean =
        type == 2 || type == 4 || type == 5 || type == 8 || type == 9 || type == 13

    /** Route types by motor vehicle: car (fast, short or plain) and motorcycle. */
    @JvmStatic
    fun isRteTypeCar(type: Int): Boolean = type == 0 || type == 1 || type == 6 || type == 7
}
