/*
 * Composable content callbacks bound to one TrackOverviewFragment, with the variant field choosing
 * which UI piece is drawn. Variants 0 and 1 always call the fragment's renderActions or
 * renderSidePanel. Every other variant draws a close button, unless the composer says the group
 * can be skipped.
 */
package app.gallery;

import runtime.ComposerUtils;
import app.ui6.ComponentsKt;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int variant;
    public final TrackOverviewFragment owner;

    /**
     * The second constructor ignores its middle int and uses the last int as the variant.
     */
    public ContentLambda(TrackOverviewFragment trackOverviewFragment, int i) {
        this.variant = i;
        this.owner = trackOverviewFragment;
    }

    public ContentLambda(TrackOverviewFragment trackOverviewFragment, int i, int i2) {
        this.variant = i2;
        this.owner = trackOverviewFragment;
    }

    /**
     * Variants 0 and 1 read the Integer only for its null check and pass updateChangedFlags(1)
     * instead of the caller's flags.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                this.owner.renderActions(composer, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                this.owner.renderSidePanel(composer2, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 2:
                ComposerImpl composer3 = (ComposerImpl) obj;
                int intValue = (Integer) obj2;
                // Bit 0 of the flags and whether the low two bits differ from 2 go to
                // shouldExecute. For example, flags 2 give (2 & 3) == 2, so the second argument is
                // false. When shouldExecute returns false, skipToGroupEnd keeps the earlier
                // output.
                if (ComposerUtils.shouldExecute(composer3, intValue & 1, (intValue & 3) != 2)) {
                    ComponentsKt.closeButton(this.owner, null, false, null, composer3, 0, 14);
                } else {
                    composer3.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            // This has the same body as case 2. ScreenContentLambda builds it with variant 3 for
            // the loading and error row.
            default:
                ComposerImpl composer4 = (ComposerImpl) obj;
                int intValue2 = (Integer) obj2;
                if (ComposerUtils.shouldExecute(composer4, intValue2 & 1, (intValue2 & 3) != 2)) {
                    ComponentsKt.closeButton(this.owner, null, false, null, composer4, 0, 14);
                } else {
                    composer4.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
