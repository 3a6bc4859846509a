/*
 * Draws one part of a geocache attribute entry in Compose: kind 0 renders the attribute's label as
 * styled text, and any other kind renders its icon as an avatar image. Each call receives the
 * composer and the caller's change bitmask, draws only when ComposerUtils.shouldExecute allows it,
 * and otherwise skips to the end of the current group so the earlier output is kept. Both paths
 * return Unit2.INSTANCE.
 */
package app.filter.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.geocaching.view.model.GcaAttributeType;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.values.Unit2;
import kotlin.jvm.functions.Function2;

public final class AttributeItemLambda implements Function2 {

    public final int $kind;
    public final GcaAttributeType type;

    public AttributeItemLambda(GcaAttributeType type, int kind) {
        this.$kind = kind;
        this.type = type;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerImpl composer;
        switch ($kind) {
            case 0: {
                Composer $composer = (Composer) obj;
                int $changed = (Integer) obj2;
                // shouldRun is false only when bits 0–1 of $changed equal 2: $changed 2 gives
                // false, while 3 or 0 give true.
                boolean shouldRun = ($changed & 3) != 2;
                composer = (ComposerImpl) $composer;
                if (ComposerUtils.shouldExecute(composer, 1 & $changed, shouldRun)) {
                    AnnotatedText label = new AnnotatedText(type.getLabel(), new AnnotatedText[0], 0L, 252);
                    ComponentsKt.StyledLabel(label,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        false,
                        null,
                        composer,
                        8,
                        0,
                        524286);
                } else {
                    // Skipping reuses what was recorded for this group on the last pass instead of
                    // drawing the label again.
                    composer.skipToGroupEnd();
                }
                break;
            }
            default: {
                Composer $composer2 = (Composer) obj;
                int $changed2 = (Integer) obj2;
                boolean shouldRun2 = ($changed2 & 3) != 2;
                composer = (ComposerImpl) $composer2;
                if (ComposerUtils.shouldExecute(composer, $changed2 & 1, shouldRun2)) {
                    // The icon comes from type.getIcon() and is styled with the shared
                    // FilterUiDefaults.attributeIconStyle, so every attribute icon drawn here
                    // looks the same.
                    AvatarKt.AvatarImage(new ResourceImage(type.getIcon(), 4, FilterUiDefaults.attributeIconStyle),
                        null,
                        null,
                        null,
                        null,
                        composer,
                        0,
                        30);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
        }
        return Unit2.INSTANCE;
    }
}
