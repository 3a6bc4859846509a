/*
 * Declares two config options a ReadableConfig can carry: the target's Class and its String name,
 * both created with a null token.
 */
package app.camera.usecase;

import androidx.camera.core.impl.Config;

import androidx.camera.core.impl.ReadableConfig;

public interface CameraTargetConfig extends ReadableConfig {
    Config.Option TARGET_CLASS = Config.Option.create("camerax.core.target.class", Class.class, null);
    Config.Option TARGET_NAME = Config.Option.create("camerax.core.target.name", String.class, null);
}
