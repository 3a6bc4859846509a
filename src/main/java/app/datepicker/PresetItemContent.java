/*
 * Composable content for a preset entry that shows a calendar-edit icon button and wires its click
 * to a PresetClickAction built from the same nine captured values. The click action is kept in the
 * composition and rebuilt only when one of those values changes, so recompositions reuse one
 * callback. Skipping follows the same flags check as the other composables, leaving the previous
 * button in place.
 */
package app.datepicker;

import runtime.ComposerUtils;
import androidx.compose.animation.AnimatedVisibilityScope;
import app.dialog.BaseDrawerActivity;
import app.layout.compose.ComposeTheme;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import weltatra.android.locus.R;

public final class PresetItemContent implements Function3 {
    public final DatePreset $preset;
    public final BaseDrawerActivity $navigator;
    public final String $singleKey;
    public final Long $singleDate;
    public final String $fromKey;
    public final Long $fromDate;
    public final String $rangeKey;
    public final Long $rangeFrom;
    public final Long $rangeTo;

    public PresetItemContent(DatePreset preset, BaseDrawerActivity navigator, String singleKey, Long singleDate, String fromKey, Long fromDate, String rangeKey, Long rangeFrom, Long rangeTo) {
        this.$preset = preset;
        this.$navigator = navigator;
        this.$singleKey = singleKey;
        this.$singleDate = singleDate;
        this.$fromKey = fromKey;
        this.$fromDate = fromDate;
        this.$rangeKey = rangeKey;
        this.$rangeFrom = rangeFrom;
        this.$rangeTo = rangeTo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        AnimatedVisibilityScope composableScope = (AnimatedVisibilityScope) obj;
        Composer composer = (Composer) obj2;
        int intValue = (Integer) obj3;
        // Throws a NullPointerException on a null scope; the scope is not used further.
        composableScope.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 17) != 16)) {
            ResourceImage resourceImage = new ResourceImage(R.drawable.ic_calendar_edit, 6, null);
            Modifier modifier = ComposeTheme.padding(Modifier.Companion, 4.0f, 0.0f, 2);
            // The preset is compared by ordinal and the activity by instance, while the keys and
            // dates go through the composer's equality-based changed check.
            boolean presetChanged = composerImpl.changed(this.$preset.ordinal()) | composerImpl.changedInstance(this.$navigator);
            DatePreset datePreset = this.$preset;
            boolean anyChanged = presetChanged | composerImpl.changed(this.$singleKey) | composerImpl.changed(this.$singleDate) | composerImpl.changed(this.$fromKey) | composerImpl.changed(this.$fromDate) | composerImpl.changed(this.$rangeKey) | composerImpl.changed(this.$rangeFrom) | composerImpl.changed(this.$rangeTo);
            Object onClick = composerImpl.rememberedValue();
            // The empty marker means this slot is being composed for the first time, so an action
            // is created even when nothing has changed.
            if (anyChanged || onClick == Composer.Companion.getEmpty()) {
                PresetClickAction presetClickAction = new PresetClickAction(datePreset, this.$navigator, this.$singleKey, this.$singleDate, this.$fromKey, this.$fromDate, this.$rangeKey, this.$rangeFrom, this.$rangeTo);
                composerImpl.updateRememberedValue(presetClickAction);
                onClick = presetClickAction;
            }
            Function0 function0 = (Function0) onClick;
            // The remembered action, not a fresh one, is passed as the click handler, so the
            // button is not handed a new callback on each pass.
            ComponentsKt.iconButton(resourceImage, null, null, false, null, modifier, function0, composerImpl, 196608, 30);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
