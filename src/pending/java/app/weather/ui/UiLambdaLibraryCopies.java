package app.weather.ui;

import android.os.Build;
import android.view.SoundEffectConstants;
import androidx.compose.ui.platform.AndroidComposeView;
import b4.f_2;
import b4.h_2;
import app.dispatch19.p0_2;
import kotlin.Unit;

/**
 * Kind 5 of {@link UiLambda}: a copy of Compose's AndroidComposeView focus-move sound (the sound
 * effect for a focus direction), which no site in the program builds. Moved here unchanged; this
 * file stays out of the build.
 */
final class UiLambdaLibraryCopies {
    public final int kind = 5;
    public final Object payload = null;

    public final Object invoke(Object p0, Object p1) {
        Unit unit = Unit.INSTANCE;
        Object obj = this.payload;
        switch (this.kind) {
            case 5:
                // Here p0 is an f_2 and p1 a Boolean, unlike the composer-based branches.
                int i = ((f_2) p0).a;
                boolean booleanValue = ((Boolean) p1).booleanValue();
                Integer c2 = h_2.c(i);
                // When h_2.c yields null, no sound is played.
                if (c2 != null) {
                    // From API 31 the boolean argument also feeds the lookup. Older releases use
                    // only the focus direction.
                    int constantsForFocusDirection = Build.VERSION.SDK_INT >= 31 ? p0_2.a.a(c2.intValue(), booleanValue) : SoundEffectConstants.getContantForFocusDirection(c2.intValue());
                    ((AndroidComposeView) obj).playSoundEffect(constantsForFocusDirection);
                }
                return unit;
        }
        return unit;
    }
}
