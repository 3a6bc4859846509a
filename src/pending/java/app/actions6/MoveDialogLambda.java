/*
 * Compose content for the move-items dialog, with actionType choosing what one instance draws. 0
 * draws a MOVE toggle button whose two remembered callbacks confirm the move through
 * MoveToFolderViewModel and dismiss the fragment. 1 draws the dialog buttons with a Cancel label
 * that dismisses. Any other value draws a close button bound to dismiss. Each branch reads the
 * change mask from the third argument, lets the composer skip unchanged calls, and rebuilds cached
 * callbacks only when the fragment instance changes or a slot is empty.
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

public final class MoveDialogLambda implements Function3 {
    /**
     * Chooses the branch in invoke; anything but 0 and 1 yields the close button.
     */
    public final int actionType;
    public final MoveItemsFragment owner;

    public MoveDialogLambda(MoveItemsFragment moveItemsFragment, int actionType) {
        this.actionType = actionType;
        this.owner = moveItemsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        MoveItemsFragment owner = this.owner;
        Unit unit = Unit.INSTANCE;
        // Sentinel returned by rememberedValue for a slot that has never been written.
        Object empty = Composer.Companion.getEmpty();
        switch (actionType) {
            case 0:
                {
                    ComposerImpl composer = (ComposerImpl) obj2;
                    int changed = (Integer) obj3;
                    // With mask 0x11, exactly 16 means bit 4 set and bit 0 clear, which allows a
                    // skip. Example: 0x10 gives false; 0x01 masks to 1 and gives true.
                    boolean shouldCompose = (changed & 0x11) != 16;
                    if (composer.shouldExecute(changed & 1, shouldCompose)) {
                        DialogAction move = DialogAction.MOVE;
                        boolean ownerChanged = composer.changedInstance(owner);
                        Object firstRemembered = composer.rememberedValue();
                        // DeleteFolderActionLambda kind 0 calls onConfirm on the fragment's
                        // MoveToFolderViewModel.
                        if (ownerChanged || firstRemembered == empty) {
                            firstRemembered = new DeleteFolderActionLambda(owner, 0);
                            composer.updateRememberedValue(firstRemembered);
                        }
                        Function0 firstCallback = (Function0) firstRemembered;
                        boolean ownerChanged2 = composer.changedInstance(owner);
                        // This read takes the slot after the first callback, so the two reads must
                        // stay in order or the callbacks would trade places.
                        Object secondRemembered = composer.rememberedValue();
                        if (ownerChanged2 || secondRemembered == empty) {
                            // Kind 1 dismisses the fragment.
                            secondRemembered = new DeleteFolderActionLambda(owner, 1);
                            composer.updateRememberedValue(secondRemembered);
                        }
                        // The confirm callback goes in as the third argument and the dismiss
                        // callback as the seventh.
                        ComponentsKt.toggleButton(move, null, firstCallback, false, null, null, (Function0) secondRemembered, false, false, null, null, composer, 6, 0,
                                32698);
                    } else {
                        // No change and skipping allowed, so the previous output is kept.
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
                        AnnotatedText cancel = new AnnotatedText(R.string.cancel, new AnnotatedText[0], 0L, 252);
                        boolean ownerChanged = composer.changedInstance(owner);
                        Object remembered = composer.rememberedValue();
                        if (ownerChanged || remembered == empty) {
                            // Cancel uses kind 2, which also dismisses the fragment.
                            remembered = new DeleteFolderActionLambda(owner, 2);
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
                        MoveItemsFragment moveItemsFragment = this.owner;
                        boolean ownerChanged = composer.changedInstance(moveItemsFragment);
                        Object remembered = composer.rememberedValue();
                        if (ownerChanged || remembered == empty) {
                            // Reference to the fragment's dismiss(), created once per fragment
                            // instance and cast through KFunction to Function0 for CloseButton.
                            AdaptedFunctionReference reference = new AdaptedFunctionReference(0, moveItemsFragment, MoveItemsFragment.class, "dismiss", "dismiss()V", 0, 21);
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
