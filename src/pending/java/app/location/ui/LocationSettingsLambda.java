/*
 * Composable slot content for one GetLocationCustom; LocationSettingsScreen.Content uses kind 0 as
 * its title lambda and kind 1 as its actions lambda. Each kind runs its body only when
 * ComposerUtils.shouldExecute allows it, and otherwise skips to the group end.
 */
package app.location.ui;

import runtime.ComposerUtils;
import android.graphics.Bitmap;

import app.ui6.AnnotatedText;
import app.ui6.BitmapImage;
import app.ui6.ImageComponents;
import app.ui6.ResourceImage;
import app.ui6.UiComponents;
import com.dradenia.locus.features.getLocation.GetLocationCustom;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import images.BitmapLoader;
import kotlin.jvm.functions.Function2;
import weltatra.android.locus.R;

// Kind 0 renders the title text, any other kind renders the icon
public final class LocationSettingsLambda implements Function2 {

    public final int kind;
    public final GetLocationCustom custom;

    public LocationSettingsLambda(GetLocationCustom custom, int kind) {
        this.kind = kind;
        this.custom = custom;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        // skipped stays false, so shouldRun is false exactly when changed & 3 equals 2.
        boolean skipped = false;
        GetLocationCustom custom = this.custom;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // Only the low two bits count here: changed 2 gives false, while 0, 1 or 3 give
                // true. The low bit is also passed on its own as forceFlag.
                boolean shouldRun = (changed & 3) != 2 ? true : skipped;
                int forceFlag = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRun)) {
                    // Wraps custom.name in an AnnotatedText and passes it as the text to show.
                    UiComponents.text(new AnnotatedText(custom.name, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                boolean shouldRun = (changed & 3) != 2 ? true : skipped;
                int forceFlag = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRun)) {
                    // The bitmap is loaded inside the body, so every run that is not skipped calls
                    // BitmapLoader.load again. A null result falls back to the var_empty drawable.
                    Bitmap bitmap = BitmapLoader.load(custom.icon, null, true);
                    ImageComponents.image(bitmap != null ? new BitmapImage(bitmap, null, 6) : new ResourceImage(R.drawable.var_empty, 6, null),
                            null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
