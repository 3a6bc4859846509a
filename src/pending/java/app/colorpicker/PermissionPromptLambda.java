package app.colorpicker;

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

/**
 * Four bodies share one state, chosen by kind. 0 draws one row per PickerOption entry, 1 an enable
 * message, 2 a "no" message, and any other kind a grant-permission message.
 */
public final class PermissionPromptLambda implements uk0.n_2 {
    public final int kind;
    public final CallbackMutableState state;

    public PermissionPromptLambda(CallbackMutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        ek0.z_2 unit = ek0.z_2.a;
        g3.d_2 empty = g3.k_2.a;
        boolean defaultFalse = false;
        CallbackMutableState state = this.state;
        switch (kind) {
            case 0:
                {
                    // Unboxing through Integer throws if changed is null or any other Number type.
                    int changedFlags = (Integer) changed;
                    // The body runs unless the two low bits are exactly 2. Values 0, 1 and 3 run
                    // it, and 2 goes to U().
                    boolean shouldRun = (changedFlags & 3) != 2;
                    int dirty = changedFlags & 1;
                    g3.i0_2 impl = (g3.i0_2) composer;
                    if (impl.R(dirty, shouldRun)) {
                        for (PickerOption option : (Iterable<PickerOption>) PickerOption.entries) {
                            // This compares by identity, so a row shows as selected only when the
                            // state holds that exact entry.
                            boolean selected = (PickerOption) state.state.getValue() == option;
                            // The non-short-circuit | calls both g and e on every pass. Using the
                            // ordinal gives each option its own remembered callback.
                            boolean changedState = impl.g(state) | impl.e(option.ordinal());
                            Object rememberedValue = impl.O();
                            if (changedState || rememberedValue == empty) {
                                // The callback is rebuilt only when state or ordinal changed or
                                // the slot is empty. It captures both the option and state.
                                rememberedValue = new GetLocationTask(20, option, state);
                                impl.m0(rememberedValue);
                            }
                            z2.f9_2.b(
                                selected,
                                (uk0.a_2) rememberedValue,
                                null,
                                false,
                                q3.e_2.e(-830344509, new ComposeLambda(option, 14), impl),
                                0L,
                                0L,
                                impl,
                                24576
                            );
                        }
                    } else {
                        impl.U();
                    }
                    return unit;
                }
            case 1:
                {
                    int changedFlags = (Integer) changed;
                    boolean shouldRun2 = (changedFlags & 3) != 2 ? true : defaultFalse;
                    int dirty2 = changedFlags & 1;
                    g3.i0_2 impl2 = (g3.i0_2) composer;
                    if (impl2.R(dirty2, shouldRun2)) {
                        // getPurchaseItem is used without a null check, so a null result fails
                        // inside toText.
                        AbstractPurchaseItem item = ((PrefBoolean) AppPrefs.enabledPref.getValue()).getPurchaseItem();
                        String text = ResourceUtils.getStringRes(R.string.enable);
                        // Fails with NullPointerException here if the string lookup returned null,
                        // before upper-casing.
                        text.getClass();
                        // Locale.ROOT keeps the upper-casing independent of the device locale. For
                        // example, a Turkish locale would otherwise change how "i" is converted.
                        String upper = text.toUpperCase(Locale.ROOT);
                        upper.getClass();
                        AnnotatedText label = item.toText(upper);
                        boolean changedState = impl2.g(state);
                        Object rememberedValue = impl2.O();
                        if (changedState || rememberedValue == empty) {
                            // The three message branches differ only in label and in the number
                            // given to StateActionLambda: 8, 9 or 10.
                            rememberedValue = new StateActionLambda(state, 8);
                            impl2.m0(rememberedValue);
                        }
                        uk0.a_2 action = (uk0.a_2) rememberedValue;
                        // 70 and 4 are passed unchanged in all three message branches.
                        ComponentsKt.ActionMessage(MessageSeverity.INFO, label, null, action, impl2, 70, 4);
                    } else {
                        impl2.U();
                    }
                    return unit;
                }
            case 2:
                {
                    int changedFlags = (Integer) changed;
                    boolean shouldRun3 = (changedFlags & 3) != 2;
                    int dirty3 = changedFlags & 1;
                    g3.i0_2 impl3 = (g3.i0_2) composer;
                    if (impl3.R(dirty3, shouldRun3)) {
                        AnnotatedText label = new AnnotatedText(R.string.no, new AnnotatedText[0], 0L, 252);
                        boolean changedState = impl3.g(state);
                        Object rememberedValue = impl3.O();
                        if (changedState || rememberedValue == empty) {
                            rememberedValue = new StateActionLambda(state, 9);
                            impl3.m0(rememberedValue);
                        }
                        uk0.a_2 action = (uk0.a_2) rememberedValue;
                        ComponentsKt.ActionMessage(MessageSeverity.INFO, label, null, action, impl3, 70, 4);
                    } else {
                        impl3.U();
                    }
                    return unit;
                }
            // Any kind above 2 shows the grant-permission message.
            default:
                {
                    int changedFlags = (Integer) changed;
                    boolean shouldRun4 = (changedFlags & 3) != 2;
                    int dirty4 = changedFlags & 1;
                    g3.i0_2 impl4 = (g3.i0_2) composer;
                    if (impl4.R(dirty4, shouldRun4)) {
                        AnnotatedText label = new AnnotatedText(R.string.grant_permission, new AnnotatedText[0], 0L, 252);
                        boolean changedState = impl4.g(state);
                        Object rememberedValue = impl4.O();
                        if (changedState || rememberedValue == empty) {
                            rememberedValue = new StateActionLambda(state, 10);
                            impl4.m0(rememberedValue);
                        }
                        uk0.a_2 action = (uk0.a_2) rememberedValue;
                        ComponentsKt.ActionMessage(MessageSeverity.INFO, label, null, action, impl4, 70, 4);
                    } else {
                        impl4.U();
                    }
                    return unit;
                }
        }
    }
}
