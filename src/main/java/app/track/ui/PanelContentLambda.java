/*
 * Supplies the composable body for avatar content as a two-argument function that takes a Composer
 * and an Integer of change bits. The switchId chosen at construction picks the branch. Most
 * branches draw AvatarImage for the stored ContentHolder with every optional argument null, two
 * branches pass an explicit size and a full-size modifier, and one draws DefaultAvatar. Each
 * drawing branch first tests the change bits through ComposerUtils.shouldExecute, then either
 * draws or tells the ComposerImpl to skip to the end of its group. Every path returns the Unit2
 * singleton.
 */
package app.track.ui;

import app.ui6.AvatarKt;
import app.ui6.AvatarSize;
import app.ui6.ContentHolder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;
import app.layout.compose.SizeModifiers;

import app.values.Unit2;

public final class PanelContentLambda implements Function2 {
    // selects the body run by invoke
    public final int switchId;

    /**
     * The avatar content that every branch passes on; it is final, so it is never reassigned after
     * construction.
     */
    public final ContentHolder content;

    /**
     * Sets switchId to 11, so invoke draws DefaultAvatar; the int argument is not read.
     */
    public PanelContentLambda(ContentHolder content, int dummy) {
        this.switchId = 11;
        this.content = content;
    }

    /**
     * Lets the caller pick any branch, and ids outside 0 to 14 fall to the default branch, which
     * draws AvatarImage with null options. The byte argument is not read; it only separates this
     * signature from the two-argument constructor.
     */
    public PanelContentLambda(ContentHolder content, int switchId, byte marker) {
        this.switchId = switchId;
        this.content = content;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        int switchId = this.switchId;
        // z starts false, and each drawing branch sets it to true when the low two change bits are
        // anything but 2.
        boolean z = false;
        Unit2 unit2 = Unit2.INSTANCE;
        Composer composer = (Composer) obj;
        // The cast succeeds on null, so a null Integer fails only later, in the branch that reads
        // it through intValue or getClass.
        Integer num = (Integer) obj2;
        switch (switchId) {
            case 0:
                int intValue = num.intValue();
                // Example: with change bits 6, 6 & 3 is 2, so z stays false; with 7 the result is
                // 3 and z becomes true, as it does for 0 or 1.
                if ((intValue & 3) != 2) {
                    z = true;
                }
                // The cast requires the runtime Composer to be a ComposerImpl; any other
                // implementation throws ClassCastException here.
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // shouldExecute receives the lowest change bit and z; when it returns false, the
                // avatar is not drawn and skipToGroupEnd moves the composer past the rest of this
                // group.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, z)) {
                    // This same AvatarImage call, with the content, four nulls, 0 and 30, recurs
                    // in every case except 7, 8 and 11, so editing one copy changes only that id.
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            case 1:
                int intValue2 = num.intValue();
                if ((intValue2 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl2, 0, 30);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit2;
            case 2:
                int intValue3 = num.intValue();
                if ((intValue3 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl3 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl3, intValue3 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl3, 0, 30);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                // Breaking here reaches the shared return after the switch, so this case returns
                // Unit2 just as the returning cases do.
                break;
            case 3:
                int intValue4 = num.intValue();
                if ((intValue4 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl4 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl4, intValue4 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl4, 0, 30);
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                break;
            case 4:
                int intValue5 = num.intValue();
                if ((intValue5 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl5 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl5, intValue5 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl5, 0, 30);
                } else {
                    composerImpl5.skipToGroupEnd();
                }
                break;
            case 5:
                int intValue6 = num.intValue();
                if ((intValue6 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl6 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl6, intValue6 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl6, 0, 30);
                } else {
                    composerImpl6.skipToGroupEnd();
                }
                return unit2;
            case 6:
                int intValue7 = num.intValue();
                if ((intValue7 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl7 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl7, intValue7 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl7, 0, 30);
                } else {
                    composerImpl7.skipToGroupEnd();
                }
                return unit2;
            case 7:
                int intValue8 = num.intValue();
                if ((intValue8 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl8 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl8, intValue8 & 1, z)) {
                    // Unlike the null-option branches, this one and case 8 supply
                    // AvatarSize.UNSPECIFIED and the fill-max-size modifier. They pass 24624 and
                    // 12 as the trailing integers where the other branches pass 0 and 30.
                    Modifier layoutModifier = SizeModifiers.FILL_MAX_SIZE;
                    AvatarKt.AvatarImage(this.content, AvatarSize.UNSPECIFIED, null, null, layoutModifier, composerImpl8, 24624, 12);
                } else {
                    composerImpl8.skipToGroupEnd();
                }
                return unit2;
            case 8:
                int intValue9 = num.intValue();
                if ((intValue9 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl9 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl9, intValue9 & 1, z)) {
                    Modifier layoutModifier2 = SizeModifiers.FILL_MAX_SIZE;
                    AvatarKt.AvatarImage(this.content, AvatarSize.UNSPECIFIED, null, null, layoutModifier2, composerImpl9, 24624, 12);
                } else {
                    composerImpl9.skipToGroupEnd();
                }
                return unit2;
            case 9:
                int intValue10 = num.intValue();
                if ((intValue10 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl10 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl10, intValue10 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl10, 0, 30);
                } else {
                    composerImpl10.skipToGroupEnd();
                }
                return unit2;
            case 10:
                int intValue11 = num.intValue();
                if ((intValue11 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl11 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl11, intValue11 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl11, 0, 30);
                } else {
                    composerImpl11.skipToGroupEnd();
                }
                return unit2;
            case 11:
                // Only this branch skips both the change-bit test and the ComposerImpl cast.
                // getClass on the Integer throws if it is null and its value is otherwise ignored,
                // and DefaultAvatar receives the raw Composer with updateChangedFlags(1).
                num.getClass();
                AvatarKt.DefaultAvatar(this.content, composer, ComposerUtils.updateChangedFlags(1));
                return unit2;
            case 12:
                int intValue12 = num.intValue();
                if ((intValue12 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl12 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl12, intValue12 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl12, 0, 30);
                } else {
                    composerImpl12.skipToGroupEnd();
                }
                // Like cases 2 to 4, this break falls through to the final return.
                break;
            case 13:
                int intValue13 = num.intValue();
                if ((intValue13 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl13 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl13, intValue13 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl13, 0, 30);
                } else {
                    composerImpl13.skipToGroupEnd();
                }
                break;
            case 14:
                int intValue14 = num.intValue();
                if ((intValue14 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl14 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl14, intValue14 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl14, 0, 30);
                } else {
                    composerImpl14.skipToGroupEnd();
                }
                break;
            default:
                // Reached for any id not listed above, including negative ones and any above 14.
                int intValue15 = num.intValue();
                if ((intValue15 & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl15 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl15, intValue15 & 1, z)) {
                    AvatarKt.AvatarImage(this.content, null, null, null, null, composerImpl15, 0, 30);
                } else {
                    composerImpl15.skipToGroupEnd();
                }
                return unit2;
        }
        // Only the breaking cases 2, 3, 4, 12, 13 and 14 arrive here.
        return unit2;
    }
}
