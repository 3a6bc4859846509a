/*
 * Stores the arguments of one of three composable calls and replays that call when invoked with a
 * Composer and flags, so the call can run again with the same inputs. The constructor picks the
 * call. The screen-and-list constructor sets index 0 and leads to GeocacheLogsScreen.logList. The
 * constructor starting with an action sets index 1 and leads to z2.e_2.w. The one starting with a
 * ComposableLambda sets index 2 and leads to z2.e_2.j. The Object fields are shared by all three,
 * so what each holds depends on index.
 */
package app.geocache3;

import runtime.ComposerUtils;
import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.ui.graphics.Shape;

import java.util.List;

import app.ui8.u4_2;

public final class LogDialogContent implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke: 0, 1, or any other value, which the constructors set only to
     * 2.
     */
    public final int index;
    /**
     * target, firstArg, secondArg, thirdArg and fourthArg hold different types per constructor and
     * are cast back in invoke. A constructor and its branch must keep the same field order, or the
     * casts throw ClassCastException.
     */
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public final PaddingValues padding;
    public final Object thirdArg;
    public final boolean flag;
    public final Object fourthArg;
    public final kotlin.jvm.functions.Function0 action;
    /**
     * Changed flags of the original call; invoke sets bit 0 before passing them on.
     */
    public final int changed;

    public LogDialogContent(GeocacheLogsScreen screen, List list, f2.y_2 listState, PaddingValues padding,
            PaddingValues contentPadding, boolean flag, kotlin.jvm.functions.Function1 onLogAction, kotlin.jvm.functions.Function0 action, int changed) {
        // Screen goes in target, list in firstArg, list state in secondArg, content padding in
        // thirdArg and the log action in fourthArg, matching the casts in case 0.
        this.index = 0;
        this.target = screen;
        this.firstArg = list;
        this.secondArg = listState;
        this.padding = padding;
        this.thirdArg = contentPadding;
        this.flag = flag;
        this.fourthArg = onLogAction;
        this.action = action;
        this.changed = changed;
    }

    public LogDialogContent(androidx.compose.runtime.internal.ComposableLambda content, kotlin.jvm.functions.Function0 action, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function2 title, kotlin.jvm.functions.Function2 text,
            boolean flag, u4_2 properties, PaddingValues padding, int changed) {
        // For index 2 the content lambda goes in target and the properties in fourthArg; the same
        // fields carry other types for indexes 0 and 1.
        this.index = 2;
        this.target = content;
        this.action = action;
        this.firstArg = modifier;
        this.secondArg = title;
        this.thirdArg = text;
        this.flag = flag;
        this.fourthArg = properties;
        this.padding = padding;
        this.changed = changed;
    }

    public LogDialogContent(kotlin.jvm.functions.Function0 action, androidx.compose.ui.Modifier modifier, boolean flag, Shape shape, z2.v_2 colors,
            x1.s_2 border, PaddingValues padding, androidx.compose.runtime.internal.ComposableLambda content, int changed) {
        // For index 1 the modifier goes in target rather than firstArg, and the content lambda
        // goes in fourthArg.
        this.index = 1;
        this.action = action;
        this.target = modifier;
        this.flag = flag;
        this.firstArg = shape;
        this.secondArg = colors;
        this.thirdArg = border;
        this.padding = padding;
        this.fourthArg = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int index = this.index;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int changed = this.changed;
        Object fourthArg = this.fourthArg;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        Object target = this.target;
        switch (index) {
            case 0:
                {
                    GeocacheLogsScreen screen = (GeocacheLogsScreen) target;
                    List list = (List) firstArg;
                    f2.y_2 listState = (f2.y_2) secondArg;
                    PaddingValues contentPadding = (PaddingValues) thirdArg;
                    kotlin.jvm.functions.Function1 onLogAction = (kotlin.jvm.functions.Function1) fourthArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                    // changed | 1 forces bit 0 on, so 6 becomes 7, and the result goes through
                    // updateChangedFlags before logList receives it.
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    // padding and contentPadding are passed in that order, so swapping the
                    // constructor arguments would swap them here too.
                    screen.logList(list, listState, padding, contentPadding, this.flag, onLogAction, action, composer, flags);
                    return unit;
                }
            case 1:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) target;
                    Shape shape = (Shape) firstArg;
                    z2.v_2 colors = (z2.v_2) secondArg;
                    x1.s_2 border = (x1.s_2) thirdArg;
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) fourthArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    // Arguments follow the constructor order, with action first and content last
                    // before the composer and flags.
                    z2.e_2.w(action, modifier, this.flag, shape, colors, border, padding, content, composer, flags);
                    return unit;
                }
            default:
                {
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) target;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) firstArg;
                    kotlin.jvm.functions.Function2 title = (kotlin.jvm.functions.Function2) secondArg;
                    kotlin.jvm.functions.Function2 text = (kotlin.jvm.functions.Function2) thirdArg;
                    u4_2 properties = (u4_2) fourthArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                    int flags = ComposerUtils.updateChangedFlags(changed | 1);
                    // Same flag handling as the other branches; title and text are the Function2
                    // slots stored in secondArg and thirdArg.
                    z2.e_2.j(content, action, modifier, title, text, this.flag, properties, padding, composer, flags);
                    return unit;
                }
        }
    }
}
