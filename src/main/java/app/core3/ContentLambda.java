/*
 * Three composable slot lambdas over one Contact, chosen by kind. Kind 0 shows the name as a
 * styled label. Kind 1 shows the address the same way. Any other kind shows the contact photo
 * through AvatarDefault. Each branch follows one restart pattern: read the changed mask, draw when
 * shouldExecute allows, otherwise skip to the group end.
 */
package app.core3;

import runtime.ComposerUtils;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int kind;
    public final Contact owner;

    public ContentLambda(Contact owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Contact owner = this.owner;
        // This only serves as the false value in the ternaries below and is never set to true.
        boolean shouldCompose = false;
        switch (kind) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    int intValue = ((Number) o1).intValue();
                    // If the two low bits of the mask equal 2, the inputs are known unchanged. For
                    // example, a mask of 6 gives 6 & 3 = 2, so needsCompose is false and the label
                    // may be skipped. A mask of 1 gives true.
                    boolean needsCompose = (intValue & 3) != 2 ? true : shouldCompose;
                    // Bit 0 is the dirty flag that shouldExecute weighs together with
                    // needsCompose.
                    int dirty = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, dirty, needsCompose)) {
                        // Only the name and the composer are real inputs here. The other arguments
                        // are zero, null or false, and the trailing ints are passed through as
                        // they are.
                        ComponentsKt.StyledLabel(owner.getName(), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                                null, composerImpl, 8, 0, 524286);
                    } else {
                        // Skipping keeps the label drawn on the previous pass.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    int intValue = ((Number) o1).intValue();
                    boolean needsCompose = (intValue & 3) != 2 ? true : shouldCompose;
                    int dirty = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, dirty, needsCompose)) {
                        // This is the same call as kind 0 with the address in place of the name,
                        // so any change to label styling must be made in both branches.
                        ComponentsKt.StyledLabel(owner.getAddress(), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                                null, composerImpl, 8, 0, 524286);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    int intValue = ((Number) o1).intValue();
                    // This is the same skip test as in the other kinds, written without the
                    // ternary.
                    boolean needsCompose = (intValue & 3) != 2;
                    int dirty = 1 & intValue;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, dirty, needsCompose)) {
                        // The photo value is handed to AvatarDefault as it is, with flags 0.
                        AvatarKt.AvatarDefault(owner.getPhoto(), composerImpl, 0);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
