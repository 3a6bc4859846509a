/*
 * Composable lambda over a checked flag and two click handlers. The four-argument constructor sets
 * type 0 whatever its int value, and the three-argument constructor sets type 1. Type 0 forwards
 * the three values to GeoDataComposables.VisibilityToggle. Type 1 draws a
 * ComponentsKt.CheckableItem when shouldExecute allows it, and otherwise skips to the group end.
 */
package app.about;

import runtime.ComposerUtils;
import app.ui6.ComponentsKt;

public final class FunctionsPanelComposable implements kotlin.jvm.functions.Function2 {
    public final int type;
    public final boolean checked;
    public final kotlin.jvm.functions.Function0 onToggle;
    public final kotlin.jvm.functions.Function0 onClick;

    public FunctionsPanelComposable(boolean z, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, int i) {
        this.type = 0;
        this.checked = z;
        this.onToggle = function0;
        this.onClick = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                ((Integer) obj2).getClass();
                GeoDataComposables.VisibilityToggle(this.checked, this.onToggle, this.onClick, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // The item's handler is onClick only when onToggle is non-null. A null
                    // onToggle gives the item a null handler, whatever onClick holds.
                    ComponentsKt.CheckableItem(this.checked, this.onToggle == null ? null : this.onClick, true, null, composerImpl, 0, 8);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    public FunctionsPanelComposable(boolean z, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02) {
        this.type = 1;
        this.checked = z;
        this.onToggle = function0;
        this.onClick = function02;
    }
}
