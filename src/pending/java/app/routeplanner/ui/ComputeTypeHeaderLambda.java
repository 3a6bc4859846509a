package app.routeplanner.ui;

import com.dradenia.locus.data.directions.sources.ComputeType;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ImageElement;
import app.ui6.ResourceImage;
import app.ui6.VerticalPosition;

import app.values.z_2;

import g3.i0_2;
import g3.l_2;

import weltatra.android.locus.R;

/**
 * Index 0 draws the profile title, and any other index draws the profile avatar.
 */
public final class ComputeTypeHeaderLambda implements uk0.n_2 {

    public final int index;
    public final ComputeType computeType;

    public ComputeTypeHeaderLambda(int i, ComputeType computeType2) {
        this.index = i;
        this.computeType = computeType2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        z_2 unit = z_2.a;
        ComputeType computeType = this.computeType;
        switch (i) {
            case 0: {
                l_2 r14 = (l_2) obj;
                int intValue = (Integer) obj2;
                // Mask 3 covers bits 0 and 1, so z is false only when bit 1 is set and bit 0 is
                // clear: 2 gives false, while 3 or 0 gives true.
                boolean z = (intValue & 3) != 2;
                i0_2 composer = (i0_2) r14;
                if (composer.R(intValue & 1, z)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(computeType.getTitle(), null, 0L, 0L, null, 254), 0L, null,
                            0L, null, null, null, 0L, null, 0L, 2, false, 2, 0, null, null, false, null, composer, 8, 3120,
                            514046);
                } else {
                    composer.U();
                }
                return unit;
            }
            default: {
                l_2 r16 = (l_2) obj;
                int intValue2 = (Integer) obj2;
                boolean z = (intValue2 & 3) != 2;
                i0_2 composer = (i0_2) r16;
                if (composer.R(intValue2 & 1, z)) {
                    // Each branch is bracketed by b0 with its own key and a matching q(false).
                    // Keep those calls paired when editing either branch.
                    if (computeType.isInternal()) {
                        composer.b0(409583383);
                        AvatarKt.AvatarImage(new ResourceImage(computeType.getImageRes(), 6, null), null, null, null, null,
                                composer, 0, 30);
                        composer.q(false);
                    } else {
                        composer.b0(409729517);
                        // Profiles that are not internal get an extra ic_account_manage icon at
                        // the bottom of the avatar.
                        AvatarKt.AvatarWithIcon(new ResourceImage(computeType.getImageRes(), 6, null),
                                new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_account_manage, 6, null)),
                                null, null, null, composer, 0, 28);
                        composer.q(false);
                    }
                } else {
                    composer.U();
                }
                return unit;
            }
        }
    }
}
