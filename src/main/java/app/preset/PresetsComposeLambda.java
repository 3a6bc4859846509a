/*
 * Compose content lambda for the presets settings screen, chosen by mode. Mode 0 wraps a mode 1
 * instance of this class, remembered under a fixed key, in ThemedContent. Mode 1 renders the
 * activity's settings items through SettingsContentRenderer with a remembered callback and
 * padding. Each mode skips its body through skipToGroupEnd when shouldExecute reports it need not
 * run.
 */
package app.preset;

import runtime.ComposerUtils;
import app.backup4.BackupActionLambda2;
import app.layout.compose.ComposeTheme;
import androidx.compose.foundation.layout.PaddingValues;
import app.persistent3.ComposableLambdaFactory;
import kotlin.Unit;

import com.dradenia.locus.basic.features.presets.PresetsActivity;
import com.dradenia.locus.settings.SettingsContentRenderer;
import com.dradenia.locus.settings.SettingsItem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import theme.ThemeSelector;

public final class PresetsComposeLambda implements Function2 {
    public final int mode;
    public final PresetsActivity activity;
    public final SettingsItem[] items;

    public PresetsComposeLambda(PresetsActivity activity, SettingsItem[] items, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        switch (mode) {
            case 0:
                {
                    // wraps the settings content (mode 1) in the theme
                    boolean shouldRun = (changed & 3) != 2;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldRun)) {
                        // The mode 1 lambda is given the same activity and items, so both modes
                        // draw the same settings list.
                        ThemeSelector.ThemedContent(false, ComposableLambdaFactory.rememberComposableLambda(908966554, new PresetsComposeLambda(activity, items, 1), composerImpl), composerImpl, 48, 1);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    boolean shouldRun = (changed & 3) != 2;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldRun)) {
                        // On the first pass rememberedValue returns Composer.Empty, so a
                        // BackupActionLambda2(8) is made and stored; later passes get that same
                        // object back.
                        Object remembered = composerImpl.rememberedValue();
                        if (remembered == Composer.Companion.getEmpty()) {
                            remembered = new BackupActionLambda2(8);
                            composerImpl.updateRememberedValue(remembered);
                        }
                        Function1 callback = (Function1) remembered;
                        PaddingValues padding = ComposeTheme.padding(3);
                        SettingsContentRenderer.renderContent(activity, items, callback, padding, null, composerImpl, 3456, 16);
                    } else {
                        // skipToGroupEnd is still needed when skipping, so the composer moves past
                        // the slots this group would otherwise have written.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
