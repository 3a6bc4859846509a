package app.weather.ui;

import runtime.ComposerUtils;
import app.profile.BadgedIcon;
import app.ui6.AvatarKt;
import app.ui6.ImageElement;
import app.ui6.VerticalPosition;
import kotlin.Unit;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

/**
 * Kind 2 of {@link UiLambda}: no site in the program builds it, and the class it names
 * (app.profile.BadgedIcon) is declared nowhere. Moved here unchanged; this file stays out of the
 * build.
 */
final class UiLambdaUnresolved {
    public final int kind = 2;
    public final Object payload = null;

    public final Object invoke(Object p0, Object p1) {
        Unit unit = Unit.INSTANCE;
        Object obj = this.payload;
        switch (this.kind) {
            case 2:
                Composer composer3 = (Composer) p0;
                int intValue = ((Number) p1).intValue();
                BadgedIcon badgedIcon = (BadgedIcon) obj;
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                // Compose only when the inputs changed, otherwise skip the group.
                if (ComposerUtils.shouldExecute(composerImpl3, intValue & 1, (intValue & 3) != 2)) {
                    // With a badge, the badge is drawn at the bottom of the avatar. Without one,
                    // the plain avatar image is shown.
                    if (badgedIcon.badge != null) {
                        composerImpl3.startReplaceGroup(-478169831);
                        AvatarKt.AvatarWithIcon(badgedIcon.icon, new ImageElement(VerticalPosition.BOTTOM, badgedIcon.badge), null, null, null, composerImpl3, 0, 28);
                        composerImpl3.endReplaceGroup();
                    } else {
                        composerImpl3.startReplaceGroup(-478031819);
                        AvatarKt.AvatarImage(badgedIcon.icon, null, null, null, null, composerImpl3, 0, 30);
                        composerImpl3.endReplaceGroup();
                    }
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit;
        }
        return unit;
    }
}
