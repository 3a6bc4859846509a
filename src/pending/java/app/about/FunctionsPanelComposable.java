package app.about;

import app.ui6.ComponentsKt;

public final class FunctionsPanelComposable implements uk0.n_2 {
    public final int type;
    public final boolean checked;
    public final uk0.a_2 onToggle;
    public final uk0.a_2 onClick;

    /**
     * The type comes from the constructor used, not from i: this one always gives 0 and the
     * three-argument one gives 1.
     */
    public FunctionsPanelComposable(boolean z, uk0.a_2 function0, uk0.a_2 function02, int i) {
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
                GeoDataComposables.VisibilityToggle(this.checked, this.onToggle, this.onClick, (g3.l_2) obj, g3.r_2.G(1));
                return ek0.z_2.a;
            default:
                g3.l_2 composer = (g3.l_2) obj;
                int intValue = ((Integer) obj2).intValue();
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                if (composerImpl.R(intValue & 1, (intValue & 3) != 2)) {
                    // A null onToggle passes null instead of onClick, so the item gets no click
                    // handler.
                    ComponentsKt.CheckableItem(this.checked, this.onToggle == null ? null : this.onClick, true, null, composerImpl, 0, 8);
                } else {
                    composerImpl.U();
                }
                return ek0.z_2.a;
        }
    }

    public FunctionsPanelComposable(boolean z, uk0.a_2 function0, uk0.a_2 function02) {
        this.type = 1;
        this.checked = z;
        this.onToggle = function0;
        this.onClick = function02;
    }
}
