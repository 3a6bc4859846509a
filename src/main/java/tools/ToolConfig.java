package tools;

/**
 * Identity and configured visibility of one map-screen tool.
 */
public interface ToolConfig {

    /** Fixed id of the tool. */
    int getId();

    /** Visibility mode currently chosen for the tool. */
    ToolVisibility getVisibility();
}
