package websource;

/**
 * When to reload the web source.
 */
public enum RefreshPolicy {

    /**
     * Default policy for a new WebMapSource.
     */
    NEVER,

    ON_STOP,

    ON_REQUEST,

    ON_REGION

}
