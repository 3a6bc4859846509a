package routeplanner

/**
 * An item of the route planner's list: a route point ([SelectionPointItem]) or a placeholder of a
 * point still to be filled ([EmptyField], [EmptyLocation]). All of them are [TimestampedValue]s,
 * which the view model merges and the panel shows.
 */
typealias PlannerItem = TimestampedValue
