/*
 * Composable content that draws one styled label. Its text comes from applying the stored provider
 * to the stored value and calling getText on the resulting DropdownItemParams. Both variants run
 * identical code, and the composer's changed mask decides whether the label is drawn or the group
 * is skipped.
 */
package app.ui6;

import runtime.ComposerUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.values.Unit2;

public final class SectionContentLambda implements Function2 {
    public final int variant;
    public final Function1 provider;
    public final Object value;

    public SectionContentLambda(Function1 function1, Object obj, int i) {
        this.variant = i;
        this.provider = function1;
        this.value = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit2 = Unit2.INSTANCE;
        boolean z = false;
        Object obj3 = this.value;
        Function1 function1 = this.provider;
        // The variant changes nothing here, because both branches are the same.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // A value of 2 in the low two bits lets shouldExecute skip. For example, mask 2
                // gives false, while masks 0, 1 and 3 give true.
                boolean z2 = (intValue & 3) != 2 ? true : z;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, z2)) {
                    // The provider is called again on every execution, so its result is never
                    // cached. A result that is not a DropdownItemParams throws ClassCastException.
                    ComponentsKt.StyledLabel(((DropdownItemParams) function1.invoke(obj3)).getText(), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                    break;
                } else {
                    // A skipped group still has to move the composer past its end so later slot
                    // positions stay aligned.
                    composerImpl.skipToGroupEnd();
                    break;
                }
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                boolean z3 = (intValue2 & 3) != 2 ? true : z;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, z3)) {
                    ComponentsKt.StyledLabel(((DropdownItemParams) function1.invoke(obj3)).getText(), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl2, 8, 0, 524286);
                    break;
                } else {
                    composerImpl2.skipToGroupEnd();
                    break;
                }
        }
        return unit2;
    }
}
