/*
 * Holds one shared ConfigOption for the capture request configurator, typed to AppContext.
 */
package app.camera3;

import app.camera7.ConfigOption;

public abstract class CameraAppConfig {
    public static final ConfigOption CAPTURE_REQUEST_CONFIGURATOR = new ConfigOption("camerax.core.appConfig.captureRequestConfigurator",
            AppContext.class, null);
}
