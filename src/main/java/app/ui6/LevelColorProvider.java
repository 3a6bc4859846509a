/*
 * Picks the color for one numbered slot inside a composition and passes it, with the composer, to
 * MessageFormatter.format, returning that result. A slot whose index is below the selected level
 * gets the theme accent color; every other slot gets the current scheme's onBackground color.
 */
package app.ui6;

import androidx.compose.ui.graphics.ColorKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.graphics.ThemeColors;
import theme.ColorScheme;
import theme.ThemeSelector;
import datastore.MessageFormatter;

public final class LevelColorProvider implements Function2 {

    public final int index;

    public final State selectedLevel;

    public LevelColorProvider(int index, State selectedLevel) {
        this.index = index;
        this.selectedLevel = selectedLevel;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startReplaceGroup(1585588749);
        Integer num = (Integer) this.selectedLevel.getValue();
        // A null level counts as 0, so every slot with a non-negative index takes the onBackground
        // branch.
        int level = num != null ? num.intValue() : 0;
        long color;
        // With level 3, slots 0, 1 and 2 use the accent color and slot 3 onward uses onBackground.
        if (this.index < level) {
            impl.startReplaceGroup(-962601236);
            impl.endReplaceGroup();
            color = ColorKt.Color(ThemeColors.accentColor());
        } else {
            impl.startReplaceGroup(-962599564);
            color = ((ColorScheme) impl.consume(ThemeSelector.primaryStyle)).onBackground;
            impl.endReplaceGroup();
        }
        return MessageFormatter.format(impl, false, color);
    }
}
