package app.cache.dialog;

import app.values.z_2;

import g3.l_2;
import g3.r_2;

import lambda.function.n_2;

/**
 * Selectors 0 to 2 pick the attachments, unneeded data and temporary files switches. Any other
 * value draws the online maps switch.
 */
public final class ScreenActionLambda implements n_2 {
    public final int selector;
    public final ClearDataFragment owner;

    /**
     * The middle argument is not stored.
     */
    public ScreenActionLambda(ClearDataFragment owner, int ignored, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        int selector = this.selector;
        z_2 unit = z_2.a;
        ClearDataFragment owner = this.owner;
        l_2 composer = (l_2) value;
        ((Integer) changed).getClass();
        switch (selector) {
            case 0:
                int attachmentsFlags = r_2.G(1);
                owner.UnusedAttachmentsSwitch(composer, attachmentsFlags);
                return unit;
            case 1:
                int unneededFlags = r_2.G(1);
                owner.UnneededDataSwitch(composer, unneededFlags);
                return unit;
            case 2:
                int temporaryFlags = r_2.G(1);
                owner.TemporaryFilesSwitch(composer, temporaryFlags);
                return unit;
            default:
                int onlineMapsFlags = r_2.G(1);
                owner.OnlineMapsSwitch(composer, onlineMapsFlags);
                return unit;
        }
    }
}
