package app.ui2;

import g3.i0_2;

import app.ui6.AvatarKt;
import app.ui6.ResourceImage;

/**
 * kind comes straight from the constructor. Kinds 0, 1, 2 and 4, and every value below 0 or above
 * 4, make the same AvatarImage call; only 3 differs.
 */
public final class ScreenContentLambda2 implements uk0.n_2 {
    public final int kind;
    public final ResourceImage image;

    public ScreenContentLambda2(ResourceImage resourceImage, int i) {
        this.kind = i;
        this.image = resourceImage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                i0_2 composer = (i0_2) obj;
                int iIntValue = ((Integer) obj2).intValue();
                // The low bit of the int argument, and whether its two low bits differ from 2, go
                // to R. A false result runs U instead of AvatarImage.
                if (!composer.R(iIntValue & 1, (iIntValue & 3) != 2)) {
                    composer.U();
                } else {
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer, 0, 30);
                }
                return ek0.z_2.a;
            case 1:
                i0_2 composer2 = (i0_2) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                if (!composer2.R(iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    composer2.U();
                } else {
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer2, 0, 30);
                }
                return ek0.z_2.a;
            case 2:
                i0_2 composer3 = (i0_2) obj;
                int iIntValue3 = ((Integer) obj2).intValue();
                if (!composer3.R(iIntValue3 & 1, (iIntValue3 & 3) != 2)) {
                    composer3.U();
                } else {
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer3, 0, 30);
                }
                return ek0.z_2.a;
            // Unlike every other kind, this passes 22 rather than 30 as the last argument and
            // wraps the call in b0 and q(false) pairs.
            case 3:
                i0_2 composer4 = (i0_2) obj;
                int iIntValue4 = ((Integer) obj2).intValue();
                if (!composer4.R(iIntValue4 & 1, (iIntValue4 & 3) != 2)) {
                    composer4.U();
                } else {
                    // Each b0 here is closed by a q(false) before the next b0 opens; keep the
                    // calls paired and in this order.
                    composer4.b0(-277457652);
                    composer4.q(false);
                    composer4.b0(-277338363);
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer4, 0, 22);
                    composer4.q(false);
                }
                return ek0.z_2.a;
            case 4:
                i0_2 composer5 = (i0_2) obj;
                int iIntValue5 = ((Integer) obj2).intValue();
                if (!composer5.R(iIntValue5 & 1, (iIntValue5 & 3) != 2)) {
                    composer5.U();
                } else {
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer5, 0, 30);
                }
                return ek0.z_2.a;
            default:
                i0_2 composer6 = (i0_2) obj;
                int iIntValue6 = ((Integer) obj2).intValue();
                if (!composer6.R(iIntValue6 & 1, (iIntValue6 & 3) != 2)) {
                    composer6.U();
                } else {
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer6, 0, 30);
                }
                return ek0.z_2.a;
        }
    }
}
