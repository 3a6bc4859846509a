package app.weather.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.SoundEffectConstants;

import androidx.compose.ui.platform.AndroidComposeView;

import com.dradenia.android.library.weather.api.domain.model.Event;

import app.glance.ScrollRequest;
import app.locus.ui.CoordinateFormat;
import app.camera8.LocusUtilKt;
import app.dispatch14.ActionDispatcher;
import app.graphics.ColorUtils;
import app.graphics.ThemeColors;
import app.profile.BadgedIcon;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ImageElement;
import app.ui6.ResourceImage;
import app.ui6.VerticalPosition;
import b4.f_2;
import b4.h_2;
import d4.f0_2;
import d4.t_2;
import datastore.MessageFormatter;
import app.values.z_2;
import g3.i0_2;
import g3.k2_2;
import g3.l_2;
import weltatra.android.locus.R;
import theme.ColorScheme;
import theme.ThemeSelector;
import lambda.function.n_2;
import app.dispatch19.p0_2;

/**
 * Several two-argument callbacks in one class, chosen by kind. Each branch casts payload to its
 * own type, so a mismatched kind and payload throws ClassCastException.
 */
public final class UiLambda implements n_2 {
    public final int kind;
    public final Object payload;

    public UiLambda(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Kinds 0, 1 and the default return a computed value, and kinds 2 to 5 return unit. Any
        // kind outside 0 to 5 takes the default branch.
        int kind = this.kind;
        z_2 unit = z_2.a;
        Object obj = this.payload;
        switch (kind) {
            case 0:
                l_2 composer = (l_2) p0;
                ((Number) p1).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(332455362);
                // Only a volume strictly above 1.0 gets the highlight colour. Exactly 1.0 stays
                // regular.
                long c = f0_2.c(((Event) obj).getRainVolume() > 1.0d ? ThemeColors.highlight() : ThemeColors.regular());
                return MessageFormatter.endColorGroup(composerImpl, false, c);
            case 1:
                l_2 composer2 = (l_2) p0;
                ((Number) p1).intValue();
                i0_2 composerImpl2 = (i0_2) composer2;
                composerImpl2.b0(-1325132587);
                // Unlike the unit-returning branches, this hands back the value held by the
                // payload.
                t_2 color = (t_2) ((k2_2) obj).getValue();
                composerImpl2.q(false);
                return color;
            case 2:
                l_2 composer3 = (l_2) p0;
                int intValue = ((Number) p1).intValue();
                BadgedIcon badgedIcon = (BadgedIcon) obj;
                i0_2 composerImpl3 = (i0_2) composer3;
                // Compose only when the inputs changed, otherwise skip the group.
                if (composerImpl3.R(intValue & 1, (intValue & 3) != 2)) {
                    // With a badge, the badge is drawn at the bottom of the avatar. Without one,
                    // the plain avatar image is shown.
                    if (badgedIcon.badge != null) {
                        composerImpl3.b0(-478169831);
                        AvatarKt.AvatarWithIcon(badgedIcon.icon, new ImageElement(VerticalPosition.BOTTOM, badgedIcon.badge), null, null, null, composerImpl3, 0, 28);
                        composerImpl3.q(false);
                    } else {
                        composerImpl3.b0(-478031819);
                        AvatarKt.AvatarImage(badgedIcon.icon, null, null, null, null, composerImpl3, 0, 30);
                        composerImpl3.q(false);
                    }
                } else {
                    composerImpl3.U();
                }
                return unit;
            case 3:
                l_2 composer5 = (l_2) p0;
                int intValue2 = ((Number) p1).intValue();
                i0_2 composerImpl4 = (i0_2) composer5;
                if (composerImpl4.R(intValue2 & 1, (intValue2 & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_drag_vertical, 6, null), null, null, null, LocusUtilKt.tintedPainter((ScrollRequest) obj, null, 31), composerImpl4, 0, 14);
                } else {
                    composerImpl4.U();
                }
                return unit;
            case 4:
                l_2 composer6 = (l_2) p0;
                int intValue3 = ((Number) p1).intValue();
                i0_2 composerImpl5 = (i0_2) composer6;
                if (composerImpl5.R(intValue3 & 1, (intValue3 & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(((CoordinateFormat) obj).name, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl5, 8, 0, 524286);
                } else {
                    composerImpl5.U();
                }
                return unit;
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
            default:
                l_2 composer4 = (l_2) p0;
                ((Number) p1).intValue();
                i0_2 composerImpl6 = (i0_2) composer4;
                composerImpl6.b0(-954097930);
                long j;
                // When the bitmap test passes, the theme's onBackground colour is used, and t_2.k
                // otherwise.
                if (ColorUtils.INSTANCE.fillPixelsAndTest((Bitmap) obj, new ActionDispatcher(12))) {
                    composerImpl6.b0(-2060075230);
                    j = ((ColorScheme) composerImpl6.k(ThemeSelector.primaryStyle)).onBackground;
                    composerImpl6.q(false);
                } else {
                    composerImpl6.b0(-2060074463);
                    composerImpl6.q(false);
                    j = t_2.k;
                }
                return MessageFormatter.endColorGroup(composerImpl6, false, j);
        }
    }
}
