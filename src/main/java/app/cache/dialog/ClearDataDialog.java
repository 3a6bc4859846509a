/*
 * Supplies two composable blocks for a ClearDataFragment's clear-data dialog, and selector chooses
 * between them: 0 draws the title, and any other value draws the Clear and Close button row. Each
 * call gets a column scope, a composer and a changed-flags integer. It then either emits its
 * content or skips the group when Compose reports that nothing changed. The button row keeps one
 * action object per button in the composition's remembered slots, so clicks reach the owner's
 * onClickClear and dismiss without new handlers being built on each recomposition.
 */
package app.cache.dialog;

import runtime.ComposerUtils;
import app.textmenu2.ActionDispatcher;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import kotlin.reflect.KFunction;

import androidx.compose.foundation.layout.ColumnScope;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ClearDataDialog implements Function3 {
    /**
     * Picks the block: 0 gives the title and any other value gives the buttons. It is set once in
     * the constructor.
     */
    public final int selector;
    /**
     * Fragment whose createDefaults, onClickClear and dismiss the blocks call; it is also the key
     * that changedInstance checks.
     */
    public final ClearDataFragment owner;

    public ClearDataDialog(ClearDataFragment owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        Unit unit = Unit.INSTANCE;
        int selector = this.selector;
        ClearDataFragment clearDataFragment = this.owner;
        switch (selector) {
            case 0:
                ColumnScope columnScope = (ColumnScope) scope;
                ComposerImpl composerImpl = (ComposerImpl) ((Composer) composer);
                int changedFlags = (Integer) changed;
                // getClass() serves as a null check on the scope: a null scope throws here before
                // anything is emitted.
                columnScope.getClass();
                // Worked bits: changed 16 gives 16 & 0x11 == 16, so false is passed, while 17 or 0
                // pass true. Content is emitted only when shouldExecute returns true; otherwise
                // skipToGroupEnd() runs.
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, (changedFlags & 0x11) != 16)) {
                    // Runs each time this branch executes, with the same composer, before the
                    // title slider is emitted.
                    clearDataFragment.createDefaults(composerImpl);
                    // Wraps the clear_data string as AnnotatedText in TITLE mode; the trailing
                    // integers are flag masks for the callee and must match its parameter list.
                    RichTextComponents.showRangeSlider(FullScreenMode.TITLE, new AnnotatedText(R.string.clear_data, new AnnotatedText[0], 0, 252), null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                    break;
                } else {
                    composerImpl.skipToGroupEnd();
                    break;
                }
            default:
                ColumnScope columnScope2 = (ColumnScope) scope;
                ComposerImpl composerImpl2 = (ComposerImpl) ((Composer) composer);
                int changedFlags2 = (Integer) changed;
                // The same null check on the scope as the title branch.
                columnScope2.getClass();
                if (ComposerUtils.shouldExecute(composerImpl2, changedFlags2 & 1, (changedFlags2 & 0x11) != 16)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.clear, new AnnotatedText[0], 0, 252);
                    // Both buttons key their remembered action on the same owner, so a new
                    // fragment instance rebuilds both dispatchers on the next recomposition.
                    boolean clearChanged = composerImpl2.changedInstance(clearDataFragment);
                    Object clearAction = composerImpl2.rememberedValue();
                    // The sentinel that rememberedValue returns for a slot not yet filled; it is
                    // compared by identity.
                    Object composerEmpty = Composer.Companion.getEmpty();
                    // A new dispatcher is built and stored with updateRememberedValue only when
                    // changed reports a changed owner or rememberedValue returns the empty
                    // sentinel. Otherwise the remembered object is used as the click handler as it
                    // is.
                    if (clearChanged || clearAction == composerEmpty) {
                        clearAction = new ActionDispatcher(0, clearDataFragment, ClearDataFragment.class, "onClickClear", "onClickClear()V", 0, 1);
                        composerImpl2.updateRememberedValue(clearAction);
                    }
                    // The remembered object is cast back to Function0, so a slot holding any other
                    // type fails here.
                    Function0 onClear = (Function0) ((KFunction) clearAction);
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.close, new AnnotatedText[0], 0, 252);
                    boolean closeChanged = composerImpl2.changedInstance(clearDataFragment);
                    // This second rememberedValue call reads the next slot in order. The clear
                    // slot must therefore be read and updated before this one, and swapping the
                    // two blocks would swap the cached handlers.
                    Object closeAction = composerImpl2.rememberedValue();
                    if (closeChanged || closeAction == composerEmpty) {
                        // Built the same way as the clear dispatcher but bound to dismiss, with 2
                        // instead of 1 as the last argument.
                        closeAction = new ActionDispatcher(0, clearDataFragment, ClearDataFragment.class, "dismiss", "dismiss()V", 0, 2);
                        composerImpl2.updateRememberedValue(closeAction);
                    }
                    // Clear takes the first label and handler positions and Close the second; the
                    // trailing integers are flag masks that the callee reads.
                    ComponentsKt.dialogButtons(annotatedText, onClear, false, null, annotatedText2, (Function0) ((KFunction) closeAction), false, null, null, false, null, null, null, composerImpl2, 32776, 0, 16332);
                    break;
                } else {
                    composerImpl2.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
