package app.geocache3;

import app.ui6.ComponentsKt;
import g3.i0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Kind 0 forwards to renderRetryState. Kind 1 draws a SectionDivider. this$0 holds the screen for
 * kind 0 and a Function1 for kind 1.
 */
public final class LogSectionContent implements Function2 {
    public final int kind;
    public final Object this$0;
    public final boolean flag2;
    public final boolean flag3;
    public final Function0 lambda4;

    /**
     * The changed argument is not kept, and invoke always passes G(1).
     */
    public LogSectionContent(GeocacheLogsScreen geocacheLogsScreen, boolean flag2, boolean flag3, Function0 lambda4, int changed) {
        this.kind = 0;
        this.this$0 = geocacheLogsScreen;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.lambda4 = lambda4;
    }

    /**
     * isExpanded is stored in flag3 and lambda7 in this$0. invoke reads them back from there.
     */
    public LogSectionContent(boolean flag2, Function0 lambda4, Function1 lambda7, boolean isExpanded) {
        this.kind = 1;
        this.flag2 = flag2;
        this.lambda4 = lambda4;
        this.this$0 = lambda7;
        this.flag3 = isExpanded;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int which = this.kind;
        Unit unit = Unit.INSTANCE;
        Object receiver = this.this$0;
        switch (which) {
            case 0:
                GeocacheLogsScreen geocacheLogsScreen = (GeocacheLogsScreen) receiver;
                g3.l_2 composer = (g3.l_2) composerArg;
                ((Integer) changedArg).getClass();
                int updatedFlags = g3.r_2.G(1);
                geocacheLogsScreen.renderRetryState(this.flag2, this.flag3, this.lambda4, composer, updatedFlags);
                return unit;
            default:
                Function1 lambda5 = (Function1) receiver;
                g3.l_2 composer2 = (g3.l_2) composerArg;
                int changedFlags = (Integer) changedArg;
                boolean parametersChanged = (changedFlags & 3) != 2;
                i0_2 impl = (i0_2) composer2;
                if (impl.R(changedFlags & 1, parametersChanged)) {
                    // The divider receives the Function1 only when lambda4 is non-null. Otherwise
                    // its callback is null.
                    Function1 callback = this.lambda4 == null ? null : lambda5;
                    ComponentsKt.SectionDivider(this.flag2, callback, this.flag3, null, impl, 0, 8);
                } else {
                    impl.U();
                }
                return unit;
        }
    }
}
