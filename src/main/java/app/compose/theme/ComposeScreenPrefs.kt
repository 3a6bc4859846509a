package app.compose.theme

import app.dispatch3.AbstractPreference
import app.ui4.InsetsLayoutParams
import com.dradenia.locus.settings.Prefs as SettingsPrefs

/**
 * The preferences that ComposeScreenLambda's quick-settings toggles change, under the names that
 * it reads. Its sites (SettingsGridButtonPreset) show which preference each kind stands for:
 * kind 3 always-screen-on, 5 GPS auto-off, 8 screen on/off, 9 map shading.
 */
object ComposeScreenPrefs {
    val primaryTogglePref get() = SettingsPrefs.alwaysScreenOn
    val secondaryTogglePref get() = SettingsPrefs.gpsAutoOff
    val additionalTogglePref get() = SettingsPrefs.screenOnOff
    val extraTogglePref get() = SettingsPrefs.mapShading
    val mapColorMode get() = SettingsPrefs.mapColorMode
    val mapResolution get() = SettingsPrefs.mapResolution

    @JvmStatic
    fun getAutoZoom() = SettingsPrefs.getAutoZoom()
}

/**
 * Runs [modifier] (which edits the preference's own fields) and stores the preference: the
 * setValue form with a modifier. Returns `false` if the value was refused.
 */
internal fun AbstractPreference.commit(
    value: Any?,
    force: Boolean,
    validate: Boolean,
    modifier: () -> Any? = {},
): Boolean = setValue(value, force, validate, modifier)

// The window-insets listeners of ComposeScreenLambda (kinds 2 and 17) pad the container by the
// system bars' insets.
internal var InsetsLayoutParams.left: Int?
    get() = leftPadding
    set(value) { leftPadding = value }

internal var InsetsLayoutParams.top: Int?
    get() = topPadding
    set(value) { topPadding = value }

internal var InsetsLayoutParams.right: Int?
    get() = rightPadding
    set(value) { rightPadding = value }

internal var InsetsLayoutParams.bottom: Int?
    get() = bottomPadding
    set(value) { bottomPadding = value }
