/*
 * Calls one of two About screen composables with stored padding values and changed bits: kind 0
 * calls AboutContent, and any other kind calls AboutControls. obj must be the Composer, and obj2
 * must be a non-null Integer whose value is ignored. The flags passed on always have bit 0 set
 * before updateChangedFlags.
 */
package app.about2;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import runtime.ComposerUtils;

public final class DelegatingInvoker
    implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final PaddingValues state;

    public final int changedBits;


    public DelegatingInvoker(PaddingValues state, int changedBits, int kind) {
        this.kind = kind;

        this.state = state;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        Unit result;
        int kind_ = kind;
        Unit unit = Unit.INSTANCE;
        int changed = changedBits;
        PaddingValues currentState = state;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();

        switch (kind_) {
            case 0:
            {
                // With changedBits 6, the value 6 | 1 = 7 goes to updateChangedFlags; with 7 it
                // stays 7.
                AboutScreenKt.AboutContent(currentState, composer, ComposerUtils.updateChangedFlags(changed | 1));
                result = unit;
                break;
            }
            default:
            {
                AboutScreenKt.AboutControls(currentState, composer, ComposerUtils.updateChangedFlags(changed | 1));
                result = unit;
                break;
            }
        }
        return result;
    }
}
