/*
 * Draws one avatar from the captured ResourceImage as a composable lambda that takes the composer
 * and the changed-flags integer. The kind fixed at construction picks a branch; every branch
 * except kind 3 does the same work, and each returns Unit.
 */
package app.ui2;

import runtime.ComposerUtils;
import androidx.compose.runtime.ComposerImpl;

import app.ui6.AvatarKt;
import app.ui6.ResourceImage;

public final class ScreenContentLambda2 implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke; values 0 to 4 have their own cases, and any other value falls
     * to the default.
     */
    public final int kind;
    public final ResourceImage image;

    /**
     * Arguments arrive image first and kind second, the reverse of the field order.
     */
    public ScreenContentLambda2(ResourceImage resourceImage, int i) {
        this.kind = i;
        this.image = resourceImage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ComposerImpl composer = (ComposerImpl) obj;
                int iIntValue = ((Integer) obj2).intValue();
                // Skips unless shouldExecute agrees, given bit 0 of the flags and whether the low
                // two bits differ from 2; for example flags 2 pass 0 and false, while flags 3 pass
                // 1 and true.
                if (!ComposerUtils.shouldExecute(composer, iIntValue & 1, (iIntValue & 3) != 2)) {
                    // Skipping leaves the output of the previous composition in place instead of
                    // calling AvatarImage again.
                    composer.skipToGroupEnd();
                } else {
                    // All four optional arguments are null and the changed flags are 0; the same
                    // call appears in every branch except kind 3.
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer, 0, 30);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                ComposerImpl composer2 = (ComposerImpl) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(composer2, iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    composer2.skipToGroupEnd();
                } else {
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer2, 0, 30);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                ComposerImpl composer3 = (ComposerImpl) obj;
                int iIntValue3 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(composer3, iIntValue3 & 1, (iIntValue3 & 3) != 2)) {
                    composer3.skipToGroupEnd();
                } else {
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer3, 0, 30);
                }
                return kotlin.Unit.INSTANCE;
            // Unlike every other kind, this passes 22 rather than 30 as the last argument and
            // wraps the call in startReplaceGroup and endReplaceGroup pairs.
            case 3:
                ComposerImpl composer4 = (ComposerImpl) obj;
                int iIntValue4 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(composer4, iIntValue4 & 1, (iIntValue4 & 3) != 2)) {
                    composer4.skipToGroupEnd();
                } else {
                    // Each startReplaceGroup here is closed by an endReplaceGroup before the next startReplaceGroup opens; keep the
                    // calls paired and in this order.
                    composer4.startReplaceGroup(-277457652);
                    // The first group is opened and closed empty, so it holds no content but still
                    // keeps its place among the groups.
                    composer4.endReplaceGroup();
                    composer4.startReplaceGroup(-277338363);
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer4, 0, 22);
                    composer4.endReplaceGroup();
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                ComposerImpl composer5 = (ComposerImpl) obj;
                int iIntValue5 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(composer5, iIntValue5 & 1, (iIntValue5 & 3) != 2)) {
                    composer5.skipToGroupEnd();
                } else {
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer5, 0, 30);
                }
                return kotlin.Unit.INSTANCE;
            // Covers any kind outside 0 to 4, such as 5 or -1, with the same avatar call as kinds
            // 0, 1, 2 and 4.
            default:
                ComposerImpl composer6 = (ComposerImpl) obj;
                int iIntValue6 = ((Integer) obj2).intValue();
                if (!ComposerUtils.shouldExecute(composer6, iIntValue6 & 1, (iIntValue6 & 3) != 2)) {
                    composer6.skipToGroupEnd();
                } else {
                    AvatarKt.AvatarImage(this.image, null, null, null, null, composer6, 0, 30);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
