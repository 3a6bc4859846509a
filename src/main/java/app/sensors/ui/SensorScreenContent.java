/*
 * Provides Compose content that, for switch_number 0, shows a remove-sensor dialog for the
 * SensorInfo currently held in a MutableState; any other switch_number throws
 * IllegalStateException. The dialog's dismiss action is a SettingsToggleAction over the state. Its
 * confirm action is a SensorSelectAction that removes the sensor and then clears the state. Both
 * actions are kept in the composer's remembered slots and rebuilt only when their inputs change.
 */
package app.sensors.ui;

import runtime.ComposerUtils;
import com.dradenia.android.sensors.SensorInfo;

import app.compose3.ActionDialogKt;
import app.geocaching.RoutePlannerHolder;
import app.routeplanner.ui.SettingsToggleAction;
import app.ui6.AnnotatedText;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function3;

public final class SensorScreenContent implements Function3 {

    public final int switch_number;
    public final MutableState num_foreground_layers;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int switch_number = this.switch_number;
        Unit unit = Unit.INSTANCE;
        // This is the sentinel that rememberedValue returns for a slot never written; it is
        // compared below to decide whether an action must be built.
        Object empty = Composer.Companion.getEmpty();
        MutableState state = this.num_foreground_layers;
        switch (switch_number) {
            case 0: {
                RoutePlannerHolder holder = (RoutePlannerHolder) obj;
                Composer composer = (Composer) obj2;
                int changed = (Integer) obj3;
                holder.getClass();
                // skip recomposition when nothing changed
                boolean shouldCompose = (changed & 0x11) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldCompose)) {
                    // Reading the state during composition makes this content recompose whenever
                    // the selected sensor changes.
                    SensorInfo value = (SensorInfo) ((MutableState) state).getValue();
                    // A null sensor shows no dialog. Each branch pairs its own startReplaceGroup key with
                    // endReplaceGroup, and the keys differ so the two branches stay distinct.
                    if (value == null) {
                        composerImpl.startReplaceGroup(-1717544787);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1717544786);
                        boolean g1 = composerImpl.changed(state);
                        Object remembered = composerImpl.rememberedValue();
                        // A new dismiss action is built when the state object changed or the slot
                        // is still empty; otherwise the remembered one is reused.
                        if (g1 || remembered == empty) {
                            remembered = new SettingsToggleAction(16, state);
                            composerImpl.updateRememberedValue(remembered);
                        }
                        kotlin.jvm.functions.Function0 dismiss = (kotlin.jvm.functions.Function0) remembered;
                        // The title is the R.string.remove_X resource with the sensor name as its
                        // single argument.
                        AnnotatedText string = new AnnotatedText(R.string.remove_X, new AnnotatedText[]{new AnnotatedText(value.getName(), null, 0L, 0L, null, 254)}, 0L, 252);
                        // The non-short-circuit | makes both changed calls run every time; each
                        // call checks and updates a composer slot, so skipping one would misalign
                        // the slots read later.
                        boolean i2 = composerImpl.changedInstance(value) | composerImpl.changed(state);
                        Object remembered2 = composerImpl.rememberedValue();
                        if (i2 || remembered2 == empty) {
                            // The constructor with SensorInfo first sets switch_number 0, which is
                            // the remove branch.
                            remembered2 = new SensorSelectAction(value, state);
                            composerImpl.updateRememberedValue(remembered2);
                        }
                        ActionDialogKt.showRemoveAction(dismiss, string, null, (kotlin.jvm.functions.Function0) remembered2, false, null, composerImpl, 64, 108);
                        composerImpl.endReplaceGroup();
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default:
                // Only case 0 is implemented; for example, switch_number 1 throws with the message
                // "case 1 not written".
                throw new IllegalStateException("case " + switch_number + " not written");
        }
    }

    public SensorScreenContent(int i, MutableState mutableState) {
        this.switch_number = i;
        this.num_foreground_layers = mutableState;
    }
}
