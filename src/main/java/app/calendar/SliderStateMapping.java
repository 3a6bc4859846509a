/*
 * Builds lookup tables from enum ordinal to switch-case number, so a switch over
 * TextFieldFocusState can use the fixed case numbers 1 to 3. Each slot is set inside its own try
 * block, and a slot left unset stays 0, which matches no case.
 */
package app.calendar;

public abstract class SliderStateMapping {
    public static final int[] $SwitchMap$app$calendar$TextFieldStyle;

    static {
        int[] styleMap = new int[TextFieldStyle.values().length];
        try {
            styleMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            styleMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] focusMap = new int[TextFieldFocusState.values().length];
        try {
            focusMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            focusMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            focusMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        // The public table maps the ordinals of Focused, UnfocusedEmpty and UnfocusedNotEmpty (0,
        // 1, 2) to 1, 2, 3.
        $SwitchMap$app$calendar$TextFieldStyle = focusMap;
    }
}
