package events

/**
 * Posted on the EventBus when a route computation starts (RouteRecalculator.computeRoute), before
 * its result or the wait for a location fix.
 */
class RouteComputeStartEvent
