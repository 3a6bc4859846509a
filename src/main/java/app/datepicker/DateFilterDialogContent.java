/*
 * Composable body used in two slots of the single-date picker dialog, chosen by variant: 0 draws
 * the titled content area around the DatePickerState, and any other value draws the Set and Cancel
 * buttons. Both branches cast the three Function3 arguments to a ColumnScope, the Composer and the
 * changed-flags int. Each branch skips its whole group when Compose reports nothing to redo. Both
 * branches share the fragment and the picker state, so the buttons act on the same selection the
 * content shows.
 */
package app.datepicker;

import runtime.ComposerUtils;
import app.action4.ActionRunnable;
import app.getstring.LambdaDispatcher;
import androidx.compose.foundation.layout.ColumnScope;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.saveable.ActionRunner;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;
import androidx.compose.material3.DatePickerState;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import weltatra.android.locus.R;

public final class DateFilterDialogContent implements Function3 {
    /**
     * A value of 0 selects the content branch; every other value falls through to the buttons
     * branch.
     */
    public final int variant;
    public final DatePickerFragment navigator;
    public final DatePickerState state;

    public DateFilterDialogContent(DatePickerFragment datepickerfragment, DatePickerState dateSource, int i) {
        this.variant = i;
        this.navigator = datepickerfragment;
        this.state = dateSource;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int variant = this.variant;
        DatePickerFragment navigator = this.navigator;
        DatePickerState state = this.state;
        switch (variant) {
            case 0:
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                // Throws a NullPointerException if the scope is null; the scope is not used
                // otherwise.
                columnScope.getClass();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Bit 0 of the flags and whether the masked bits differ from 16 decide whether
                // this group must run. When shouldExecute is false, skipToGroupEnd keeps the
                // previous output.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 17) != 16)) {
                    // navigator.createDefaults is called with the composer before the dialog is
                    // emitted, on every pass that is not skipped.
                    navigator.createDefaults(composerImpl);
                    RichTextComponents.showRangeSlider(FullScreenMode.DIALOG, new AnnotatedText(R.string.select_date, new AnnotatedText[0], 0L, 252), null, null, ComposableLambdaFactory.rememberComposableLambda(597932024, new LambdaDispatcher(state, 8), composerImpl), 0L, 0L, null, composerImpl, 24640, 236);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            default:
                ColumnScope columnScope2 = (ColumnScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                columnScope2.getClass();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, (intValue2 & 17) != 16)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.set, new AnnotatedText[0], 0L, 252);
                    // The Set callback is remembered in a composition slot. It is rebuilt only
                    // when the fragment instance or the picker state changed, or on first
                    // composition when the slot holds the empty marker, so the button keeps the
                    // same callback object across passes.
                    boolean setChanged = composerImpl2.changedInstance(navigator) | composerImpl2.changed(state);
                    Object onSet = composerImpl2.rememberedValue();
                    Object composerEmpty = Composer.Companion.getEmpty();
                    if (setChanged || onSet == composerEmpty) {
                        onSet = new ActionRunnable(19, navigator, state);
                        composerImpl2.updateRememberedValue(onSet);
                    }
                    Function0 function0 = (Function0) onSet;
                    // Set is enabled only while the picker reports a selected date.
                    boolean hasSelection = state.getSelectedDateMillis() != null;
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.cancel, new AnnotatedText[0], 0L, 252);
                    boolean cancelChanged = composerImpl2.changedInstance(navigator);
                    // This read takes the slot after the Set callback. The two remember reads must
                    // keep this order on every pass, or each would receive the other's cached
                    // object.
                    Object onCancel = composerImpl2.rememberedValue();
                    if (cancelChanged || onCancel == composerEmpty) {
                        onCancel = new ActionRunner(navigator, 10);
                        composerImpl2.updateRememberedValue(onCancel);
                    }
                    ComponentsKt.dialogButtons(annotatedText, function0, hasSelection, null, annotatedText2, (Function0) onCancel, false, null, null, false, null, null, null, composerImpl2, 32776, 0, 16328);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
        }
    }
}
