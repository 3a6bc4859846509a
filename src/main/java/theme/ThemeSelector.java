/*
 * Wraps composable content in the app theme. ThemedContent picks the light or dark ColorScheme,
 * provides it together with a content colour and the shared Typography as composition locals, then
 * runs the content inside them. When no theme flag is passed, isDarkTheme reads a preference: 1
 * forces light, 2 forces dark, and any other number follows the system setting. The restart scope
 * is updated at the end so that a recomposition can run ThemedContent again.
 */
package theme;

import runtime.ComposerUtils;
import app.backhandler.DelegatingInvoker;
import app.compose.ComposeLambda;
import app.compose3.IndexedProvider;
import app.context.AppContextHolder;
import app.locus.background.BoolPrefs;

import com.dradenia.android.library.androidCore.settings.values.PrefList;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.Composer;

import zc.AppHelpers;

import androidx.compose.material3.ContentColorKt;
import androidx.compose.material3.Typography;

/**
 * Theme selector, with ability of system, forced bright or forced dark theme.
 */
public abstract class ThemeSelector {

    /**
     * ThemedContent fills this static local with the chosen ColorScheme; its default comes from
     * IndexedProvider(25).
     */
    public static final ProvidableCompositionLocal primaryStyle = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(new IndexedProvider(25));

    public static final ProvidableCompositionLocal secondaryStyle = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(new IndexedProvider(26));

    /**
     * ThemedContent fills this local with AppTypography.typography; its default comes from
     * IndexedProvider(27).
     */
    public static final ProvidableCompositionLocal tertiaryStyle = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(new IndexedProvider(27));

    /**
     * requestedTheme true means dark. Bit 1 of $default marks it as not supplied, in which case
     * isDarkTheme decides. $changed carries what the caller already knows about argument changes,
     * which lets the body be skipped.
     */
    public static final void ThemedContent(boolean requestedTheme, final androidx.compose.runtime.internal.ComposableLambda content, Composer composer, final int $changed, final int $default) {
        final int n = 1809212260;
        final ComposerImpl $composer = (ComposerImpl)composer;
        $composer.startRestartGroup(n);
        int flags;
        if ((0x6 & $changed) == 0) {
            // When the flag's change state is not given, the composer is asked: 0x4 marks it
            // changed and 0x2 unchanged. A defaulted flag always gets 0x2.
            int n3 = ((1 & $default) == 0 && $composer.changed(requestedTheme)) ? 0x4 : 0x2;
            flags = n3 | $changed;
        } else {
            flags = $changed;
        }
        // The last argument is false exactly when flags & 0x13 equals 0x12, for example when flags
        // is 0x12; ComposerUtils.shouldExecute then makes the run-or-skip decision.
        if (ComposerUtils.shouldExecute($composer, flags & 0x1, (flags & 0x13) != 0x12)) {
            $composer.startDefaults();
            // On a forced recomposition with valid defaults, the defaults block is skipped and the
            // flag keeps its current value.
            if (($changed & 0x1) != 0 && !$composer.getDefaultsInvalid()) {
                $composer.skipToGroupEnd();
            } else if ((1 & $default) != 0) {
                // Only a defaulted flag is replaced, here by the preference or the system theme.
                requestedTheme = ThemeSelector.isDarkTheme($composer);
            }
            $composer.endDefaults();
            final ColorScheme colors;
            // false selects the app's light scheme and true its dark one.
            if (!requestedTheme) {
                colors = AppContextHolder.getApp().getColorSchemes().light;
            } else {
                colors = AppContextHolder.getApp().getColorSchemes().dark;
            }
            final ProvidedValue[] providedValues = new ProvidedValue[3];
            final Typography typography = AppTypography.typography;
            providedValues[0] = ThemeSelector.primaryStyle.provides(colors);
            // The content colour is set to the scheme's onBackground through Material's
            // LocalContentColor.
            providedValues[1] = ColorLocals.provideColor(colors.onBackground, androidx.compose.material3.ContentColorKt.getLocalContentColor());
            providedValues[2] = ThemeSelector.tertiaryStyle.provides(typography);
            // The three values are provided around a remembered lambda built from the colours, the
            // typography and the caller's content, so everything inside reads the new locals.
            ComposerUtils.provide(providedValues, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1996007388, true, new ComposeLambda(21, colors, typography, content), $composer, 54), $composer, 48);
        } else {
            $composer.skipToGroupEnd();
        }
        final androidx.compose.runtime.ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        // A null scope means there is nothing to restart. Otherwise the block is built from the
        // flag as it now stands, the content and both masks.
        if (endRestartGroup != null) {
            final DelegatingInvoker block = new DelegatingInvoker(requestedTheme, content, $changed, $default, 1);
            endRestartGroup.updateScope(block);
        }
    }

    public static final boolean isDarkTheme(final Composer composer) {
        // The stored value is read as a string through rememberPrefState and parsed as an int; a
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        final PrefList themePref = (PrefList)BoolPrefs.firstBoolPref.getValue();
        switch (Integer.parseInt((String)AppHelpers.rememberPrefState(themePref, composer).getValue())) {
            // Each branch opens and closes its own replace group, so the composer can tell the
            // branches apart when the preference changes between compositions.
            case 1: {
                final ComposerImpl $composer = (ComposerImpl)composer;
                $composer.startReplaceGroup(418525016);
                $composer.endReplaceGroup();
                return false;
            }
            case 2: {
                final ComposerImpl $composer = (ComposerImpl)composer;
                $composer.startReplaceGroup(418477363);
                $composer.endReplaceGroup();
                return true;
            }
            // Any value other than 1 or 2, for example 0, follows the system dark-mode setting.
            default: {
                final ComposerImpl $composer = (ComposerImpl)composer;
                $composer.startReplaceGroup(2091713197);
                final boolean systemInDarkTheme = androidx.compose.foundation.DarkThemeKt.isSystemInDarkTheme($composer, 0);
                $composer.endReplaceGroup();
                return systemInDarkTheme;
            }
        }
    }

}
