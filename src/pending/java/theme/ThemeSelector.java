package theme;

import app.backhandler.DelegatingInvoker;
import app.compose.ComposeLambda;
import app.compose3.IndexedProvider;
import app.context.AppContextHolder;
import app.locus.background.BoolPrefs;

import com.dradenia.android.library.androidCore.settings.values.PrefList;

import g3.c0_2;
import g3.i0_2;
import g3.j1_2;
import g3.l_2;
import g3.r_2;

import zc.AppHelpers;

import app.ui8.k1_2;
import app.ui8.ka_2;

/**
 * Theme selector, with ability of system, forced bright or forced dark theme.
 */
public abstract class ThemeSelector {

    public static final c0_2 primaryStyle = new c0_2(1, new IndexedProvider(25));

    public static final c0_2 secondaryStyle = new c0_2(1, new IndexedProvider(26));

    public static final c0_2 tertiaryStyle = new c0_2(1, new IndexedProvider(27));

    /**
     * Supplies the light or dark ColorScheme and AppTypography to content. If bit 0 of $default is
     * set, the passed requestedTheme is replaced by isDarkTheme.
     */
    public static final void ThemedContent(boolean requestedTheme, final q3.d_2 content, l_2 composer, final int $changed, final int $default) {
        final int n = 1809212260;
        final i0_2 $composer = (i0_2)composer;
        $composer.d0(n);
        int flags;
        // If the caller left requestedTheme's change bits unset, they are filled in here from
        // $composer.h.
        if ((0x6 & $changed) == 0) {
            int n3 = ((1 & $default) == 0 && $composer.h(requestedTheme)) ? 0x4 : 0x2;
            flags = n3 | $changed;
        } else {
            flags = $changed;
        }
        // When nothing relevant changed, the whole body is skipped and only U() runs.
        if ($composer.R(flags & 0x1, (flags & 0x13) != 0x12)) {
            $composer.W();
            if (($changed & 0x1) != 0 && !$composer.A()) {
                $composer.U();
            } else if ((1 & $default) != 0) {
                // The default is resolved only on this path, not when U() is taken.
                requestedTheme = ThemeSelector.isDarkTheme($composer);
            }
            $composer.r();
            final ColorScheme colors;
            // false selects the light scheme and true selects the dark one.
            if (!requestedTheme) {
                colors = AppContextHolder.getApp().getColorSchemes().light;
            } else {
                colors = AppContextHolder.getApp().getColorSchemes().dark;
            }
            final j1_2[] providedValues = new j1_2[3];
            final ka_2 typography = AppTypography.typography;
            providedValues[0] = ThemeSelector.primaryStyle.a(colors);
            providedValues[1] = x7.d_2.m(colors.onBackground, k1_2.a);
            providedValues[2] = ThemeSelector.tertiaryStyle.a(typography);
            r_2.b(providedValues, q3.e_2.e(-1996007388, new ComposeLambda(21, colors, typography, content), $composer), $composer, 48);
        } else {
            $composer.U();
        }
        final g3.k1_2 endRestartGroup = $composer.u();
        if (endRestartGroup != null) {
            // Captures the resolved theme and the original flags, so a restart repeats this call
            // with the same inputs.
            final DelegatingInvoker block = new DelegatingInvoker(requestedTheme, content, $changed, $default, 1);
            endRestartGroup.d = block;
        }
    }

    /**
     * The preference holds an integer string. 1 forces light, 2 forces dark, and any other number
     * follows the system. A non-numeric value throws NumberFormatException.
     */
    public static final boolean isDarkTheme(final l_2 composer) {
        final PrefList themePref = (PrefList)BoolPrefs.firstBoolPref.getValue();
        switch (Integer.parseInt((String)AppHelpers.rememberPrefState(themePref, composer).getValue())) {
            case 1: {
                final i0_2 $composer = (i0_2)composer;
                $composer.b0(418525016);
                $composer.q(false);
                return false;
            }
            case 2: {
                final i0_2 $composer = (i0_2)composer;
                $composer.b0(418477363);
                $composer.q(false);
                return true;
            }
            default: {
                final i0_2 $composer = (i0_2)composer;
                $composer.b0(2091713197);
                final boolean systemInDarkTheme = x1.l_2.t($composer);
                $composer.q(false);
                return systemInDarkTheme;
            }
        }
    }

}
