/*
 * Contract for checking, describing and turning a string input into named parameters.
 */
package app.cycling.metrics;

import java.util.Map;

public interface RoutingProfile {

    boolean isValid(String str);

    String getDescription();

    Map getParameters(String str);
}
