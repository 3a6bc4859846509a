/*
 * Click action that closes a dialog and then copies text built from a point to the clipboard,
 * showing a toast. The dialog's MutableState is set to false first, so the dialog closes even if
 * building the text fails.
 */
package app.ui.actions;

import app.dialog.BaseDrawerActivity;
import app.geocache.WaypointUtils;
import app.locus.util2.ClipboardHelper;
import locus.api.objects.geoData.Point;

public final class CopyCodeAction implements kotlin.jvm.functions.Function0 {
    /**
     * Chooses the text in invoke: 0 copies WaypointUtils.generateBasicInfo2 for the point, and any
     * other value copies its cache code.
     */
    public final int $r8$classId;
    public final BaseDrawerActivity $context;
    public final androidx.compose.runtime.MutableState $dialogState;
    public final Point $point;

    public CopyCodeAction(BaseDrawerActivity baseDrawerActivity, Point point, androidx.compose.runtime.MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$context = baseDrawerActivity;
        this.$point = point;
        this.$dialogState = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.compose.runtime.MutableState mutableState = this.$dialogState;
        Point point = this.$point;
        BaseDrawerActivity baseDrawerActivity = this.$context;
        switch (i) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                ClipboardHelper.copyWithToast(baseDrawerActivity, WaypointUtils.generateBasicInfo2(point));
                return unit;
            default:
                mutableState.setValue(Boolean.FALSE);
                String cacheCode = WaypointUtils.getCacheCode(point);
                // getClass() is a null check, so a null cache code throws NullPointerException
                // before the clipboard is touched.
                cacheCode.getClass();
                ClipboardHelper.copyWithToast(baseDrawerActivity, cacheCode);
                return unit;
        }
    }
}
