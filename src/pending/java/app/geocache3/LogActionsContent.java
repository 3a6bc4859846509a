/*
 * Restartable Compose body with two modes, chosen by the constructor that built it. Both
 * constructors fill the same five slots and two booleans, so lambda1 to lambda5 hold different
 * types in each mode. Kind 0 keeps a GeocacheLogsScreen, a GeocachingLog and three Function0
 * callbacks, and calls renderLogContent again. Kind 1 keeps a Function1 label and four Function2
 * slots, and calls RichTextComponents.showLabeledContent again. In both modes invoke ignores the
 * incoming flags and passes on the stored ones with bit 0 set.
 */
package app.geocache3;

import runtime.ComposerUtils;
import app.ui6.RichTextComponents;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import locus.api.objects.geocaching.GeocachingLog;

public final class LogActionsContent implements Function2 {
    /**
     * Set to 0 by the screen constructor and to 1 by the label constructor; invoke sends every
     * non-zero value down the label path.
     */
    public final int kind;
    public final Object lambda1;
    public final Object lambda2;
    public final Function lambda3;
    public final Function lambda4;
    public final Function lambda5;
    public final boolean flag3;
    public final boolean flag4;
    /**
     * Changed flags captured at construction; invoke uses these instead of the value it receives.
     */
    public final int flags;

    public LogActionsContent(boolean flag3, Function1 menuLabel, Function2 icon, Function2 text, Function2 navBarIcon, Function2 content, boolean flag4, int flags) {
        kind = 1;
        this.flag3 = flag3;
        this.lambda1 = menuLabel;
        this.lambda2 = icon;
        this.lambda3 = text;
        this.lambda4 = navBarIcon;
        this.lambda5 = content;
        this.flag4 = flag4;
        this.flags = flags;
    }

    public LogActionsContent(GeocacheLogsScreen geocacheLogsScreen, GeocachingLog geocachingLog, boolean flag3, boolean flag4, Function0 callback, Function0 secondCallback, Function0 thirdCallback, int flags) {
        kind = 0;
        this.lambda1 = geocacheLogsScreen;
        this.lambda2 = geocachingLog;
        this.lambda3 = callback;
        this.lambda4 = secondCallback;
        this.lambda5 = thirdCallback;
        this.flags = flags;
        this.flag3 = flag3;
        this.flag4 = flag4;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int which = this.kind;
        Unit unit = Unit.INSTANCE;
        int defaultFlags = this.flags;
        Object fifth = this.lambda5;
        Object fourth = this.lambda4;
        Object third = this.lambda3;
        Object second = this.lambda2;
        Object first = this.lambda1;
        switch (which) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Bit 0 is ORed in before updateChangedFlags; for example, stored flags 0b0110
                // become 0b0111.
                int updatedFlags = ComposerUtils.updateChangedFlags(defaultFlags | 1);
                ((GeocacheLogsScreen) first).renderLogContent((GeocachingLog) second, this.flag3, this.flag4, (Function0) third, (Function0) fourth, (Function0) fifth, composer, updatedFlags);
                return unit;
            default:
                Function1 menuLabel = (Function1) first;
                Function2 icon = (Function2) second;
                Function2 text = (Function2) third;
                Function2 navBarIcon = (Function2) fourth;
                Function2 content = (Function2) fifth;
                ((Integer) changedArg).getClass();
                int labeledFlags = ComposerUtils.updateChangedFlags(defaultFlags | 1);
                RichTextComponents.showLabeledContent(this.flag3, menuLabel, icon, text, navBarIcon, content, this.flag4, (androidx.compose.runtime.Composer) composerArg, labeledFlags);
                return unit;
        }
    }
}
