package app.compose.screens;

import app.locus.action.FixSoundTimer;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import app.util3.FunctionDescriptor;

import app.values.z_2;

import g3.i0_2;
import g3.k_2;
import g3.l_2;

import weltatra.android.locus.R;

import lambda.function.o_2;

/**
 * Kind 0 draws the fragment content and then the language title. Any other kind draws only a close
 * button wired to the fragment.
 */
public final class DialogContentLambda implements o_2 {
    public final int kind;
    public final WikipediaLanguageSelectionFragment fragment;

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        l_2 composer = (l_2) obj2;
        int changed = (Integer) obj3;
        switch (this.kind) {
            case 0:
                {
                    i0_2 composerImpl = (i0_2) composer;
                    // Both branches use the same test on bits 0x11 of changed. When it fails,
                    // nothing is drawn and U() is called instead.
                    if (composerImpl.R(changed & 1, (changed & 0x11) != 16)) {
                        this.fragment.Content(composerImpl);
                        RichTextComponents.showRangeSlider(FullScreenMode.DEFAULT, new AnnotatedText(R.string.language, new AnnotatedText[0], 0L, 252), null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                    } else {
                        composerImpl.U();
                    }
                    break;
                }
            default:
                {
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(changed & 1, (changed & 0x11) != 16)) {
                        WikipediaLanguageSelectionFragment wikipediaLanguageSelectionFragment = this.fragment;
                        boolean fragmentChanged = composerImpl.i(wikipediaLanguageSelectionFragment);
                        Object remembered = composerImpl.O();
                        // A new callback is built only when fragmentChanged is true or the stored
                        // value equals k_2.a. Otherwise the stored object is reused across calls.
                        if (fragmentChanged || remembered == k_2.a) {
                            // The target named here is the fragment's dismiss() method, so the
                            // close button dismisses the fragment.
                            FixSoundTimer dismiss = new FixSoundTimer(0, wikipediaLanguageSelectionFragment, WikipediaLanguageSelectionFragment.class, "dismiss", "dismiss()V", 0, 25);
                            composerImpl.m0(dismiss);
                            remembered = dismiss;
                        }
                        ComponentsKt.CloseButton((uk0.a_2) (FunctionDescriptor) remembered, composerImpl, 0);
                    } else {
                        composerImpl.U();
                    }
                    break;
                }
        }
        return z_2.a;
    }

    public DialogContentLambda(WikipediaLanguageSelectionFragment wikipediaLanguageSelectionFragment, int i) {
        this.kind = i;
        this.fragment = wikipediaLanguageSelectionFragment;
    }
}
