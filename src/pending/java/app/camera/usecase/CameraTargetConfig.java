package app.camera.usecase;

import app.camera7.ConfigKey;

import app.camera7.ConfigSource;

public interface CameraTargetConfig extends ConfigSource {
    /**
     * Option keys: TARGET_CLASS holds a Class, TARGET_NAME a String.
     */
    ConfigKey TARGET_CLASS = new ConfigKey("camerax.core.target.class", Class.class, null);
    ConfigKey TARGET_NAME = new ConfigKey("camerax.core.target.name", String.class, null);
}
