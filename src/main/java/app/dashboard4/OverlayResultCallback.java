/*
 * A Kotlin Function2 used as composable content. The first argument is cast to Composer and passed
 * to the activity's renderContent, together with changed flags from
 * ComposerUtils.updateChangedFlags(1). The second argument is ignored, and the constructor
 * discards its middle int. Every mode takes the same path and returns Unit2.INSTANCE.
 */
package app.dashboard4;

import com.dradenia.locus.basic.features.dashboard.DashboardOverlayActivity;

import runtime.ComposerUtils;
import app.values.Unit2;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/**
 * Renders the content of the [DashboardOverlayActivity] with the given composer.
 */
public final class OverlayResultCallback implements Function2 {

    public final DashboardOverlayActivity activity;
    public final int mode;

    public OverlayResultCallback(DashboardOverlayActivity activity, int ignored, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        switch (this.mode) {
            case 0:
                activity.renderContent(composer, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;

            default:
                activity.renderContent(composer, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
        }
    }
}
