/*
 * Default Compose label for a coordinate renderer: it formats the point with projectToDisplay and
 * shows it in an editable text field that hands user edits to onValueChange.
 */
package app.coordinate;

import app.compose4.CoordinateInputKt;
import app.ui.content.ActionDispatcher;

public abstract class FormatRenderer extends GridProjection {
    @Override
    public void renderLabel(double lon, double lat, boolean enabled, kotlin.jvm.functions.Function1 onValueChange, androidx.compose.runtime.Composer composer, int i) {
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        composerImpl.startReplaceGroup(-1905843518);
        String text = (String) projectToDisplay(new double[]{lon, lat});
        boolean changed = composerImpl.changedInstance(this);
        Object remembered = composerImpl.rememberedValue();
        // The ActionDispatcher is remembered across recompositions and rebuilt only when this
        // renderer changes or nothing is stored yet.
        if (changed || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
            remembered = new ActionDispatcher(this, 2);
            composerImpl.updateRememberedValue(remembered);
        }
        CoordinateInputKt.CoordinateTextField(text, enabled, onValueChange, (kotlin.jvm.functions.Function1) remembered, composerImpl, 0);
        composerImpl.endReplaceGroup();
    }
}
