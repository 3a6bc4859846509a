/*
 * Compose content for the copy-items dialog, with actionType choosing what one instance draws. 0
 * draws a COPY toggle button with two remembered ActionDispatch callbacks. 1 draws the dialog
 * buttons with a Cancel label. Any other value draws a close button bound to the fragment's
 * dismiss. Every branch reads the change mask from the third argument, skips the group when the
 * composer allows it, and caches callbacks in remembered slots so they are rebuilt only when the
 * owning fragment instance changes.
 */
package app.actions6;

import weltatra.android.locus.R;

import app.compose3.DialogAction;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import androidx.compose.runtime.Composer;
import composer.ComposerImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import references.AdaptedFunctionReference;
import kotlin.reflect.KFunction;
import kotlin.Unit;

public final class CopyDialogLambda implements Function3 {
    /**
     * Chooses the branch in invoke; any value other than 0 and 1 falls through to the close
     * button.
     */
    public final int actionType;
    public final CopyItemsFragment owner;

    public CopyDialogLambda(CopyItemsFragment copyItemsFragment, int actionType) {
        this.actionType = actionType;
        this.owner = copyItemsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        CopyItemsFragment owner = this.owner;
        Unit unit = Unit.INSTANCE;
        // Sentinel that rememberedValue returns for a slot never written, as on first composition.
        Object empty = Composer.Companion.getEmpty();
        switch (actionType) {
            case 0:
                {
                    ComposerImpl composer = (ComposerImpl) obj2;
                    int changed = (Integer) obj3;
                    // Mask 0x11 keeps bits 0 and 4. A result of exactly 16 (bit 4 set, bit 0
                    // clear) lets the call be skipped. Example: changed = 0x10 gives false;
                    // changed = 0x11 gives true.
                    boolean shouldCompose = (changed & 0x11) != 16;
                    if (composer.shouldExecute(changed & 1, shouldCompose)) {
                        DialogAction copy = DialogAction.COPY;
                        // A callback is rebuilt when the fragment instance differs from the last
                        // composition or its slot is empty. Otherwise the cached object is reused,
                        // so the button keeps a stable lambda.
                        boolean ownerChanged = composer.changedInstance(owner);
                        Object firstRemembered = composer.rememberedValue();
                        if (ownerChanged || firstRemembered == empty) {
                            firstRemembered = new ActionDispatch(owner, 1);
                            composer.updateRememberedValue(firstRemembered);
                        }
                        Function0 firstCallback = (Function0) firstRemembered;
                        boolean ownerChanged2 = composer.changedInstance(owner);
                        // This second read takes the next remembered slot, so the two reads must
                        // stay in this order or the cached callbacks would swap.
                        Object secondRemembered = composer.rememberedValue();
                        if (ownerChanged2 || secondRemembered == empty) {
                            secondRemembered = new ActionDispatch(owner, 2);
                            composer.updateRememberedValue(secondRemembered);
                        }
                        // ActionDispatch kind 1 goes in as the third argument and kind 2 as the
                        // seventh.
                        ComponentsKt.toggleButton(copy, null, firstCallback, false, null, null, (Function0) secondRemembered, false, false, null, null, composer, 6, 0,
                                32698);
                    } else {
                        // Inputs are unchanged and skipping is allowed, so the group's previous
                        // output is kept.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    ComposerImpl composer = (ComposerImpl) obj2;
                    int changed = (Integer) obj3;
                    boolean shouldCompose = (changed & 0x11) != 16;
                    if (composer.shouldExecute(changed & 1, shouldCompose)) {
                        // Cancel label for the dialog's button row.
                        AnnotatedText cancel = new AnnotatedText(R.string.cancel, new AnnotatedText[0], 0L, 252);
                        boolean ownerChanged = composer.changedInstance(owner);
                        Object remembered = composer.rememberedValue();
                        if (ownerChanged || remembered == empty) {
                            // The Cancel action is bound to ActionDispatch kind 0, cached the same
                            // way as the toggle callbacks.
                            remembered = new ActionDispatch(owner, 0);
                            composer.updateRememberedValue(remembered);
                        }
                        ComponentsKt.dialogButtons(null, null, false, null, cancel, (Function0) remembered, false, null, null, false, null, null,
                                null, composer, 32768, 0, 16335);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    ComposerImpl composer = (ComposerImpl) obj2;
                    int changed = (Integer) obj3;
                    boolean shouldCompose = (changed & 0x11) != 16;
                    if (composer.shouldExecute(changed & 1, shouldCompose)) {
                        CopyItemsFragment copyItemsFragment = this.owner;
                        boolean ownerChanged = composer.changedInstance(copyItemsFragment);
                        Object remembered = composer.rememberedValue();
                        if (ownerChanged || remembered == empty) {
                            // Reference to the fragment's dismiss(), built once per fragment
                            // instance and cast through KFunction to the Function0 that
                            // CloseButton expects.
                            AdaptedFunctionReference reference = new AdaptedFunctionReference(0, copyItemsFragment, CopyItemsFragment.class, "dismiss", "dismiss()V", 0, 20);
                            composer.updateRememberedValue(reference);
                            remembered = reference;
                        }
                        ComponentsKt.CloseButton((Function0) (KFunction) remembered, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
