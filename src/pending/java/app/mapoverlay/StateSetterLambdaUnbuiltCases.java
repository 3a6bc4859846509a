package app.mapoverlay;

import colorpicker.ColorOption;

import kotlin.Unit;

import app.ui.content.CallbackMutableState;

/**
 * Variant 10 of StateSetterLambda (a colour option setter), which no site of the program builds;
 * its lines stand here unchanged and stay out of the build ("colorpicker.ColorOption" is declared
 * nowhere).
 */
final class StateSetterLambdaUnbuiltCases {
    private StateSetterLambdaUnbuiltCases() {
    }

    static Object invoke(int variant, CallbackMutableState state, Object o) {
        Unit unit = Unit.INSTANCE;
        switch (variant) {
            case 10:
                {
                    ColorOption colorOption = (ColorOption) o;
                    colorOption.getClass();
                    state.setValue(colorOption);
                    return unit;
                }
            default:
                throw new IllegalStateException("variant " + variant);
        }
    }
}
