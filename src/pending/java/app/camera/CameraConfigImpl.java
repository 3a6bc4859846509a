/*
 * Builder over a CameraX mutable options bundle whose initial contents depend on the constructor's
 * variant: variant 2 pins the target class to TargetUseCase and adds a unique default target name,
 * and every other variant starts with an empty bundle. Callers add options through
 * getMutableConfig or copyOptionsTo, and build then wraps the options as an immutable
 * OptionsBundle inside a BuiltCameraConfig.
 */
package app.camera;

import app.camera.usecase.CameraTargetConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.Config.OptionPriority;
import androidx.camera.core.impl.Config.Option;
import app.errors.ArgumentErrors;
import androidx.camera.core.ExtendableBuilder;
import app.util10.TargetUseCase;

import java.util.Set;
import java.util.UUID;

public final class CameraConfigImpl implements ExtendableBuilder {
    public final int variant;
    public final MutableOptionsBundle options;

    public CameraConfigImpl(int variant) {
        this.variant = variant;
        switch (variant) {
            case 1:
                options = MutableOptionsBundle.create();
                return;
            case 2:
                {
                    MutableOptionsBundle created = MutableOptionsBundle.create();
                    options = created;
                    Option targetClassOption = CameraTargetConfig.TARGET_CLASS;
                    // Any target class already present must be TargetUseCase; a different class is
                    // reported through ArgumentErrors.fail before TargetUseCase is inserted.
                    Class targetClass = (Class) created.retrieveOption(targetClassOption, null);
                    if (targetClass != null && !targetClass.equals(TargetUseCase.class)) {
                        ArgumentErrors.fail("Invalid target class configuration for ", this, ": ", targetClass);
                        throw null;
                    }
                    created.insertOption(targetClassOption, TargetUseCase.class);
                    Option targetNameOption = CameraTargetConfig.TARGET_NAME;
                    // unique default target name
                    if (created.retrieveOption(targetNameOption, null) == null) {
                        // The name is the canonical class name, a hyphen and a random UUID, so
                        // separate builders get distinct default names; a name that is already set
                        // is kept.
                        created.insertOption(targetNameOption, TargetUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
                    }
                    return;
                }
            default:
                options = MutableOptionsBundle.create();
                return;
        }
    }

    @Override
    public MutableOptionsBundle getMutableConfig() {
        int variant = this.variant;
        return options;
    }

    /**
     * Wraps the options collected so far as an immutable OptionsBundle for the built config.
     */
    public BuiltCameraConfig build() {
        return new BuiltCameraConfig(OptionsBundle.from(options), 21);
    }

    /**
     * Copies each option of config with its value and its own priority, so insertOption's priority
     * rules decide any conflict with options already set here.
     */
    public void copyOptionsTo(Config config) {
        for (Option option : (Set<? extends Option>) config.listOptions()) {
            OptionPriority priority = config.getOptionPriority(option);
            Object value = config.retrieveOption(option);
            options.insertOption(option, priority, value);
        }
    }
}
