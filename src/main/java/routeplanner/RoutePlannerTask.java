/*
 * Empty marker interface; it declares no methods, so implementing it adds nothing.
 */
package routeplanner;

public interface RoutePlannerTask {
}
