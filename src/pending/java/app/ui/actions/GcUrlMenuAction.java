/*
 * Composable content for two geocache web menu entries, chosen by kind: 0 shows the
 * R.string.open_in_elsewhere item and 1, or any other value, the R.string.gc_url item, both with
 * the web icon. Each entry is made clickable with a GeocachingOpenAction of the same kind. That
 * action is kept in the composition's remembered slot so it survives recomposition.
 * ConfigFactory.contextMenuItem draws the entry. The scope argument is never read.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import app.config.ConfigFactory;
import app.dialog.BaseDrawerActivity;
import app.ui6.ResourceImage;
import app.ui6.ResourceText;
import locus.api.objects.geocaching.GeocachingData;
import weltatra.android.locus.R;

public final class GcUrlMenuAction implements kotlin.jvm.functions.Function3 {
    public final int type;
    public final BaseDrawerActivity context;
    public final GeocachingData data;
    public final androidx.compose.runtime.MutableState geocachingUrl;

    public GcUrlMenuAction(BaseDrawerActivity baseDrawerActivity, GeocachingData geocachingData, androidx.compose.runtime.MutableState geocachingUrl, int type) {
        this.type = type;
        this.context = baseDrawerActivity;
        this.data = geocachingData;
        this.geocachingUrl = geocachingUrl;
    }

    @Override
    public final Object invoke(Object scope, Object composerObject, Object changedObject) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
        androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
        androidx.compose.runtime.MutableState geocachingUrl = this.geocachingUrl;
        GeocachingData geocachingData = this.data;
        BaseDrawerActivity context = this.context;
        switch (this.type) {
            case 0:
                androidx.compose.runtime.ComposerImpl composer = (androidx.compose.runtime.ComposerImpl) composerObject;
                int changed = (Integer) changedObject;
                // (changed & 0x11) equals 16 only when bit 16 is set and bit 1 is clear: changed =
                // 16 makes the test false, while 17 or 0 make it true. A false outcome from
                // shouldExecute skips to the group's end.
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
                    ResourceText title = new ResourceText(R.string.open_in_elsewhere, new ResourceText[0], 0L, 252);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_web, 6, null);
                    // The non-short-circuit | makes both changedInstance calls run on every pass,
                    // so each keeps its own stored comparison value current.
                    boolean inputsChanged = composer.changedInstance(context) | composer.changedInstance(geocachingData);
                    Object remembered = composer.rememberedValue();
                    // A new action is built on first composition, when nothing is remembered yet,
                    // or when context or data differ by identity. geocachingUrl is not compared,
                    // so the stored action is reused while those two stay the same.
                    if (inputsChanged || remembered == composerEmpty) {
                        remembered = new GeocachingOpenAction(context, geocachingData, geocachingUrl, 0);
                        composer.updateRememberedValue(remembered);
                    }
                    ConfigFactory.contextMenuItem(null, title, null, icon, null, null, false, false,
                            foundation.ModifierExtensions.clickable(modifierCompanion, false, null, (kotlin.jvm.functions.Function0) remembered, 15), composer, 64, 245);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            default:
                androidx.compose.runtime.ComposerImpl composer2 = (androidx.compose.runtime.ComposerImpl) composerObject;
                int changed2 = (Integer) changedObject;
                if (ComposerUtils.shouldExecute(composer2, changed2 & 1, (changed2 & 0x11) != 16)) {
                    ResourceText title2 = new ResourceText(R.string.gc_url, new ResourceText[0], 0L, 252);
                    ResourceImage icon2 = new ResourceImage(R.drawable.ic_web, 6, null);
                    boolean inputsChanged2 = composer2.changedInstance(context) | composer2.changedInstance(geocachingData);
                    Object remembered2 = composer2.rememberedValue();
                    if (inputsChanged2 || remembered2 == composerEmpty) {
                        // Same steps as kind 0, with the gc_url title and a kind 1 open action.
                        remembered2 = new GeocachingOpenAction(context, geocachingData, geocachingUrl, 1);
                        composer2.updateRememberedValue(remembered2);
                    }
                    ConfigFactory.contextMenuItem(null, title2, null, icon2, null, null, false, false,
                            foundation.ModifierExtensions.clickable(modifierCompanion, false, null, (kotlin.jvm.functions.Function0) remembered2, 15), composer2, 64, 245);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
        }
    }
}
