/*
 * Draws an Android Drawable inside a fixed-size Compose box through one shared instance. The draw
 * callback is remembered per Drawable instance, and a restart lambda lets the call recompose on
 * its own. DrawableLambda routes its calls here.
 */
package app.textmenu2;

import runtime.ComposerUtils;
import android.graphics.drawable.Drawable;

import app.poi.folder.TaggedDispatcher;
import app.ui6.ComposeContentLambda;

import app.layout.compose.SizeModifiers;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;

public final class DrawableContent {
    public static final DrawableContent instance = new DrawableContent();

    public final void renderDrawable(Drawable drawable, androidx.compose.runtime.Composer composer, int i) {
        Object obj;
        int i2;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(257732500);
        if (composerImpl.changedInstance(drawable)) {
            i2 = 4;
        } else {
            i2 = 2;
        }
        int i3 = i2 | i;
        // Only bits 0-1 feed the second shouldExecute argument: a changed drawable leaves i3 & 3
        // at 0, which passes true, while an unchanged drawable gives 2, which passes false.
        if (ComposerUtils.shouldExecute(composerImpl, i3 & 1, (i3 & 3) != 2)) {
            androidx.compose.ui.Modifier modifier = SizeModifiers.size(androidx.compose.ui.Modifier.Companion, y1.d_2.e);
            boolean changed = composerImpl.changedInstance(drawable);
            obj = composerImpl.rememberedValue();
            // A new Drawable instance rebuilds the TaggedDispatcher; the same instance reuses the
            // remembered one.
            if (changed || obj == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                obj = new TaggedDispatcher(drawable, 8);
                composerImpl.updateRememberedValue(obj);
            }
            d2.n_2.a(a4.i_2.d(modifier, (kotlin.jvm.functions.Function1) obj), composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ComposeContentLambda(this, drawable, i, 12));
        }
    }
}
