package app.camera.usecase;

import java.util.concurrent.Executor;

import app.camera7.ConfigKey;

import app.camera7.ConfigSource;

public interface CameraIoConfig extends ConfigSource {
    /**
     * Option key whose value must be an Executor.
     */
    ConfigKey IO_EXECUTOR = new ConfigKey("camerax.core.io.ioExecutor", Executor.class, null);
}
