package app.camera;

import app.camera.usecase.CameraTargetConfig;
import app.camera7.ConfigOption;
import app.camera7.ImmutableOptions;
import app.camera7.MutableOptions;
import androidx.camera.core.impl.Config.OptionPriority;
import app.camera7.OptionsConfig;
import app.errors.ArgumentErrors;
import androidx.camera.core.ExtendableBuilder;
import app.util10.TargetUseCase;

import java.util.Set;
import java.util.UUID;

/**
 * Option holder whose content depends on the variant: variant 2 presets target class and name, and
 * all others start empty.
 */
public final class CameraConfigImpl implements ExtendableBuilder {
    public final int variant;
    public final MutableOptions options;

    public CameraConfigImpl(int variant) {
        this.variant = variant;
        switch (variant) {
            case 1:
                options = MutableOptions.create();
                return;
            case 2:
                {
                    MutableOptions created = MutableOptions.create();
                    options = created;
                    ConfigOption targetClassOption = CameraTargetConfig.TARGET_CLASS;
                    // Any target class other than TargetUseCase is rejected; throw null ends the
                    // branch should fail return.
                    Class targetClass = (Class) created.retrieveOption(targetClassOption, null);
                    if (targetClass != null && !targetClass.equals(TargetUseCase.class)) {
                        ArgumentErrors.fail("Invalid target class configuration for ", this, ": ", targetClass);
                        throw null;
                    }
                    created.insertOption(targetClassOption, TargetUseCase.class);
                    ConfigOption targetNameOption = CameraTargetConfig.TARGET_NAME;
                    // unique default target name
                    if (created.retrieveOption(targetNameOption, null) == null) {
                        created.insertOption(targetNameOption, TargetUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
                    }
                    return;
                }
            default:
                options = MutableOptions.create();
                return;
        }
    }

    @Override
    public MutableOptions getMutableConfig() {
        int variant = this.variant;
        return options;
    }

    public BuiltCameraConfig build() {
        return new BuiltCameraConfig(ImmutableOptions.from(options), 21);
    }

    /**
     * Every option of config is inserted with the priority it carries there.
     */
    public void copyOptionsTo(OptionsConfig config) {
        for (ConfigOption option : (Set<ConfigOption>) config.listOptions()) {
            OptionPriority priority = config.getPriority(option);
            Object value = config.getOptionValue(option);
            options.insertOptionWithPriority(option, priority, value);
        }
    }
}
