/*
 * Renders one of two composable parts of the language selection dialog, chosen by kind. Kind 0
 * draws the fragment's Content, then calls RichTextComponents.showRangeSlider with an
 * AnnotatedText of R.string.language. Any other kind draws a close button whose click calls the
 * fragment's dismiss(). That callback is kept in the composer's remembered slot and is rebuilt
 * only when the fragment instance changes or the slot is empty, so later passes reuse the same
 * function object.
 */
package app.compose.screens;

import runtime.ComposerUtils;
import app.locus.action.FixSoundTimer;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import kotlin.reflect.KFunction;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function3;

public final class DialogContentLambda implements Function3 {
    public final int kind;
    public final WikipediaLanguageSelectionFragment fragment;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The first argument, the scope, is never read.
        Composer composer = (Composer) obj2;
        int changed = (Integer) obj3;
        switch (this.kind) {
            case 0:
                {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    // Passes changed & 1, and a flag that is false only when the bits under 0x11
                    // equal 16. For example, changed = 16 gives false and changed = 17 gives true.
                    if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x11) != 16)) {
                        this.fragment.Content(composerImpl);
                        RichTextComponents.showRangeSlider(FullScreenMode.DEFAULT, new AnnotatedText(R.string.language, new AnnotatedText[0], 0L, 252), null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    break;
                }
            default:
                {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x11) != 16)) {
                        WikipediaLanguageSelectionFragment wikipediaLanguageSelectionFragment = this.fragment;
                        boolean fragmentChanged = composerImpl.changedInstance(wikipediaLanguageSelectionFragment);
                        Object remembered = composerImpl.rememberedValue();
                        if (fragmentChanged || remembered == Composer.Companion.getEmpty()) {
                            // Holds the fragment, its class, and the name and signature of
                            // dismiss()V, so the button can call dismiss on this exact fragment.
                            FixSoundTimer dismiss = new FixSoundTimer(0, wikipediaLanguageSelectionFragment, WikipediaLanguageSelectionFragment.class, "dismiss", "dismiss()V", 0, 25);
                            composerImpl.updateRememberedValue(dismiss);
                            remembered = dismiss;
                        }
                        // The remembered object is cast through KFunction to Function0, so it must
                        // be callable with no arguments.
                        ComponentsKt.CloseButton((kotlin.jvm.functions.Function0) (KFunction) remembered, composerImpl, 0);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    public DialogContentLambda(WikipediaLanguageSelectionFragment wikipediaLanguageSelectionFragment, int i) {
        this.kind = i;
        this.fragment = wikipediaLanguageSelectionFragment;
    }
}
