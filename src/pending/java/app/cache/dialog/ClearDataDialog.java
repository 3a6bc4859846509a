package app.cache.dialog;

import app.textmenu2.ActionDispatcher;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import app.util3.g_2;

import app.layout.compose.x_2;

import app.values.z_2;

import g3.d_2;
import g3.i0_2;
import g3.k_2;
import g3.l_2;

import weltatra.android.locus.R;

import lambda.function.a_2;
import lambda.function.o_2;

/**
 * Selector 0 draws the title. Every other selector draws the Clear and Close buttons.
 */
public final class ClearDataDialog implements o_2 {
    public final int selector;
    public final ClearDataFragment owner;

    public ClearDataDialog(ClearDataFragment owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final Object i(Object scope, Object composer, Object changed) {
        z_2 unit = z_2.a;
        int selector = this.selector;
        ClearDataFragment clearDataFragment = this.owner;
        switch (selector) {
            case 0:
                x_2 columnScope = (x_2) scope;
                i0_2 composerImpl = (i0_2) ((l_2) composer);
                int changedFlags = (Integer) changed;
                columnScope.getClass();
                // Worked bits: changed 16 gives 16 & 0x11 == 16, so false is passed, while 17 or 0
                // pass true. Content is emitted only when R returns true; otherwise U runs.
                if (composerImpl.R(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    clearDataFragment.createDefaults(composerImpl);
                    RichTextComponents.showRangeSlider(FullScreenMode.TITLE, new AnnotatedText(R.string.clear_data, new AnnotatedText[0], 0, 252), null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                    break;
                } else {
                    composerImpl.U();
                    break;
                }
            default:
                x_2 columnScope2 = (x_2) scope;
                i0_2 composerImpl2 = (i0_2) ((l_2) composer);
                int changedFlags2 = (Integer) changed;
                columnScope2.getClass();
                if (composerImpl2.R(changedFlags2 & 1, (changedFlags2 & 0x11) != 16)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.clear, new AnnotatedText[0], 0, 252);
                    boolean clearChanged = composerImpl2.i(clearDataFragment);
                    Object clearAction = composerImpl2.O();
                    d_2 composerEmpty = k_2.a;
                    // A new dispatcher is built and stored with m0 only when i reports a changed
                    // owner or O returns the k_2.a sentinel. Otherwise the object from O is used
                    // as the click handler as it is.
                    if (clearChanged || clearAction == composerEmpty) {
                        clearAction = new ActionDispatcher(0, clearDataFragment, ClearDataFragment.class, "onClickClear", "onClickClear()V", 0, 1);
                        composerImpl2.m0(clearAction);
                    }
                    a_2 onClear = (a_2) ((g_2) clearAction);
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.close, new AnnotatedText[0], 0, 252);
                    // Close repeats the same check with its own O and m0 calls, after the Clear
                    // pair.
                    boolean closeChanged = composerImpl2.i(clearDataFragment);
                    Object closeAction = composerImpl2.O();
                    if (closeChanged || closeAction == composerEmpty) {
                        closeAction = new ActionDispatcher(0, clearDataFragment, ClearDataFragment.class, "dismiss", "dismiss()V", 0, 2);
                        composerImpl2.m0(closeAction);
                    }
                    ComponentsKt.AppButton(annotatedText, onClear, false, null, annotatedText2, (a_2) ((g_2) closeAction), false, null, null, false, null, null, null, composerImpl2, 32776, 0, 16332);
                    break;
                } else {
                    composerImpl2.U();
                    break;
                }
        }
        return unit;
    }
}
