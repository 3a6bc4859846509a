/*
 * Composable bodies for the two text buttons of the delete-photo dialog, selected by kind. Kind 0
 * draws a button labelled R.string.delete whose click runs ClickAction kind 1, and every other
 * kind draws an R.string.close button whose click runs ClickAction kind 0. Each body either skips
 * to its group end, or builds the label, remembers the click callback keyed on the owner fragment
 * and hands both to styledButton.
 */
package app.fragment;

import runtime.ComposerUtils;
import app.ui6.ComponentsKt;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import weltatra.android.locus.R;

public final class DialogButtons implements Function2 {
    public final DeleteBravaLioPhotoFragment owner;

    public final int kind;
    public DialogButtons(final DeleteBravaLioPhotoFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object consumer, final Object flagsValue) {
        // The composer's empty sentinel marks a remember slot that has never been written, which
        // is how the first composition is detected below.
        final Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        switch (kind) {
            case 0:
            {
                final int flags = ((Integer) flagsValue).intValue();

                final androidx.compose.runtime.Composer compos = (androidx.compose.runtime.Composer) consumer;
                // skip is false only when the two low bits of flags are exactly 2; for example
                // flags 2 gives false and flags 3 or 0 gives true, and the pair goes to
                // shouldExecute.
                final boolean skip = (flags & 3) != 2;
                final int $default = flags & 1;
                final androidx.compose.runtime.ComposerImpl restartGroup = (androidx.compose.runtime.ComposerImpl)compos;
                final boolean shouldExecute = ComposerUtils.shouldExecute(restartGroup, $default, skip);
                if (shouldExecute) {
                    final app.ui6.AnnotatedText string = new app.ui6.AnnotatedText(R.string.delete, new app.ui6.AnnotatedText[0], 0L,0xfc);
                    final DeleteBravaLioPhotoFragment lam = owner;
                    final boolean changed = restartGroup.changed(lam);
                    Object rememb = restartGroup.rememberedValue();
                    // A new ClickAction is stored when the owner instance differs from the last
                    // composition or the slot is still empty; otherwise the stored callback is
                    // reused, so styledButton sees the same object across recompositions.
                    if (changed | rememb == empty) {
                        final ClickAction lam2 = new ClickAction(lam, 1);
                        restartGroup.updateRememberedValue(lam2);
                        rememb = lam2;
                    }
                    ComponentsKt.styledButton(app.ui6.ButtonStyle.TEXT, null,string,null,false,false,null,0.0f, 0,null,(kotlin.jvm.functions.Function0)rememb,restartGroup,0x206,0,0x3fa);
                }
                else {
                    // Nothing is rebuilt here; the content from the previous composition of this
                    // group stays in place.
                    restartGroup.skipToGroupEnd();
                }
            }
            	return Unit2.INSTANCE;
            default:
            {
                final int flags = ((Integer) flagsValue).intValue();
                final androidx.compose.runtime.Composer compos = (androidx.compose.runtime.Composer) consumer;
                final boolean skip = (flags & 3) != 2;
                final int $default = flags & 1;
                final androidx.compose.runtime.ComposerImpl restartGroup = (androidx.compose.runtime.ComposerImpl)compos;
                final boolean shouldExecute = ComposerUtils.shouldExecute(restartGroup, $default, skip);
                if (shouldExecute) {
                    final app.ui6.AnnotatedText string = new app.ui6.AnnotatedText(R.string.close, new app.ui6.AnnotatedText[0], 0L,0xfc);
                    final DeleteBravaLioPhotoFragment lam = owner;
                    final boolean changed = restartGroup.changed(lam);
                    Object rememb = restartGroup.rememberedValue();
                    Function0 amba;
                    if (changed | rememb == empty) {
                        ClickAction lam2 = new ClickAction(lam, 0);
                        restartGroup.updateRememberedValue(lam2);
                        rememb = lam2;
                    }
                    // The cast is unchecked at compile time; a slot holding anything other than a
                    // Function0 throws ClassCastException.
                    amba = (Function0)rememb;
                    ComponentsKt.styledButton(app.ui6.ButtonStyle.TEXT, null,string,null,false,false,null,0.0f, 0,null,amba,restartGroup,0x206,0,0x3fa);
                }
                else {
                    restartGroup.skipToGroupEnd();
                }
            }
            return Unit2.INSTANCE;
        }
    }
}
