package app.gallery;

import app.ui6.ComponentsKt;

import g3.i0_2;
import g3.l_2;

import lambda.function.n_2;

public final class ContentLambda implements n_2 {
    public final int variant;
    public final TrackOverviewFragment owner;

    public ContentLambda(TrackOverviewFragment trackOverviewFragment, int i) {
        this.variant = i;
        this.owner = trackOverviewFragment;
    }

    /**
     * The first int is ignored, and only i2 picks the variant.
     */
    public ContentLambda(TrackOverviewFragment trackOverviewFragment, int i, int i2) {
        this.variant = i2;
        this.owner = trackOverviewFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                l_2 composer = (l_2) obj;
                ((Integer) obj2).getClass();
                // The incoming int is only null-checked. G(1) is always passed on.
                this.owner.renderActions(composer, g3.r_2.G(1));
                return ek0.z_2.a;
            case 1:
                l_2 composer2 = (l_2) obj;
                ((Integer) obj2).getClass();
                this.owner.renderSidePanel(composer2, g3.r_2.G(1));
                return ek0.z_2.a;
            case 2:
                i0_2 composer3 = (i0_2) obj;
                int intValue = (Integer) obj2;
                // The content is skipped only when the low two bits equal 2. For example, 2 skips,
                // while 3 and 0 draw.
                if (composer3.R(intValue & 1, (intValue & 3) != 2)) {
                    ComponentsKt.closeButton(this.owner, null, false, null, composer3, 0, 14);
                } else {
                    composer3.U();
                }
                return ek0.z_2.a;
            default:
                i0_2 composer4 = (i0_2) obj;
                int intValue2 = (Integer) obj2;
                if (composer4.R(intValue2 & 1, (intValue2 & 3) != 2)) {
                    // This is identical to case 2, so any variant above 2 draws the same close
                    // button.
                    ComponentsKt.closeButton(this.owner, null, false, null, composer4, 0, 14);
                } else {
                    composer4.U();
                }
                return ek0.z_2.a;
        }
    }
}
