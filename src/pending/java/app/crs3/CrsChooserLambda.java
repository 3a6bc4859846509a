/*
 * Adapts CrsChooserView content into a two-argument Compose lambda whose kind is fixed by the
 * constructor used. Kind 0 passes the Composer and the Integer straight to
 * CrsChooserView.composeChooser. Kind 1 null-checks the Integer and re-runs Content with flags
 * derived from 1.
 */
package app.crs3;

import com.dradenia.android.library.mapCore.projection.ui.CrsChooserView;

import kotlin.Unit;

import runtime.ComposerUtils;

public final class CrsChooserLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final CrsChooserView this$0;

    public CrsChooserLambda(CrsChooserView crsChooserView) {
        this.kind = 0;
        this.this$0 = crsChooserView;
    }

    /**
     * The int parameter only selects this constructor. Its value is ignored and kind is always 1.
     */
    public CrsChooserLambda(CrsChooserView crsChooserView, int i) {
        this.kind = 1;
        this.this$0 = crsChooserView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        CrsChooserView crsChooserView = this.this$0;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        Integer num = (Integer) obj2;
        switch (this.kind) {
            case 0:
                CrsChooserView.composeChooser(crsChooserView, composer, num);
                return unit;
            default:
                num.getClass();
                int i = CrsChooserView.$stable;
                // The flags come from the constant 1, not from the Integer received, which is only
                // null-checked.
                crsChooserView.Content(composer, ComposerUtils.updateChangedFlags(1));
                return unit;
        }
    }
}
