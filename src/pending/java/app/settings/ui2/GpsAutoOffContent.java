package app.settings.ui2;

import com.dradenia.locus.settings.values.PrefGpsAutoOff;

import altitude.BatteryOptimizationDialog;
import app.dispatch6.ActivityContext;
import app.persistent3.BindableScope102;
import app.routeplanner.ui.SettingsToggleAction;
import app.ui6.ComponentsKt;
import app.ui6.MessageSeverity;
import g3.a1_2;
import g3.i0_2;
import theme.ThemeSelector;

// kind 0 wraps the content in the app theme, other kinds draw the warning banner
public final class GpsAutoOffContent implements uk0.n_2 {
    public final int kind;
    public final PrefGpsAutoOff.DialogFactory pref;

    public GpsAutoOffContent(PrefGpsAutoOff.DialogFactory pref, int kind) {
        this.kind = kind;
        this.pref = pref;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int kind = this.kind;
        ek0.z_2 unit = ek0.z_2.a;
        PrefGpsAutoOff.DialogFactory pref = this.pref;
        switch (kind) {
            case 0:
                {
                    g3.l_2 composer = (g3.l_2) p0;
                    int changed = (Integer) p1;
                    // Bits 0-1 of changed equal to 2 clear shouldRun, and bit 0 is passed on
                    // separately. For example, changed = 6 (binary 110) gives shouldRun false and
                    // forceFlag 0.
                    boolean shouldRun = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forceFlag, shouldRun)) {
                        // The nested instance is built with kind 1, so it runs the default branch
                        // and draws the banner inside the theme.
                        ThemeSelector.ThemedContent(
                                false,
                                q3.e_2.e(-901211976, new GpsAutoOffContent(pref, 1), composerImpl),
                                composerImpl,
                                48,
                                1);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    g3.l_2 composer = (g3.l_2) p0;
                    int changed = (Integer) p1;
                    boolean shouldRun = (changed & 3) != 2;
                    int forceFlag = 1 & changed;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forceFlag, shouldRun)) {
                        // A new state starting at FALSE is built only when O returns the empty
                        // marker g3.k_2.a. Any other returned object is reused as the dialog flag.
                        Object remembered = composerImpl.O();
                        g3.d_2 empty = g3.k_2.a;
                        if (remembered == empty) {
                            remembered = androidx.compose.runtime.e_2.e(Boolean.FALSE);
                            composerImpl.m0(remembered);
                        }
                        // The same showDialog object goes to the banner content and to the dismiss
                        // action, so both read and write one flag.
                        a1_2 showDialog = (a1_2) remembered;
                        q3.d_2 bannerContent = q3.e_2.e(-2056238467, new BindableScope102(2, showDialog), composerImpl);
                        w3.o_2 modifier = d2.d_2.B(w3.l_2.b, 16.0F);
                        ComponentsKt.InfoBanner(
                                MessageSeverity.WARNING,
                                false,
                                null,
                                null,
                                null,
                                GpsAutoOffComposables.bannerTitle,
                                false,
                                bannerContent,
                                4.0F,
                                null,
                                modifier,
                                composerImpl,
                                14352390,
                                0,
                                542
                        );
                        if ((Boolean) showDialog.getValue()) {
                            // Both branches call b0 with their own number and end with q(false).
                            // Keep that pairing if either branch changes.
                            composerImpl.b0(-164468899);
                            ActivityContext activityContext = pref.getActivityContext();
                            Object rememberedAction = composerImpl.O();
                            // The dismiss action follows the same rule as the flag: it is built
                            // only when the empty marker comes back.
                            if (rememberedAction == empty) {
                                rememberedAction = new SettingsToggleAction(12, showDialog);
                                composerImpl.m0(rememberedAction);
                            }
                            uk0.a_2 onDismiss = (uk0.a_2) rememberedAction;
                            BatteryOptimizationDialog.INSTANCE.showBatteryWarning(
                                    activityContext,
                                    onDismiss,
                                    composerImpl,
                                    432
                            );
                            composerImpl.q(false);
                        } else {
                            composerImpl.b0(-164241142);
                            composerImpl.q(false);
                        }
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
