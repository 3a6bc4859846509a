/*
 * Maps the ordinal of each UI component type constant to case numbers 1 to 4. The table is filled
 * once at class load and exposed through one public array.
 */
package lorlevik.config;

import com.dradenia.brouterwrapper.service.model.config.UIComponentTypes;

public abstract class UiComponentSwitchMap {
    public static final int[] $SwitchMap$com$dradenia$brouterwrapper$service$model$config$UIComponentTypes;

    static {
        // Sized by values() so every ordinal indexes safely. A constant absent at run time throws
        // NoSuchFieldError, which is caught so its slot stays 0 and later stores still run.
        int[] componentMapping = new int[UIComponentTypes.values().length];
        try {
            componentMapping[UIComponentTypes.SLIDER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            componentMapping[UIComponentTypes.SELECTOR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            componentMapping[UIComponentTypes.NUMERIC_INPUT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            componentMapping[UIComponentTypes.TOGGLE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$dradenia$brouterwrapper$service$model$config$UIComponentTypes = componentMapping;
    }
}
