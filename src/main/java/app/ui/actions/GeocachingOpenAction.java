/*
 * Click action on geocaching data that first closes its dialog. When $r8$classId is 0 it hands the
 * string from geocachingData.a() to IntentHelper.viewUri; for any other value it copies that same
 * string to the clipboard with a toast.
 */
package app.ui.actions;

import locus.api.objects.geocaching.GeocachingData;

import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.dialog.BaseDrawerActivity;
import app.locus.util2.ClipboardHelper;

public final class GeocachingOpenAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final BaseDrawerActivity $context;
    public final GeocachingData $geocachingData;
    /**
     * Dialog visibility; both branches set it to false before acting, so the dialog is dismissed
     * even if the following call throws.
     */
    public final androidx.compose.runtime.MutableState $openDialog;

    public GeocachingOpenAction(BaseDrawerActivity baseDrawerActivity, GeocachingData geocachingData, androidx.compose.runtime.MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$context = baseDrawerActivity;
        this.$geocachingData = geocachingData;
        this.$openDialog = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.compose.runtime.MutableState mutableState = this.$openDialog;
        GeocachingData geocachingData = this.$geocachingData;
        BaseDrawerActivity baseDrawerActivity = this.$context;
        switch (i) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                // Only this branch goes through viewUri, passing null and true for its further
                // parameters.
                IntentHelper.viewUri(baseDrawerActivity, geocachingData.a(), null, true);
                return unit;
            default: {
                mutableState.setValue(Boolean.FALSE);
                ClipboardHelper.copyWithToast(baseDrawerActivity, geocachingData.a());
                return unit;
            }
        }
    }
}
