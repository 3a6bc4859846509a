/*
 * Lists the routing modes BASIC, OPTIMIZE and ROUND as fixed constants.
 */
package app.routing2;

public enum RoutingMode {
    BASIC,
    OPTIMIZE,
    ROUND
}
