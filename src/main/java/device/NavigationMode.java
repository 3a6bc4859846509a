package device;

/**
 * Available modes for turning the screen on.
 */
public enum NavigationMode {

    /**
     * This is the reason given for a request to turnScreenOn2, and it appears in the log.
     */
    DEFAULT,

    GUIDANCE_WPT,

    GUIDANCE_TRACK,

    NAVIGATION,

    PROXIMITY_SENSOR,

    KEY_EVENT

}
