package app.ui4;

/**
 * Provider for enabled state.
 */
public interface EnabledProvider {

    /**
     * Flag if feature is enabled.
     */
    boolean isEnabled();
}
