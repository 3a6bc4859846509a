/*
 * Composable bodies that all read one CallbackMutableState. Kind 0 draws one selectable entry per
 * ColorPickerPage. Kinds 1, 2 and any other value each draw an INFO ActionMessage with its own
 * label and a StateActionLambda action. Every branch checks the change flags the same way and
 * skips the group when allowed. Each branch remembers its click handler, so a new handler is built
 * only when the state changes (and, for kind 0, when the page ordinal changes) or the slot is
 * still empty.
 */
package app.colorpicker;

import runtime.ComposerUtils;
import actions.StateActionLambda;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.MessageSeverity;
import app.location.ui.GetLocationTask;
import weltatra.android.locus.R;
import app.prefs.AppPrefs;
import app.context.ResourceUtils;
import app.settings.ui2.ComposeLambda;
import app.ui.content.CallbackMutableState;
import app.store.items.AbstractPurchaseItem;

import java.util.Locale;

public final class PermissionPromptLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final CallbackMutableState state;

    public PermissionPromptLambda(CallbackMutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The sentinel that rememberedValue returns for a slot that holds nothing yet; matching it
        // makes the first pass create the handler.
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        boolean defaultFalse = false;
        CallbackMutableState state = this.state;
        switch (kind) {
            case 0:
                {
                    int changedFlags = (Integer) changed;
                    // The body runs unless the low two bits equal exactly 2. Flags of 0, 1 or 3
                    // give true, and 2 passes false to shouldExecute.
                    boolean shouldRun = (changedFlags & 3) != 2;
                    int dirty = changedFlags & 1;
                    androidx.compose.runtime.ComposerImpl impl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, dirty, shouldRun)) {
                        // Each pass of the loop takes its own remembered slot in turn, so the
                        // handlers line up with the order values() returns.
                        for (ColorPickerPage option : ColorPickerPage.values()) {
                            // Compares by identity with the current state value. Exactly one page
                            // is selected when the state holds a page, and none when it holds
                            // null.
                            boolean selected = (ColorPickerPage) state.state.getValue() == option;
                            // Uses | rather than || so both changed calls run on every pass; each
                            // one reads its own slot in the composer.
                            boolean changedState = impl.changed(state) | impl.changed(option.ordinal());
                            Object rememberedValue = impl.rememberedValue();
                            if (changedState || rememberedValue == empty) {
                                // The handler captures both the page and the state, which is why
                                // both are checked above.
                                rememberedValue = new GetLocationTask(20, option, state);
                                impl.updateRememberedValue(rememberedValue);
                            }
                            // The entry's content is a remembered composable lambda with a fixed
                            // key, built from the page.
                            z2.f9_2.b(
                                selected,
                                (kotlin.jvm.functions.Function0) rememberedValue,
                                null,
                                false,
                                androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-830344509, true, new ComposeLambda(option, 14), impl, 54),
                                0L,
                                0L,
                                impl,
                                24576
                            );
                        }
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    int changedFlags = (Integer) changed;
                    // Same run test as case 0, written as a conditional that yields defaultFalse
                    // when the low bits are 2.
                    boolean shouldRun2 = (changedFlags & 3) != 2 ? true : defaultFalse;
                    int dirty2 = changedFlags & 1;
                    androidx.compose.runtime.ComposerImpl impl2 = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl2, dirty2, shouldRun2)) {
                        // The label is built by the purchase item of the enabled preference from
                        // the upper-cased enable string.
                        AbstractPurchaseItem item = ((PrefBoolean) AppPrefs.enabledPref.getValue()).getPurchaseItem();
                        String text = ResourceUtils.getStringRes(R.string.enable);
                        // getClass() throws NullPointerException if the string is null, before
                        // toUpperCase runs.
                        text.getClass();
                        // Locale.ROOT keeps the upper-casing the same on every device locale; in a
                        // Turkish locale, i would otherwise become a dotted capital.
                        String upper = text.toUpperCase(Locale.ROOT);
                        upper.getClass();
                        AnnotatedText label = item.toText(upper);
                        boolean changedState = impl2.changed(state);
                        Object rememberedValue = impl2.rememberedValue();
                        if (changedState || rememberedValue == empty) {
                            // Remembered against the state only. This branch passes 8, while case
                            // 2 and the default branch pass 9 and 10.
                            rememberedValue = new StateActionLambda(state, 8);
                            impl2.updateRememberedValue(rememberedValue);
                        }
                        kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) rememberedValue;
                        ComponentsKt.ActionMessage(MessageSeverity.INFO, label, null, action, impl2, 70, 4);
                    } else {
                        impl2.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    int changedFlags = (Integer) changed;
                    boolean shouldRun3 = (changedFlags & 3) != 2;
                    int dirty3 = changedFlags & 1;
                    androidx.compose.runtime.ComposerImpl impl3 = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl3, dirty3, shouldRun3)) {
                        // Fixed "no" label with no nested parts; the handler below is remembered
                        // against the state in the same way.
                        AnnotatedText label = new AnnotatedText(R.string.no, new AnnotatedText[0], 0L, 252);
                        boolean changedState = impl3.changed(state);
                        Object rememberedValue = impl3.rememberedValue();
                        if (changedState || rememberedValue == empty) {
                            rememberedValue = new StateActionLambda(state, 9);
                            impl3.updateRememberedValue(rememberedValue);
                        }
                        kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) rememberedValue;
                        ComponentsKt.ActionMessage(MessageSeverity.INFO, label, null, action, impl3, 70, 4);
                    } else {
                        impl3.skipToGroupEnd();
                    }
                    return unit;
                }
            // Any kind other than 0 to 2 shows the grant-permission label, with a handler built
            // with 10.
            default:
                {
                    int changedFlags = (Integer) changed;
                    boolean shouldRun4 = (changedFlags & 3) != 2;
                    int dirty4 = changedFlags & 1;
                    androidx.compose.runtime.ComposerImpl impl4 = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl4, dirty4, shouldRun4)) {
                        AnnotatedText label = new AnnotatedText(R.string.grant_permission, new AnnotatedText[0], 0L, 252);
                        boolean changedState = impl4.changed(state);
                        Object rememberedValue = impl4.rememberedValue();
                        if (changedState || rememberedValue == empty) {
                            rememberedValue = new StateActionLambda(state, 10);
                            impl4.updateRememberedValue(rememberedValue);
                        }
                        kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) rememberedValue;
                        ComponentsKt.ActionMessage(MessageSeverity.INFO, label, null, action, impl4, 70, 4);
                    } else {
                        impl4.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
