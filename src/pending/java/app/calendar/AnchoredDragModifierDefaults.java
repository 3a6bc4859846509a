/*
 * Two modifiers for the start and end sides, each built once at class load from the same chain of
 * calls. They differ in the variant numbers passed (17/3 and 18/4) and in where the 10f value
 * goes: first for startSideModifier, second for endSideModifier.
 */
package app.calendar;

import app.altitude.SemanticsPropertiesLambda;

public abstract class AnchoredDragModifierDefaults {
    public static final androidx.compose.ui.Modifier endSideModifier;
    public static final androidx.compose.ui.Modifier startSideModifier;

    static {
        startSideModifier = d2.d_2.D(d5.p_2.b(t4.l_2.m(androidx.compose.ui.Modifier.Companion, new am.a_2(17)), true, new SemanticsPropertiesLambda(3)), 10.0f, 0.0f, 2);
        endSideModifier = d2.d_2.D(d5.p_2.b(t4.l_2.m(androidx.compose.ui.Modifier.Companion, new am.a_2(18)), true, new SemanticsPropertiesLambda(4)), 0.0f, 10.0f, 1);
    }
}
