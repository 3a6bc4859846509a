/*
 * Compose content lambda for AddMapsFragment with three modes chosen by switchingField. Mode 0
 * wraps mode 2 in ThemedContent, mode 2 renders AddMapsContent when the composer says it should
 * run, and mode 1 renders AddMapsContent with flags from updateChangedFlags(9).
 */
package addmaps;

import runtime.ComposerUtils;
import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import theme.ThemeSelector;

public final class ContentLambda implements kotlin.jvm.functions.Function2 {
    public final AddMapsFragment owner;
    public final int switchingField;

    public ContentLambda(AddMapsFragment addMapsFragment, int i) {
        this.switchingField = 1;
        this.owner = addMapsFragment;
    }

    /**
     * This overload takes the mode from its int argument.
     */
    public ContentLambda(AddMapsFragment addMapsFragment, int i, byte b) {
        this.switchingField = i;
        this.owner = addMapsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        AddMapsFragment addMapsFragment = this.owner;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (this.switchingField) {
            case 0: {
                int changed = num.intValue();
                boolean z = false;
                // z is true unless the low two bits of the changed flags are exactly 2; changed 2
                // gives false, while 0 or 3 give true. z and the low bit go to shouldExecute,
                // which picks between composing and skipToGroupEnd.
                if ((changed & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, z)) {
                    // The nested lambda is remembered by the composer so it is reused across
                    // recompositions, and it renders mode 2 inside the theme.
                    ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1532949842, true, new ContentLambda(addMapsFragment, 2, (byte) 0), composerImpl, 54), composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                break;
            }
            case 1:
                addMapsFragment.AddMapsContent(composer, ComposerUtils.updateChangedFlags(9));
                break;
            default: {
                int changed2 = num.intValue();
                boolean z2 = false;
                // Same change test as mode 0: only low bits equal to 2 let shouldExecute choose to
                // skip.
                if ((changed2 & 3) != 2) {
                    z2 = true;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl2, changed2 & 1, z2)) {
                    addMapsFragment.AddMapsContent(composerImpl2, 8);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                break;
            }
        }
        return unit;
    }
}
