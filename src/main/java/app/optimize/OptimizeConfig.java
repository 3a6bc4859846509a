/*
 * OptimizeState carrying an ErrorInfo, stored as settings, and an enabled flag. A null ErrorInfo
 * throws NullPointerException.
 */
package app.optimize;

import app.error.ErrorInfo;

public final class OptimizeConfig extends OptimizeState {

    public final ErrorInfo settings;

    public final boolean enabled;

    public OptimizeConfig(ErrorInfo errorInfo, boolean enabled) {
        errorInfo.getClass();
        this.settings = errorInfo;
        this.enabled = enabled;
    }
}
