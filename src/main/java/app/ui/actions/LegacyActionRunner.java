/*
 * Copies the captured coordinate text to the clipboard through ClipboardHelper.copyWithToast,
 * using the captured activity. Kinds 0, 1 and every other value all take this same step and return
 * Unit.
 */
package app.ui.actions;

import app.dialog.BaseDrawerActivity;
import app.locus.util2.ClipboardHelper;

public final class LegacyActionRunner implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final BaseDrawerActivity context;
    /**
     * Passed to the clipboard exactly as given; no formatting or trimming is done here.
     */
    public final String textOfCoords;

    public LegacyActionRunner(BaseDrawerActivity baseDrawerActivity, String str, int type) {
        this.type = type;
        this.context = baseDrawerActivity;
        this.textOfCoords = str;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        String textOfCoords = this.textOfCoords;
        BaseDrawerActivity context = this.context;
        switch (this.type) {
            case 0:
                ClipboardHelper.copyWithToast(context, textOfCoords);
                return unit;
            case 1:
                ClipboardHelper.copyWithToast(context, textOfCoords);
                return unit;
            default:
                ClipboardHelper.copyWithToast(context, textOfCoords);
                return unit;
        }
    }
}
