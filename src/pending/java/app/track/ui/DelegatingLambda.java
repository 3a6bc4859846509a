/*
 * Replays one of two composable calls with stored arguments when invoked with a Composer and an
 * Integer. Id 0 renders SelectableItems.renderSwitchRow and id 1 renders
 * AppUtils.SelectionContent; each receives the changed bits OR-ed with 1 through
 * ComposerUtils.updateChangedFlags, along with the flags as given.
 */
package app.track.ui;

import app.values.Unit2;

import app.common.AppUtils;
import selection.SelectableItems;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

public final class DelegatingLambda implements Function2 {
    public final int changed;
    public final Function1 block;
    // selects the body run by invoke
    public final int switchId;
    public final boolean enabled;
    public final int flags;
    /**
     * Holds either the selectable object for id 0 or the Modifier for id 1; the default branch
     * casts it back to Modifier.
     */
    public final Object selectable;

    public DelegatingLambda(Object selectable, boolean enabled, Function1 block, int changed, int flags) {
        this.switchId = 0;
        this.selectable = selectable;
        this.enabled = enabled;
        this.block = block;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * Id 1 stores its Modifier in the selectable slot.
     */
    public DelegatingLambda(boolean enabled, Modifier modifier, Function1 block, int changed, int flags) {
        this.switchId = 1;
        this.enabled = enabled;
        this.selectable = modifier;
        this.block = block;
        this.changed = changed;
        this.flags = flags;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit2 = Unit2.INSTANCE;
        int i = this.changed;
        switch (this.switchId) {
            case 0:
                Function1 function1 = this.block;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                SelectableItems.renderSwitchRow(this.selectable, this.enabled, function1, composer, ComposerUtils.updateChangedFlags(i | 1), this.flags);
                break;
            default:
                Modifier modifier2 = (Modifier) this.selectable;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                AppUtils.SelectionContent(this.enabled, modifier2, this.block, composer2, ComposerUtils.updateChangedFlags(i | 1), this.flags);
                break;
        }
        // Both branches break to this single return of Unit2.
        return unit2;
    }
}
