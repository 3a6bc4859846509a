package websource;

/**
 * When to update layer contents.
 */
public enum UpdateTrigger {

    /**
     * Default trigger for a new WebMapSource.
     */
    ON_CHANGE,

    ON_INTERVAL,

    ON_EXPIRE
}
