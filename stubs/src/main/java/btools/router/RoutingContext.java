// Stand-in for the offline routing engine's library (not served by any registry here); see RoutingEngine.
package btools.router;

import java.util.List;

/** The settings of one routing run. */
public class RoutingContext {

    /** The routing profile: a .brf file's path. */
    public String localFunction;
    public int turnInstructionMode;
    public int alternativeIdx;
    public List<OsmNodeNamed> nogopoints;
    /** The course at the start, in degrees, or null. */
    public Integer startDirection;
}
