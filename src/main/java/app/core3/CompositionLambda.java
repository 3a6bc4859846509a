/*
 * Composable lambda that draws the fragment's contact list for a given LazyListState and
 * PaddingValues. Kind 0 recomposes ContactList with flags from updateChangedFlags(1). Kind 1 draws
 * the list under Compose's skip check. It then passes a remembered BackgroundTask to
 * launchedEffect with Unit as the key.
 */
package app.core3;

import runtime.ComposerUtils;
import app.folder.BackgroundTask;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import androidx.compose.foundation.lazy.LazyListState;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

public final class CompositionLambda implements Function2 {
    public final int kind;
    public final ContactPickerFragment owner;
    public final LazyListState source;
    public final PaddingValues modifier;

    /**
     * Builds kind 1, the branch that draws the list and starts the background task.
     */
    public CompositionLambda(ContactPickerFragment owner, LazyListState source, PaddingValues modifier) {
        kind = 1;
        this.owner = owner;
        this.source = source;
        this.modifier = modifier;
    }

    /**
     * The extra int only selects this overload; its value is ignored and kind is always 0.
     */
    public CompositionLambda(ContactPickerFragment owner, LazyListState source, PaddingValues modifier, int i) {
        kind = 0;
        this.owner = owner;
        this.source = source;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        PaddingValues modifier = this.modifier;
        LazyListState source = this.source;
        ContactPickerFragment owner = this.owner;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        Integer integer = (Integer) o1;
        switch (kind) {
            case 0:
                {
                    // This only throws on a null mask. The incoming flags are not forwarded, and
                    // ContactList receives the flags built from 1 instead.
                    integer.getClass();
                    owner.ContactList(source, modifier, composer, ComposerUtils.updateChangedFlags(1));
                    return unit;
                }
            default:
                {
                    int intValue = integer;
                    // If the two low bits of the mask equal 2, the inputs are known unchanged. For
                    // example, a mask of 6 gives 6 & 3 = 2, so shouldCompose is false and the
                    // group may be skipped. Masks 0 or 1 make it true.
                    boolean shouldCompose = (intValue & 3) != 2;
                    int dirty = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, dirty, shouldCompose)) {
                        owner.ContactList(source, modifier, composerImpl, 0);
                        // changedInstance compares owner by identity with the value recorded on
                        // the previous pass.
                        boolean changed = composerImpl.changedInstance(owner);
                        Object next = composerImpl.rememberedValue();
                        // The task is rebuilt when owner changed or nothing is stored yet. It is
                        // then saved with updateRememberedValue so later passes reuse it.
                        if (changed || next == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            next = new BackgroundTask(owner, null, 2);
                            composerImpl.updateRememberedValue(next);
                        }
                        // The effect key is the constant Unit, and the remembered task instance is
                        // passed as the effect body.
                        ComposerUtils.launchedEffect(composerImpl, unit, (Function2) next);
                    } else {
                        // Skipping leaves this group's previous output in place.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
