package app.coordinate;

import app.compose4.CoordinateInputKt;
import app.ui.content.ActionDispatcher;

/**
 * Default label: formats the point with projectToDisplay and shows it in an editable text field.
 */
public abstract class FormatRenderer extends GridProjection {
    @Override
    public void renderLabel(double lon, double lat, boolean enabled, uk0.k_2 onValueChange, g3.l_2 composer, int i) {
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        composerImpl.b0(-1905843518);
        String text = (String) projectToDisplay(new double[]{lon, lat});
        boolean changed = composerImpl.i(this);
        Object remembered = composerImpl.O();
        // The dispatcher is rebuilt only when this renderer changes, so recompositions reuse the
        // same callback.
        if (changed || remembered == g3.k_2.a) {
            remembered = new ActionDispatcher(this, 2);
            composerImpl.m0(remembered);
        }
        CoordinateInputKt.CoordinateTextField(text, enabled, onValueChange, (uk0.k_2) remembered, composerImpl, 0);
        composerImpl.q(false);
    }
}
