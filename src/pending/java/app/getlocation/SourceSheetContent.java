package app.getlocation;

import app.handlers.OrientationHandlerFactory;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import app.layout.compose.x_2;

import app.values.z_2;

import g3.i0_2;
import g3.k_2;

import weltatra.android.locus.R;

import lambda.function.a_2;
import lambda.function.o_2;

/**
 * Composable content of the location source chooser: its header (kind 0) or its close button.
 */
public final class SourceSheetContent implements o_2 {

    /**
     * Kind 0 draws the header; every other value draws the close button.
     */
    public final int kind;
    public final GetLocationFragment owner;

    public SourceSheetContent(GetLocationFragment getLocationFragment, int i) {
        this.kind = i;
        this.owner = getLocationFragment;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                x_2 columnScope = (x_2) obj;
                i0_2 composer2 = (i0_2) obj2;
                int intValue3 = (Integer) obj3;
                columnScope.getClass();
                // Content is built only when this check passes; otherwise only U is called and
                // nothing is drawn.
                if (composer2.R(intValue3 & 1, (intValue3 & 17) != 16)) {
                    // Called on every composition of the header, before the title is drawn.
                    this.owner.createDefaults(composer2);
                    RichTextComponents.showRangeSlider(FullScreenMode.TITLE, new AnnotatedText(R.string.choose_source, new AnnotatedText[0], 0L, 252), null, null, null, 0L, 0L, null, composer2, 64, 252);
                } else {
                    composer2.U();
                }
                return z_2.a;
            default:
                x_2 columnScope2 = (x_2) obj;
                i0_2 composer3 = (i0_2) obj2;
                int intValue4 = ((Integer) obj3).intValue();
                columnScope2.getClass();
                if (composer3.R(intValue4 & 1, (intValue4 & 17) != 16)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                    GetLocationFragment getLocationFragment = this.owner;
                    // The close action is kept in the composer and rebuilt only when the owner
                    // changed or the stored slot still holds k_2.a, so recompositions reuse one
                    // action object.
                    boolean changed = composer3.i(getLocationFragment);
                    Object closeAction = composer3.O();
                    if (changed || closeAction == k_2.a) {
                        closeAction = new OrientationHandlerFactory(getLocationFragment, 16);
                        composer3.m0(closeAction);
                    }
                    ComponentsKt.drawTabRow(null, null, null, false, null, null, annotatedText, (a_2) closeAction, false, null, null, null, false, null, null, null, composer3, 2097152, 0, 130879);
                } else {
                    composer3.U();
                }
                return z_2.a;
        }
    }
}
