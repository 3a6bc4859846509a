package app.calendar;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import runtime.ComposerUtils;

import ui.contextmenu.ContextMenuColors;
import ui.contextmenu.MenuComposables;

// Case 8 of ScreenContentLambda: the restart of ui.contextmenu.MenuComposables.MenuRow (a copy of
// Compose foundation's context menu). No site of the program builds it; the lines stand here
// unchanged and stay out of the build.
final class ScreenContentLambdaUnbuiltCases {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final boolean enabled;
    public final int changed;

    ScreenContentLambdaUnbuiltCases(Object first, Object second, Object third, Object fourth, boolean enabled, Object fifth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.enabled = enabled;
        this.fifth = fifth;
        this.changed = changed;
    }

    public final Object invoke(Object object, Object object2) {
        int kind = this.kind;
        int changed = this.changed;
        Object fourth = this.fourth;
        Unit2 instance = Unit2.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object fifth = this.fifth;
        Object first = this.first;
        switch (kind) {
            case 8:
                {
                    String s = (String) first;
                    ContextMenuColors contextMenuColors = (ContextMenuColors) second;
                    Modifier modifier = (Modifier) third;
                    Function3 function3 = (Function3) fourth;
                    Function0 function0 = (Function0) fifth;
                    Composer composer = (Composer) object;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    MenuComposables.MenuRow(s, enabled, contextMenuColors, modifier, function3, function0, composer, flags);
                    return instance;
                }
            default:
                throw new IllegalStateException("no case " + kind);
        }
    }
}
