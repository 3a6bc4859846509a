/*
 * Wraps four of ClearDataFragment's switch composables in a Function2 that takes a composer and a
 * changed-flags value. Selector picks the switch: 0 unused attachments, 1 unneeded data, 2
 * temporary files, and any other value online maps.
 */
package app.cache.dialog;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

public final class ScreenActionLambda implements Function2 {
    public final int selector;
    public final ClearDataFragment owner;

    /**
     * The middle argument is not stored; only owner and selector affect behaviour.
     */
    public ScreenActionLambda(ClearDataFragment owner, int ignored, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        int selector = this.selector;
        Unit unit = Unit.INSTANCE;
        ClearDataFragment owner = this.owner;
        Composer composer = (Composer) value;
        ((Integer) changed).getClass();
        switch (selector) {
            case 0:
                int attachmentsFlags = ComposerUtils.updateChangedFlags(1);
                owner.UnusedAttachmentsSwitch(composer, attachmentsFlags);
                return unit;
            case 1:
                int unneededFlags = ComposerUtils.updateChangedFlags(1);
                owner.UnneededDataSwitch(composer, unneededFlags);
                return unit;
            case 2:
                int temporaryFlags = ComposerUtils.updateChangedFlags(1);
                owner.TemporaryFilesSwitch(composer, temporaryFlags);
                return unit;
            default:
                int onlineMapsFlags = ComposerUtils.updateChangedFlags(1);
                owner.OnlineMapsSwitch(composer, onlineMapsFlags);
                return unit;
        }
    }
}
